/*
 * Works out calendar ranges from the device's current time or a given date: this week and last
 * week as Monday-to-Sunday spans, each day of this week, a month's length and the weekday of its
 * first day, runs of days back or ahead of today, and dates shifted by whole months. The week
 * range is built as a single "begin,end" string, and the two day-list methods split that string
 * and parse it back with the same formatter. Everything runs on fresh default Calendar instances,
 * so no state is shared between calls.
 */
package hzy.app.networklibrary.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {

    /**
     * 获取本周所在的时间段
     *
     *
     * 从当前日期从属的周一至周日即为所在的时间段
     */
    private fun getTimeInterval(date: Date, sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // A Sunday (DAY_OF_WEEK 1) is moved back one day first, so it counts as the last day of
        // the Monday-based week instead of the start of the next one.
        if (1 == calendar.get(Calendar.DAY_OF_WEEK)) {
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        calendar.firstDayOfWeek = Calendar.MONDAY

        val day = calendar[Calendar.DAY_OF_WEEK]
        // Moves back to Monday: for a Wednesday, day is 4 and MONDAY is 2, so the calendar moves
        // -2 days; the +6 below then lands on Sunday.
        calendar.add(Calendar.DATE, calendar.firstDayOfWeek - day)
        val imptimeBegin = sdf.format(calendar.time)
        LogUtil.show("====imptimeBegin:$imptimeBegin======", "date")
        calendar.add(Calendar.DATE, 6)
        val imptimeEnd = sdf.format(calendar.time)
        LogUtil.show("====imptimeEnd:$imptimeEnd======", "date")
        return "$imptimeBegin,$imptimeEnd"
    }

    /**
     * 获取上周的时间段
     *
     * @return
     */
    fun getLastTimeInterval(sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)): String {

        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()

        // This maps Monday to 1 through Saturday to 6, and Sunday to 7.
        val dayOfWeek = (calendar1.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
        // Offsets are relative to today: on a Wednesday dayOfWeek is 3, so offset1 is -9 (last
        // Monday) and offset2 is -3 (last Sunday); on a Monday they are -7 and -1.
        val offset1 = 1 - dayOfWeek - 7
        val offset2 = 7 - dayOfWeek - 7
        calendar1.add(Calendar.DATE, offset1)
        calendar2.add(Calendar.DATE, offset2)

        val lastBeginDate = sdf.format(calendar1.time)
        LogUtil.show("====lastBeginDate:$lastBeginDate======", "date")
        val lastEndDate = sdf.format(calendar2.time)
        LogUtil.show("====lastEndDate:$lastEndDate======", "date")
        return "$lastBeginDate,$lastEndDate"

    }

    /**
     * 返回本周每一天的日期集合
     *
     * @param sdf
     * @return
     */
    fun findDates(sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)): List<Date> {
        val currentDate = Date()
        val betime = getTimeInterval(currentDate, sdf)
        // The pattern of sdf must not produce a comma, or this split yields more than two parts
        // and the begin and end are taken from the wrong pieces.
        val s = betime.split(",")
        val startTime = s[0]
        val endTime = s[1]

        val bdate = sdf.parse(startTime)
        val edate = sdf.parse(endTime)

        val datelist = ArrayList<Date>()
        datelist.add(bdate)

        val cal = Calendar.getInstance()
        cal.time = bdate

        val cal2 = Calendar.getInstance()
        cal2.time = edate

        // Parsing the day-only strings gives midnight dates, so stepping one day at a time from
        // Monday until the calendar reaches Sunday yields seven dates, Monday first.
        while (edate.after(cal.time)) {
            // 根据日历的规则，为给定的日历字段添加或减去指定的时间量
            cal.add(Calendar.DAY_OF_MONTH, 1)
            datelist.add(cal.time)
        }
        return datelist
    }

    /**
     * 返回本周每一天的日期字符串集合
     * @param sdf
     * @return
     */
    fun findDatesStr(sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)): List<String>{
        val currentDate = Date()
        val betime = getTimeInterval(currentDate,sdf)
        val s = betime.split(",")
        val startTime = s[0]
        val endTime = s[1]

        val bdate = sdf.parse(startTime)
        val edate = sdf.parse(endTime)

        val datelist = ArrayList<String>()
        datelist.add(startTime)

        val cal = Calendar.getInstance()
        cal.time = bdate

        val cal2 = Calendar.getInstance()
        cal2.time = edate

        // Same walk as in findDates, but each day is formatted with sdf, so the list holds seven
        // strings from Monday to Sunday.
        while (edate.after(cal.time)) {
            // 根据日历的规则，为给定的日历字段添加或减去指定的时间量
            cal.add(Calendar.DAY_OF_MONTH, 1);
            datelist.add(sdf.format(cal.time))
        }

        return datelist
    }

    fun getCurrentMonthLastDay(date:Date? = null): Int { //获取当前月最后一天
        val calendar = Calendar.getInstance()
        if(date!=null){
            calendar.time = date
        }
        calendar.set(Calendar.DATE, 1)//把日期设置为当月第一天
        // roll changes the day without carrying into the month, so going from day 1 back one day
        // wraps to the month's last day, for example 29 for a February in a leap year.
        calendar.roll(Calendar.DATE, -1)//日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE)
    }

    /**
     * 获取月第一天是周几
     * @return
     */
    fun getFirstDayWeekOfMonth(date:Date? = null):Int{
        val cal = Calendar.getInstance();
        if(date!=null){
            cal.time = date
        }
        cal.set(Calendar.DATE,1)
        // Returns the Calendar constant, from SUNDAY = 1 through SATURDAY = 7.
        return cal[Calendar.DAY_OF_WEEK]
    }

    /**
     * 获取最近 intervals 天的日期
     * @return
     */
    fun getPastDaysList(intervals:Int):ArrayList<Date>{
        val pastDaysList = ArrayList<Date>()
        // Counts down so the list runs oldest first and ends with today: for intervals 3 it holds
        // today-2, today-1 and today; an intervals value of 0 or less gives an empty list.
        for (i in intervals - 1 downTo 0) {
            pastDaysList.add(getPastDate(i))
        }
        return pastDaysList
    }

    /**
     * 返回未来 intervals 天的日期
     * @return
     */
    fun getFetureDaysList(intervals:Int):ArrayList<Date>{
        val fetureDaysList = ArrayList<Date>()
        for (i in 0 until  intervals) {
            fetureDaysList.add(getFetureDate(i))
        }
        return fetureDaysList
    }

    /**
     * 获取过去第几天的日期
     * @param past
     * @return
     */
    private fun getPastDate(past:Int):Date{
        val calendar = Calendar.getInstance()

        // A lenient calendar carries a day-of-year below 1 into the previous year. Each result
        // keeps the current time of day.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past)
        val today = calendar.time
        return today
    }

    /**
     * 获取未来第几天的日期
     * @param past
     *  @return
     */
    private fun getFetureDate(past:Int):Date{
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past)
        val today = calendar.time
        return today
    }


    /**
     * 获取未来第几月的日期
     * @param past
     *  @return
     */
    fun getFetureMonth(currentDate: Date, past:Int):Date{
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        // Setting a month past the range carries into the year. A day that the target month lacks
        // rolls forward, so January 31 shifted by one month becomes early March.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + past)
        val today = calendar.time
        return today
    }

    /**
     * 获取过去第几月的日期
     * @param past
     *  @return
     */
    fun getPastMonth(currentDate: Date, past:Int):Date{
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - past)
        val today = calendar.time
        return today
    }

}
