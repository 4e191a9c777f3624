/*
 * Turns a duration into text or into a rounded count. The duration is given in milliseconds, or in
 * seconds for formatTimeMinuteAndSecond. The output is a clock-style string ("mm:ss", "hh:mm:ss"
 * or one with a leading day field), a Chinese 时/分/秒 string, or a whole number of seconds, minutes,
 * hours or days. Each method stands alone and shares no state: it splits the value with integer
 * division and remainders, and pads a field below 10 with a leading zero. getHoursByMs and
 * getDaysByMs also log the day/hour/minute/second breakdown through LogUtil before returning their
 * counts.
 */
package hzy.app.networklibrary.util

/**
 * 时间格式化工具
 */
object FormatTimeUtil {
    /**
     * 格式化时间，时间是毫秒
     * 返回的格式是07:00:00
     */
    fun formatTimeMsToDHmsEn(longTime: Long): String {
        // Days, and hours when there are no days, are written only when non-zero, so 59000 ms gives
        // "00:59" and 3723000 ms gives "01:02:03"; the width of the result varies with the input.
        var time = ""
        // Integer division drops the sub-second part, so 1999 ms counts as 1 second.
        val seconds: Long = longTime / 1000
        val days: Long = seconds / (24 * 3600)
        val hours: Long =
            (seconds % (24 * 3600)) / 3600
        val minutes: Long =
            (seconds % (24 * 3600)) % 3600 / 60
        val second: Long =
            (seconds % (24 * 3600)) % 3600 % 60
        // Days above 99 are written at full width, so 100 days gives "100:00:00:00", which is wider
        // than two digits.
        if (days > 0) {
            if (days > 9) {
                time += ("$days" + ":")
            } else {
                time += ("0" + days + ":")
            }
        }
        // Hours here are the remainder after whole days and are dropped when zero with no days, so
        // 86400000 ms gives "01:00:00:00" with a zero hour field.
        if (hours > 9) {
            time += (hours.toString() + ":")
        } else if (hours > 0 || days > 0) {
            time += ("0" + hours + ":")
        }
        if (minutes > 9) {
            time += (minutes.toString() + ":")
        } else if (minutes > 0) {
            time += ("0" + minutes + ":")
        } else {
            time += "00:"
        }
        if (second > 9) {
            time += second
        } else if (second > 0) {
            time += ("0$second")
        } else {
            time += "00"
        }
        return time
    }

    /**
     * 格式化时间，时间是毫秒
     * 返回的格式是07:00:00
     */
    fun formatTimeMsToHmsEn(longTime: Long): String {
        var time = ""
        val seconds: Long = longTime / 1000
        // Hours are not wrapped at 24, so 90000000 ms gives "25:00:00"; the hour field is left out
        // when zero, so 125000 ms gives "02:05".
        val hours: Long = seconds / 3600
        val minutes: Long = seconds % 3600 / 60
        val second: Long = seconds % 3600 % 60
        if (hours > 9) {
            time += (hours.toString() + ":")
        } else if (hours > 0) {
            time += ("0" + hours + ":")
        }
        if (minutes > 9) {
            time += (minutes.toString() + ":")
        } else if (minutes > 0) {
            time += ("0" + minutes + ":")
        } else {
            time += "00:"
        }
        if (second > 9) {
            time += second
        } else if (second > 0) {
            time += ("0$second")
        } else {
            time += "00"
        }
        return time
    }

    /**
     * Unlike formatTimeMsToHmsEn, the hour field is always written, so the result has a fixed
     * "hh:mm:ss" shape for hours below 100: 59000 ms gives "00:00:59". Hours are not wrapped at
     * 24.
     */
    fun formatTimeMsToHmsmEn(time: Long): String {
        var longTime = ""
        val seconds = time / 1000
        val milliseconds: Long = time % 1000
        val second = seconds % 60
        val minutes = seconds / 60
        val min = minutes % 60
        val hours = minutes / 60
        if (hours > 9) {
            longTime += (hours.toString() + ":")
        } else if (hours > 0) {
            longTime += ("0" + hours + ":")
        } else {
            longTime += "00:"
        }
        if (min > 9) {
            longTime += (min.toString() + ":")
        } else if (min > 0) {
            longTime += ("0" + min + ":")
        } else {
            longTime += "00:"
        }
        if (second > 9) {
            longTime += second
        } else if (second > 0) {
            longTime += ("0$second")
        } else {
            longTime += "00"
        }
        return longTime
    }

