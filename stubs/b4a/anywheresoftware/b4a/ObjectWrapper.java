// Replacement for the B4A runtime library (not available): the interface of wrappers around Android objects.
package anywheresoftware.b4a;

public interface ObjectWrapper<T> {
    T getObject();
    void setObject(T o);
}
