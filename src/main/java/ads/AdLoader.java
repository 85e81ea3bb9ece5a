/*
 * Walks an ordered list of ad entries for one tab, trying one ad network request at a time until
 * one succeeds. loadNext takes the first entry, splits it into platform and id, skips blacklisted
 * ones and starts a Facebook or Mintegral load. The result arrives in FacebookCallback or
 * MintegralCallback, which call loadNext again on failure. adIds, remainingCount and adShown are
 * shared by all these steps on one loader, and the caller must call loadNext once to start the
 * chain.
 */
package ads;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

import mintegral.MintegralAdLoader;

public class AdLoader {

    /**
     * Each loader keeps its own context.
     */
    public Context appContext;
    public String tabName = "";
    public FacebookAdLoader facebookAd;
    public MintegralAdLoader mintegralAd;
    public List<String> adIds;
    public String adType;
    /**
     * Set on the first success; after that, further results are ignored by the counting and retry
     * logic.
     */
    public boolean adShown = false;
    public String logTag = "ADtestLOG:::";
    /**
     * Starts at the list size and drops by one for each reported result or blacklisted id;
     * loadNext stops when it reaches zero.
     */
    public int remainingCount = 0;  // 剩余广告数量
    public String currentAd = "";
    public LinearLayout bannerContainer;
    /**
     * Id part of the entry being tried; loadFacebook and loadMintegral read it here instead of
     * taking a parameter, so it must be set before they run.
     */
    public String currentId;

    public AdLoader(Context mContext, String tabAds, String adType) {
        // Interstitial loaders first destroy and forget every interstitial kept in AdCache; the
        // banner constructor does not.
        AdCache.destroyInterstitials();
        // loadNext removes entries from this very list as it consumes them.
        this.adIds = AdStrategyManager.getInstance(mContext).getAdList(tabAds);
        this.tabName = tabAds;
        appContext = mContext;
        this.adType = adType;
        this.remainingCount = adIds.size();
    }


    public AdLoader(Context mContext, String tabAds, String adType, LinearLayout bannerContainer) {
        this.adIds = AdStrategyManager.getInstance(mContext).getAdList(tabAds);
        this.tabName = tabAds;
        appContext = mContext;
        this.adType = adType;
        this.bannerContainer = bannerContainer;
        this.remainingCount = adIds.size();
    }


    public class FacebookCallback implements FacebookAdLoader.LoadCallback {
        @Override
        public void onResult(boolean success) {
            // Acts only until one ad has succeeded; a success ends the chain without calling
            // loadNext.
            if (!adShown) {
                AdLogger.log(logTag + tabName, "FacebookCallBack:" + success);
                remainingCount--;
                if (!success) {
                    loadNext();
                } else {
                    adShown = true;
                }
            }
        }
    }

    public class MintegralCallback implements MintegralAdLoader.Callback {
        @Override
        public void onResult(boolean success) {
            // Unlike the Facebook callback, this logs even after an ad has been shown, but
            // counting and retry still stop once adShown is set.
            AdLogger.log(logTag + tabName, "MintegralCallBack:" + success);
            if (!adShown) {
                remainingCount--;
                if (!success) {
                    loadNext();
                } else {
                    adShown = true;
                }
            }
        }
    }

    /**
     * 加载下一个广告
     */
    public void loadNext() {
        try {
            // With remainingCount at zero nothing more is tried. A count still above zero with an
            // empty list makes get(0) throw, and the catch below only prints it.
            if (adIds == null || remainingCount <= 0) {
                return;
            }
            // The banner container is emptied before each attempt, so a view from an earlier
            // failed banner does not stay in it.
            clearBanner();
            AdLogger.log(logTag + tabName, "stringList:" + adIds.toString());
            // Entries are consumed front to back. For example, with ["fan$_$A", "mtg$_$B"] and a
            // count of 2: A is tried, its failure lowers the count to 1 and calls loadNext, then B
            // is tried, and its success sets adShown.
            currentAd = adIds.get(0);
            adIds.remove(currentAd);

            String[] adInfo = splitAdInfo(currentAd);
            // An entry that does not split into exactly a platform and an id ends the chain here,
            // with no request and no change to remainingCount.
            if (adInfo.length == 2) {
                boolean isOpen;
                String ad_id_black, platform;
                platform = adInfo[0];
                currentId = adInfo[1];
                AdLogger.log(logTag + tabName, "ADID:" + currentId + "--tabAd:" + tabName + "--stringList:" + adIds.toString());
                if (platform.equals("fan")) {
                    isOpen = AdStrategyManager.fnEnabled;
                    ad_id_black = AdStrategyManager.blackListText;
                    AdLogger.log(logTag + tabName, "adType:" + platform + "--is_open:" + isOpen + "--ad_id_black:" + ad_id_black);
                    // When the platform is switched off, nothing is loaded and loadNext is not
                    // called again, so the chain stops at this entry.
                    if (isOpen) {
                        AdLogger.log(logTag + "Fn", currentId.contains(ad_id_black) + "");
                        // The blacklist is one text checked by substring: an id is skipped when it
                        // appears anywhere in that text. The skip counts as a used entry before
                        // moving on.
                        if (!ad_id_black.contains(currentId)) {
                            loadFacebook();
                        } else {
                            remainingCount--;
                            loadNext();
                        }
                    }
                } else if (platform.equals("mtg")) {
                    isOpen = AdStrategyManager.mtgEnabled;
                    ad_id_black = AdStrategyManager.blackListText;
                    AdLogger.log(logTag + tabName, "adType:" + platform + "--is_open:" + isOpen + "--ad_id_black:" + ad_id_black);
                    if (isOpen) {
                        if (!ad_id_black.contains(currentId)) {
                            loadMintegral();
                        } else {
                            remainingCount--;
                            loadNext();
                        }
                    }
                } else {
                    // Entries for other platforms are dropped without lowering remainingCount, and
                    // the next entry is tried.
                    loadNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void loadFacebook() {
        AdLogger.log(logTag + "setFnAd", "mAdType:" + adType + "--adId" + currentId);
        facebookAd = new FacebookAdLoader();
        // Any adType other than "BannerAd" or "InterstitialAd" starts no request and reports no
        // result, so the chain stops.
        if (adType.equals("BannerAd")) {
            facebookAd.loadBanner(appContext, currentId, bannerContainer, new FacebookCallback());
        } else if (adType.equals("InterstitialAd")) {
            facebookAd.loadInterstitial(appContext, currentId, new FacebookCallback());
        }
    }


    public final void loadMintegral() {
        mintegralAd = new MintegralAdLoader();
        // Mintegral is tried only for interstitials; for a banner, this entry starts nothing and
        // the chain stops.
        if (adType.equals("InterstitialAd")) {
            mintegralAd.loadInterstitial(appContext, currentId, new MintegralCallback());
        }
    }


    /**
     * 辅助方法：广告信息分割
     */
    public final String[] splitAdInfo(String adStr) {
        // The regex matches the literal separator "$_$", so "fan$_$123" gives ["fan", "123"]. An
        // entry without the separator gives a one-element array.
        return adStr.split("\\$\\_\\$");
    }

    /**
     * 清理横幅广告容器
     */
    public final void clearBanner() {
        // Interstitial loaders have no container, so this does nothing for them.
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }


}
