/*
 * Shared base for the in-app login clients. It holds a lazily created process-wide instance,
 * chosen by whether the bound storage service can be bound. Static helpers turn a reply Bundle
 * into a LoginResult or an error message. getInstance tries a BoundLoginClient first and falls
 * back to BroadcastLoginClient when bind() fails; subclasses null instance in clear() so the
 * choice is made again.
 */
package app.inapp;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import app.bazaar.StorageResultCallback;
import result.LoginResult;
import status.StatusMessage;
import threading.MainHandler;
import threading.WorkerThread;

public abstract class InAppLoginClient {
    /**
     * Guards creation of instance inside getInstance.
     */
    public static final Object lock = new Object();
    public static InAppLoginClient instance;

    public abstract void clear();

    public abstract void login(LifecycleOwner lifecycleOwner, StorageResultCallback callback);

    public abstract void setData(LifecycleOwner lifecycleOwner, byte[] data, StorageResultCallback callback);

    public static StatusMessage parseErrorStatus(Bundle extras) {
        // Bundle.getInt returns 0 for a missing key, so a non-null Bundle without ialStatus ends
        // in the unknown error branch. -4 stands here only for a null Bundle.
        int status = extras != null ? extras.getInt("ialStatus") : -4;
        String message = null;
        if (status != -4) {
            if (status != -3) {
                if (status == -2 || status == -1) {
                    // For -1 or -2, a missing ialErrorMessage leaves message null, and the return
                    // replaces that with unknown error.
                    message = extras != null ? extras.getString("ialErrorMessage") : null;
                } else {
                    message = "unknown error";
                }
            } else {
                message = "Account not exists for packageName";
            }
        } else {
            message = "extra data is null";
        }

        return new StatusMessage(message != null ? message : "unknown error", 2);
    }

    public static LoginResult parseLoginResult(Bundle extras) {
        String payloadString;

        // containsKey is checked because getInt yields 0 for an absent key, which would otherwise
        // read as success. Either ialStatus or ialdStatus equal to 0 counts. Example:
        // {ialdStatus=0} succeeds, while {ialStatus=-3} and {} fail.
        if (extras != null && ((extras.containsKey("ialStatus") & (extras.getInt("ialStatus") == 0)) | (extras.containsKey("ialdStatus") & (extras.getInt("ialdStatus") == 0)))) {
            payloadString = extras != null ? extras.getString("payload") : null;
            // A success with no payload yields null bytes, not a failure.
            byte[] rawBytes = payloadString != null ? Base64.decode(payloadString, Base64.DEFAULT) : null;

            return new LoginResult(true, rawBytes, 2);
        }

        // The error text is only logged; the returned result carries no message.
        StatusMessage error = parseErrorStatus(extras);
        Log.e("BazaarInAppLogin", "In-app login error: " + error.message);
        return new LoginResult(false, null, 4);
    }

    public static LoginResult parseLoginPayload(Bundle extras) {
        String payloadString;

        if (extras != null && ((extras.containsKey("ialStatus") & (extras.getInt("ialStatus") == 0)) | (extras.containsKey("ialdStatus") & (extras.getInt("ialdStatus") == 0)))) {
            payloadString = extras != null ? extras.getString("payload") : null;
            byte[] rawBytes = payloadString != null ? Base64.decode(payloadString, Base64.DEFAULT) : null;

            return new LoginResult(true, rawBytes, 2);
        }

        StatusMessage error = parseErrorStatus(extras);
        Log.e("BazaarInAppLogin", "In-app login error: " + error.message);
        return new LoginResult(false, null, 4);
    }

    /**
     * The check outside the lock skips synchronization once a client exists; the second check
     * inside stops two racing callers from both building one.
     */
    public static InAppLoginClient getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    MainHandler handler = new MainHandler();
                    WorkerThread worker = new WorkerThread(1);
                    BoundLoginClient candidate = new BoundLoginClient(context, worker, handler);

                    if (candidate.serviceConnection.bind()) {
                        instance = candidate;
                    } else {
                        instance = new BroadcastLoginClient(context, handler);
                    }
                }
            }
        }

        InAppLoginClient current = instance;
        if (current == null) {
            // Reached only if instance is null after the locked section, as when another thread's
            // clear() resets it in between.
            throw new IllegalArgumentException("Required value was null.");
        }
        return current;
    }
}
