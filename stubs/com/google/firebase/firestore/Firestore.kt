// Stand-in for Firestore's client types: the instance, a query snapshot (n0), a document snapshot (m0_2), a document change (k_2) and its type (j_2).
package com.google.firebase.firestore

import o4.a0_2

class FirebaseFirestore

class n0(val b: a0_2, val c: FirebaseFirestore)

class m0_2(
    val firestore: FirebaseFirestore,
    val key: String,
    val document: q4.n_2?,
    val fromCache: Boolean,
    val hasPendingWrites: Boolean,
)

enum class j_2 { ADDED, MODIFIED, REMOVED }

class k_2(val document: m0_2, val type: j_2, val oldIndex: Int, val newIndex: Int)
