package app.parcel;

import A3.M7;

import G3.H_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;

/** 包含一个列表和两个布尔标志的可序列化结果。 */
public final class ItemListResult extends d3.a_2 {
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
        // The ids 1 to 3 and the size 4 for each boolean must stay in step with the CREATOR that
        // reads this parcel.
        int start = M7.n(out, 20293);
        M7.l(out, 1, Collections.unmodifiableList(items));
        M7.m(out, 2, 4);
        // A boolean is written as an int, 1 for true and 0 for false.
        out.writeInt(flagOne ? 1 : 0);
        M7.m(out, 3, 4);
        out.writeInt(flagTwo ? 1 : 0);
        M7.o(out, start);
    }
}
