/*
 * Robolectric tests for auth account updates and lookups, key-data validation, parcel round trips,
 * request header injection, paged storage listing, App Check token restoring, and several
 * MultiPurposeHolder kinds. The shared fields act as recorders that the tests read after each
 * call. api keeps the last tokens, user and status it was given. callback keeps the last failure
 * message. client keeps the last request and callback it was sent.
 */
package app.firebase

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.channel.DispatchTask
import app.core.MultiPurposeHolder
import app.parcel.FlagsResult
import app.parcel.ItemListResult
import app.parcel.StatusResult
import app.platform.errors.PlatformException
import app.storage.PreferenceFactory
import app.tokens.TokenCache
import app.tokens.TokenStore
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.*
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.h
import com.google.firebase.storage.m_2
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.GeneralSecurityException
import java.util.concurrent.Executor
import kotlin.concurrent.thread
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FirebaseTest {
    private val api = B_2()
    private val callback = j_2(null)
    private val client = i4_2()
    /**
     * Starting tokens "r0", "i0", 1, 7; a refreshing response replaces the first three values and
     * keeps the 7.
     */
    private val tokens = p0_2("r0", "i0", 1L, 7L)
    /**
     * Wraps the given values in the a list of a fresh l0_2.
     */
    private fun list(vararg v: Any?) = l0_2(0).apply { a.addAll(v) }
    /**
     * Sets fields that an update either keeps or overwrites, so the assertions can tell the two
     * apart.
     */
    private fun user() = m0_2().apply { b = "old@x"; d = "Old"; e = "pic"; m = listOf("pk") }

    @Test
    fun accountUpdateIsAppliedAndHandedOn() {
        // The b list names what to remove: after the update the user's b is null and its m list is
        // empty, while d takes "New".
        val request = E3.k_2(2).apply { b.a.addAll(listOf("EMAIL", "delete_passkey")); d_2 = "New"; e = "new@x" }
        val user = user()
        val holder = MultiPurposeHolder(request, api, callback, user, tokens, client)
        // An empty third value leaves api holding the very same tokens object; the "mfa" list
        // becomes the user's f.
        holder.p(y0_2(list("mfa"), "i1", "", 5L))
        assertEquals(listOf(null, "New", "pic"), listOf(user.b, user.d, user.e))
        assertEquals(emptyList<Any?>(), user.m)
        assertEquals(listOf("mfa"), user.f!!.a)
        assertSame(tokens, api.tokens)
        assertSame(user, api.user)
        // A non-empty third value builds new tokens from "r1", "i1" and 5, keeping 7 from the old
        // ones. The null first value empties f.
        holder.p(y0_2(null, "i1", "r1", 5L))
        assertEquals(listOf("r1", "i1", 5L, 7L), api.tokens!!.run { listOf(a, b, c, d_2) })
        assertEquals(emptyList<Any?>(), user.f!!.a)
        // zza forwards its message to callback.
        holder.zza("bad")
        assertEquals("bad", callback.message)
    }

    @Test
    fun lookupGoesOnToTheUpdate() {
        val request = E3.k_2(2)
        val user = user()
        val byLookup = MultiPurposeHolder(request, api, callback, tokens, client)
        // One user found starts the update through client with the original request.
        byLookup.p(k0(list(user)))
        assertSame(request, client.request)
        // The update started really applies its response and reaches the api.
        client.callback!!.p(y0_2(null, null, null, null))
        assertSame(user, api.user)
        // The lookup holder's empty-result message has no period; the linking holder's, checked
        // below, ends with one.
        byLookup.p(k0(list()))
        assertEquals("No users", callback.message)

        // The linking variant sends a request carrying the tokens' "i0" and the provider id. It
        // registers a kind-13 holder as the client callback.
        val linking = MultiPurposeHolder(j_2(client), callback, tokens, "google.com", api)
        linking.p(k0(list(user)))
        assertEquals("i0", client.request!!.c)
        assertEquals(listOf("google.com"), client.request!!.Z.a)
        assertEquals(13, (client.callback as MultiPurposeHolder).kind)
        linking.p(k0(list()))
        assertEquals("No users.", callback.message)
        linking.zza("gone")
        // Failure on the linking holder goes to api as a Status message, not to callback.
        assertEquals("gone", api.status!!.statusMessage)
    }

    @Test
    fun createKeyDataChecksItsValues() {
        // Returns the GeneralSecurityException message for a rejected combination.
        fun fails(url: String, type: j2_2, id: Int?) =
            assertThrows(GeneralSecurityException::class.java) {
                MultiPurposeHolder.createKeyData(url, null, null, type, id)
            }.message
        // j2_2.e refuses any idRequirement, while j2_2.b requires one.
        assertEquals("Cannot set idRequirement for OutputPrefixType RAW", fails("a", j2_2.e, 1))
        assertEquals("Cannot have null idRequirement unless OutputPrefixType is RAW", fails("a", j2_2.b, null))
        // A space counts as non-ASCII at index 1, while "!type/~" below is accepted.
        assertEquals("typeURL a b contains non-ascii character at position 1", fails("a b", j2_2.b, 3))
        val value = U0_2()
        val key = MultiPurposeHolder.createKeyData("!type/~", value, null, j2_2.b, 3)
        // A valid key is a kind-17 holder: url in first, value in second, type in fourth, id in
        // fifth.
        assertEquals(listOf(17, "!type/~", value, j2_2.b, 3), key.run { listOf(kind, first, second, fourth, fifth) })
        assertEquals(j2_2.e, MultiPurposeHolder.createKeyData("t", null, null, j2_2.e, null).fourth)
    }

    @Test
    fun registrarBuildsAuthFromTheContainer() {
        val keys = (1..5).map { c4.t_2(Annotation::class.java, Int::class.java) }
        // Each key resolves to "executor" plus its position, so the order of the constructor
        // arguments shows in the result.
        val container = c4.c_2 { "executor" + keys.indexOf(it) }
        val auth = MultiPurposeHolder(keys[0], keys[1], keys[2], keys[3], keys[4], 19).create(container)
        assertEquals((0..4).map { "executor$it" }, (auth as FirebaseAuth).a)
    }

    private fun <T> roundTrip(value: Parcelable, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // Checks that the creator reads every byte that writeToParcel wrote.
        return creator.createFromParcel(parcel).also { assertEquals(parcel.dataSize(), parcel.dataPosition()) }
    }

    private fun FlagsResult.all() = listOf(firstFlag, secondFlag, thirdFlag, fourthFlag, fifthFlag, sixthFlag)

    @Test
    fun parcelsReadBackToEqualValues() {
        val flags = FlagsResult(true, true, false, true, false, true)
        assertEquals(flags.all(), roundTrip(flags, FlagsResult.CREATOR).all())

        // The null entry must come back as null.
        val items = arrayListOf(Bundle().apply { putString("k", "v") }, null)
        val read = roundTrip(ItemListResult(items, false, true), ItemListResult.CREATOR)
        assertEquals(listOf("v", null), read.items.map { (it as Bundle?)?.getString("k") })
        assertEquals(listOf(false, true), listOf(read.flagOne, read.flagTwo))

        val status = Status(8, "boom")
        val result = roundTrip(StatusResult(status, flags), StatusResult.CREATOR)
        assertEquals(status, result.status)
        assertEquals(flags.all(), result.flags.all())
    }

    @Test
    fun platformExceptionCarriesItsCode() {
        assertEquals("E42", PlatformException("E42").code)
    }

    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun interceptSetsHeaders() {
        // The options' id "1:gmp" is what later appears as the GMPID header.
        val app = U3.h(U3.h.Options("1:gmp"))
        // A var, so the provider lambda below returns whichever token is current when a request is
        // sent.
        var token = X3.d(X3.b_2("tok", null))
        a4.H_2(app, { token }, { x4.d("hb") })
        val holder = MultiPurposeHolder(ctx, app, "21.0")
        holder.fifth = "fr-FR"
        fun send() = (URL("http://127.0.0.1:1/").openConnection() as HttpURLConnection).also {
            thread { holder.intercept(it) }.join() // Tasks.await must not run on the main thread
        }
        val c = send()
        assertEquals(ctx.packageName, c.getRequestProperty("X-Android-Package"))
        // The version string combines the fixed "Android/Fallback/" prefix, the holder's "21.0"
        // and the "FirebaseCore-Android" suffix.
        assertEquals("Android/Fallback/21.0/FirebaseCore-Android", c.getRequestProperty("X-Client-Version"))
        assertEquals("fr-FR", c.getRequestProperty("X-Firebase-Locale"))
        assertEquals("1:gmp", c.getRequestProperty("X-Firebase-GMPID"))
        assertEquals("hb", c.getRequestProperty("X-Firebase-Client"))
        assertEquals("tok", c.getRequestProperty("X-Firebase-AppCheck"))
        // A token result carrying an error leaves out the App Check header, while the app id is
        // still sent.
        token = X3.d(X3.b_2("", U3.j_2("no token")))
        val c2 = send()
        assertNull(c2.getRequestProperty("X-Firebase-Locale"))
        assertNull(c2.getRequestProperty("X-Firebase-AppCheck"))
        assertEquals("1:gmp", c2.getRequestProperty("X-Firebase-GMPID"))
    }

    private fun listAll(pages: Map<String?, h>): Task<Any?> {
        // m_2 serves one page per page token; c(null, null) fetches the first page.
        val ref = m_2(pages)
        val source = TaskCompletionSource<Any?>()
        val exec = J5.s0_2()
        @Suppress("UNCHECKED_CAST")
        (ref.c(null, null) as Task<Any?>).continueWithTask(exec, MultiPurposeHolder(ref, ArrayList(), ArrayList(), exec, source))
        return source.task
    }

    @Test
    fun listAllAddsPagesOrFails() {
        val first = h(listOf("a"), listOf("p"), "t1")
        // "t1" on the first page leads to the second page, giving merged items [a, b], prefixes
        // [p] and no final token.
        val all = listAll(mapOf(null to first, "t1" to h(listOf("b"), listOf(), null))).result as h
        assertEquals(listOf("a", "b"), all.a)
        assertEquals(listOf("p"), all.b)
        assertNull(all.c)
        // No page is registered for "t1", so the listing task completes unsuccessfully.
        val failed = listAll(mapOf(null to first))
        assertTrue(failed.isComplete)
        assertFalse(failed.isSuccessful)
    }

    @Test
    fun appCheckTokenRestoredByType() {
        val prefs = ctx.getSharedPreferences("appcheck", 0)
        val cache = TokenCache(TokenStore { prefs })
        fun restore(type: String, value: String): Task<Void> {
            prefs.edit().putString("com.google.firebase.appcheck.TOKEN_TYPE", type)
                .putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", value).commit()
            val source = TaskCompletionSource<Void>()
            // Mode -1 restores the stored token into the cache and completes source.
            DispatchTask(-1, cache, source).run()
            return source.task
        }
        // The default type stores JSON, and its expiresAt is used as is.
        assertTrue(restore("DEFAULT_APP_CHECK_TOKEN", """{"token":"abc","expiresAt":5}""").isComplete)
        assertEquals(5L, cache.cachedToken!!.expiresAt)
        val jwt = "x.eyJleHAiOjd9.y" // payload {"exp":7}
        restore("UNKNOWN_APP_CHECK_TOKEN", jwt)
        assertEquals(jwt, cache.cachedToken!!.token)
        // The unknown type reads the exp claim in seconds and multiplies by 1000: 7 becomes 7000.
        assertEquals(7000L, cache.cachedToken!!.expiresAt)
        // Any other type empties the stored preferences but leaves the earlier cached token in
        // place; the task still completes.
        assertTrue(restore("OTHER", jwt).isComplete)
        assertTrue(prefs.all.isEmpty())
        assertEquals(jwt, cache.cachedToken!!.token)
    }

    @Test
    fun remoteEventTextAndScheduler() {
        // Kind 21 formats its five values as a RemoteEvent string.
        assertEquals(
            "RemoteEvent{snapshotVersion=1, targetChanges=2, targetMismatches=3, documentUpdates=4, resolvedLimboDocuments=5}",
            MultiPurposeHolder(1, 2, 3, 4, 5, 21).toString()
        )
        // Kind 20 falls back to the default identity toString.
        assertTrue(MultiPurposeHolder(1, 2, 3, 4, 5, 20).toString().contains("MultiPurposeHolder@"))
        val exec = Executor { it.run() }
        val reg = N2.f_2(); val sched = R2.d(); val store = S2.c_2(); val guard = T2.c_2()
        // Kind 19 fetches each provider and places the results in Q2.a_2 in argument order.
        val q = MultiPurposeHolder(T5.a_2 { exec }, T5.a_2 { reg }, A5.l1_2 { sched }, T5.a_2 { store }, T5.a_2 { guard }, 19).get() as Q2.a_2
        assertSame(exec, q.a); assertSame(reg, q.b); assertSame(sched, q.c); assertSame(store, q.d); assertSame(guard, q.e)
    }

    @Test
    fun preferenceFactoryKinds() {
        // Kind 0 returns the app's SharedPreferences named "p"; kind 1 returns the DataStore file
        // under filesDir.
        assertSame(ctx.getSharedPreferences("p", 0), PreferenceFactory(0, ctx, "p").invoke() as SharedPreferences)
        assertEquals(File(ctx.filesDir, "datastore/s.preferences_pb"), PreferenceFactory(1, ctx, prefs.StoreKey("s")).invoke())
        val got = ArrayList<state.StoreUpdate>()
        val update = state.StoreUpdate()
        // Kind 2 hands the update to the holder's listener and returns Unit.
        assertEquals(Unit, PreferenceFactory(2, sync.StoreHolder(x2.a_2 { got.add(it) }), update).invoke())
        assertEquals(listOf(update), got)
    }
}
