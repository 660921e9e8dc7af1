// Stand-in for Fetch2's Priority (com.tonyodev.fetch2; Fetch2 is not served), under the name the app uses.
package di;

public enum Priority {
    LOW, NORMAL, HIGH
}
