/*
 * Ad ID callback whose success and error paths both call initData, so splash loading continues
 * either way.
 */
package app.webclient

import app.adid.AdIdManager
import com.valviria.ekg.SplashActivity

internal class InitDataListener(private val activity: SplashActivity) : AdIdManager.AdIdCallback {
    override fun onAdIdReady() {
        //gaid 获取成功 --- 加载数据
        activity.initData()
    }

    override fun onAdIdError() {
        activity.initData()
    }
}
