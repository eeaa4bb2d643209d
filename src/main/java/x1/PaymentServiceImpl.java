/*
 * Binds to the billing service and tracks the outcome in connection.state: connect sets
 * CONNECTING, and onServiceConnected probes the binder with isBillingSupported before publishing a
 * BillingListener as CONNECTED. Every failure goes through fail, which sets FAILED and reports the
 * cause to connection.onError. Disconnect and a lost service both return to DISCONNECTED with no
 * listener.
 */
package x1;

import A.MethodCall;
import E1.PaymentConnection;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import l.BazaarUtils;
import y1.BillingListener;

/**
 * The connection to Bazaar's billing service. billingListener is set once the service is
 * connected and supports in-app billing.
 */
public final class PaymentServiceImpl implements ServiceConnection {
    public static final String ACTION_BILLING = "ir.cafebazaar.pardakht.InAppBillingService.BIND";

    public final Activity activity;
    public final PaymentConnection connection = new PaymentConnection();
    public BillingListener billingListener;
    /** The launchers of the running purchase: method launches an IntentSender, arguments an Intent. */
    public MethodCall bindings;
    /**
     * Records whether bindService succeeded; unbinding a connection that was never bound throws,
     * so disconnect checks this first. A lost service leaves it true.
     */
    private boolean bound;

    public PaymentServiceImpl(Activity activity) {
        this.activity = activity;
    }

    public void connect() {
        connection.state = ConnectionState.CONNECTING;
        Intent intent = new Intent(ACTION_BILLING);
        // Setting the package makes the intent explicit, which service binding requires, and
        // limits it to Bazaar's app.
        intent.setPackage(BazaarUtils.PACKAGE_NAME);
        bound = activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
        if (!bound) {
            fail(new IllegalStateException("Bazaar's billing service could not be bound"));
        }
    }

    public void disconnect() {
        if (bound) {
            activity.unbindService(this);
            bound = false;
        }
        billingListener = null;
        connection.state = ConnectionState.DISCONNECTED;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder == null) {
            fail(new IllegalStateException("Bazaar's billing service gave no binder"));
            return;
        }
        BillingListener listener = new BillingListener(binder, activity.getPackageName());
        try {
            // The probe is a blocking binder call made in the main-thread callback; a thrown
            // RemoteException or any other exception fails the connection just like a negative
            // answer.
            if (!listener.isBillingSupported()) {
                fail(new IllegalStateException("Bazaar does not support in-app billing"));
                return;
            }
        } catch (Exception e) {
            fail(e);
            return;
        }
        billingListener = listener;
        connection.state = ConnectionState.CONNECTED;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        billingListener = null;
        connection.state = ConnectionState.DISCONNECTED;
    }

    @Override
    public void onNullBinding(ComponentName name) {
        // A service whose onBind returns null gets the same failure as a null binder.
        onServiceConnected(name, null);
    }

    private void fail(Throwable cause) {
        billingListener = null;
        connection.state = ConnectionState.FAILED;
        connection.onError.invoke(cause);
    }
}
