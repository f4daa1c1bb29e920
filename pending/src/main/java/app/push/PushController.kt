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
import va.b_2
import va.c0_2
import va.d0_2
import va.d_2
import xa.k_2
import y9.x_2
import z3.f_2

object PushController
{
    private var baseUrl: String = "http://${AppSettings.pushAddress}:${AppSettings.pushPort}/api/v1/"
    private var httpClient: x_2 = x_2()
    private var retrofit: d0_2? = null
    private var pushApi: PushApi? = null

    init
    {
        if(AppConfig.isPushSupported)
        {
            val logger: la.a_2 = la.a_2()

            logger.c(la.a_2.a_3.BODY)

            /*Retrofit시 형식에 맞추기 위해 Gson형식의 obj*/
            val gson: z3.e = f_2()
                .d()
                .b()

            /*RetroFit2*/
            retrofit = d0_2.b_2()
                .b(baseUrl)
                .a(k_2.f())
                .a(wa.a_2.f(gson))
                .f(httpClient)
                .d()

            pushApi = retrofit?.b(PushApi::class.java)
        }
    }

    private val connectTimeout: Long = 100

    private val readTimeout: Long = 100

    private val writeTimeout: Long = 100


    object Client
    {
        fun reconfigure()
        {
            baseUrl = "http://${AppSettings.pushAddress}:${AppSettings.pushPort}/api/v1/"

            /*Retrofit시 형식에 맞추기 위해 Gson형식의 obj*/
            val gson: z3.e = f_2()
                .d()
                .b()

            /*RetroFit2*/
            retrofit = d0_2.b_2()
                .b(baseUrl)
                .a(k_2.f())
                .a(wa.a_2.f(gson))
                .f(httpClient)
                .d()


            pushApi = retrofit?.b(PushApi::class.java)
        }
    }

    object Request
    {
        fun registerDevice(data: com.zennenor.android.rasmobile.data.room.entry.SiteInfoData, listener: ResultListener?)
        {
            val registerDeviceData = PushRegistrationDevice(
                deviceId = AppConfig.androidId,
                pushOn = false,
                deviceOs = "ANDROID",
                appVersion = AppSettings.appVersion,
                idis22Id = AppSettings.getOrCreateUuid(),
                recorderId = data.primaryKey.toString(),
                recorderName = data.name,
                recorderAddress = data.address,
                recorderMac = data.macAddress,
                libraryVersion = AppSettings.libraryVersion
            )

            val call = pushApi?.registerDevice(registerDeviceData)
            /*A similar API call interface which runs on multi-threads*/
            /*Success or Failure is depending on API response*/
            call?.C(object : d_2<PushResponse.PushResponseData>
            {
                override fun a(call: b_2<PushResponse.PushResponseData>, t: Throwable)
                {
                    listener?.onResult(false, -1, t.message.toString(), "")
                }

                override fun b(call: b_2<PushResponse.PushResponseData>, response: c0_2<PushResponse.PushResponseData>)
                {
                    listener?.onResult(true, response.a().code, response.a().message, response.a().field)
                }
            })
        }

        fun unregisterDevice(data: com.zennenor.android.rasmobile.data.room.entry.SiteInfoData, listener: ResultListener)
        {
            val unregisterDeviceData = PushUnRegistrationDevice(
                deviceId = AppConfig.androidId,
                deviceOs = "ANDROID",
                idis22Id = AppSettings.getOrCreateUuid(),
                appVersion = AppSettings.appVersion,
                recorderId = data.primaryKey.toString()
            )

            val call = pushApi?.unregisterDevice(unregisterDeviceData)
            /*A similar API call interface which runs on multi-threads*/
            /*Success or Failure is depending on API response*/
            call?.C(object : d_2<PushResponse.PushResponseData>
            {
                override fun a(call: b_2<PushResponse.PushResponseData>, t: Throwable)
                {
                    listener.onResult(false, -1, t.message.toString(), "")
                }

                override fun b(call: b_2<PushResponse.PushResponseData>, response: c0_2<PushResponse.PushResponseData>)
                {
                    listener.onResult(true, 0, "", "")
                }
            })
        }

        fun editRegisteredDevice(data: com.zennenor.android.rasmobile.data.room.entry.SiteInfoData, name: String, listener: ResultListener)
        {
            val editRegisteredDeviceData = PushEditRegisteredDevice(
                deviceId = AppConfig.androidId,
                deviceOs = "ANDROID",
                idis22Id = AppSettings.getOrCreateUuid(),
                recorderId = data.primaryKey.toString(),
                recorderName = name
            )

            val call = pushApi?.editRegisteredDevice(editRegisteredDeviceData)
            /*A similar API call interface which runs on multi-threads*/
            /*Success or Failure is depending on API response*/
            call?.C(object : d_2<PushResponse.PushResponseData>
            {
                override fun a(call: b_2<PushResponse.PushResponseData>, t: Throwable)
                {
                    listener.onResult(false, -1, t.message.toString(), "")
                }

                override fun b(call: b_2<PushResponse.PushResponseData>, response: c0_2<PushResponse.PushResponseData>)
                {
                    listener.onResult(true, 0, "", "")
                }
            })
        }

