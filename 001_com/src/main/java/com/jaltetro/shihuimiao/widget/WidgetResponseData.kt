/*
 * Holds the desktop-info JSON that Gson maps in HttpCallManager, and isIncomplete checks that the
 * fields the widget shows are present. The nested Calendar, ImageBean and Badge types mirror the
 * JSON objects, and their toString methods print their fields.
 */
package com.jaltetro.shihuimiao.widget

import java.io.Serializable

class WidgetResponseData : Serializable {
    var calendar: Calendar? = null
    var list: List<ImageBean>? = null
    var jumpURL: String? = null

    // Returns true as soon as a required field is missing or empty, false when every field is filled.
    fun isIncomplete(): Boolean {
        val calendar = calendar
        // Calendar date is not checked; only fitness and taboo must be non-empty.
        if (calendar == null || calendar.fitness.isNullOrEmpty() || this.calendar?.taboo.isNullOrEmpty()) {
            return true
        }

        if (jumpURL.isNullOrEmpty()) {
            return true
        }

        // A null list counts as incomplete and falls to the final return true, while an empty list
        // passes because the loop has nothing to reject and returns false.
        list?.let {
            for (bean in it) {
                if (bean.imageURL.isNullOrEmpty()) {
                    return true
                }
                if (bean.text.isNullOrEmpty()) {
                    return true
                }
                if (bean.linkURL.isNullOrEmpty()) {
                    return true
                }
                // A badge is optional, but once present its message must be non-empty; count is
                // not checked.
                if (bean.badge != null && bean.badge!!.message.isNullOrEmpty()) {
                    return true
                }
            }
            return false
        }

        return true
    }

    /**
     * Inner classes, so each instance is bound to an enclosing WidgetResponseData.
     */
    inner class Calendar {
        var date: String? = null
        var fitness: String? = null
        var taboo: String? = null
        override fun toString(): String {
            return "Calendar{" +
                    "date='" + date + '\'' +
                    ", fitness='" + fitness + '\'' +
                    ", taboo='" + taboo + '\'' +
                    '}'
        }
    }

    inner class ImageBean {
        var imageURL: String? = null
        var text: String? = null
        var linkURL: String? = null
        var badge: Badge? = null

        override fun toString(): String {
            return "ImageBean{" +
                    "imageURL='" + imageURL + '\'' +
                    ", text='" + text + '\'' +
                    ", linkURL='" + linkURL + '\'' +
                    '}'
        }
    }

    inner class Badge {
        var count: Int? = null
        var message: String? = null

        override fun toString(): String {
            return "Badge(count=$count, message=$message)"
        }
    }

    override fun toString(): String {
        return "WidgetResponseData(calendar=$calendar, list=$list, jumpURL=$jumpURL)"
    }

}
