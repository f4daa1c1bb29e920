package app.overlay

/** Overlays shown over the video screen (the screen information panel). */
class OsdController {
    interface OnItemClickListener {
        fun onItemClick()
    }
}
