/*
 * Formats epoch-millisecond timestamps, Dates and Calendars as display strings, and parses a few
 * string forms back to milliseconds, using SimpleDateFormat with Locale.CHINA in the device's
 * default time zone. The relative texts from toOnline and toSumTimeVod compare the value with
 * System.currentTimeMillis(). Several other formatters pick a shorter pattern when the value's
 * year equals the current year. Unit words come from string resources through App.instance(), so
 * those functions need the application instance to exist first. Each call builds its own
 * formatter, except toCustomFormat, which uses the caller's.
 */
package hzy.app.networklibrary.util

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.App
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

// Long 转在线文案
fun Long.toOnline(): String {
    var text: String
    // A zero timestamp is treated as offset 0, so it lands in the first range below. abs() makes a
    // future time count the same as a past one.
    val offset = if (this == 0L) {
        0L
    } else {
        abs(System.currentTimeMillis() - this)
    }

    // 1分钟内
    val oneMin = 60 * 1000L
    // 1小时内
    val hour = 60 * oneMin
    // 1天内
    val day = 24 * hour
    // The ranges are half-open, so each offset matches one branch. An offset of 90,000 ms gives
    // 90000/60000 = 1, plus 1, so the minutes text reads 2. An offset of 5,400,000 ms truncates to
    // 1 hour. A day or more returns an empty string.
    text = if ((0L until oneMin).contains(offset)) {
        App.instance().getString(R.string.time_ganggang)
    } else if ((oneMin until hour).contains(offset)) {
        "${((offset / oneMin) + 1).toInt()}${App.instance().getString(R.string.time_fenzhong_qian)}"
    } else if ((hour until day).contains(offset)) {
        "${(offset / hour).toInt()}${App.instance().getString(R.string.time_xiaoshi_qian)}"
    } else {
        ""
    }

    return text
}

/**
 * Null or empty input returns 0.
 */
fun String?.timToLong(): Long {
    var time = 0L
    if (!this.isNullOrEmpty()) {
        try {
            // The first attempt uses the full date-time pattern. If parse returns null, the
            // current time is used instead.
            time = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.CHINA
            ).parse(this)?.time ?: System.currentTimeMillis()
        } catch (e: Exception) {
            e.printStackTrace()
            // This runs when the pattern fails. The text is then read as a raw millisecond count,
            // so "12345" becomes 12345. If that also fails, time stays 0.
            try {
                time = this.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    return time
}

/**
 * Each toSumTime variant here and below delegates to toSumTimeVod, so they all give the same
 * output.
 */
fun Long.toSumTime(): String = this.toSumTimeVod()

fun Long.toSumTimeRangeHour(): String = this.toSumTimeVod()

fun Long.toSumTimeRange(): String = this.toSumTimeVod()

fun Long.toSumTimeRangeCreateTime(): String = this.toSumTimeVod()

fun Long.toSumTime2(): String {
    return this.toSumTimeVod()
}


fun Long.toSumTimeVod(): String {
    var text: String
    // As in toOnline, 0 gives an offset of 0, which falls inside the two-day window. The epoch
    // date it formats is not today and not this year, so 0 renders as a full "yyyy-MM-dd HH:mm".
    val offset = if (this == 0L) {
        0L
    } else {
        abs(System.currentTimeMillis() - this)
    }

    // 2 * 24 * 3600000 = 172,800,000 ms, a window of two days on either side of now.
    val day = 2 * 24 * 3600000L
    text = if ((0L until day).contains(offset)) {
        // Comparing formatted "yyyy-MM-dd" strings tests for the same local calendar day, not for
        // 24 hours. A time 30 hours ago on yesterday's date in the current year therefore becomes
        // "MM-dd HH:mm".
        if (SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.CHINA
            ).format(Date(this)) == SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.CHINA
            ).format(Date())
        ) {
            SimpleDateFormat(
                "HH:mm",
                Locale.CHINA
            ).format(Date(this))
        } else {
            if (SimpleDateFormat(
                    "yyyy",
                    Locale.CHINA
                ).format(Date(this)) == SimpleDateFormat(
                    "yyyy",
                    Locale.CHINA
                ).format(Date())
            ) {
                SimpleDateFormat(
                    "MM-dd HH:mm",
                    Locale.CHINA
                ).format(Date(this))
            } else {
                SimpleDateFormat(
                    "yyyy-MM-dd HH:mm",
                    Locale.CHINA
                ).format(Date(this))
            }

        }
    } else {
        // Outside the window the time of day is dropped, and only the year is added or omitted.
        if (SimpleDateFormat(
                "yyyy",
                Locale.CHINA
            ).format(Date(this)) == SimpleDateFormat(
                "yyyy",
                Locale.CHINA
            ).format(Date())
        ) {
            SimpleDateFormat(
                "MM-dd",
                Locale.CHINA
            ).format(Date(this))
        } else {
            SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.CHINA
            ).format(Date(this))
        }

    }

    return text
}

