package common

/** Notifies a listener that something happened (a view was closed). */
class Notifier {
    interface Listener {
        fun onNotify()
    }
}
