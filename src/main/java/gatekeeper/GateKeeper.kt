/*
 * Immutable pairing of a gatekeeper name with its boolean value.
 */
package gatekeeper

data class GateKeeper(val name:String, val value:Boolean)