fun Long.toMonthDayQianbao(): String {
    return if (SimpleDateFormat(
            "yyyy",
            Locale.CHINA
        ).format(Date(this)) == SimpleDateFormat(
            "yyyy",
            Locale.CHINA
        ).format(Date())
    ) {
        // The resource strings are concatenated into the pattern unquoted. Any ASCII letters in
        // them would be read as pattern letters.
        SimpleDateFormat(
            "M" + App.instance().getString(R.string.time_yue) + "dd" + App.instance()
                .getString(R.string.time_ri) + " HH:mm:ss",
            Locale.CHINA
        ).format(Date(this))
    } else {
        SimpleDateFormat(
            "yyyy" + App.instance().getString(R.string.time_nian) + "M" + App.instance()
                .getString(R.string.time_yue) + "dd" + App.instance()
                .getString(R.string.time_ri) + " HH:mm:ss",
            Locale.CHINA
        ).format(Date(this))
    }
}

/**
 * The caller supplies both patterns. monthStr is used only when the value's year equals the
 * current year.
 */
fun Long.toTimeSameYear(
    monthStr: String = "MM-dd HH:mm:ss",
    monthYearStr: String = "yyyy-MM-dd HH:mm:ss"
): String {
    return if (SimpleDateFormat(
            "yyyy",
            Locale.CHINA
        ).format(Date(this)) == SimpleDateFormat(
            "yyyy",
            Locale.CHINA
        ).format(Date())
    ) {
        SimpleDateFormat(
            monthStr,
            Locale.CHINA
        ).format(Date(this))
    } else {
        SimpleDateFormat(
            monthYearStr,
            Locale.CHINA
        ).format(Date(this))
    }
}


/**
 * "M" gives the month without a leading zero, for example 3 rather than 03.
 */
fun Long.toMonthPyq(): String {
    return SimpleDateFormat(
        "M" + App.instance().getString(R.string.time_yue),
        Locale.CHINA
    ).format(Date(this))
}


fun Long.toDayPyq(): String {
    return SimpleDateFormat("dd", Locale.CHINA).format(Date(this))

}


fun Long.toYearMonthPyq(): String {
    return SimpleDateFormat("yyyy-MM", Locale.CHINA).format(Date(this))

}


/**
 * isShowYear forces the full pattern. Otherwise the year is shown only when it differs from the
 * current one.
 */
fun Long.toSumTime3(isShowYear: Boolean = false): String {
    return if (isShowYear) {
        SimpleDateFormat(
            "yyyy-MM-dd HH:mm",
            Locale.CHINA
        ).format(Date(this))
    } else {
        if (SimpleDateFormat(
                "yyyy",
                Locale.CHINA
            ).format(Date(this)) == SimpleDateFormat(
                "yyyy",
                Locale.CHINA
            ).format(Date())
        ) {
            SimpleDateFormat(
                "MM-dd HH:mm",
                Locale.CHINA
            ).format(Date(this))
        } else {
            SimpleDateFormat(
                "yyyy-MM-dd HH:mm",
                Locale.CHINA
            ).format(Date(this))
        }
    }
}

/**
 * Year selection works as in toSumTime3. Every pattern contains a newline, so the result always
 * spans two lines.
 */
fun Long.toYaoyueTime(isShowYear: Boolean = false): String {
    return if (isShowYear) {
        SimpleDateFormat(
            "yyyy年M月d日\nHH:mm",
            Locale.CHINA
        ).format(Date(this))
    } else {
        if (SimpleDateFormat(
                "yyyy",
                Locale.CHINA
            ).format(Date(this)) == SimpleDateFormat(
                "yyyy",
                Locale.CHINA
            ).format(Date())
        ) {
            SimpleDateFormat(
                "M月d日\nHH:mm",
                Locale.CHINA
            ).format(Date(this))
        } else {
            SimpleDateFormat(
                "yyyy年M月d日\nHH:mm",
                Locale.CHINA
            ).format(Date(this))
        }
    }
}


