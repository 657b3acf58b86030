// Stand-in for DSBridge (wendu.dsbridge), which is not served on Maven Central: hands an asynchronous
// JavaScript call's result back to the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
