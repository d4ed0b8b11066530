package com.melrenia.digital.utils.network

import android.os.Handler
import android.os.Looper
import com.melrenia.digital.MVSApp
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds one Retrofit service per backend. Each base URL is a setting, the string resource of the
 * given name (res/values/config.xml), read the first time its service is used.
 */
object APIModule {

    private val mainService: APIService by lazy { create("api_base_url", com.melrenia.digital.utils.network.APIService::class.java) }
    private val rssService: APIService by lazy { create("rss_base_url", com.melrenia.digital.utils.network.APIService::class.java) }
    private val youtubeService: APIService by lazy { create("youtube_base_url", com.melrenia.digital.utils.network.APIService::class.java) }
    private val tuneInMediaService: TuneInMediaApiService by lazy {
        create("tunein_media_base_url", TuneInMediaApiService::class.java)
    }
    private val tuneInReportService: TuneInReportApiService by lazy {
        create("tunein_report_base_url", TuneInReportApiService::class.java)
    }
    private val yopterService: YopterApiService by lazy { create("yopter_base_url", YopterApiService::class.java) }

    fun getAPIService(): APIService = mainService

    @get:JvmName("mainAPIService")
    val APIService: APIService get() = mainService

    fun getRssApiService(): APIService = rssService

    @get:JvmName("rssApiService")
    val rssApiService: APIService get() = rssService

    fun getYoutubeAPIService(): APIService = youtubeService

    @get:JvmName("youtubeAPIService")
    val youtubeAPIService: APIService get() = youtubeService

    fun getTuneInMediaApiService(): TuneInMediaApiService = tuneInMediaService

    fun getTuneInReportApiService(): TuneInReportApiService = tuneInReportService

    fun getYopterApiService(): YopterApiService = yopterService

    private fun <T> create(baseUrlName: String, service: Class<T>): T {
        val context = MVSApp.instance
        val baseUrl = context.getString(
            context.resources.getIdentifier(baseUrlName, "string", context.packageName)
        )
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            // Callbacks run on the main thread, as Retrofit does on a device by itself.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(service)
    }
}