fun Long.toBirthday(): String {
    return SimpleDateFormat(
        "yyyy-MM-dd",
        Locale.CHINA
    ).format(Date(this))
}

/**
 * Parsing with "yyyy" yields the start of that year. Text that does not match throws
 * ParseException, which is not caught here.
 */
fun String.toYear(): Date {
    return SimpleDateFormat(
        "yyyy",
        Locale.CHINA
    ).parse(this)
}


fun Long.toYearWx(): String {
    return SimpleDateFormat(
        "yyyy" + App.instance().getString(R.string.time_nian),
        Locale.CHINA
    ).format(
        Date(this)
    )
}


fun Long.toDayWx(): String {
    return SimpleDateFormat(
        "dd" + App.instance().getString(R.string.time_ri),
        Locale.CHINA
    ).format(
        Date(this)
    )
}


/**
 * Two values in the same calendar year give true regardless of how far apart they are.
 */
fun Long.isSameYear(): Boolean {
    return SimpleDateFormat(
        "yyyy",
        Locale.CHINA
    ).format(Date(this)) == SimpleDateFormat(
        "yyyy",
        Locale.CHINA
    ).format(Date())
}


/**
 * The default pattern is rebuilt from resources on each call. The returned formatter can be passed
 * to toCustomFormat.
 */
fun getSimpleDateFormat(
    format: String = "yyyy" + App.instance().getString(R.string.time_nian) + "MM" + App.instance()
        .getString(R.string.time_yue) + "dd" + App.instance().getString(R.string.time_ri)
): SimpleDateFormat {
    return SimpleDateFormat(
        format,
        Locale.CHINA
    )
}


/**
 * SimpleDateFormat is not thread-safe, so a formatter passed here should not be shared across
 * threads at the same time.
 */
fun Long.toCustomFormat(sdf: SimpleDateFormat): String {
    return sdf.format(Date(this))
}

fun Long.toYearMonthDayWx(): String {
    return SimpleDateFormat(
        "yyyy" + App.instance().getString(R.string.time_nian) + "MM" + App.instance()
            .getString(R.string.time_yue) + "dd" + App.instance().getString(R.string.time_ri),
        Locale.CHINA
    ).format(
        Date(this)
    )
}


fun Long.toYearMonthDayVip(formatStr: String = "yyyy-MM-dd"): String {
    return SimpleDateFormat(
        formatStr,
        Locale.CHINA
    ).format(
        Date(this)
    )
}

fun Long.toYearMonthDayQianbao(): String {
    return SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
        Locale.CHINA
    ).format(
        Date(this)
    )
}


fun Long.toMonthWx(): String {
    return SimpleDateFormat(
        "MM" + App.instance().getString(R.string.time_yue),
        Locale.CHINA
    ).format(
        Date(this)
    )
}


/**
 * The pattern has no seconds. Non-matching text throws ParseException.
 */
fun String.toDateLong(): Long {
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(this).time
}

fun Date.toMonth(): String {
    return SimpleDateFormat(
        "MM" + App.instance().getString(R.string.time_yue) + "dd" + App.instance()
            .getString(R.string.time_ri), Locale.CHINA
    ).format(this)
}

fun Long.toDate(): Date {
    return Date(this)
}

fun Date.toWeek(): String {
    return this.time.toWeek()
}

/**
 * The weekday is read from a Calendar in the default time zone and mapped to one resource string
 * per day.
 */
fun Long.toWeek(): String {
    val instance = Calendar.getInstance()
    instance.time = this.toDate()

    return when (instance.get(Calendar.DAY_OF_WEEK)) {
        Calendar.SUNDAY -> App.instance().getString(R.string.time_zhouri)
        Calendar.MONDAY -> App.instance().getString(R.string.time_zhouyi)
        Calendar.TUESDAY -> App.instance().getString(R.string.time_zhouer)
        Calendar.WEDNESDAY -> App.instance().getString(R.string.time_zhousan)
        Calendar.THURSDAY -> App.instance().getString(R.string.time_zhousi)
        Calendar.FRIDAY -> App.instance().getString(R.string.time_zhouwu)
        Calendar.SATURDAY -> App.instance().getString(R.string.time_zhouliu)
        else -> ""
    }

}


