// Stand-in for the camera graph's threads holder (no camera threads here).
package C

class y_2
