/*
 * Handles one incoming MethodCall and answers it through the given PaymentCallback.
 */
package o1;

import A.MethodCall;
import O0.PaymentCallback;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, PaymentCallback result);
}
