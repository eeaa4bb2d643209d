/*
 * Forwards invoke() to a receiver that must itself be a Function1. Only the receiver is kept, and
 * the other constructor arguments have no effect on the call.
 */
package f2;

import W1.Function1;

/**
 * A reference to the invoke method of a Function1 receiver; calling it calls the receiver's
 * invoke. The other arguments describe the referenced method (arity, owner, name, signature,
 * flags).
 */
public final class FunctionReference implements Function1 {
    public final Object receiver;

    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int tag) {
        this.receiver = receiver;
    }

    @Override
    public Object invoke(Object value) {
        return ((Function1) receiver).invoke(value);
    }
}
