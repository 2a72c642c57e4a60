package com.elvenor.advlib.__remote__.core.proto.utils;

import com.elvenor.advlib.__remote__.framework.UniBundle;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

public class DateUtils {

    /**
     * True on the first call of each local day for the key; the day last seen is kept in
     * UniBundle under "new_day_" + key.
     */
    public static boolean isNewDay(String key) {
        // The epoch day in the system time zone.
        int today = (int) LocalDate.now().toEpochDay();
        if (UniBundle.getInt("new_day_" + key) == today) {
            return false;
        }
        // Stored before returning true, so only the first caller of the day gets true.
        UniBundle.putInt("new_day_" + key, today);
        return true;
    }

    /**
     * Local calendar days from the first time to the second (both in ms).
     */
    public static int getGapDay(long fromMs, long toMs) {
        // For example, 23:59 to 00:01 the next day gives 1; the result is negative when toMs lies
        // before fromMs.
        return (int) (epochDay(toMs) - epochDay(fromMs));
    }

    /**
     * A count of seconds as HH:mm:ss.
     */
    public static String getCountTimeBySecond(int seconds) {
        // For example, 3725 gives "01:02:05"; hours are not capped, so 360000 gives "100:00:00".
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static long epochDay(long ms) {
        // Uses the system zone, so a zone change shifts day boundaries.
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }
}
