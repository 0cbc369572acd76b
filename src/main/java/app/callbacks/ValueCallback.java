/*
 * Callback that receives one untyped value; implementers cast it to the type they expect.
 */
package app.callbacks;

public interface ValueCallback {

    void accept(Object value);
}