        fun requestUpdateAll(listener: ResultListener)
        {
            MainScope().launch {
                val registeredDeviceList: ArrayList<PushRegistrationDevice> = arrayListOf()

                val dbList = withContext(Dispatchers.IO) {
                    SiteInfoDataBase.getSiteInfoList(App.get().appContext)
                }

                for (item in dbList)
                {
                    if (item.isPushOn)
                    {
                        val registrationDeviceData = PushRegistrationDevice(
                            deviceId = AppConfig.androidId,
                            pushOn = false,
                            deviceOs = "ANDROID",
                            appVersion = AppSettings.appVersion,
                            idis22Id = AppSettings.getOrCreateUuid(),
                            recorderId = item.primaryKey.toString(),
                            recorderName = item.name,
                            recorderAddress = item.address,
                            recorderMac = item.macAddress,
                            libraryVersion = AppSettings.libraryVersion
                        )

                        registeredDeviceList.add(registrationDeviceData)
                    }
                }

                val updateAllRegisteredDeviceData = PushUpdateAllRegisteredDevice(
                    deviceId = AppConfig.androidId,
                    deviceOs = "ANDROID",
                    idis22Id = AppSettings.getOrCreateUuid(),
                    appVersion = AppSettings.appVersion,
                    deviceList = registeredDeviceList
                )

                val call = pushApi?.updateAllRegisteredDevice(updateAllRegisteredDeviceData)
                /*A similar API call interface which runs on multi-threads*/
                /*Success or Failure is depending on API response*/
                call?.C(object : d_2<PushResponse.PushResponseData>
                {
                    override fun a(call: b_2<PushResponse.PushResponseData>, t: Throwable)
                    {
                        listener.onResult(false, -1, t.message.toString(), "")
                    }

                    override fun b(call: b_2<PushResponse.PushResponseData>, response: c0_2<PushResponse.PushResponseData>)
                    {
                        listener.onResult(true, 0, "", "")
                    }
                })
            }
        }

        fun updateAll(listener: ResultListener)
        {
            val registeredDeviceList: ArrayList<PushRegistrationDevice> = arrayListOf()

            val updateAllRegisteredDeviceData = PushUpdateAllRegisteredDevice(
                deviceId = AppConfig.androidId,
                deviceOs = "ANDROID",
                idis22Id = AppSettings.getOrCreateUuid(),
                appVersion = AppSettings.appVersion,
                deviceList = registeredDeviceList
            )

            val call = pushApi?.updateAllRegisteredDevice(updateAllRegisteredDeviceData)
            /*A similar API call interface which runs on multi-threads*/
            /*Success or Failure is depending on API response*/
            call?.C(object : d_2<PushResponse.PushResponseData>
            {
                override fun a(call: b_2<PushResponse.PushResponseData>, t: Throwable)
                {
                    listener.onResult(false, -1, t.message.toString(), "")
                }

                override fun b(call: b_2<PushResponse.PushResponseData>, response: c0_2<PushResponse.PushResponseData>)
                {
                    listener.onResult(true, 0, "", "")
                }
            })
        }

        fun changeDeviceToken(oldToken: String, newToken: String, listener: ResultListener)
        {
            val changeDeviceTokenData = PushChangeDeviceToken(
                deviceId = AppConfig.androidId,
                deviceOs = "ANDROID",
                idis22Id = AppSettings.getOrCreateUuid(),
                oldToken = oldToken,
                newToken = newToken
            )

            val call = pushApi?.changeDeviceToken(changeDeviceTokenData)
            /*A similar API call interface which runs on multi-threads*/
            /*Success or Failure is depending on API response*/
            call?.C(object : d_2<PushResponse.PushResponseData>
            {
                override fun a(call: b_2<PushResponse.PushResponseData>, t: Throwable)
                {
                    listener.onResult(false, -1, t.message.toString(), "")
                }

                override fun b(call: b_2<PushResponse.PushResponseData>, response: c0_2<PushResponse.PushResponseData>)
                {
                    listener.onResult(true, 0, "", "")
                }
            })
        }
    }

    interface ResultListener
    {
        fun onResult(success: Boolean, code: Int, message: String, field: String)
    }
}
