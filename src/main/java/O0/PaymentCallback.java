/*
 * Reply channel for a method call: success with a result, error with a code, message and details,
 * or notImplemented.
 */
package O0;

/**
 * The answer to one method call from Dart.
 */
public interface PaymentCallback {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
