/*
 * Wraps an IBinder; asBinder returns whatever binder holds, null until set.
 */
package app.ipc;

import android.os.IBinder;

public final class LoginServiceProxy implements LoginService {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
