/*
 * Adds a volatile cancelled flag to a CountDownLatch, so a waiter can record an interrupted wait
 * that other threads then see.
 */
package sync;

import java.util.concurrent.CountDownLatch;

/**
 * A CountDownLatch that tells its waiters whether it was released by a cancel.
 */
public final class CancellableLatch extends CountDownLatch {
    public volatile boolean cancelled;

    public CancellableLatch(int count) {
        super(count);
    }
}
