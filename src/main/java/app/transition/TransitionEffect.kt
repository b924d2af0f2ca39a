package app.transition

/** A view transition in progress; DispatchTask kind 8 reads its info. */
class TransitionEffect(val info: Any?)
