/*
 * Passes every account broadcast it receives to one shared ReceiverObservers, so each observer
 * registered on the static field hears every answer.
 */
package com.farsitel.bazaar.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Bazaar's answers to account requests.
 */
public final class AuthReceiver extends BroadcastReceiver {
    public static final ReceiverObservers observers = new ReceiverObservers();

    @Override
    public void onReceive(Context context, Intent intent) {
        observers.dispatch(intent);
    }
}
