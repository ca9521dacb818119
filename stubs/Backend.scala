// Stand-in for the back end, for the tests: an in-memory JSON store.
package requestor4s

import akka.actor.typed.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.model._
import akka.http.scaladsl.model.headers.Authorization
import akka.http.scaladsl.server.Directives._

object Backend {
  def bind(auth: Authorization, port: Int)(implicit system: ActorSystem[_]) = {
    val store = collection.concurrent.TrieMap.empty[Uri, HttpEntity.Strict]
    Http().newServerAt("127.0.0.1", port).bind {
      optionalHeaderValueByName("Authorization") {
        case h if h.contains(auth.value) =>
          extract(_.request.uri.toRelative) { key =>
            (post & entity(as[String])) { body =>
              store(key) = HttpEntity(ContentTypes.`application/json`, body)
              complete(store(key))
            } ~ get {
              store.get(key).fold(complete(StatusCodes.NotFound))(complete(_))
            }
          }
        case _ => complete(StatusCodes.Unauthorized)
      }
    }
  }
}
