/*
 * Acts as a zero-argument function whose result depends on the index fixed at construction. Each
 * call to invoke switches on that index and builds a new object each time: an IndexedProvider for
 * most indexes, a FixList, a random int, a brand check, a list of surface groups or a
 * ConfigHolder. The result type differs by index, so callers must know which index they asked for.
 */
package app.channel;

import android.os.Build;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

import combinations.CombinationTable;
import config.ConfigHolder;
import quirks.FixList;
import specs.SurfaceSpecs;
import surface.StreamHint;
import surface.SurfaceDefaults;
import surface.SurfaceFormat;
import surface.SurfaceGroup;
import surface.SurfaceSize;

public final class ProfileFactory implements Function0<Object> {
    /**
     * Chooses the branch invoke runs; it never changes after construction.
     */
    public final int index;

    public ProfileFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            // Several indexes share a provider: 0 to 3 all give provider 0, 8 and 9 both give 5,
            // and 5 and 6 map to 3 and 2 out of order.
            case 0:
                return new IndexedProvider(0);
            case 1:
                return new IndexedProvider(0);
            case 2:
                return new IndexedProvider(0);
            case 3:
                return new IndexedProvider(0);
            case 4:
                return new IndexedProvider(1);
            case 5:
                return new IndexedProvider(3);
            case 6:
                return new IndexedProvider(2);
            case 7:
                return new IndexedProvider(4);
            case 8:
                return new IndexedProvider(5);
            case 9:
                return new IndexedProvider(5);
            case 10:
                return new IndexedProvider(6);
            case 11:
                return new FixList();
            case 12:
                // nextInt gives 0 to 2147418111, and adding 65536 gives 65536 to 2147483647, which
                // is Integer.MAX_VALUE, so the sum never overflows and is never below 65536.
                return Random.Default.nextInt(2147418112) + 65536;
            case 13:
                // Returns a Boolean that is true only when the brand string is exactly "google",
                // compared case-sensitively.
                return Build.BRAND.equals("google");
            case 14:
                // Starts with two single-stream PRIV groups at 1080p and 720p 16:9, then appends
                // the groups CombinationTable returns for each size pair, in the order written.
                ArrayList configs = new ArrayList<>();
                SurfaceGroup config = new SurfaceGroup();
                SurfaceFormat priv = SurfaceFormat.PRIV;
                SurfaceSize fhd = SurfaceSize.S1080P_16_9;
                StreamHint hint = SurfaceDefaults.defaultHint;
                config.add(SurfaceSpecs.create(priv, fhd, hint));
                configs.add(config);
                SurfaceGroup config2 = new SurfaceGroup();
                SurfaceSize hd = SurfaceSize.S720P_16_9;
                config2.add(SurfaceSpecs.create(priv, hd, hint));
                configs.add(config2);
                SurfaceSize maximum169 = SurfaceSize.MAXIMUM_16_9;
                configs.addAll(CombinationTable.combine(fhd, maximum169));
                SurfaceSize uhd = SurfaceSize.UHD;
                configs.addAll(CombinationTable.combine(fhd, uhd));
                configs.addAll(CombinationTable.combine(fhd, SurfaceSize.S1440P_16_9));
                configs.addAll(CombinationTable.combine(fhd, fhd));
                configs.addAll(CombinationTable.combine(hd, maximum169));
                configs.addAll(CombinationTable.combine(hd, uhd));
                configs.addAll(CombinationTable.combine(hd, fhd));
                SurfaceSize vga = SurfaceSize.X_VGA;
                SurfaceSize maximum43 = SurfaceSize.MAXIMUM_4_3;
                configs.addAll(CombinationTable.combine(vga, maximum43));
                configs.addAll(CombinationTable.combine(SurfaceSize.S1080P_4_3, maximum43));
                return configs;
            case 15:
                // Builds exactly four groups, each starting with a PRIV 1080p 16:9 stream: PRIV
                // plus PRIV, PRIV plus 1440p, PRIV plus UHD, and PRIV, YUV and PRIV all at 1080p.
                ArrayList configs2 = new ArrayList<>();
                SurfaceGroup config3 = new SurfaceGroup();
                SurfaceFormat priv2 = SurfaceFormat.PRIV;
                SurfaceSize fhd2 = SurfaceSize.S1080P_16_9;
                StreamHint hint2 = SurfaceDefaults.defaultHint;
                config3.add(SurfaceSpecs.create(priv2, fhd2, hint2));
                config3.add(SurfaceSpecs.create(priv2, fhd2, hint2));
                configs2.add(config3);
                SurfaceGroup config4 = new SurfaceGroup();
                config4.add(SurfaceSpecs.create(priv2, fhd2, hint2));
                config4.add(SurfaceSpecs.create(priv2, SurfaceSize.S1440P_16_9, hint2));
                configs2.add(config4);
                SurfaceGroup config5 = new SurfaceGroup();
                config5.add(SurfaceSpecs.create(priv2, fhd2, hint2));
                config5.add(SurfaceSpecs.create(priv2, SurfaceSize.UHD, hint2));
                configs2.add(config5);
                SurfaceGroup config6 = new SurfaceGroup();
                config6.add(SurfaceSpecs.create(priv2, fhd2, hint2));
                // Only this stream changes format to YUV; the size and the shared hint stay the
                // same.
                config6.add(SurfaceSpecs.create(SurfaceFormat.YUV, fhd2, hint2));
                config6.add(SurfaceSpecs.create(priv2, fhd2, hint2));
                configs2.add(config6);
                return configs2;
            case 16:
                return new ConfigHolder();
            default:
                // Any index not listed above, including negatives and values above 16, gives
                // provider 7.
                return new IndexedProvider(7);
        }
    }
}
