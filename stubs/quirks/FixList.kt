// Stand-in for CameraX's list of quirk fixes.
package quirks

class FixList : ArrayList<Any>()
