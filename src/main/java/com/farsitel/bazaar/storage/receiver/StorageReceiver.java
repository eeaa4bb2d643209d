/*
 * Forwards each private-data answer broadcast to its own static ReceiverObservers, separate from
 * AuthReceiver's, so storage observers never get account answers and account observers never get
 * storage answers.
 */
package com.farsitel.bazaar.storage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.farsitel.bazaar.core.receiver.ReceiverObservers;

/**
 * Receives Bazaar's answers to private-data requests sent by broadcast.
 */
public final class StorageReceiver extends BroadcastReceiver {
    public static final ReceiverObservers observers = new ReceiverObservers();

    @Override
    public void onReceive(Context context, Intent intent) {
        observers.dispatch(intent);
    }
}
