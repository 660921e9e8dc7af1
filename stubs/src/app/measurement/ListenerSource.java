// Stand-in for Play services measurement's internal listener-source marker (outside code; carries nothing).
package app.measurement;

final class ListenerSource {
    private ListenerSource() { }
}
