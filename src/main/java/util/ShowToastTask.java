package util;

/** Shows a toast when run; ToastUtils posts it to the main thread from other threads. */
public final class ShowToastTask implements Runnable {
    public final String msg;
    public final int duration;

    public ShowToastTask(String msg, int duration) {
        this.msg = msg;
        this.duration = duration;
    }

    @Override
    public void run() {
        ToastUtils.showToast(duration, msg);
    }
}
