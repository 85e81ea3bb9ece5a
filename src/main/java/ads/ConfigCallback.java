/*
 * Handles the configuration response. The JSON "data" object is mapped with Gson to an
 * AdStrategyBean, stored as the static strategy, saved to a file and then applied by
 * AdStrategyManager.loadStrategy.
 */
package ads;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCallback implements ConfigResultListener {
    public final AdManager owner;

    public ConfigCallback(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String result) {
        AdLogger.log("ad_sdk : ", result);
        Gson gson = new Gson();//create a Gson object
        try {
            JSONObject jsonObj = new JSONObject(result);
            // The static field is set first, before the save that writes it to the cache file.
            AdStrategyManager.strategy =
                    gson.fromJson(jsonObj.getJSONObject("data") + "", AdStrategyBean.class);
            FileStorageUtils.saveObject(AdManager.getContext(owner), AdStrategyManager.strategy,
                    FileStorageUtils.cacheFileName);
            AdStrategyManager.getInstance(AdManager.getContext(owner)).loadStrategy();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        AdLogger.log("ad_sdk : ", "Error -- ");
    }
}
