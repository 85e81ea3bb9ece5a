/*
 * Hosts the main pager (vp_main) and, on creation, runs two network steps in order: a referrer
 * report that is sent only on a first open with campaign data, then a strategy config fetch whose
 * reply goes to MainConfigCallback. Both requests carry headers from ApiRequestSigner for a
 * timestamp taken at call time and go out asynchronously through AppConfig's shared HTTP client,
 * so onCreate returns before either reply arrives. The first-open flag is cleared after the check,
 * whether or not a report was sent. The logout and LoginSuccess bus events are wired to observers
 * bound to this activity's lifecycle.
 */
package com.valviria.ekg

import android.os.Bundle
import android.util.Log
import app.adid.ApiRequestSigner
import app.adid.AppConfig
import app.adid.LaunchUtils
import app.webclient.ConfigInitObserver
import app.webclient.ConfigReloadObserver
import app.webclient.MainConfigCallback
import app.webclient.PagerInitTask
import app.webclient.ReferrerCallback
import com.valviria.ekg.util.BaseActivity
import com.valviria.ekg.util.LiveDataBusUtils
import androidx.viewpager2.widget.ViewPager2
import okhttp3.FormBody
import okhttp3.Request
import prefs.AdIdReporter

class MainActivity : BaseActivity() {
    /**
     * A getter, so findViewById runs on every access; it only finds the pager after setContentView
     * has run.
     */
    private val vp_main: ViewPager2 get() = findViewById(R.id.vp_main)

    private fun reportReferrerOnFirstOpen() {
        Log.e("InstallReferrer", "mainActivity-- : reportReferrerOnFirstOpen ")
        val adidReporter = AdIdReporter.getInstance(this)!!
        // Both conditions must hold: the stored flag must equal "0" and
        // LaunchUtils.checkCampaignParam must return true, otherwise nothing is sent.
        if (adidReporter.firstOpenFlag == "0") {
            Log.e("InstallReferrer", "mainActivity-- : isFirstOpen ")
            val isReferrer = LaunchUtils.checkCampaignParam(this)
            if (isReferrer) {
                Log.e("InstallReferrer", "mainActivity-- : isReferrer ")
                reportReferrer()
            }
        }
        //保存应用安装打开状态
        AdIdReporter.getInstance(this)!!.setFirstOpenFlag(false)
    }



    override fun onBackPressed() {
        // From any page other than 0, back scrolls smoothly to page 0 instead of leaving; only on
        // page 0 does the default back handling run.
        if (vp_main.currentItem == 0) {
            // 如果当前Fragment是MainFragment，则退出应用
            super.onBackPressed()
        } else {
            // 如果当前Fragment不是MainFragment，则返回到MainFragment
            vp_main.setCurrentItem(0, true)
        }
    }


    /**
     * 上报提交数据
     */
    private fun reportReferrer() {
        // The timeStamp captured below is the same value passed to ApiRequestSigner.create, so the
        // headers are built for one instant.
        val referrerUrl = AppConfig.gpTaskUrl

        val referrer = AdIdReporter.getInstance(this@MainActivity)!!.getReferrer()
        val token = AdIdReporter.getInstance(this@MainActivity)!!.getToken()
        val timeStamp = System.currentTimeMillis().toString()
        Log.e("InstallReferrer", "mainActivity--referrerUrl : referrer : ${referrer}")

        // token and referrer go through toString(), so a null value is posted as the text "null"
        // rather than dropped.
        val requestBody = FormBody.Builder()
            .add("token", token.toString())
            .add("rf", referrer.toString())
            .add("ps", ApiRequestSigner.getSignedUrl())
            .build()

        val request = Request
            .Builder()
            .headers(ApiRequestSigner.create(this@MainActivity, timeStamp)!!.buildHeaders())
            .post(requestBody)
            .url(referrerUrl)
            .build()


        // Asynchronous: the reply is handled by ReferrerCallback with this activity, not here.
        AppConfig.getHttpClient()
            .newCall(request).enqueue(ReferrerCallback(this))
    }


    fun initTab(){
        // Posting defers PagerInitTask to a later turn of the UI thread's queue instead of running
        // it inline.
        vp_main.post(PagerInitTask(this))
    }

    /**
     * 初始化基本数据
     */
    fun initConfigData() {
        Log.e("InstallReferrer", "mainActivity-- : initConfigData ")
        val token = AdIdReporter.getInstance(this)!!.getToken()
        val timeStamp = System.currentTimeMillis().toString()

        // Plain string concatenation: a token of "abc" gives strategyConfigUrl + "?token=abc", and
        // a null token gives "?token=null".
        val configUrl = AppConfig.strategyConfigUrl + "?token=" + token
        val request = Request
            .Builder()
            .headers(
                ApiRequestSigner.create(this, timeStamp)!!.buildHeaders()
            )
            .url(configUrl)
            .build()

        AppConfig.getHttpClient().newCall(request).enqueue(MainConfigCallback(this))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The referrer step runs before the config request is queued, but both calls are
        // asynchronous, so their callbacks may finish in either order.
        reportReferrerOnFirstOpen()
        initConfigData()

        // Registered once: each observer is active while the activity is started.
        LiveDataBusUtils.getInstance().with("logout", String::class.java)
            .observe(this, ConfigInitObserver(this))

        // A LoginSuccess event hands this activity to ConfigReloadObserver, the counterpart of the
        // logout wiring above.
        LiveDataBusUtils.getInstance().with("LoginSuccess", String::class.java)
            .observe(this, ConfigReloadObserver(this))
    }




}
