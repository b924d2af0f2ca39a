/*
 * Carries two long values to one of two receivers, chosen by which constructor built the task.
 * Mode 0 sends a download progress update through the activity's channel, and mode 1 hands both
 * longs and extra to target.u unchanged. target and extra are typed Object so one class can serve
 * both modes, and run casts them back according to mode.
 */
package app.install;

import com.atlasacademy.atlas_mobile.MainActivity;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import p5.p;

import z.e0_2;
import z.h0_2;

/** 模式 0：将下载字节进度发送回 Flutter 侧；模式 1：把两个长整数值转交给目标对象。 */
public final class DownloadProgressTask implements Runnable {
    public final int mode;
    public final Object target;
    public final long bytesDownloaded;
    public final long bytesTotal;
    public final Object extra;

    public DownloadProgressTask(MainActivity activity, long bytesDownloaded, long bytesTotal, String state) {
        mode = 0;
        this.target = activity;
        this.bytesDownloaded = bytesDownloaded;
        this.bytesTotal = bytesTotal;
        this.extra = state;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    p channel = ((MainActivity) target).channel;
                    // The channel can be null, and then this update is dropped without retry.
                    if (channel != null) {
                        // The longs are boxed into the map, and the status text is sent as given,
                        // null included.
                        channel.e("downloadProgress", MapsKt.mapOf(
                                new Pair<>("bytesDownloaded", bytesDownloaded),
                                new Pair<>("bytesTotal", bytesTotal),
                                new Pair<>("status", (String) extra)
                        ), null);
                    }
                    return;
                }
            default:
                ((e0_2) target).u((h0_2) extra, bytesDownloaded, bytesTotal);
                return;
        }
    }

    public DownloadProgressTask(e0_2 target, h0_2 extra, long bytesDownloaded, long bytesTotal) {
        mode = 1;
        this.target = target;
        this.extra = extra;
        this.bytesDownloaded = bytesDownloaded;
        this.bytesTotal = bytesTotal;
    }
}
