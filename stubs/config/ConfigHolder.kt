// Stand-in for CameraX's mutable config holder (an option bag).
package config

class ConfigHolder : HashMap<Any, Any?>()
