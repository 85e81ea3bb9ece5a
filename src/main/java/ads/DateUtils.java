package ads;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the "yyyy-MM-dd HH:mm:ss" stamps AdStrategyManager stores.
 */
public class DateUtils {

    private static Date parse(String time) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
    }

    /**
     * True when the stamp falls on today's date; unparsable stamps are false.
     */
    public static boolean isToday(String oldTime) {
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return day.format(parse(oldTime)).equals(day.format(new Date()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * (nowTime - oldTime) in milliseconds divided by unit; 0 when either stamp is unparsable.
     */
    public static long getTimeDiff(String nowTime, String oldTime, long unit) {
        try {
            return (parse(nowTime).getTime() - parse(oldTime).getTime()) / unit;
        } catch (Exception e) {
            return 0;
        }
    }
}
