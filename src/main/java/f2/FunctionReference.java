package f2;

import W1.Function1;

/**
 * A reference to the invoke method of a Function1 receiver. The owner, name, signature and flags
 * describe the referenced method; calling this calls the receiver's invoke.
 */
public final class FunctionReference implements Function1 {
    public final int arity;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int tag) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object value) {
        return ((Function1) receiver).invoke(value);
    }
}
