/*
 * Retrofit interface for the push server. Each method POSTs its request object as the body to the
 * named endpoint and returns a Call whose body is parsed into PushResponseData. Calling a method
 * sends nothing; the caller must run the Call with execute or enqueue.
 */
package app.push

import com.zennenor.android.rasmobile.data.push.PushRequestData.PushChangeDeviceToken
import com.zennenor.android.rasmobile.data.push.PushRequestData.PushEditRegisteredDevice
import com.zennenor.android.rasmobile.data.push.PushRequestData.PushRegistrationDevice
import com.zennenor.android.rasmobile.data.push.PushRequestData.PushUnRegistrationDevice
import com.zennenor.android.rasmobile.data.push.PushRequestData.PushUpdateAllRegisteredDevice
import com.zennenor.android.rasmobile.data.push.PushResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The push server's HTTP API under http://<push address>:<push port>/api/v1/ (JSON bodies).
 */
interface PushApi {
    /**
     * These paths have no leading slash, so Retrofit resolves them against the path of its base
     * URL. A leading slash would drop that path.
     */
    @POST("registerDevice")
    fun registerDevice(@Body data: PushRegistrationDevice): Call<PushResponse.PushResponseData>

    @POST("unregisterDevice")
    fun unregisterDevice(@Body data: PushUnRegistrationDevice): Call<PushResponse.PushResponseData>

    @POST("editRegisteredDevice")
    fun editRegisteredDevice(@Body data: PushEditRegisteredDevice): Call<PushResponse.PushResponseData>

    @POST("updateAllRegisteredDevice")
    fun updateAllRegisteredDevice(@Body data: PushUpdateAllRegisteredDevice): Call<PushResponse.PushResponseData>

    @POST("changeDeviceToken")
    fun changeDeviceToken(@Body data: PushChangeDeviceToken): Call<PushResponse.PushResponseData>
}
