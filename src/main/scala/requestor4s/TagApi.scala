/*
 * Declares an empty trait over an effect type constructor F, with no members.
 */
package requestor4s

trait TagApi[F[_]]
