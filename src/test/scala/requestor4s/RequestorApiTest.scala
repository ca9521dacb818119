/*
 * Tests RequestorApi against a local Backend server, started once for all tests with the expected
 * bearer token. The tests check that postUnit stores data that get with the same path and params
 * returns, that post decodes the answer, and that a different token makes the call fail.
 */
package requestor4s

import akka.actor.typed.ActorSystem
import akka.actor.typed.scaladsl.Behaviors
import akka.http.scaladsl.model.headers._
import org.junit.Assert._
import org.junit.Test

import scala.concurrent._
import scala.concurrent.duration._

object RequestorApiTest {
  implicit val system = ActorSystem(Behaviors.empty, "t")
  import system.executionContext
  val auth = Authorization(OAuth2BearerToken("secret"))
  /**
   * Binding to port 0 lets the operating system choose a free port, and the real port is read back
   * from the bound address.
   */
  val port = run(Backend.bind(auth, 0)).localAddress.getPort
  def api(a: Authorization) =
    RequestorApi(a, s"http://127.0.0.1:$port", 5.seconds)
  def run[T](f: Future[T]): T = Await.result(f, 10.seconds)
}

class RequestorApiTest {
  import RequestorApiTest._

  @Test def postUnitThenGet(): Unit = {
    val p = Map("id" -> "7")
    run(api(auth).postUnit("tags", p, Seq("a")))
    assertEquals(Seq("a"), run(api(auth).get[Seq[String]]("tags", p)))
  }

  @Test def postReadsAnswer(): Unit =
    // Backend echoes the posted JSON body, so the Int 2 comes back as the JSON number 2 and
    // decodes as the Long 2.
    assertEquals(2L, run(api(auth).post[Int, Long]("a", Map(), 2)))

  @Test(expected = classOf[Exception])
  def wrongAuthorizationFails(): Unit =
    run(api(auth.copy(OAuth2BearerToken("no"))).postUnit("a", Map(), 1))
}
