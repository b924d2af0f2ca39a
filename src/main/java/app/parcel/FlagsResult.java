package app.parcel;

import A3.M7;

import G3.H_2;

import android.os.Parcel;
import android.os.Parcelable;

/** 包含六个布尔标志的可序列化结果。 */
public final class FlagsResult extends d3.a_2 {
    public static final Parcelable.Creator<FlagsResult> CREATOR = new H_2(7);

    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final boolean fourthFlag;
    public final boolean fifthFlag;
    public final boolean sixthFlag;

    public FlagsResult(boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, boolean sixthFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.fourthFlag = fourthFlag;
        this.fifthFlag = fifthFlag;
        this.sixthFlag = sixthFlag;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The flags are written under ids 1 to 6 in constructor order, each as a 4-byte int. For
        // example, all true except the third writes 1,1,0,1,1,1.
        int start = M7.n(out, 20293);
        M7.m(out, 1, 4);
        out.writeInt(firstFlag ? 1 : 0);
        M7.m(out, 2, 4);
        out.writeInt(secondFlag ? 1 : 0);
        M7.m(out, 3, 4);
        out.writeInt(thirdFlag ? 1 : 0);
        M7.m(out, 4, 4);
        out.writeInt(fourthFlag ? 1 : 0);
        M7.m(out, 5, 4);
        out.writeInt(fifthFlag ? 1 : 0);
        M7.m(out, 6, 4);
        out.writeInt(sixthFlag ? 1 : 0);
        M7.o(out, start);
    }
}
