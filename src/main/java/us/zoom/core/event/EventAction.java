/*
 * Base for an optionally named action run against an IUIElement; subclasses supply run.
 */
package us.zoom.core.event;

public abstract class EventAction {
    private String mName;
    
    public EventAction() {
        // The name stays null, and toString then shows it as null.
        this(null);
    }

    public EventAction(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public abstract void run(IUIElement element);
    
    @Override
    public String toString() {
        return "[EventAction:" + mName + "]";
    }

}
