// Stand-in for a Firestore document; a is its key (the document path).
package q4

class n_2(val a: String)
