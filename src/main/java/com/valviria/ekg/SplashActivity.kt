/*
 * Runs the launch gate. onCreate shows a full-screen layout and continues to toMainActivity at
 * once if privacy is already agreed; otherwise it shows a non-cancelable dialog with the text of
 * the allnews.txt asset, whose buttons are handled by AgreeDialogListener and ExitDialogListener.
 * toMainActivity starts AdManager's config load and the ad-ID fetch with InitDataListener as
 * callback, then schedules SplashTimerTask one second later, either at once or, when storage
 * permission has to be requested, from onRequestPermissionsResult after the user answers. initData
 * registers the device only when no config is stored, handing the reply to SplashConfigCallback.
 */
package com.valviria.ekg

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.adid.ApiRequestSigner
import app.adid.AdIdManager
import app.adid.AppConfig
import app.webclient.AgreeDialogListener
import app.webclient.ExitDialogListener
import app.webclient.InitDataListener
import app.webclient.SplashConfigCallback
import app.webclient.SplashTimerTask
import ads.AdManager
import com.valviria.ekg.util.BaseActivity
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Timer
import okhttp3.Request
import prefs.AdIdReporter

class SplashActivity : BaseActivity() {

    // 检查和请求存储权限的方法
    @SuppressLint("InlinedApi")
    private fun checkStoragePermission(): Boolean {
        // 检查权限，需要检查读取存储权限和写入存储权限
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // 如果权限未被授予，则请求权限
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                100 // 自定义的请求码，用于在权限请求回调中识别
            )
            false // 表示权限未准备好
        } else {
            true // 表示权限已经准备好
        }
    }


    fun initData() {
        val adidReporter = AdIdReporter.getInstance(this)!!
        // When a config is already stored nothing is sent.
        val isConfig = adidReporter.hasConfig()
        if (!isConfig) {
            //存储服务数据状态
            val timeStamp = System.currentTimeMillis().toString()
            val deviceRegisterUrl = AppConfig.deviceRegisterUrl
            val request = Request
                .Builder()
                .headers(
                    ApiRequestSigner.create(this, timeStamp)!!.buildHeaders()
                )
                .url(deviceRegisterUrl)
                .build()
            // Asynchronous; SplashConfigCallback receives this activity and handles the reply.
            AppConfig
                .getHttpClient()
                .newCall(request)
                .enqueue(SplashConfigCallback(this))
        }
    }


    private fun isPrivacyAgreed(): Boolean {
        val adidReporter = AdIdReporter.getInstance(this)!!
        val agree = adidReporter.isPrivacyAgreed()
        // When agreement is already stored this returns true and no dialog is built.
        if (agree) {
            return true
        } else {
            // Read before the dialog is built; if the asset cannot be opened the message is an
            // empty string.
            val privacyText = this.readAssetText(this, "allnews.txt")
            //自定义一个dialog
            val dialog = AlertDialog.Builder(this)
            //设置dialog的title
            dialog.setTitle(R.string.privacy_policy)
            //设置是否可以取消，如果不可以那么焦点一直在dialog里面，不可点击其他页面的东西
            dialog.setCancelable(false)
            //设置dialog的信息
            dialog.setMessage(privacyText)
            //设置dialog的取消按钮和取消事件
            dialog.setNegativeButton(R.string.no_agree, ExitDialogListener(this@SplashActivity))
            //设置dialog的同意按钮和同意事件
            dialog.setPositiveButton(R.string.agree, AgreeDialogListener(this@SplashActivity))
            //展示对话框，这是必须要做的
            if (!this.isFinishing) {//如果activity没有销毁

                // Skipped while the activity is finishing, in which case nothing is shown and
                // false is still returned.
                dialog.show()
            }
        }
        // Here agree is false, so onCreate stops and the flow continues only through the dialog
        // listeners.
        return agree
    }


    //延时1s
    private fun splashTime() {
        // Each call creates a new Timer, and SplashTimerTask runs on that Timer's background
        // thread after 1000 ms, not on the UI thread.
        val timer = Timer()
        timer.schedule(SplashTimerTask(this), 1000)
    }

    fun toMainActivity() {
        AdManager.getInstance(this).loadConfig(
            "all-app-news",
            AppConfig.sdkAdConfigUrl
        )
        AdIdManager.getInstance()!!.fetchAdId(this)
        AdIdManager.getInstance()!!.setCallback(InitDataListener(this))
        // When permission must be requested the timer is not started here;
        // onRequestPermissionsResult starts it instead.
        if (checkStoragePermission()) {
            splashTime()
        }
    }


    fun readAssetText(context: Context, fileName: String?): String {
        val stringBuilder = StringBuilder()
        //获得assets资源管理器
        val assetManager = context.assets
        //使用IO流读取json文件内容
        try {
            // fileName!! throws on null, and that exception is not caught by the IOException
            // handler below.
            val bf = BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName!!), "utf-8"
                )
            )
            var line: String?
            bf.use {
                // readLine strips line breaks and nothing is added back, so lines are joined: "a"
                // and "b" on two lines become "ab".
                while ((bf.readLine().also { line = it }) != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate but before setContentView, which is required, because window
        // features cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_splash)
        if (isPrivacyAgreed()) {
            toMainActivity()
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 检查请求码是否是我们之前设置的那个
        if (requestCode == 100) { // 使用你在请求权限时设置的同一个请求码
            splashTime()
        }
    }
}