/**
 * Same mapping as Long.toWeek, but the Calendar's own time zone and fields are used.
 */
fun Calendar.toWeek(): String {
    return when (this.get(Calendar.DAY_OF_WEEK)) {
        Calendar.SUNDAY -> App.instance().getString(R.string.time_zhouri)
        Calendar.MONDAY -> App.instance().getString(R.string.time_zhouyi)
        Calendar.TUESDAY -> App.instance().getString(R.string.time_zhouer)
        Calendar.WEDNESDAY -> App.instance().getString(R.string.time_zhousan)
        Calendar.THURSDAY -> App.instance().getString(R.string.time_zhousi)
        Calendar.FRIDAY -> App.instance().getString(R.string.time_zhouwu)
        Calendar.SATURDAY -> App.instance().getString(R.string.time_zhouliu)
        else -> ""
    }
}

fun Calendar.toMonthDay(): String {
    return SimpleDateFormat(
        "MM" + App.instance().getString(R.string.time_yue) + "dd",
        Locale.CHINA
    ).format(this.time)
}

fun Calendar.toYear(): String {
    return SimpleDateFormat(
        "yyyy",
        Locale.CHINA
    ).format(this.time)
}

/**
 * HH
 */
fun Calendar.toHH(): String {
    // "HH" is the 24-hour hour, from 00 to 23.
    return SimpleDateFormat(
        "HH",
        Locale.CHINA
    ).format(this.time)
}

/**
 * MM
 */
fun Calendar.toMM(): String {
    // "MM" is the month, not minutes.
    return SimpleDateFormat(
        "MM",
        Locale.CHINA
    ).format(this.time)
}


fun Calendar.toYearMonthDay(): String {
    return SimpleDateFormat(
        "yyyy" + App.instance().getString(R.string.time_nian) + "MM" + App.instance()
            .getString(R.string.time_yue) + "dd",
        Locale.CHINA
    ).format(this.time)
}


fun Calendar.toYearMonthDayFormatLine(): String {
    return SimpleDateFormat(
        "yyyy-MM-dd",
        Locale.CHINA
    ).format(
        this.time
    )
}

fun Calendar.toYearMonthDayHourMinute(): String {
    return SimpleDateFormat(
        "yyyy-MM-dd HH:mm",
        Locale.CHINA
    ).format(
        this.time
    )
}

fun Calendar.toYearMonthDayHourMinuteSecond(): String {
    return SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
        Locale.CHINA
    ).format(
        this.time
    )
}

fun Calendar.toHourMinuteSecond(): String {
    return SimpleDateFormat(
        "HH:mm:ss",
        Locale.CHINA
    ).format(
        this.time
    )
}

fun Long.toHourMinuteSecond(): String {
    return SimpleDateFormat(
        "HH:mm:ss",
        Locale.CHINA
    ).format(
        Date(
            this
        )
    )
}

/**
 * Only calendar years are subtracted; month and day are ignored. A value in December of last year
 * gives 1 even on January 1.
 */
fun Long.toAge(): Int {
    val date = this.toDate()
    return Date().toYear() - date.toYear()
}

/**
 * The formatted four-digit year is converted to Int.
 */
fun Date.toYear(): Int {
    return SimpleDateFormat(
        "yyyy",
        Locale.CHINA
    ).format(this).toInt()
}

/**
 * The receiver is parsed with "yyyy" through String.toYear, so non-year text throws
 * ParseException.
 */
fun String.toAge(): Int {
    return Date().toYear() - this.toYear().toYear()
}

fun Date.toAge(): Int {
    return Date().toYear() - this.toYear()
}

// 以函数形式调用（值作参数）的写法
@JvmName("timToLongFn") fun timToLong(time: String?): Long = time.timToLong()
@JvmName("toSumTimeFn") fun toSumTime(time: Long): String = time.toSumTime()
@JvmName("toSumTime2Fn") fun toSumTime2(time: Long): String = time.toSumTime2()
@JvmName("toCustomFormatFn") fun toCustomFormat(time: Long, sdf: SimpleDateFormat): String = time.toCustomFormat(sdf)
@JvmName("toMonthDayQianbaoFn") fun toMonthDayQianbao(time: Long): String = time.toMonthDayQianbao()
