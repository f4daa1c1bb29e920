/*
 * Turns any object into a JSON string through one Gson instance reused across calls.
 */
package json

import com.google.gson.Gson

class JsonConverter {
    private val gson = Gson()

    fun toJson(value: Any): String = gson.toJson(value)
}
