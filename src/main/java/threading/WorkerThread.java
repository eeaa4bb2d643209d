/*
 * Runs posted Runnables one at a time, in posting order, on a daemon thread that blocks in take()
 * until work arrives.
 */
package threading;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs the tasks posted to it one after another, off the main thread, at the given priority.
 * interrupt() ends it.
 */
public final class WorkerThread extends Thread {
    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    public WorkerThread(int priority) {
        super("BazaarStorageWorker");
        setPriority(priority);
        // setDaemon must come before start(), which throws otherwise; as a daemon, the worker
        // never keeps the process alive on its own.
        setDaemon(true);
        start();
    }

    public void post(Runnable task) {
        tasks.add(task);
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                tasks.take().run();
            }
        } catch (InterruptedException e) {
            // interrupt() ends the thread.
        }
    }
}
