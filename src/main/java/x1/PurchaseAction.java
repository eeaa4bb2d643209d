/*
 * Runs as the function given a connected BillingListener: it builds callbacks through configure,
 * asks the listener for the buy intent, and launches that intent with one of the service's two
 * launchers. Any exception inside the try, including a wrong listener type or null bindings,
 * reaches the builder's onFlowFailed.
 */
package x1;

import A0.Binding;
import E1.PurchaseBuilder;
import J1.PurchaseRequest;
import M1.Unit;
import W1.Function1;
import android.app.PendingIntent;
import android.os.Parcelable;
import app.bazaar.CallbackFunction;
import y1.BillingListener;

/**
 * Starts a purchase through the billing listener: gets Bazaar's buy intent for the product and
 * launches it through the service's bindings; when that fails, the flow failed.
 */
public final class PurchaseAction implements Function1 {
    public final PaymentServiceImpl service;
    public final PurchaseRequest request;
    public final CallbackFunction configure;

    public PurchaseAction(PaymentServiceImpl service, PurchaseRequest request, CallbackFunction configure) {
        this.service = service;
        this.request = request;
        this.configure = configure;
    }

    @Override
    public Object invoke(Object listener) {
        PurchaseBuilder builder = new PurchaseBuilder();
        // configure runs before the try, so its callbacks exist by the time a failure is reported,
        // and its own exceptions reach the caller instead.
        configure.invoke(builder);
        try {
            Parcelable buyIntent = ((BillingListener) listener).getBuyIntent(request);
            // A PendingIntent goes through the IntentSender launcher, an Intent through the other.
            if (buyIntent instanceof PendingIntent) {
                ((Binding) service.bindings.method).launch(((PendingIntent) buyIntent).getIntentSender());
            } else {
                ((Binding) service.bindings.arguments).launch(buyIntent);
            }
        } catch (Exception e) {
            builder.onFlowFailed.invoke(e);
        }
        return Unit.INSTANCE;
    }
}
