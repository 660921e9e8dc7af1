/*
 * An immutable message holding a type, a payload and a target module; the two-argument constructor
 * sets the module to -1.
 */
package us.zoom.proguard;

/** A message passed between modules: a type and its payload. */
public class ZappMessage<T> {
    private final int type;
    private final T data;

    private final int module;

    public ZappMessage(int type, T data) {
        // Module -1 is what getModule returns for a message built without a module.
        this(-1, type, data);
    }

    /** A message for one module (its ordinal), of a type, with its data. */
    public ZappMessage(int module, int type, T data) {
        this.module = module;
        this.type = type;
        this.data = data;
    }

    public int getModule() {
        return module;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
