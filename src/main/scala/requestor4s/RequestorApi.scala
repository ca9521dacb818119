/*
 * Sends authorized HTTP calls to a JSON service and decodes the replies, giving the customer,
 * account and tag APIs a Future-based Session. Every call joins base URL and path, adds the query
 * parameters and the Authorization header, then reads the whole reply body within the timeout
 * before Pickler handles it.
 */
package requestor4s

import akka.actor.typed.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.model.{
  ContentTypes,
  HttpEntity,
  HttpMethods,
  HttpRequest,
  Uri
}

import scala.concurrent.duration.FiniteDuration
import scala.concurrent.{ExecutionContext, Future}
import akka.http.scaladsl.model.headers.Authorization

case class RequestorApi(
    auth: Authorization,
    baseUrl: String,
    timeout: FiniteDuration
)(implicit system: ActorSystem[_], ec: ExecutionContext)
    extends Session[Future]
    with CustomerApi[Future]
    with AccountApi[Future]
    with TagApi[Future] {
  override def get[T](
      path: String,
      params: Session.Params
  )(implicit rdr: Pickler.Reader[T]): Future[T] =
    Http()
      .singleRequest(
        HttpRequest(
          uri = Uri(s"$baseUrl/$path").withQuery(Uri.Query(params)),
          headers = Seq(auth)
        )
      )
      .flatMap(
        _.entity
          .toStrict(timeout)
          .map { b =>
            // Decoding runs on any status, so an error reply fails the Future only if its body
            // cannot be read as T.
            Pickler.read[T](b.data.utf8String)
          }
      )

  override def post[In, Out](
      path: String,
      params: Session.Params,
      data: In
  )(implicit wr: Pickler.Writer[In], rdr: Pickler.Reader[Out]): Future[Out] =
    // Pickler serializes the payload into a body sent as application/json.
    Http()
      .singleRequest(
        HttpRequest(
          HttpMethods.POST,
          uri = Uri(s"$baseUrl/$path").withQuery(Uri.Query(params)),
          headers = Seq(auth),
          entity = HttpEntity(
            ContentTypes.`application/json`,
            Pickler.write(data)
          )
        )
      )
      .flatMap(
        _.entity
          .toStrict(timeout)
          .map { b =>
            Pickler.read[Out](b.data.utf8String)
          }
      )

  override def postUnit[In](
      path: String,
      params: Session.Params,
      data: In
  )(implicit wr: Pickler.Writer[In]): Future[Unit] =
    // The response body is read to the end and then dropped; akka-http holds the pooled connection
    // until the entity is consumed.
    Http()
      .singleRequest(
        HttpRequest(
          HttpMethods.POST,
          uri = Uri(s"$baseUrl/$path").withQuery(Uri.Query(params)),
          headers = Seq(auth),
          entity = HttpEntity(
            ContentTypes.`application/json`,
            Pickler.write(data)
          )
        )
      )
      .flatMap(r =>
        r.entity
          .toStrict(timeout)
          .map { _ =>
            // A non-success status throws here, failing the returned Future with
            // IllegalArgumentException after the body has been drained.
            require(r.status.isSuccess)
          }
      )
}
