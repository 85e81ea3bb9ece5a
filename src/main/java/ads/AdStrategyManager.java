/*
 * Decides whether and which ads each placement may show, from an AdStrategyBean kept in a static
 * field. loadStrategy has to run first: it reads the cached bean or parses the built-in JSON, then
 * derives the channel switches and the blacklist text. getAdList maps a slot key to its
 * SlotStrategyBean and passes it to fetchAds. fetchAds asks checkFrequency for a daily
 * count-and-interval gate, stored in a SharedPreferences file named after the key, then rotates
 * through the slot's ad groups using a queue file of the same name. isShowScreenAd is a separate
 * in-memory gate between full-screen ads.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdStrategyManager {

    public static AdStrategyManager instance;
    public Context context;
    public String logTag = "-<My-Ad-Log>-";

    // 默认所有渠道都可用
    public static boolean fnEnabled = true;
    public static boolean mtgEnabled = true;

    public int zero = 0; // 值为0, 代表不可用, 不等于0时可用

    public static AdStrategyBean strategy;

    public int index = 0; // 只取策略中第一列数据

    // 最后一个展示广告的时间
    public static Long screenShowTime = 0L;

    /**
     * Both values are overwritten from the slot on every checkFrequency call, so they reflect the
     * slot checked last.
     */
    public int intervalSeconds = 0; // 展示广告的相隔时间
    public int maxShowCount = 0;
    public boolean enabled = true;

    public String numberKey = "number";
    public String timeKey = "time";
    public static String blackListText = "ad_id_black";

    public AdStrategyManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy singleton: the Context from the first call is kept, and contexts passed
     * on later calls are ignored.
     */
    public static AdStrategyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStrategyManager.class) {
                if (instance == null) {
                    instance = new AdStrategyManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Any failure in here, such as an unreadable cache or a bad cast, is printed, and the static
     * switches keep their previous values.
     */
    public void loadStrategy() {
        try {
            // 从文件中加载缓存的策略对象
            strategy = (AdStrategyBean) FileStorageUtils.loadObject(context, FileStorageUtils.cacheFileName);

            if (strategy == null) {
                Gson gson = new Gson();
                String strategyJsonStr = defaultStrategyJson();
                // The TypeToken subclass supplies AdStrategyBean as Gson's target type.
                strategy = gson.fromJson(strategyJsonStr, new AdStrategyTypeToken(this).getType());

                Log.e("WorldAdStraDataUtils", strategy.toString());
            } else {
                Log.e("AdStrategyDataUtilselse", strategy.toString());
            }

            if (strategy.getFN() == zero) {
                fnEnabled = false;
            } else {
                fnEnabled = true;
            }

            if (strategy.getMTG() == zero) {
                mtgEnabled = false;
            } else {
                mtgEnabled = true;
            }

            if (strategy.getAd_id_black_list() != null) {
                blackListText = strategy.getAd_id_black_list().toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true, and records the current time, only when more than sdk_ad_common_screen_inteval
     * seconds have passed since the last true result. Example with "60": the first call compares
     * against 0 and passes. A call 30000 ms later fails, since 30000 is not above 60000. A call
     * 61000 ms after the first passes and resets the clock. A null strategy, an empty value or a
     * parse error all give false.
     */
    public boolean isShowScreenAd() {
        try {
            AdLogger.log("isShowScreenAd", "isShowScreenAd");
            long time = System.currentTimeMillis();
            AdLogger.log("isShowScreenAd", "time : " + time);
            if (strategy != null) {
                String intervalText = strategy.getSdk_ad_common_screen_inteval();
                AdLogger.log("isShowScreenAd----", "ScreenShowTime : " + screenShowTime);
                AdLogger.log("isShowScreenAd----", "intervalText : " + intervalText);
                if (!TextUtils.isEmpty(intervalText)) {
                    long intervalNumber = Integer.parseInt(intervalText);
                    if ((time - screenShowTime) > intervalNumber * 1000) {
                        screenShowTime = time;
                        AdLogger.log("isShowScreenAd----", "true ");
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        AdLogger.log("isShowScreenAd----", "false ");
        return false;
    }

    /**
     * Keys must match exactly, and an unknown key gives an empty list. If loadStrategy has not set
     * strategy, the getter call throws inside the try and the method also ends with an empty list.
     */
    public List<String> getAdList(String key) {
        try {
            if (key.equals("home_screen")) {
                return fetchAds(key, strategy.getHome_screen());
            } else if (key.equals("channel_down_banner")) {
                return fetchAds(key, strategy.getChannel_down_banner());
            } else if (key.equals("home_down_banner")) {
                return fetchAds(key, strategy.getHome_down_banner());
            } else if (key.equals("events_screen")) {
                return fetchAds(key, strategy.getEvents_screen());
            } else if (key.equals("events_two_screen")) {
                return fetchAds(key, strategy.getEvents_two_screen());
            } else if (key.equals("events_top_banner")) {
                return fetchAds(key, strategy.getEvents_top_banner());
            } else if (key.equals("events_down_banner")) {
                return fetchAds(key, strategy.getEvents_down_banner());
            } else if (key.equals("my_screen")) {
                return fetchAds(key, strategy.getMy_screen());
            } else if (key.equals("exit_app_screen")) {
                return fetchAds(key, strategy.getExit_app_screen());
            } else if (key.equals("channel_screen")) {
                return fetchAds(key, strategy.getChannel_screen());
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * 检查广告是否可展示
     */
    public final boolean checkFrequency(String key, SlotStrategyBean strategyBean) {
        // Decides and records in one step: the slot's SharedPreferences file holds a "time" string
        // and a "number" count, and every true result updates both.
        if (strategyBean == null) {
            return false;
        }

        // is_open is compared as text, so only the exact string "0" closes the slot.
        if (strategyBean.getIs_open().equals(String.valueOf(zero))) {
            return false;
        }

        // 计算
        intervalSeconds = strategyBean.getInterval();
        maxShowCount = strategyBean.getNumber();

        // 当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = formatter.format(new Date(System.currentTimeMillis()));

        // 旧的时间
        String oldTime = getString(key, timeKey, "");

        // On the first call for a key, or the first on a new day, the file is wiped and the time
        // and a count of 1 are stored. The show is then allowed without checking interval or
        // number.
        if (oldTime.equals("") || !DateUtils.isToday(oldTime)) { // 当前系统日期不等于记录的日期
            getPrefsEditor(key).clear().commit(); // 清除记录
            // 保存当前时间
            saveString(key, timeKey, nowTime);
            // 保存次数
            saveInt(key, numberKey, 1);
            // 可以展示
            return true;
        }

        // DateUtils.getTimeDiff works on the two formatted time strings, and its result is
        // compared directly with the slot's interval.
        long diffSeconds = DateUtils.getTimeDiff(nowTime, oldTime, 1000);

        int count = getInt(key, numberKey);

        AdLogger.log(logTag + key, diffSeconds + ">>" + intervalSeconds + ">>>count:" + count + ">>>tsNumber:" + maxShowCount);

        // An interval of -1 skips the elapsed check. Example: with interval 30, number 3 and a
        // stored count of 3, the result is false even after the gap; with number -1 there is no
        // cap.
        if (diffSeconds >= intervalSeconds || intervalSeconds == -1) { // 大于等于 间隔时间

            if (maxShowCount == -1) {// -1 表示不限次数
                saveString(key, timeKey, nowTime);
                saveInt(key, numberKey, count + 1);
                return true;
            } else if (count < maxShowCount) {
                saveString(key, timeKey, nowTime);
                saveInt(key, numberKey, count + 1);
                return true;
            }
        }

        return false;
    }

    public List<String> lastAdList;

    /**
     * 获取一个列表的广告
     */
    public final List<String> fetchAds(String key, SlotStrategyBean strategyBean) {
        // Rotates through the slot's ad groups. The queue file named by the key is refilled from
        // ad_list when empty, and each call takes the first group and saves the rest. Example with
        // ad_list [[a],[b]]: successive calls return [a], then [b], then refill and return [a]
        // again. The returned list is also kept in lastAdList.
        lastAdList = new ArrayList<>();
        if (strategyBean == null) {
            return lastAdList;
        }

        // 是否可以展示
        if (!checkFrequency(key, strategyBean)) {
            return lastAdList;
        }
        // checkFrequency has already recorded a show by this point, so an empty ad_list still
        // counts against number.
        List<List<String>> keyList = FileStorageUtils.loadList(context, key);
        if (keyList.size() == 0) {
            if (strategyBean.getAd_list().size() == 0) {
                return lastAdList;
            }
            keyList.addAll(strategyBean.getAd_list());
        }
        lastAdList.addAll(keyList.get(index));
        // remove(Object) drops the first group equal to the copied one, which is the group at
        // index 0.
        keyList.remove(lastAdList);
        FileStorageUtils.saveList(context, keyList, key);
        return lastAdList;
    }

    // 获取以文件名命名的SharedPreferences编辑器
    public final SharedPreferences.Editor getPrefsEditor(String fileName) {
        // Each helper opens the SharedPreferences file named fileName in private mode. Saves use
        // commit, which writes synchronously and only logs a failure.
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return prefs.edit();
    }

    public final void saveString(String fileName, String key, String value) {
        if (!getPrefsEditor(fileName).putString(key, value).commit()) {
            AdLogger.log("ddddd", key + " save fail");
        }
    }

    public final String getString(String fileName, String key, String def) {
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return prefs.getString(key, def);
    }

    public final int getInt(String fileName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A missing count reads as 0.
        return prefs.getInt(key, 0);
    }

    public void saveInt(String fileName, String key, int value) {
        if (!getPrefsEditor(fileName).putInt(key, value).commit()) {
            AdLogger.log("ddddd", key + " save fail");
        }
    }


    // -------------------------------默认策略配置-----------------------

    public static String defaultStrategyJson() {
        // Built-in strategy used when no cache loads: a 60-second full-screen interval, FN on, and
        // nine slots, each open with one ad group and number and interval both -1, meaning no
        // limits.
        return "{\n  \"ad_id_black_list\": [],\n  \"sdk_ad_common_screen_inteval\": \"60\",\n  \"FN\": 1,\n  \"home_screen\": {\n    \"number\": -1,\n    \"ad_list\": [\n      [\n        \"fan$_$YOUR_FAN_APP_ID_YOUR_HOME_SCREEN_PLACEMENT_ID\"\n      ]\n    ],\n    \"is_open\": 1,\n    \"interval\": -1,\n    \"every\": \"-1\"\n  },\n  \"channel_down_banner\": {\n    \"number\": -1,\n    \"ad_list\": [\n      [\n        \"fan$_$YOUR_FAN_APP_ID_YOUR_CHANNEL_DOWN_BANNER_PLACEMENT_ID\"\n      ]\n    ],\n    \"is_open\": 1,\n    \"interval\": -1,\n    \"every\": \"-1\"\n  },\n  \"home_down_banner\": {\n    \"number\": -1,\n    \"ad_list\": [\n      [\n        \"fan$_$YOUR_FAN_APP_ID_YOUR_HOME_DOWN_BANNER_PLACEMENT_ID\"\n\n      ]\n    ],\n    \"is_open\": 1,\n    \"interval\": -1,\n    \"every\": \"-1\"\n  },\n  \"events_screen\": {\n    \"number\": -1,\n    \"ad_list\": [\n      [\n        \"fan$_$YOUR_FAN_APP_ID_YOUR_EVENTS_SCREEN_PLACEMENT_ID\"\n      ]\n    ],\n    \"is_open\": 1,\n    \"interval\": -1,\n    \"every\": \"1\"\n  },\n  \"events_two_screen\": {\n    \"number\": -1,\n    \"ad_list\": [\n      [\n        \"fan$_$YOUR_FAN_APP_ID_YOUR_EVENTS_TWO_SCREEN_PLACEMENT_ID\"\n      ]\n    ],\n    \"is_open\": 1,\n    \"interval\": -1,\n    \"every\": \"-1\"\n  },\n  \"events_top_banner\": {\n    \"number\": -1,\n    \"ad_list\": [\n      [\n        \"fan$_$YOUR_FAN_APP_ID_YOUR_EVENTS_TOP_BANNER_PLACEMENT_ID\"\n      ]\n    ],\n    \"is_open\": 1,\n    \"interval\": -1,\n    \"every\": \"-1\"\n  },\n  \"events_down_banner\": {\n    \"number\": -1,\n    \"ad_list\": [\n      [\n        \"fan$_$YOUR_FAN_APP_ID_YOUR_EVENTS_DOWN_BANNER_PLACEMENT_ID\"\n      ]\n\n    ],\n    \"is_open\": 1,\n    \"interval\": -1,\n    \"every\": \"-1\"\n  },\n  \"my_screen\": {\n    \"number\": -1,\n    \"ad_list\": [\n      [\n        \"fan$_$YOUR_FAN_APP_ID_YOUR_MY_SCREEN_PLACEMENT_ID\"\n      ]\n    ],\n    \"is_open\": 1,\n    \"interval\": -1,\n    \"every\": \"-1\"\n  },\n  \"exit_app_screen\": {\n    \"number\": -1,\n    \"ad_list\": [\n      [\n        \"fan$_$YOUR_FAN_APP_ID_YOUR_EXIT_APP_SCREEN_PLACEMENT_ID\"\n      ]\n    ],\n    \"is_open\": 1,\n    \"interval\": -1,\n    \"every\": \"-1\"\n  }\n}\n";
    }
}
