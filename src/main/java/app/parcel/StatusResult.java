package app.parcel;

import A3.M7;

import G3.H_2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.m_2;

/** 携带 Status 与 FlagsResult 的可序列化结果。 */
public final class StatusResult extends d3.a_2 implements m_2 {
    public static final Parcelable.Creator<StatusResult> CREATOR = new H_2(6);

    public final Status status;
    public final FlagsResult flags;

    public StatusResult(Status status, FlagsResult flags) {
        this.status = status;
        this.flags = flags;
    }

    @Override
    public final Status e() {
        return status;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Status is written under id 1 and flags under id 2. this.flags is needed because the
        // parcel flags parameter shadows the field.
        int start = M7.n(out, 20293);
        M7.g(out, 1, status, flags);
        M7.g(out, 2, this.flags, flags);
        M7.o(out, start);
    }
}
