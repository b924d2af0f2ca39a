package app.install;

import app.util.ReceiverCompat;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.atlasacademy.atlas_mobile.MainActivity;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import p5.n_2;

/**
 * 模式 0：在后台下载 APK，完成后回到主线程；模式 1：检查安装权限并安装已下载的 APK。
 */
public final class ApkInstallTask implements Runnable {
    /**
     * 0 downloads and 1 installs. Only the constructor that was used sets it.
     */
    public final int mode;
    public final MainActivity activity;
    public final String apkPath;
    public final n_2 callback;

    /**
     * The argument order selects the mode. The URL before the callback gives mode 0, the download step.
     */
    public ApkInstallTask(MainActivity activity, String url, n_2 callback) {
        mode = 0;
        this.activity = activity;
        this.apkPath = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    try {
                        // Any exception from downloading or posting goes to the main handler as
                        // download_failed. On success, the install step runs there as mode 1.
                        String localPath = activity.downloadApk(apkPath);
                        activity.mainHandler.post(new ApkInstallTask(activity, callback, localPath));
                    } catch (Exception e) {
                        activity.mainHandler.post(new ErrorReporter(callback, e));
                    }
                    return;
                }
            default:
                {
                    try {
                        boolean canRequestPackageInstalls;
                        // canRequestPackageInstalls exists only from API 26. Older releases have
                        // no per-app install permission to query, so installing goes ahead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            canRequestPackageInstalls = activity.getPackageManager().canRequestPackageInstalls();
                        } else {
                            canRequestPackageInstalls = true;
                        }
                        if (!canRequestPackageInstalls) {
                            // The permission request is started, but this call fails at once with
                            // no_permission. The caller has to call again after the user grants
                            // it.
                            activity.openUnknownSourcesSettings();
                            callback.a("no_permission", "Aktifkan izin pasang aplikasi, lalu ketuk Coba lagi.", null);
                        } else {
                            // The receiver is registered only once and then kept on the activity,
                            // so repeated installs add no duplicates. It is in place before
                            // installWithPackageInstaller runs.
                            if (activity.installReceiver == null) {
                                ReceiverCompat.register(activity, activity.installReceiver = new PackageStatusReceiver(activity, 0), new IntentFilter(activity.installAction), null, Context.RECEIVER_NOT_EXPORTED);
                            }
                            activity.installWithPackageInstaller(apkPath);
                            // Success here only means the install call returned without throwing. It
                            // reports ok=true and the path it was given.
                            callback.c(MapsKt.mapOf(new Pair<>("ok", Boolean.TRUE), new Pair<>("path", apkPath)));
                        }
                    } catch (Exception e) {
                        String message = e.getMessage();
                        callback.a("install_failed", message == null ? "Gagal memasang APK." : message, null);
                    }
                    return;
                }
        }
    }

    /**
     * Callback before path gives mode 1. The download step uses this to chain into the install.
     */
    public ApkInstallTask(MainActivity activity, n_2 callback, String apkPath) {
        mode = 1;
        this.activity = activity;
        this.callback = callback;
        this.apkPath = apkPath;
    }
}
