/*
 * Shares text, and an image if one is found, to WhatsApp through an ACTION_SEND intent limited to
 * that package. getInstance keeps one sharer and replaces it whenever a different context is
 * passed. The constructor casts the context to Activity, so any other context throws
 * ClassCastException. share takes an image name from AdIdReporter by type and looks for it under
 * the directory where ImageDownloader saves. It attaches the file through FileProvider on API 24
 * and above, or as a file URI on older versions.
 */
package app.adid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import prefs.AdIdReporter

class WhatsAppSharer(mContext: Context?) {
    private var mContext: Activity? = null
    private val whatsAppPackage = "com.whatsapp"

    companion object {
        private var instance: WhatsAppSharer? = null

        fun getInstance(mContext: Context): WhatsAppSharer? {
            // A new Activity gets a new sharer, so a finished one is never used to share
            if (instance?.mContext !== mContext) {
                instance = WhatsAppSharer(mContext)
            }
            return instance
        }
    }

    init {
        this.mContext = mContext as Activity
    }

    fun share(shareUrl: String, shareDesc: String, imagePathType: Int) {
        if (isWhatsAppInstalled(mContext!!)) {
            var imageFileName: String? = null
            // Any other type leaves the name null, so only text is sent; a null from AdIdReporter
            // becomes the search text "null".
            if (imagePathType == 1) {
                imageFileName = "${AdIdReporter.getInstance(mContext!!)!!.primaryShareImage()}"
            } else if (imagePathType == 2) {
                imageFileName = "${AdIdReporter.getInstance(mContext!!)!!.secondaryShareImage()}"
            }
            var imageUri: Uri? = null
            try {
                val imageFile = findFileByName(imageFileName)
                if (imageFile != null) {
                    imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(
                            mContext!!, mContext!!.packageName + ".fileprovider", imageFile
                        )
                    } else {
                        Uri.fromFile(imageFile)
                    }
                }
                val shareIntent =
                    Intent(Intent.ACTION_SEND)
                // trimIndent strips the leading space, e.g. desc "Hi" and url "u" give " Hi u",
                // which becomes "Hi u".
                val text = " $shareDesc $shareUrl"
                shareIntent.putExtra(Intent.EXTRA_TEXT, text.trimIndent())
                if (imageFile != null) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                    shareIntent.type = "image/*"
                } else {
                    shareIntent.type = "text/plain"
                }
                shareIntent.setPackage(whatsAppPackage)
                // Started with request code 1000 so the Activity's onActivityResult can tell when
                // the share returns.
                mContext!!.startActivityForResult(shareIntent, 1000)

            } catch (e: Exception) {
                Log.e("Exception", "Exception : " + e.message)
                Toast.makeText(mContext!!.application, "Install whatsapp first", Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            Toast.makeText(
                mContext,
                "Please download and install WhatsApp first.",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Searches depth-first and returns the first file whose name contains the text. For example,
     * "a.png" also matches "xa.png". The result depends on listFiles order.
     */
    fun findFileByName(name: String?, dir: File = File(ImageDownloader.picturePath)): File? {
        if (!TextUtils.isEmpty(name)) {
            val files: Array<File?> = dir.listFiles()
            if (files != null) {
                for (f in files) {
                    val fileName = f!!.name
                    if (f.isDirectory) {
                        findFileByName(name, f)?.let { return it }
                    } else if (fileName.contains(name as CharSequence)) {
                        println("---" + f.absolutePath)
                        return File(f.absolutePath)
                    }
                }
            }
        }
        return null
    }

    fun isWhatsAppInstalled(context: Context): Boolean {
        return try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, so only
            // the catch yields false.
            context.packageManager.getApplicationInfo(whatsAppPackage, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

}
