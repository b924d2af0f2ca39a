// Stand-in for the SafeParcel creator of the app.parcel results (kind 5 ItemListResult, 6 StatusResult, 7 FlagsResult); reads with Play services' SafeParcelReader.
package G3;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.*;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.FlagsResult;
import app.parcel.ItemListResult;
import app.parcel.StatusResult;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;

public final class H_2 implements Parcelable.Creator {
    private final int kind;

    public H_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        int end = validateObjectHeader(in);
        boolean[] b = new boolean[7];
        ArrayList items = null;
        Status status = null;
        FlagsResult flags = null;
        while (in.dataPosition() < end) {
            int header = readHeader(in);
            int id = getFieldId(header);
            if (kind == 5 && id == 1) {
                items = createTypedList(in, header, Bundle.CREATOR);
            } else if (kind == 6 && id == 1) {
                status = createParcelable(in, header, Status.CREATOR);
            } else if (kind == 6 && id == 2) {
                flags = createParcelable(in, header, FlagsResult.CREATOR);
            } else if (id > 0 && id <= (kind == 7 ? 6 : kind == 5 ? 3 : 0)) {
                b[id] = readBoolean(in, header);
            } else {
                skipUnknownField(in, header);
            }
        }
        ensureAtEnd(in, end);
        if (kind == 5) return new ItemListResult(items, b[2], b[3]);
        if (kind == 6) return new StatusResult(status, flags);
        return new FlagsResult(b[1], b[2], b[3], b[4], b[5], b[6]);
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 5 ? new ItemListResult[size] : kind == 6 ? new StatusResult[size] : new FlagsResult[size];
    }
}
