/*
 * Serializable per-slot rules, parsed from JSON and cached inside AdStrategyBean. checkFrequency
 * reads is_open, interval and number, and fetchAds rotates through ad_list.
 */
package ads;

import java.io.Serializable;
import java.util.List;

public class SlotStrategyBean implements Serializable {

    /**
     * Maximum shows per day as counted by checkFrequency; -1 means no limit.
     */
    public int number;
    public String is_open;
    /**
     * Minimum gap between shows, compared in checkFrequency; -1 turns the gap check off.
     */
    public int interval;
    public String every;
    public String close_time;
    /**
     * Groups of ad ids; each allowed fetchAds call returns one whole group, taken in order.
     */
    public List<List<String>> ad_list;

    public List<List<String>> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<List<String>> ad_list) {
        this.ad_list = ad_list;
    }

    public String getClose_time() {
        return close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public String getEvery() {
        return every;
    }

    public void setEvery(String every) {
        this.every = every;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "StrategyBean{" +
                "number=" + number +
                ", is_open='" + is_open + '\'' +
                ", interval=" + interval +
                ", every='" + every + '\'' +
                ", close_time=" + close_time +
                ", ad_list=" + ad_list +
                '}';
    }
}
