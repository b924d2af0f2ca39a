/*
 * Carries six booleans across a Parcel in SafeParcel format, each written under its own field id
 * from 1 to 6 in declaration order. Reading code matches fields by id, so renumbering or
 * reordering the ids breaks objects that are already parceled.
 */
package app.parcel;

import G3.H_2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** 包含六个布尔标志的可序列化结果。 */
public final class FlagsResult extends AbstractSafeParcelable {
    /**
     * H_2 is built with 7 here, with 5 in ItemListResult and with 6 in StatusResult.
     */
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
        // The returned start position lets finishObjectHeader fill in the object's total length
        // afterwards, so every field write must come between these two calls.
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeBoolean(out, 1, firstFlag);
        SafeParcelWriter.writeBoolean(out, 2, secondFlag);
        SafeParcelWriter.writeBoolean(out, 3, thirdFlag);
        SafeParcelWriter.writeBoolean(out, 4, fourthFlag);
        SafeParcelWriter.writeBoolean(out, 5, fifthFlag);
        SafeParcelWriter.writeBoolean(out, 6, sixthFlag);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
