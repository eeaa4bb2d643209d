/*
 * Each call returns a new LoginServiceProxy that holds the given binder, whatever index was passed
 * to the constructor. The argument must be an IBinder, or the cast throws.
 */
package function;

import W1.Function1;
import android.os.IBinder;
import app.ipc.LoginServiceProxy;

/**
 * Turns a connected IBinder into the interface of the service behind it. Index 3, the storage
 * service, is the one that the app binds.
 */
public final class IndexedFunction implements Function1 {
    public IndexedFunction(int index) {
    }

    @Override
    public Object invoke(Object binder) {
        LoginServiceProxy proxy = new LoginServiceProxy();
        proxy.binder = (IBinder) binder;
        return proxy;
    }
}
