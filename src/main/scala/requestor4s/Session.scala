/*
 * Declares a request interface generic in its effect F: get decodes a T, post encodes In and
 * decodes Out, and postUnit encodes In and yields Unit, each addressed by a path plus string
 * parameters.
 */
package requestor4s

trait Session[F[_]] {
  def get[T](
      path: String,
      params: Session.Params
  )(implicit rdr: Pickler.Reader[T]): F[T]

  def post[In, Out](
      path: String,
      params: Session.Params,
      data: In
  )(implicit wr: Pickler.Writer[In], rdr: Pickler.Reader[Out]): F[Out]

  def postUnit[In](
      path: String,
      params: Session.Params,
      data: In
  )(implicit wr: Pickler.Writer[In]): F[Unit]
}

object Session {
  type Params = Map[String, String]
}
