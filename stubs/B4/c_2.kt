// Stand-in for a shrinker-merged listener class: kind 9 is the instance manager's listener on its Pigeon API (target).
package B4

class c_2(val target: Any?, val kind: Int)
