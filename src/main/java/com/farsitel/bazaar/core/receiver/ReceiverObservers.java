/*
 * Keeps broadcast observers keyed by themselves, each tied to a LifecycleOwner. dispatch() first
 * drops the entries whose owner is DESTROYED, then calls each remaining observer with the Intent.
 */
package com.farsitel.bazaar.core.receiver;

import W1.Function1;
import android.content.Intent;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The observers of one receiver's broadcasts. Each is a Function1 that gets the Intent, and is kept
 * while its owner is not destroyed.
 */
public final class ReceiverObservers {
    /**
     * LinkedHashMap keeps the order of first registration, and putting an existing key again does
     * not move it, so observers are called in that order.
     */
    private final Map<Object, LifecycleOwner> observers = new LinkedHashMap<>();

    /**
     * Registers observer for owner; registering it again changes nothing.
     */
    public synchronized void observe(LifecycleOwner owner, Object observer) {
        observers.put(observer, owner);
    }

    public void dispatch(Intent intent) {
        List<Object> live;
        synchronized (this) {
            observers.values().removeIf(owner -> owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED);
            live = new ArrayList<>(observers.keySet());
        }
        // The snapshot is taken under the lock and the observers run outside it. An observer may
        // therefore call observe() during dispatch without blocking or changing the list being
        // walked.
        for (Object observer : live) {
            ((Function1) observer).invoke(intent);
        }
    }
}
