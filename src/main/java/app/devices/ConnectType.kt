/*
 * Four connection kinds: live or play, for a device or a layout.
 */
package app.devices

enum class ConnectType {
    DEVICE_LIVE,
    DEVICE_PLAY,
    LAYOUT_LIVE,
    LAYOUT_PLAY,
}
