package us.zoom.proguard;

/** A message passed between modules: a type and its payload. */
public class ZappMessage<T> {
    private final int type;
    private final T data;

    public ZappMessage(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
