package app.media

import app.locks.LockState

/** A wake lock or wifi lock manager; its lock lives in [holder]. */
class LockManager(val holder: LockState)
