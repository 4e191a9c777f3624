/*
 * Maps a month and day to a zodiac sign name by comparing the day with the day in that month when
 * the sign changes.
 */
package hzy.app.pickerview.utils;

/**
 * 日期相关：星座
 */
public class ChinaDate {

    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    //每月中换星座的日期（该日起为下一个星座）
    private static final int[] EDGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * @param month 1-12
     * @param day   1-31
     */
    public static String getConstellation(int month, int day) {
        if (month < 1 || month > 12) {
            return "";
        }
        // Month 1, day 20: EDGE_DAYS[0] is 20, so the result is CONSTELLATIONS[1], while day 19
        // gives CONSTELLATIONS[0]. The day itself is never range-checked.
        return day < EDGE_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }
}
