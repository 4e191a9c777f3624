/*
 * Static helpers with no shared state: two ways to pin the font scale at 1.0, a fullscreen flag,
 * an installed-package check, a time-string parser, Runtime memory figures in MB, and an
 * 18-character ID number check.
 */
package hzy.app.networklibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字体大小固定、内存、时间、身份证号校验等工具
 */
public class AppUtilJava {

    /**
     * 系统字体大小改变后，app 内字体保持不变
     */
    public static Context attachBaseContext(Context context) {
        // Works on a copy of the configuration, so the caller's resources are untouched; a scale
        // of 1.3 yields a new context at 1.0, while a scale already at 1.0 returns the same
        // context.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            return context.createConfigurationContext(configuration);
        }
        return context;
    }

    @SuppressWarnings("deprecation")
    public static Resources getResources(Resources res) {
        // Unlike attachBaseContext, this edits the Resources' own configuration in place through
        // the deprecated updateConfiguration.
        Configuration configuration = res.getConfiguration();
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 是否安装了支付宝
     */
    public static boolean checkAliPayInstalled(Context context) {
        try {
            // A NameNotFoundException from the lookup is the only signal used: if it throws, the
            // app counts as not installed.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 时间字符串（yyyy-MM-dd HH:mm:ss）转毫秒，解析失败返回 0
     */
    public static long getTimeLong(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            // Parsed in the device's default time zone; if the pattern fails, the string is tried
            // as a plain number, so "12345" returns 12345 and "abc" returns 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            try {
                return Long.parseLong(time);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    //已分配内存 MB
    public static float getTotalMemory() {
        // Byte counts are divided by 1048576 as a float, so 268435456 bytes gives 256.0.
        return Runtime.getRuntime().totalMemory() / (1024 * 1024f);
    }

    //最大可用内存 MB
    public static float getMaxMemory() {
        return Runtime.getRuntime().maxMemory() / (1024 * 1024f);
    }

    //已分配内存中的剩余 MB
    public static float getFreeMemory() {
        return Runtime.getRuntime().freeMemory() / (1024 * 1024f);
    }

    /**
     * 18 位身份证号校验（格式、出生日期、校验码）
     */
    public static boolean IDCardValidate(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimming and upper-casing accept surrounding spaces and a lower-case x as the last
        // character.
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (!Pattern.matches("^\\d{17}[\\dX]$", id)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible birth dates in characters 6 to 13, such as month
        // 13 or day 32, which a lenient parse would roll over.
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] check = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weight[i];
        }
        // The weighted sum of the first 17 digits, taken mod 11, indexes the check table: a sum of
        // 100 gives 100 % 11 = 1, so the last character must be '0', and a remainder of 2 requires
        // 'X'.
        return check[sum % 11] == id.charAt(17);
    }
}
