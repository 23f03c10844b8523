package app.coroutines;

/**
 * A value holder that can also be collected and emitted into.
 */
public interface MutableCell extends Invokable, Emitter {
    Object getValue();

    void setValue(Object value);
}
