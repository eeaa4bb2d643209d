package app.ipc;

import android.os.IInterface;

/**
 * Bazaar's in-app storage service.
 */
public interface LoginService extends IInterface {
}
