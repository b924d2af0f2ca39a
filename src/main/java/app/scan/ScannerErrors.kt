package app.scan

/** The scanner was already started. */
class b_2 : Exception()

/** The camera could not be opened. */
class e_2 : Exception()

/** No camera is available. */
class v_2 : Exception()
