// Stand-in for a storage reference (m_2) and a list result page (h): the reference serves the
// pages it holds, keyed by page token (the first page under null).
package com.google.firebase.storage

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class h(@JvmField val a: List<Any?>, @JvmField val b: List<Any?>, @JvmField val c: String?)

/**
 * c ignores maxResults, unlike StorageReference.list, which caps each page.
 */
class m_2(@JvmField val pages: Map<String?, h>) {
    fun c(maxResults: Int?, pageToken: String?): Task<h> =
        pages[pageToken]?.let { Tasks.forResult(it) } ?: Tasks.forException(Exception("No page $pageToken"))
}
