/*
 * Reaches the store by broadcasting Intents to its package instead of binding to a service. login
 * and setData each store the caller's callback in a pending field, then schedule lifecycle-bound
 * work on the main thread through runOnMainThread. Each then sends one broadcast and sets a sent
 * flag. clear drops both pending callbacks and resets the shared singleton.
 */
package app.inapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import androidx.lifecycle.LifecycleOwner;

import app.bazaar.StorageResultCallback;
import app.bazaar.ThunkAction;
import dispatch.CallbackDispatcher;
import threading.MainHandler;

public final class BroadcastLoginClient extends InAppLoginClient {
    public final Context context;
    public final MainHandler handler;
    /**
     * pendingLoginCallback is filled by setData and pendingPayloadCallback by login; clear nulls
     * both.
     */
    public StorageResultCallback pendingLoginCallback;
    public StorageResultCallback pendingPayloadCallback;
    public boolean loginSent;
    public boolean payloadSent;
    public final CallbackDispatcher mainThreadDispatcher;

    public BroadcastLoginClient(Context context, MainHandler handler) {
        this.context = context;
        this.handler = handler;
        this.mainThreadDispatcher = new CallbackDispatcher(5, this);
    }

    @Override
    public void clear() {
        pendingLoginCallback = null;
        pendingPayloadCallback = null;
        InAppLoginClient.instance = null;
    }

    /**
     * Every request targets the store package and carries this app's package name under
     * packageName. Extras are merged after that key, so an extras entry also named packageName
     * would replace it.
     */
    public final Intent buildIntent(String action, Bundle extras) {
        Intent intent = new Intent();
        intent.setPackage("com.farsitel.bazaar");
        intent.setAction(action);
        intent.putExtra("packageName", context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    @Override
    public void login(LifecycleOwner lifecycleOwner, StorageResultCallback callback) {
        this.pendingPayloadCallback = callback;
        runOnMainThread(lifecycleOwner);
        Intent intent = buildIntent("com.farsitel.bazaar.getInAppData", null);
        context.sendBroadcast(intent);
        // The flag is set only after sendBroadcast returns, so a send that throws leaves it false.
        this.loginSent = true;
    }

    @Override
    public void setData(LifecycleOwner lifecycleOwner, byte[] data, StorageResultCallback callback) {
        this.pendingLoginCallback = callback;
        runOnMainThread(lifecycleOwner);
        Bundle extras = new Bundle();
        // Base64.DEFAULT may insert line breaks; the static parsers in InAppLoginClient decode
        // with the same flag.
        String encodedPayload = Base64.encodeToString(data, Base64.DEFAULT);
        extras.putString("payload", encodedPayload);
        Intent intent = buildIntent("com.farsitel.bazaar.setInAppData", extras);
        context.sendBroadcast(intent);
        this.payloadSent = true;
    }

    // Runs the action directly on the main thread, otherwise posts it to the handler.
    public final void runOnMainThread(LifecycleOwner owner) {
        ThunkAction action = new ThunkAction(2, owner, this);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            // Mode 1 takes CallbackRunnable's default branch, which calls run() just as mode 0
            // would.
            CallbackRunnable runnable = new CallbackRunnable(action, 1);
            handler.post(runnable);
        }
    }
}
