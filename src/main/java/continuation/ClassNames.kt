/*
 * Gives the simple Java class name of a value's runtime class.
 */
package continuation

internal object ClassNames {
    fun nameOf(value: Any): String = value::class.java.simpleName
}
