/*
 * Sends this device's push-notification registrations to a push server over HTTP with Retrofit and
 * reports each outcome through ResultListener. The shared baseUrl, retrofit and pushApi are built
 * once, when this object's state is first used, and only if push is supported. Client.reconfigure
 * rebuilds them from the current address and port settings. Each Request method builds a payload
 * from site data and device identity (android id, stored uuid, push token), enqueues one
 * asynchronous call, and maps a transport failure, HTTP status or response body to a single
 * onResult call. While pushApi is null, no request is sent and the listener is never called.
 */
package app.push

import analytics.AppSettings
import app.settings.AppConfig
import com.zennenor.android.rasmobile.data.push.PushRequestData.PushChangeDeviceToken
import com.zennenor.android.rasmobile.data.push.PushRequestData.PushEditRegisteredDevice
import com.zennenor.android.rasmobile.data.push.PushRequestData.PushRegistrationDevice
import com.zennenor.android.rasmobile.data.push.PushRequestData.PushUnRegistrationDevice
import com.zennenor.android.rasmobile.data.push.PushRequestData.PushUpdateAllRegisteredDevice
import com.zennenor.android.rasmobile.data.push.PushResponse
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.util.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Property initializers and the init block run in source order, so baseUrl and httpClient already
 * hold values when init reads them.
 */
object PushController
{
    private var baseUrl: String = "http://${AppSettings.pushAddress}:${AppSettings.pushPort}/api/v1/"
    // One client is shared by every Retrofit instance built here, including those rebuilt by
    // reconfigure.
    private var httpClient: OkHttpClient = OkHttpClient()
    private var retrofit: Retrofit? = null
    // When this is null, each pushApi?. call yields a null Call, and call?.enqueue skips the
    // request without notifying the listener.
    private var pushApi: PushApi? = null

    init
    {
        // When push is not supported, retrofit and pushApi stay null, so every request is dropped
        // until Client.reconfigure runs.
        if(AppConfig.isPushSupported())
        {
            val logger: HttpLoggingInterceptor = HttpLoggingInterceptor()

            logger.setLevel(HttpLoggingInterceptor.Level.BODY)

            /*Retrofit시 형식에 맞추기 위해 Gson형식의 obj*/
            val gson: Gson = GsonBuilder()
                .setLenient()
                .create()

            /*RetroFit2*/
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build()

            // The scalars converter is registered before Gson, and Retrofit asks factories in
            // order. String and primitive bodies are therefore handled as plain text, while the
            // push payloads and PushResponseData go through the lenient Gson instance, which
            // accepts loosely formed JSON.
            pushApi = retrofit?.create(PushApi::class.java)
        }
    }

    private val connectTimeout: Long = 100

    private val readTimeout: Long = 100

    private val writeTimeout: Long = 100


    object Client
    {
        // Call this after pushAddress or pushPort changes. Unlike init, it does not check
        // isPushSupported, so it also enables requests where init left pushApi null. Calls already
        // enqueued keep the old instance. If the new string is not a valid URL, Retrofit's baseUrl
        // throws, leaving baseUrl updated but retrofit and pushApi unchanged.
        fun reconfigure()
        {
            baseUrl = "http://${AppSettings.pushAddress}:${AppSettings.pushPort}/api/v1/"

            /*Retrofit시 형식에 맞추기 위해 Gson형식의 obj*/
            val gson: Gson = GsonBuilder()
                .setLenient()
                .create()

            /*RetroFit2*/
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build()


            // Requests built after this assignment go to the new server.
            pushApi = retrofit?.create(PushApi::class.java)
        }
    }

