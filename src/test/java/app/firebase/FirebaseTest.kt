package app.firebase

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.core.MultiPurposeHolder
import app.parcel.FlagsResult
import app.parcel.ItemListResult
import app.parcel.StatusResult
import app.platform.errors.PlatformException
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.*
import com.google.firebase.auth.FirebaseAuth
import java.security.GeneralSecurityException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirebaseTest {
    private val api = B_2()
    private val callback = j_2(null)
    private val helper = i4_2()
    private val tokens = p0_2("r0", "i0", 1L, 7L)
    private fun list(vararg v: Any?) = l0_2(0).apply { a.addAll(v) }
    private fun user() = m0_2().apply { b = "old@x"; d = "Old"; e = "pic"; m = listOf("pk") }

    @Test
    fun accountUpdateIsAppliedAndHandedOn() {
        val request = E3.k_2(2).apply { b.a.addAll(listOf("EMAIL", "delete_passkey")); d_2 = "New"; e = "new@x" }
        val user = user()
        val holder = MultiPurposeHolder(request, api, callback, user, tokens, helper)
        holder.p(y0_2(list("mfa"), "i1", "", 5L))
        assertEquals(listOf(null, "New", "pic"), listOf(user.b, user.d, user.e))
        assertEquals(emptyList<Any?>(), user.m)
        assertEquals(listOf("mfa"), user.f!!.a)
        assertSame(tokens, api.tokens)
        assertSame(user, api.user)
        holder.p(y0_2(null, "i1", "r1", 5L))
        assertEquals(listOf("r1", "i1", 5L, 7L), api.tokens!!.run { listOf(a, b, c, d_2) })
        assertEquals(emptyList<Any?>(), user.f!!.a)
        holder.zza("bad")
        assertEquals("bad", callback.message)
    }

    @Test
    fun lookupGoesOnToTheUpdate() {
        val request = E3.k_2(2)
        val user = user()
        val byLookup = MultiPurposeHolder(request, api, callback, tokens, helper)
        byLookup.p(k0(list(user)))
        assertSame(request, helper.request)
        // The update started really applies its response and reaches the api.
        helper.callback!!.p(y0_2(null, null, null, null))
        assertSame(user, api.user)
        byLookup.p(k0(list()))
        assertEquals("No users", callback.message)

        val linking = MultiPurposeHolder(j_2(helper), callback, tokens, "google.com", api)
        linking.p(k0(list(user)))
        assertEquals("i0", helper.request!!.c)
        assertEquals(listOf("google.com"), helper.request!!.Z.a)
        assertEquals(13, (helper.callback as MultiPurposeHolder).kind)
        linking.p(k0(list()))
        assertEquals("No users.", callback.message)
        linking.zza("gone")
        assertEquals("gone", api.status!!.statusMessage)
    }

    @Test
    fun createKeyDataChecksItsValues() {
        fun fails(url: String, type: j2_2, id: Int?) =
            assertThrows(GeneralSecurityException::class.java) {
                MultiPurposeHolder.createKeyData(url, null, null, type, id)
            }.message
        assertEquals("Cannot set idRequirement for OutputPrefixType RAW", fails("a", j2_2.e, 1))
        assertEquals("Cannot have null idRequirement unless OutputPrefixType is RAW", fails("a", j2_2.b, null))
        assertEquals("typeURL a b contains non-ascii character at position 1", fails("a b", j2_2.b, 3))
        assertEquals("typeURL aé contains non-ascii character at position 1", fails("aé", j2_2.e, null))
        val value = U0_2()
        val key = MultiPurposeHolder.createKeyData("!type/~", value, null, j2_2.b, 3)
        assertEquals(listOf(17, "!type/~", value, j2_2.b, 3), key.run { listOf(kind, first, second, fourth, fifth) })
        assertEquals(j2_2.e, MultiPurposeHolder.createKeyData("t", null, null, j2_2.e, null).fourth)
    }

    @Test
    fun registrarBuildsAuthFromTheContainer() {
        val keys = (1..5).map { c4.t_2(Annotation::class.java, Int::class.java) }
        val container = c4.c_2 { "executor" + keys.indexOf(it) }
        val auth = MultiPurposeHolder(keys[0], keys[1], keys[2], keys[3], keys[4], 19).create(container)
        assertEquals((0..4).map { "executor$it" }, (auth as FirebaseAuth).a)
    }

    private fun <T> roundTrip(value: Parcelable, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { assertEquals(parcel.dataSize(), parcel.dataPosition()) }
    }

    private fun FlagsResult.all() = listOf(firstFlag, secondFlag, thirdFlag, fourthFlag, fifthFlag, sixthFlag)

    @Test
    fun parcelsReadBackToEqualValues() {
        val flags = FlagsResult(true, true, false, true, false, true)
        assertEquals(flags.all(), roundTrip(flags, FlagsResult.CREATOR).all())

        val items = arrayListOf(Bundle().apply { putString("k", "v") }, null)
        val read = roundTrip(ItemListResult(items, false, true), ItemListResult.CREATOR)
        assertEquals(listOf("v", null), read.items.map { (it as Bundle?)?.getString("k") })
        assertEquals(listOf(false, true), listOf(read.flagOne, read.flagTwo))

        val status = Status(8, "boom")
        val result = roundTrip(StatusResult(status, flags), StatusResult.CREATOR)
        assertEquals(status, result.e())
        assertEquals(flags.all(), result.flags.all())
    }

    @Test
    fun platformExceptionCarriesItsCode() {
        assertEquals("E42", PlatformException("E42").code)
    }
}
