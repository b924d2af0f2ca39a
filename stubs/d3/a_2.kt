// Stand-in for the SafeParcelable base class; Play services' AbstractSafeParcelable does the work.
package d3

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

abstract class a_2 : AbstractSafeParcelable()
