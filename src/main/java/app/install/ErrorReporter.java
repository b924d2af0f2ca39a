/*
 * Reports one exception through the callback's a method as an error code, a message and null, from
 * whatever thread the task is posted to.
 */
package app.install;

import app.scan.AlreadyStartedException;
import app.scan.CameraException;
import app.scan.NoCameraException;

import p5.n_2;

/** 模式 0 回报 APK 下载错误；模式 1 将扫描器异常映射为对应的错误码回报。 */
public final class ErrorReporter implements Runnable {
    public final int mode;
    public final Exception error;
    public final n_2 callback;

    /**
     * Putting the exception first selects mode 1, the scanner mapping. The callback-first
     * constructor below selects mode 0.
     */
    public ErrorReporter(Exception error, n_2 callback) {
        mode = 1;
        this.error = error;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    // A null message falls back to fixed text, so the callback always receives a
                    // non-null message.
                    String msg = error.getMessage();
                    callback.a("download_failed", msg == null ? "Gagal mengunduh APK." : msg, null);
                    return;
                }
            default:
                // The checks run in this order and the first matching type wins. Any other
                // exception, including a null error, takes the generic code.
                if (error instanceof AlreadyStartedException) {
                    callback.a("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                } else if (error instanceof CameraException) {
                    callback.a("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                } else if (error instanceof NoCameraException) {
                    callback.a("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                } else {
                    callback.a("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                }
                return;
        }
    }

    public ErrorReporter(n_2 callback, Exception error) {
        mode = 0;
        this.callback = callback;
        this.error = error;
    }
}
