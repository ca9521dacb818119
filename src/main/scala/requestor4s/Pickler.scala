/*
 * Defines the uPickle API object whose Reader and Writer types Session uses to decode and encode
 * request data.
 */
package requestor4s

object Pickler extends upickle.AttributeTagged
