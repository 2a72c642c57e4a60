/*
 * Posts a request for the widget's desktop info and hands the parsed WidgetResponseData to an
 * IDataBack caller. fetchDesktopInfo builds the request from stored preferences and enqueues it.
 * ResponseCallback turns a transport failure, a non-2xx status or a parse error into the bundled
 * fallbackJson, so each path ends in parseResponse and then onDataBack. saveError and
 * reportSavedError share one preferences key: the first records the latest error, the second logs
 * it and clears it.
 */
package com.jaltetro.shihuimiao.widget

import android.content.Context
import app.util.DebugLogger
import app.common.base.net.RetryInterceptor
import com.google.gson.Gson
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

object HttpCallManager {
    interface IDataBack {
        fun onDataBack(widgetResponseData: WidgetResponseData?)
    }

    private val jsonMediaType = MediaType.parse("application/json; charset=utf-8")

    /**
     * OkHttp runs these callbacks on a worker thread, not the main thread, so onDataBack is
     * reached off the UI thread.
     */
    class ResponseCallback(private val context: Context, private val iDataBack: IDataBack) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            saveError("Http Call Failed: $e", context)
            parseResponse(fallbackJson, iDataBack)
        }

        override fun onResponse(call: Call, response: Response) {
            // A non-2xx status is not logged with saveError, unlike a transport failure or a parse
            // error. Its body is closed unread.
            if (!response.isSuccessful) {
                response.close()
                parseResponse(fallbackJson, iDataBack)
                return
            }

            try {
                // string() reads the whole body and closes it; a null body makes the !! throw,
                // which the catch below handles like a parse error.
                val jsonString = response.body()!!.string()
                parseResponse(jsonString, iDataBack)
            } catch (e: Exception) {
                saveError("JsonParseException : $e", context)
                parseResponse(fallbackJson, iDataBack)
            }
        }
    }

    /**
     * Builds a fresh client on every call and returns at once; the result arrives later through
     * ResponseCallback.
     */
    fun fetchDesktopInfo(context: Context, iDataBack: IDataBack) {
        // The widget.api.host system property can replace the default host; the path is appended
        // to it unchanged.
        val apiUrl: String = System.getProperty("widget.api.host", "https://api.shopapp.example") + "/activity.desktop.Default/GetDesktopInfo"
        val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .callTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(RetryInterceptor(5))
                .build()
        val pref = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val tk = pref.getString("TK_ID", "")
        // Keeps the text after the last dot: "com.example.shopapp" gives "shopapp".
        val appName = "com.example.shopapp".split(".").let { it[it.size - 1] }
        // Seconds since the epoch; for example 1630223803123 ms becomes 1630223803, which the body
        // sends as date.
        val requestTime = System.currentTimeMillis() / 1000
        val requestData = "{\"date\": $requestTime,\"app\": 12}"
        val builder = Request.Builder()
        builder.addHeader("Content-Type", "application/json; charset=utf-8")
        builder.addHeader("x-platform", "android")
        builder.addHeader("x-app", appName)
        builder.url(apiUrl)
        builder.post(RequestBody.create(jsonMediaType, requestData))
        // The x-tk header is sent only when TK_ID is stored and non-empty.
        if (!tk.isNullOrEmpty()) {
            builder.addHeader("x-tk", tk)
        }

        client.newCall(builder.build()).enqueue(ResponseCallback(context, iDataBack))
    }

    /**
     * Gson throws on malformed JSON, which onResponse catches; the parsed object, possibly null,
     * goes straight to the caller.
     */
    private fun parseResponse(result: String, iDataBack: IDataBack) {
        val widgetResponseData: WidgetResponseData? = Gson().fromJson(result, WidgetResponseData::class.java)
        iDataBack.onDataBack(widgetResponseData)
    }

    /**
     * Keeps only the latest message under widgetError, overwriting any earlier one; a null context
     * drops it.
     */
    fun saveError(err: String, context: Context?) {
        context?.let {
            val preferences = it.getSharedPreferences(it.packageName, Context.MODE_PRIVATE);
            preferences.edit().putString("widgetError", err).apply()
        }
    }

    /**
     * Logs the stored error once and then removes it, so later calls report nothing until
     * saveError stores a new one.
     */
    fun reportSavedError(context: Context?) {
        context ?: return

        val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val error = preferences.getString("widgetError", "")
        if (!error.isNullOrEmpty()) {
            DebugLogger.logError(error, "widget")
            preferences.edit().remove("widgetError").apply()
        }
    }

    /**
     * Canned response with a calendar, four list items and a jumpURL, parsed whenever the live
     * request cannot supply data.
     */
    private const val fallbackJson =
            """{"calendar":{"date":"1630223803","fitness":"除服.疗病.出行.拆卸.入宅","taboo":"求官.上任.开张.搬家.探病"},"list":[{"imageURL":"https://s.shopcdn.example/images/b9478e385dbac08edcaaa5e322fcf020978a53380d54bf2e0b74374f2179c31b-8031.png","text":"搜优惠","linkURL":"https://www-qa.shopweb.example/screen/search/index.html?header=0&from=widget"},{"imageURL":"https://s.shopcdn.example/images/88177583fdab56c6b624c34f32519e0fc12d6d590cc2c65c5e3797cdd1adf085-8397.png","text":"今日秒杀","linkURL":"https://www-qa.shopweb.example/screen/tb-sec-kill-list/index.html?shop=1&categoryID=6457&utmsource=miaosha_old_jingangwei&header=0&from=widget"},{"imageURL":"https://s.shopcdn.example/images/c17e08848585cef1923877d63c2074d6d608e211cfd0e9cfea742553696ea573-8294.png","text":"点外卖","linkURL":"https://www-qa.shopweb.example/screen/delivery-cash-back/pages/index/index.html?header=0&bounces=0&&from=widget","badge":{"count":"1","message":"返5%"}},{"imageURL":"https://s.shopcdn.example/images/2dfff987ba9ad44aa6c0e9e69d9e67c89c4f36f7289ad9a198ced274163bfa46-7227.png","text":"赚喵币","linkURL":"https://www-qa.shopweb.example/screen/task/index.html?header=0&from=widget"}],"jumpURL":"screen/article/index.html?article_id=312031"}"""
}
