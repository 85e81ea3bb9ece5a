package ads;

/**
 * Receives the raw body of a config response, or an error with no detail.
 */
public interface ConfigResultListener {

    /**
     * Config request succeeded
     */
    void onSuccess(String result);

    /**
     * Config request failed
     */
    void onError();
}
