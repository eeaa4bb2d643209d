/*
 * Binds to a service in the com.farsitel.bazaar package and hands its interface to queued work.
 * bind() must run first, because it creates the one-count latch that the tasks from execute wait
 * on. The binding callbacks store the interface built by asInterface and release the latch. After
 * that, every waiting task and every later task runs either onConnected or onError.
 */
package connection;

import W1.Function1;
import W1.Supplier;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import function.IndexedFunction;
import sync.CancellableLatch;
import threading.WorkerThread;

/**
 * The connection to one of Bazaar's bound services. Work waits on the worker thread until the
 * service is connected.
 */
public final class StorageConnection implements ServiceConnection {
    public final Context context;
    public final WorkerThread worker;
    public final String action;
    public final IndexedFunction asInterface;
    /**
     * Volatile because the binding callbacks write it on the main thread while worker tasks read
     * it.
     */
    public volatile Object service;
    public CancellableLatch latch;

    public StorageConnection(Context context, WorkerThread worker, String action, IndexedFunction asInterface) {
        this.context = context;
        this.worker = worker;
        this.action = action;
        this.asInterface = asInterface;
    }

    public boolean bind() {
        // A fresh latch for each bind, so tasks posted after a rebind wait for the new connection
        // rather than the old one.
        latch = new CancellableLatch(1);
        Intent intent = new Intent(action);
        intent.setPackage("com.farsitel.bazaar");
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * On the worker: once connected, onConnected gets the service; when the wait was cancelled, the
     * connection failed or the call throws, onError runs instead.
     */
    public void execute(Function1 onConnected, Supplier onError) {
        worker.post(() -> {
            try {
                // Blocks this worker task until a binding callback counts the latch down.
                latch.await();
            } catch (InterruptedException e) {
                // An interrupted wait is recorded as cancelled. This task then goes to onError,
                // and so does every later task that waits on the same latch.
                latch.cancelled = true;
            }
            // Read once, so the null check and the call use the same value even if a disconnect
            // clears the field in between.
            Object connected = service;
            if (latch.cancelled || connected == null) {
                onError.run();
                return;
            }
            try {
                onConnected.invoke(connected);
            } catch (Exception e) {
                onError.run();
            }
        });
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A null binder leaves service null, so the tasks released by the countDown below go to
        // onError.
        service = binder == null ? null : asInterface.invoke(binder);
        latch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The latch is already released, so tasks from now on see null and fail until the service
        // connects again and the field is set.
        service = null;
    }

    @Override
    public void onBindingDied(ComponentName name) {
        // The latch is released with a null service, so waiting tasks fail instead of blocking for
        // good.
        service = null;
        latch.countDown();
    }

    @Override
    public void onNullBinding(ComponentName name) {
        onServiceConnected(name, null);
    }
}
