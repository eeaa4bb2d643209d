package app.inapp;

/**
 * Every mode ends in the same run() call; mode only picks the switch branch.
 */
public final class CallbackRunnable implements Runnable {
    public final W1.Supplier callback;
    public final int mode;

    public CallbackRunnable(W1.Supplier callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = this.mode;
        W1.Supplier supplier = this.callback;
        switch (i) {
            case 0:
                supplier.run();
                return;
            default:
                supplier.run();
        }
    }
}
