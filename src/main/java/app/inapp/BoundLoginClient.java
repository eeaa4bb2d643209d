/*
 * Talks to the store's in-app storage through a bound service. The constructor prepares a
 * StorageConnection for a fixed bind action. login and setData each hand a success callback and an
 * error callback to that connection's execute. clear tears down in order: it unbinds, releases any
 * latch waiters, interrupts the worker and resets the shared singleton.
 */
package app.inapp;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.bazaar.CallbackFunction;
import app.bazaar.StorageResultCallback;
import app.bazaar.ThunkAction;
import connection.StorageConnection;
import function.IndexedFunction;
import sync.CancellableLatch;
import tasks.PayloadAction;
import threading.MainHandler;
import threading.WorkerThread;

public final class BoundLoginClient extends InAppLoginClient {
    public final Context context;
    public final WorkerThread worker;
    public final MainHandler handler;
    public final StorageConnection serviceConnection;

    public BoundLoginClient(Context context, WorkerThread worker, MainHandler handler) {
        this.context = context;
        this.worker = worker;
        this.handler = handler;
        // The connection receives this same worker object, so the interrupt in clear reaches the
        // thread the connection was given.
        this.serviceConnection = new StorageConnection(
                context,
                worker,
                "com.farsitel.bazaar.InAppStorage.BIND",
                new IndexedFunction(3)
        );
    }

    @Override
    public void clear() {
        StorageConnection connection = this.serviceConnection;
        connection.context.unbindService(connection);
        connection.service = null;
        CancellableLatch latch = connection.latch;
        // Setting cancelled and counting down to zero wakes every thread blocked on the latch, and
        // lets those threads tell a cancellation from a normal release.
        if (latch != null && latch.getCount() != 0) {
            latch.cancelled = true;
            while (latch.getCount() > 0) {
                latch.countDown();
            }
        }
        this.worker.interrupt();
        // With the singleton reset, the next getInstance call builds a new client and tries bind()
        // again.
        InAppLoginClient.instance = null;
    }

    @Override
    public void login(LifecycleOwner lifecycleOwner, StorageResultCallback callback) {
        CallbackFunction onConnected = new CallbackFunction(5, this, callback);
        ThunkAction onError = new ThunkAction(4, this, callback);
        this.serviceConnection.execute(onConnected, onError);
    }

    @Override
    public void setData(LifecycleOwner lifecycleOwner, byte[] data, StorageResultCallback callback) {
        PayloadAction onConnected = new PayloadAction(this, data, callback, 2);
        ThunkAction onError = new ThunkAction(3, this, callback);
        this.serviceConnection.execute(onConnected, onError);
    }
}
