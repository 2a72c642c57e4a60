package com.jaltetro.shihuimiao.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RemoteViews
import com.xiangchen.miaoqianguan.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The desktop calendar widget that WidgetModule pins. It shows the day's calendar and the list
 * that HttpCallManager fetches (the list's images are placeholders), keeps in "widgetAdded"
 * whether one is placed, and tells JS when the last one is removed.
 */
class CalendarAppWidgetProvider : AppWidgetProvider() {
    /**
     * One row per list slot: the cell, its text and its badge, in that order. The widget shows at
     * most four items and ignores any beyond them.
     */
    private val itemIds = arrayOf(
        intArrayOf(R.id.widget_item_0, R.id.widget_item_text_0, R.id.widget_item_badge_0),
        intArrayOf(R.id.widget_item_1, R.id.widget_item_text_1, R.id.widget_item_badge_1),
        intArrayOf(R.id.widget_item_2, R.id.widget_item_text_2, R.id.widget_item_badge_2),
        intArrayOf(R.id.widget_item_3, R.id.widget_item_text_3, R.id.widget_item_badge_3))

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Set on every update, so the flag stays true while any widget is placed.
        setWidgetAdded(context, true)
        HttpCallManager.fetchDesktopInfo(context, object : HttpCallManager.IDataBack {
            override fun onDataBack(widgetResponseData: WidgetResponseData?) {
                HttpCallManager.reportSavedError(context)
                // isIncomplete() is true when a field is missing; such an answer leaves the widget as it is.
                if (widgetResponseData == null || widgetResponseData.isIncomplete()) {
                    return
                }
                val views = showData(context, widgetResponseData)
                // The update is posted to the main looper, whatever thread the answer arrives on.
                Handler(Looper.getMainLooper()).post { appWidgetManager.updateAppWidget(appWidgetIds, views) }
            }
        })
    }

    /**
     * Called when the last widget of this provider is removed, not for each one.
     */
    override fun onDisabled(context: Context) {
        setWidgetAdded(context, false)
        // With no WidgetModule instance, only the stored flag records the removal.
        WidgetModule.instance?.sendRemoved()
    }

    private fun setWidgetAdded(context: Context, added: Boolean) {
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .edit().putBoolean("widgetAdded", added).apply()
    }

    private fun showData(context: Context, data: WidgetResponseData): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_calendar)
        val calendar = data.calendar!!
        // The date comes in seconds since the epoch.
        val date = calendar.date?.toLongOrNull()?.let {
            SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(Date(it * 1000))
        }
        // A date that is not a number is shown as it came.
        views.setTextViewText(R.id.widget_date, date ?: calendar.date)
        views.setTextViewText(R.id.widget_fitness, context.getString(R.string.widget_fitness, calendar.fitness))
        views.setTextViewText(R.id.widget_taboo, context.getString(R.string.widget_taboo, calendar.taboo))
        val list = data.list.orEmpty()
        for ((i, ids) in itemIds.withIndex()) {
            val item = list.getOrNull(i)
            // Slots past the list's end are hidden, and an item without a badge hides its badge
            // view.
            views.setViewVisibility(ids[0], if (item == null) View.GONE else View.VISIBLE)
            views.setTextViewText(ids[1], item?.text)
            views.setTextViewText(ids[2], item?.badge?.message)
            views.setViewVisibility(ids[2], if (item?.badge == null) View.GONE else View.VISIBLE)
        }
        return views
    }
}