    /**
     * 显示分:秒
     */
    fun formatTimeMinuteAndSecond(second: Int): String {
        var sStr = ""
        //计算秒
        val sen = second % 60
        //计算分
        val min = second / 60 % 60
        // Minutes are taken modulo 60 and whole hours are discarded, so 3725 seconds gives
        // "02:05", the same as 125 seconds.
        if (min > 9) {
            sStr += (min.toString() + ":")
        } else if (min > 0) {
            sStr += ("0" + min + ":")
        } else {
            sStr += "00:"
        }
        if (sen > 9) {
            sStr += sen
        } else if (sen > 0) {
            sStr += ("0$sen")
        } else {
            sStr += "00"
        }
        return sStr
    }

    /**
     * Hours and minutes are written only when non-zero, but seconds always are: 65000 ms gives
     * "01分05秒", and 3600000 ms gives "01时00秒" with no minute field. Hours are not wrapped at 24.
     */
    fun formatTimeMsToHMSChina(longTime: Long): String {
        var time = ""
        val seconds = longTime / 1000
        val seconds1 = seconds % 60
        val minutes = seconds / 60
        val min = minutes % 60
        val hours = minutes / 60
        if (hours > 9) {
            time += (hours.toString() + "时")
        } else if (hours > 0) {
            time += ("0" + hours + "时")
        }
        if (min > 9) {
            time += (min.toString() + "分")
        } else if (min > 0) {
            time += ("0" + min + "分")
        }
        if (seconds1 > 9) {
            time += seconds1.toString() + "秒"
        } else if (seconds1 > 0) {
            time += ("0" + seconds1 + "秒")
        } else {
            time += "00秒"
        }
        return time
    }

    /**
     * Returns only the seconds within the current minute, unpadded: 125000 ms gives "5".
     */
    fun getSecondByMs(time: Long): String {
        return (time / 1000 % 60).toString() + ""
    }

    fun getMinuteByMs(time: Long): String {
        val seconds = time / 1000
        val seconds1 = seconds % 60
        //分钟
        val minutes = seconds / 60
        val min = minutes % 60
        //小时
        val hours = minutes / 60
        // The result is the total number of minutes, rounded up when whole seconds remain. For
        // 61000 ms, hours 0 + min 1 + 1 for the leftover second gives "2". A leftover below one
        // second is ignored, so 60500 ms gives "1".
        var totalMinute = 0L
        totalMinute += if (hours > 0) {
            60 * hours
        } else
            0L
        totalMinute += min
        if (seconds1 > 0) totalMinute = totalMinute + 1
        return totalMinute.toString() + ""
    }

    fun getHoursByMs(ms: Long): Long {
        val diffMs: Long = ms
        // These unit sizes are Int, and the largest, a day, is 86400000 ms, which fits. Dividing
        // the Long input by them yields Long results.
        val SS = 1000
        val MI = SS * 60
        val HH = MI * 60
        val DD = HH * 24

        //计算差多少天
        val day: Long = diffMs / DD
        //计算差多少小时
        val hour: Long = diffMs % DD / HH
        //计算差多少分钟
        val min: Long = diffMs % DD % HH / MI
        //计算差多少秒
        val sec: Long = diffMs % DD % HH % MI / SS
        LogUtil.show("$day days $hour hours $min minutes $sec seconds ", "format")
        var totolHour = 0L
        totolHour += day * 24
        totolHour += hour
        // Rounds up to the next hour when minutes or seconds remain: 3601000 ms gives 2, while 999
        // ms gives 0 because no whole second remains.
        if (min > 0 || sec > 0) totolHour = totolHour + 1
        return totolHour
    }

    fun getDaysByMs(diffMs: Long): Long {
        val SS = 1000
        val MI = SS * 60
        val HH = MI * 60
        val DD = HH * 24

        //计算差多少天
        val day: Long = diffMs / DD
        //计算差多少小时
        val hour: Long = diffMs % DD / HH
        //计算差多少分钟
        val min: Long = diffMs % DD % HH / MI
        //计算差多少秒
        val sec: Long = diffMs % DD % HH % MI / SS
        LogUtil.show("$day days $hour hours $min minutes $sec seconds ", "format")
        var totolDay = 0L
        totolDay += day
        // Rounds up to the next day when any whole hour, minute or second remains: 90000000 ms (1
        // day 1 hour) gives 2, and 86400500 ms gives 1.
        if (hour > 0 || min > 0 || sec > 0) totolDay = totolDay + 1
        return totolDay
    }
}