    // Retrofit invokes exactly one of onFailure or onResponse per enqueued call, so each method
    // reports once unless pushApi is null.
    object Request
    {
        // The listener is optional here, unlike in the other methods. Success means a body was
        // parsed, and the server's own code, message and field are passed through unchanged.
        fun registerDevice(data: com.zennenor.android.rasmobile.data.room.entry.SiteInfoData, listener: ResultListener?)
        {
            // siteKey is the primary key as text, e.g. 7 becomes "7". unregisterDevice and
            // editRegisteredDevice convert it the same way, so all three name the same site.
            val registerDeviceData = PushRegistrationDevice(
                appId = AppConfig.androidId,
                isDevelopment = false,
                deviceOS = "ANDROID",
                devicePushToken = AppSettings.getPushToken(),
                deviceKey = AppSettings.getOrCreateUuid(),
                siteKey = data.primaryKey.toString(),
                siteName = data.name,
                siteAddress = data.address,
                siteMacAddress = data.macAddress,
                version = AppSettings.getLibraryVersion()
            )

            // enqueue returns at once; on Android, Retrofit delivers the callback on the main
            // thread.
            val call = pushApi?.registerDevice(registerDeviceData)
            /*A similar API call interface which runs on multi-threads*/
            /*Success or Failure is depending on API response*/
            call?.enqueue(object : Callback<PushResponse.PushResponseData>
            {
                override fun onFailure(call: Call<PushResponse.PushResponseData>, t: Throwable)
                {
                    // Transport errors such as a timeout report code -1. A Throwable without a
                    // message yields the text "null", because toString is applied to the nullable
                    // message.
                    listener?.onResult(false, -1, t.message.toString(), "")
                }

                override fun onResponse(call: Call<PushResponse.PushResponseData>, response: Response<PushResponse.PushResponseData>)
                {
                    val body = response.body()
                    // The body is null for non-2xx responses and for 204 or 205; e.g. a 500 gives
                    // onResult(false, 500, statusMessage, "").
                    if (body == null)
                    {
                        listener?.onResult(false, response.code(), response.message(), "")
                        return
                    }
                    // Any parsed body counts as success even if body.code reports a server-side
                    // error, so callers must inspect code.
                    listener?.onResult(true, body.code, body.message, body.field)
                }
            })
        }

        // Reports only the HTTP outcome and ignores the response body.
        fun unregisterDevice(data: com.zennenor.android.rasmobile.data.room.entry.SiteInfoData, listener: ResultListener)
        {
            val unregisterDeviceData = PushUnRegistrationDevice(
                appId = AppConfig.androidId,
                deviceOS = "ANDROID",
                deviceKey = AppSettings.getOrCreateUuid(),
                devicePushToken = AppSettings.getPushToken(),
                siteKey = data.primaryKey.toString()
            )

            val call = pushApi?.unregisterDevice(unregisterDeviceData)
            /*A similar API call interface which runs on multi-threads*/
            /*Success or Failure is depending on API response*/
            call?.enqueue(object : Callback<PushResponse.PushResponseData>
            {
                override fun onFailure(call: Call<PushResponse.PushResponseData>, t: Throwable)
                {
                    listener.onResult(false, -1, t.message.toString(), "")
                }

                override fun onResponse(call: Call<PushResponse.PushResponseData>, response: Response<PushResponse.PushResponseData>)
                {
                    // 0 for any 2xx, otherwise the HTTP status; e.g. a 404 gives onResult(false,
                    // 404, "", ""). Message and field are empty on every response here.
                    listener.onResult(response.isSuccessful, if (response.isSuccessful) 0 else response.code(), "", "")
                }
            })
        }

        // The site object supplies only its primary key; the new name goes to the server, and
        // nothing local is changed.
        fun editRegisteredDevice(data: com.zennenor.android.rasmobile.data.room.entry.SiteInfoData, name: String, listener: ResultListener)
        {
            val editRegisteredDeviceData = PushEditRegisteredDevice(
                appId = AppConfig.androidId,
                deviceOS = "ANDROID",
                deviceKey = AppSettings.getOrCreateUuid(),
                siteKey = data.primaryKey.toString(),
                newSiteName = name
            )

            val call = pushApi?.editRegisteredDevice(editRegisteredDeviceData)
            /*A similar API call interface which runs on multi-threads*/
            /*Success or Failure is depending on API response*/
            call?.enqueue(object : Callback<PushResponse.PushResponseData>
            {
                override fun onFailure(call: Call<PushResponse.PushResponseData>, t: Throwable)
                {
                    listener.onResult(false, -1, t.message.toString(), "")
                }

                override fun onResponse(call: Call<PushResponse.PushResponseData>, response: Response<PushResponse.PushResponseData>)
                {
                    listener.onResult(response.isSuccessful, if (response.isSuccessful) 0 else response.code(), "", "")
                }
            })
        }

