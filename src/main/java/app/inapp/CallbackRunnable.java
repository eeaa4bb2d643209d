package app.inapp;

/**
 * Every mode ends in the same a() call; mode only picks the switch branch.
 */
public final class CallbackRunnable implements Runnable {
    public final W1.a_2 callback;
    public final int mode;

    public CallbackRunnable(W1.a_2 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = this.mode;
        W1.a_2 supplier = this.callback;
        switch (i) {
            case 0:
                supplier.a();
                return;
            default:
                supplier.a();
        }
    }
}
