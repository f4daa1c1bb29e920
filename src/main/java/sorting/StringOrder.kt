package sorting

// Orders names alphabetically, case ignored
object StringOrder {
    fun compare(a: String, b: String): Int = String.CASE_INSENSITIVE_ORDER.compare(a, b)
}
