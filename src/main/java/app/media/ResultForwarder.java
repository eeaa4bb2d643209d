/*
 * Turns a completed M1.Result into a reply on a ChannelBridge; for any other kind it asks a
 * ValueProvider for its value. Kinds 0, 1 and 2 run the same steps. A failure becomes a
 * three-element error list, and a success value is passed through ReplyLists.wrap before reply.
 * The kind set at construction decides how target is cast, so a mismatched kind and target fail
 * with ClassCastException on the first invoke.
 */
package app.media;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

import bridge.ChannelBridge;
import provider.ValueProvider;
import reply.ReplyLists;

public final class ResultForwarder implements W1.Function1 {
    /**
     * Values 0 to 2 select the reply path; every other value selects the ValueProvider path.
     */
    public final int kind;
    public final Object target;

    public ResultForwarder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object result) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ChannelBridge picker = (ChannelBridge) target;
                // exceptionOrNull separates failure from success; the value is read as a List only
                // when it returns null.
                Throwable failure = M1.Result.exceptionOrNull(((M1.Result) result).value);
                if (failure != null) {
                    List list;
                    // A ChannelError keeps its own code and message, with null in the details
                    // slot.
                    if (failure instanceof ChannelError) {
                        ChannelError channelError = (ChannelError) failure;
                        Object[] args = new Object[3];
                        args[0] = channelError.code;
                        args[1] = channelError.message;
                        args[2] = null;
                        list = Arrays.asList(args);
                    } else {
                        // Any other Throwable is described by its class name, its toString and a
                        // details string. Example: new IllegalStateException("x") without a cause
                        // gives [IllegalStateException, java.lang.IllegalStateException: x, Cause:
                        // null, Stacktrace: ...].
                        String[] args = new String[3];
                        args[0] = failure.getClass().getSimpleName();
                        args[1] = failure.toString();
                        Throwable cause = failure.getCause();
                        String stacktrace = Log.getStackTraceString(failure);

                        args[2] = "Cause: " + cause + ", Stacktrace: " + stacktrace;
                        list = Arrays.asList(args);
                    }
                    // The error list is sent as it is, without ReplyLists.wrap.
                    picker.reply(list);
                } else {
                    Object value = ((M1.Result) result).value;
                    // A value of type M1.Failure is replied as a null list; any other value must be a
                    // List, or the cast throws.
                    List<?> list = value instanceof M1.Failure
                        ? null
                        : (List<?>) value;
                    picker.reply(ReplyLists.wrap(list));
                }
                // All three bridge kinds return the same M1.Unit.INSTANCE value after replying.
                return M1.Unit.INSTANCE;
            case 1:
                // Same handling as kind 0; only the local names differ.
                ChannelBridge event = (ChannelBridge) target;
                Throwable error = M1.Result.exceptionOrNull(((M1.Result) result).value);

                if (error != null) {
                    List list;
                    if (error instanceof ChannelError) {
                        ChannelError channelError = (ChannelError) error;
                        Object[] args = new Object[3];
                        args[0] = channelError.code;
                        args[1] = channelError.message;
                        args[2] = null;
                        list = Arrays.asList(args);
                    } else {
                        String[] args = new String[3];
                        args[0] = error.getClass().getSimpleName();
                        args[1] = error.toString();
                        Throwable cause = error.getCause();
                        String stacktrace = Log.getStackTraceString(error);

                        args[2] = "Cause: " + cause + ", Stacktrace: " + stacktrace;
                        list = Arrays.asList(args);
                    }
                    event.reply(list);
                } else {
                    Object value = ((M1.Result) result).value;
                    List<?> list = value instanceof M1.Failure
                        ? null
                        : (List<?>) value;
                    event.reply(ReplyLists.wrap(list));
                }
                return M1.Unit.INSTANCE;
            case 2:
                // Same handling as kind 0; only the local names differ.
                ChannelBridge bridge = (ChannelBridge) target;
                Throwable thrown = M1.Result.exceptionOrNull(((M1.Result) result).value);

                if (thrown != null) {
                    List list;
                    if (thrown instanceof ChannelError) {
                        ChannelError channelError = (ChannelError) thrown;
                        Object[] args = new Object[3];
                        args[0] = channelError.code;
                        args[1] = channelError.message;
                        args[2] = null;
                        list = Arrays.asList(args);
                    } else {
                        String[] args = new String[3];
                        args[0] = thrown.getClass().getSimpleName();
                        args[1] = thrown.toString();

                        Throwable cause = thrown.getCause();
                        String stacktrace = Log.getStackTraceString(thrown);

                        args[2] = "Cause: " + cause + ", Stacktrace: " + stacktrace;
                        list = Arrays.asList(args);
                    }
                    bridge.reply(list);
                } else {
                    Object value = ((M1.Result) result).value;
                    List<?> list = value instanceof M1.Failure
                        ? null
                        : (List<?>) value;
                    bridge.reply(ReplyLists.wrap(list));
                }
                return M1.Unit.INSTANCE;
            default:
                // The incoming result is ignored here; target must be a ValueProvider.
                return ((ValueProvider) target).provide();
        }
    }
}
