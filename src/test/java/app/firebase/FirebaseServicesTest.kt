package app.firebase

import android.content.SharedPreferences
import app.channel.DispatchTask
import app.core.MultiPurposeHolder
import app.storage.PreferenceFactory
import app.tokens.TokenCache
import app.tokens.TokenStore
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.storage.h
import com.google.firebase.storage.m_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executor
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class FirebaseServicesTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun interceptSetsHeaders() {
        val app = U3.h(U3.h.Options("1:gmp"))
        var token = X3.d(X3.b_2("tok", null))
        a4.H_2(app, { token }, { x4.d("hb") })
        val holder = MultiPurposeHolder(ctx, app, "21.0")
        holder.fifth = "fr-FR"
        fun send() = (URL("http://127.0.0.1:1/").openConnection() as HttpURLConnection).also {
            thread { holder.intercept(it) }.join() // Tasks.await must not run on the main thread
        }
        val c = send()
        assertEquals(ctx.packageName, c.getRequestProperty("X-Android-Package"))
        assertEquals("Android/Fallback/21.0/FirebaseCore-Android", c.getRequestProperty("X-Client-Version"))
        assertEquals("fr-FR", c.getRequestProperty("X-Firebase-Locale"))
        assertEquals("1:gmp", c.getRequestProperty("X-Firebase-GMPID"))
        assertEquals("hb", c.getRequestProperty("X-Firebase-Client"))
        assertEquals("tok", c.getRequestProperty("X-Firebase-AppCheck"))
        token = X3.d(X3.b_2("", U3.j_2("no token")))
        val c2 = send()
        assertNull(c2.getRequestProperty("X-Firebase-Locale"))
        assertNull(c2.getRequestProperty("X-Firebase-AppCheck"))
        assertEquals("1:gmp", c2.getRequestProperty("X-Firebase-GMPID"))
    }

    private fun listAll(pages: Map<String?, h>): Task<Any?> {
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
        val all = listAll(mapOf(null to first, "t1" to h(listOf("b"), listOf(), null))).result as h
        assertEquals(listOf("a", "b"), all.a)
        assertEquals(listOf("p"), all.b)
        assertNull(all.c)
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
            DispatchTask(-1, cache, source).run()
            return source.task
        }
        assertTrue(restore("DEFAULT_APP_CHECK_TOKEN", """{"token":"abc","expiresAt":5}""").isComplete)
        assertEquals(5L, cache.cachedToken!!.expiresAt)
        val jwt = "x.eyJleHAiOjd9.y" // payload {"exp":7}
        restore("UNKNOWN_APP_CHECK_TOKEN", jwt)
        assertEquals(jwt, cache.cachedToken!!.token)
        assertEquals(7000L, cache.cachedToken!!.expiresAt)
        assertTrue(restore("OTHER", jwt).isComplete)
        assertTrue(prefs.all.isEmpty())
        assertEquals(jwt, cache.cachedToken!!.token)
    }

    @Test
    fun remoteEventTextAndScheduler() {
        assertEquals(
            "RemoteEvent{snapshotVersion=1, targetChanges=2, targetMismatches=3, documentUpdates=4, resolvedLimboDocuments=5}",
            MultiPurposeHolder(1, 2, 3, 4, 5, 21).toString()
        )
        assertTrue(MultiPurposeHolder(1, 2, 3, 4, 5, 20).toString().contains("MultiPurposeHolder@"))
        val exec = Executor { it.run() }
        val reg = N2.f_2(); val sched = R2.d(); val store = S2.c_2(); val guard = T2.c_2()
        val q = MultiPurposeHolder(T5.a_2 { exec }, T5.a_2 { reg }, A5.l1_2 { sched }, T5.a_2 { store }, T5.a_2 { guard }, 19).get() as Q2.a_2
        assertSame(exec, q.a); assertSame(reg, q.b); assertSame(sched, q.c); assertSame(store, q.d); assertSame(guard, q.e)
    }

    @Test
    fun preferenceFactoryKinds() {
        assertSame(ctx.getSharedPreferences("p", 0), PreferenceFactory(0, ctx, "p").invoke() as SharedPreferences)
        assertEquals(File(ctx.filesDir, "datastore/s.preferences_pb"), PreferenceFactory(1, ctx, prefs.StoreKey("s")).invoke())
        val got = ArrayList<state.StoreUpdate>()
        val update = state.StoreUpdate()
        assertEquals(Unit, PreferenceFactory(2, sync.StoreHolder(x2.a_2 { got.add(it) }), update).invoke())
        assertEquals(listOf(update), got)
    }
}
