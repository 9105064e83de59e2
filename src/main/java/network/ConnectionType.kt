package network

/** The device's network connection; the switch tables over it (ConnectionTypeMappings, WifiStateMap) find WIFI at index 2. */
enum class ConnectionType { NONE, CELLULAR, WIFI }
