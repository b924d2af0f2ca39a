// Stand-in for CameraX's dynamic range and a camera input's info (size, crop, camera, rotation, mirroring).
package G

import android.util.Size

class D_2

data class i_2(val size: Size, val crop: Any?, val camera: M.E_2?, val rotation: Int, val mirroring: Boolean)
