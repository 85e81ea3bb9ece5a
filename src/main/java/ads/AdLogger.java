/*
 * Writes ad debug messages prefixed with the calling class, method and line, to a pluggable
 * LogSink or else to Android's error log. Nothing is written until enabled is set.
 */
package ads;

import android.text.TextUtils;
import android.util.Log;

public class AdLogger {

    public static String tag = "";
    public static boolean enabled;

    public static LogSink sink;


    /**
     * The parameter tag shadows the static tag; the static one is used only as a prefix in
     * formatLocation.
     */
    public static void log(String tag, String msg) {
        if (!enabled) return;

        StackTraceElement caller = callerElement();
        String position = formatLocation(caller);
        msg = position + msg;
        if (sink != null) {
            sink.write("-<My-Ad-Log>-"+tag, msg);
        } else {
            Log.e("-<My-Ad-Log>-"+tag, msg);
        }
    }

    public static String formatLocation(StackTraceElement element) {
        String path = element.getClassName();
        path = path.substring(path.lastIndexOf(".") + 1);
        int line = element.getLineNumber();
        String method = element.getMethodName();
        String ret = String.format("%s.%s(L:%d)   ", path, method, line);
        if (!TextUtils.isEmpty(tag)) {
            ret = tag + ":" + ret;
        }
        return ret;
    }

    public static StackTraceElement callerElement() {
        // On Android the trace starts with the VM's and getStackTrace's own frames, then
        // callerElement and log, so index 4 is whoever called log. Reaching this method by any
        // other path shifts the result.
        return Thread.currentThread().getStackTrace()[4];
    }

    public interface LogSink {
        void write(String tag, String msg);
    }
}
