/*
 * Pairs a Status with a FlagsResult and parcels both as nested fields 1 and 2. getStatus lets it
 * be returned wherever a Play services Result is expected.
 */
package app.parcel;

import G3.H_2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** 携带 Status 与 FlagsResult 的可序列化结果。 */
public final class StatusResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<StatusResult> CREATOR = new H_2(6);

    public final Status status;
    public final FlagsResult flags;

    public StatusResult(Status status, FlagsResult flags) {
        this.status = status;
        this.flags = flags;
    }

    @Override
    public final Status getStatus() {
        return status;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeParcelable(out, 1, status, flags, false);
        // this.flags is needed here because the int parameter flags shadows the field. That int is
        // passed down to both nested writes.
        SafeParcelWriter.writeParcelable(out, 2, this.flags, flags, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
