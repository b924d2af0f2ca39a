// Stand-in for the bundled player library's AudioAttributes (a data holder).
package media

class AudioConfig
