/*
 * Parcels a list of typed parcelables as field 1 and two booleans as fields 2 and 3, framed by a
 * SafeParcel object header.
 */
package app.parcel;

import G3.H_2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Collections;

/** 包含一个列表和两个布尔标志的可序列化结果。 */
public final class ItemListResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ItemListResult> CREATOR = new H_2(5);

    public final ArrayList items;
    public final boolean flagOne;
    public final boolean flagTwo;

    public ItemListResult(ArrayList items, boolean flagOne, boolean flagTwo) {
        this.items = items;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        // The list is wrapped read-only before it is written. Passing false means a null field is
        // omitted rather than written as an explicit null marker.
        SafeParcelWriter.writeTypedList(out, 1, Collections.unmodifiableList(items), false);
        SafeParcelWriter.writeBoolean(out, 2, flagOne);
        SafeParcelWriter.writeBoolean(out, 3, flagTwo);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
