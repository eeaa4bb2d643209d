/*
 * Holds a mutable connection state that starts as DISCONNECTED, and a replaceable onError whose
 * default logs the Throwable as an error and returns Unit.
 */
package E1;

import M1.Unit;
import W1.Function1;
import android.util.Log;
import x1.ConnectionState;

/**
 * The state of the connection to Bazaar's billing service, and its failure handler: onError gets
 * the cause (a Throwable) and returns Unit.
 */
public final class PaymentConnection {
    public ConnectionState state = ConnectionState.DISCONNECTED;
    public Function1 onError = cause -> {
        Log.e("BazaarPayment", "Bazaar billing failed", (Throwable) cause);
        return Unit.INSTANCE;
    };
}