        // Sends every push-enabled site in one request. Only the database read runs on the IO
        // dispatcher; building and enqueuing run on the main thread in a new MainScope.
        fun requestUpdateAll(listener: ResultListener)
        {
            MainScope().launch {
                val registeredDeviceList: ArrayList<PushRegistrationDevice> = arrayListOf()

                // An exception from getAllSites ends the coroutine before any request, so the
                // listener is not called.
                val dbList = withContext(Dispatchers.IO) {
                    SiteInfoDataBase.getAllSites(App.instance.appContext)
                }

                for (item in dbList)
                {
                    // Sites with push off are left out; e.g. three sites with two enabled send a
                    // list of two. With none enabled, the list is empty, the same as what
                    // updateAll sends.
                    if (item.isPushOn)
                    {
                        // These are the same fields registerDevice sends, so each entry matches a
                        // single registration of that site.
                        val registrationDeviceData = PushRegistrationDevice(
                            appId = AppConfig.androidId,
                            isDevelopment = false,
                            deviceOS = "ANDROID",
                            devicePushToken = AppSettings.getPushToken(),
                            deviceKey = AppSettings.getOrCreateUuid(),
                            siteKey = item.primaryKey.toString(),
                            siteName = item.name,
                            siteAddress = item.address,
                            siteMacAddress = item.macAddress,
                            version = AppSettings.getLibraryVersion()
                        )

                        registeredDeviceList.add(registrationDeviceData)
                    }
                }

                val updateAllRegisteredDeviceData = PushUpdateAllRegisteredDevice(
                    appId = AppConfig.androidId,
                    deviceOS = "ANDROID",
                    deviceKey = AppSettings.getOrCreateUuid(),
                    devicePushToken = AppSettings.getPushToken(),
                    pushDevices = registeredDeviceList
                )

                val call = pushApi?.updateAllRegisteredDevice(updateAllRegisteredDeviceData)
                /*A similar API call interface which runs on multi-threads*/
                /*Success or Failure is depending on API response*/
                call?.enqueue(object : Callback<PushResponse.PushResponseData>
                {
                    override fun onFailure(call: Call<PushResponse.PushResponseData>, t: Throwable)
                    {
                        listener.onResult(false, -1, t.message.toString(), "")
                    }

                    override fun onResponse(call: Call<PushResponse.PushResponseData>, response: Response<PushResponse.PushResponseData>)
                    {
                        listener.onResult(response.isSuccessful, if (response.isSuccessful) 0 else response.code(), "", "")
                    }
                })
            }
        }

        // Sends the same update request with an empty device list and no database read, so the
        // server receives no sites for this device.
        fun updateAll(listener: ResultListener)
        {
            val registeredDeviceList: ArrayList<PushRegistrationDevice> = arrayListOf()

            val updateAllRegisteredDeviceData = PushUpdateAllRegisteredDevice(
                appId = AppConfig.androidId,
                deviceOS = "ANDROID",
                deviceKey = AppSettings.getOrCreateUuid(),
                devicePushToken = AppSettings.getPushToken(),
                pushDevices = registeredDeviceList
            )

            val call = pushApi?.updateAllRegisteredDevice(updateAllRegisteredDeviceData)
            /*A similar API call interface which runs on multi-threads*/
            /*Success or Failure is depending on API response*/
            call?.enqueue(object : Callback<PushResponse.PushResponseData>
            {
                override fun onFailure(call: Call<PushResponse.PushResponseData>, t: Throwable)
                {
                    listener.onResult(false, -1, t.message.toString(), "")
                }

                override fun onResponse(call: Call<PushResponse.PushResponseData>, response: Response<PushResponse.PushResponseData>)
                {
                    listener.onResult(response.isSuccessful, if (response.isSuccessful) 0 else response.code(), "", "")
                }
            })
        }

        // Both tokens come from the caller, and neither is read from AppSettings here.
        fun changeDeviceToken(oldToken: String, newToken: String, listener: ResultListener)
        {
            val changeDeviceTokenData = PushChangeDeviceToken(
                appId = AppConfig.androidId,
                deviceOS = "ANDROID",
                deviceKey = AppSettings.getOrCreateUuid(),
                oldToken = oldToken,
                newToken = newToken
            )

            val call = pushApi?.changeDeviceToken(changeDeviceTokenData)
            /*A similar API call interface which runs on multi-threads*/
            /*Success or Failure is depending on API response*/
            call?.enqueue(object : Callback<PushResponse.PushResponseData>
            {
                override fun onFailure(call: Call<PushResponse.PushResponseData>, t: Throwable)
                {
                    listener.onResult(false, -1, t.message.toString(), "")
                }

                override fun onResponse(call: Call<PushResponse.PushResponseData>, response: Response<PushResponse.PushResponseData>)
                {
                    listener.onResult(response.isSuccessful, if (response.isSuccessful) 0 else response.code(), "", "")
                }
            })
        }
    }

    // code is -1 for a transport failure, 0 for HTTP success everywhere but registerDevice, the
    // HTTP status for failed responses, or the server's body code from registerDevice. Absent
    // message or field values are passed as empty strings.
    interface ResultListener
    {
        fun onResult(success: Boolean, code: Int, message: String, field: String)
    }
}
