/*
 * Pairs a version name string with its integer version code.
 */
package app.install

data class ApkVersionInfo(
    val versionName: String,
    val versionCode: Int,
)
