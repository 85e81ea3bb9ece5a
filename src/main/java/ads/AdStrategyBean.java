/*
 * Serializable configuration bean that AdStrategyManager.loadStrategy fills either from its cache
 * file or from Gson-parsed JSON. Two integer flags switch ad channels on or off, and ten
 * SlotStrategyBean fields hold per-slot rules that getAdList selects by key. Two more fields carry
 * an ad id blacklist and the shared full-screen interval. Gson matches the public fields to JSON
 * keys by exact name.
 */
package ads;

import java.io.Serializable;
import java.util.List;

public class AdStrategyBean implements Serializable {

    /**
     * Channel switch: loadStrategy sets AdStrategyManager.fnEnabled to false when this is 0 and to
     * true for any other value.
     */
    public int FN;
    /**
     * Same rule for AdStrategyManager.mtgEnabled. The built-in default JSON has no MTG key, so
     * with that default this stays 0 and that channel starts disabled.
     */
    public int MTG;

    /**
     * Each slot field name must equal both its JSON key and the key string getAdList compares
     * against. A slot absent from the JSON stays null, and fetchAds then returns an empty list for
     * it.
     */
    public SlotStrategyBean home_screen;
    public SlotStrategyBean channel_down_banner;
    public SlotStrategyBean home_down_banner;
    public SlotStrategyBean events_screen;
    public SlotStrategyBean events_two_screen;
    public SlotStrategyBean events_top_banner;
    public SlotStrategyBean events_down_banner;
    public SlotStrategyBean my_screen;
    public SlotStrategyBean exit_app_screen;
    /**
     * The built-in default JSON has no channel_screen entry, so with that default this is null and
     * the key yields no ads.
     */
    public SlotStrategyBean channel_screen;

    /**
     * loadStrategy copies this list's toString form, for example "[]" for an empty list, into
     * AdStrategyManager.blackListText; a null list leaves that text unchanged.
     */
    public List<String> ad_id_black_list;// 广告id黑名单
    /**
     * isShowScreenAd parses this with Integer.parseInt, so an empty, null or non-numeric value
     * makes it return false.
     */
    public String sdk_ad_common_screen_inteval;// 全屏广告的展示间隔(秒)

    public SlotStrategyBean getChannel_screen() {
        return channel_screen;
    }

    public void setChannel_screen(SlotStrategyBean channel_screen) {
        this.channel_screen = channel_screen;
    }

    public List<String> getAd_id_black_list() {
        return ad_id_black_list;
    }

    public void setAd_id_black_list(List<String> ad_id_black_list) {
        this.ad_id_black_list = ad_id_black_list;
    }

    public String getSdk_ad_common_screen_inteval() {
        return sdk_ad_common_screen_inteval;
    }

    public void setSdk_ad_common_screen_inteval(String sdk_ad_common_screen_inteval) {
        this.sdk_ad_common_screen_inteval = sdk_ad_common_screen_inteval;
    }

    public SlotStrategyBean getEvents_down_banner() {
        return events_down_banner;
    }

    public void setEvents_down_banner(SlotStrategyBean events_down_banner) {
        this.events_down_banner = events_down_banner;
    }

    public SlotStrategyBean getExit_app_screen() {
        return exit_app_screen;
    }

    public void setExit_app_screen(SlotStrategyBean exit_app_screen) {
        this.exit_app_screen = exit_app_screen;
    }

    public int getFN() {
        return FN;
    }

    public void setFN(int FN) {
        this.FN = FN;
    }

    public int getMTG() {
        return MTG;
    }

    public void setMTG(int MTG) {
        this.MTG = MTG;
    }

    public SlotStrategyBean getChannel_down_banner() {
        return channel_down_banner;
    }

    public void setChannel_down_banner(SlotStrategyBean channel_down_banner) {
        this.channel_down_banner = channel_down_banner;
    }

    public SlotStrategyBean getEvents_screen() {
        return events_screen;
    }

    public void setEvents_screen(SlotStrategyBean events_screen) {
        this.events_screen = events_screen;
    }

    public SlotStrategyBean getEvents_top_banner() {
        return events_top_banner;
    }

    public void setEvents_top_banner(SlotStrategyBean events_top_banner) {
        this.events_top_banner = events_top_banner;
    }

    public SlotStrategyBean getEvents_two_screen() {
        return events_two_screen;
    }

    public void setEvents_two_screen(SlotStrategyBean events_two_screen) {
        this.events_two_screen = events_two_screen;
    }

    public SlotStrategyBean getHome_down_banner() {
        return home_down_banner;
    }

    public void setHome_down_banner(SlotStrategyBean home_down_banner) {
        this.home_down_banner = home_down_banner;
    }

    public SlotStrategyBean getHome_screen() {
        return home_screen;
    }

    public void setHome_screen(SlotStrategyBean home_screen) {
        this.home_screen = home_screen;
    }

    public SlotStrategyBean getMy_screen() {
        return my_screen;
    }

    public void setMy_screen(SlotStrategyBean my_screen) {
        this.my_screen = my_screen;
    }

    /**
     * loadStrategy logs this; it prints FN but not MTG, so those log lines do not show the MTG
     * switch.
     */
    @Override
    public String toString() {
        return "WorldAdStrategyBean{" +
                "FN=" + FN +
                ", home_screen=" + home_screen +
                ", channel_down_banner=" + channel_down_banner +
                ", home_down_banner=" + home_down_banner +
                ", events_screen=" + events_screen +
                ", events_two_screen=" + events_two_screen +
                ", events_top_banner=" + events_top_banner +
                ", events_down_banner=" + events_down_banner +
                ", my_screen=" + my_screen +
                ", exit_app_screen=" + exit_app_screen +
                ", channel_screen=" + channel_screen +
                ", ad_id_black_list=" + ad_id_black_list +
                ", sdk_ad_common_screen_inteval='" + sdk_ad_common_screen_inteval + '\'' +
                '}';
    }
}
