// Stand-in for Play services measurement's internal listener type (the client core is outside code; no members used).
package app.measurement;

interface Listener {
}
