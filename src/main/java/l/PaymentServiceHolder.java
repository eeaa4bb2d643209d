/*
 * Wraps one object. onResult casts it to Function1 and invokes it with the result, so service must
 * be a Function1 whenever onResult is called.
 */
package l;

import W1.Function1;

/**
 * Holds a service. Registered with b.ServiceRegistry, its service is the Function1 that gets the
 * activity result.
 */
public final class PaymentServiceHolder {
    public final Object service;

    public PaymentServiceHolder(Object service) {
        this.service = service;
    }

    public void onResult(Object result) {
        ((Function1) service).invoke(result);
    }
}
