package app.scan

/** The scanner was already started. */
class AlreadyStartedException : Exception()

/** The camera could not be opened. */
class CameraException : Exception()

/** No camera is available. */
class NoCameraException : Exception()
