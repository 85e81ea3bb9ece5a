/*
 * Gson TypeToken subclass that captures AdStrategyBean as the type loadStrategy parses the default
 * JSON into.
 */
package ads;

public class AdStrategyTypeToken extends com.google.gson.reflect.TypeToken<AdStrategyBean> {

    public final AdStrategyManager strategyManager;

    public AdStrategyTypeToken(AdStrategyManager strategyManager) {
        super();
        this.strategyManager = strategyManager;
    }
}
