/*
 * Downloads an image with Glide on one background thread and hands the cached file to a callback;
 * with SaveImageCallback, the callback copies it into picturePath under a chosen name. execute
 * creates a single-thread executor once and keeps it in the companion, so tasks from all instances
 * run one at a time in submission order. readBytes and saveBytes do the copy: they read the whole
 * file into memory, then write it to a directory they create if needed.
 */
package app.adid

import android.content.Context
import android.os.Environment
import com.bumptech.glide.Glide
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ImageDownloader {
    companion object {
        // 下载图片到/mnt/sdcard/allnews/picture 请注意picturePath 的结束结尾没有/分割符
        private var executor: ExecutorService? = null
        /**
         * Has no trailing separator, so callers join it with a name through File(path, name).
         */
        val picturePath =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "allnews/picture"

        // 读取目标图片文件,并将他们转换为二进制流
        fun readBytes(file: File): ByteArray? {
            var fis: FileInputStream? = null
            var os: ByteArrayOutputStream? = null
            try {
                fis = FileInputStream(file)
                os = ByteArrayOutputStream(1000)
                val b = ByteArray(1000)
                var len: Int = -1
                // Copies in chunks of up to 1000 bytes until read returns -1 at end of file.
                while (fis.read(b).also { len = it } != -1) {
                    os.write(b, 0, len);
                }
                fis.close()
                os.close()
                return os.toByteArray()
            } catch (e: IOException) {
                fis?.close()
                e.printStackTrace()
            }
            return null
        }

        // 将保存图片到本地保存路径
        fun saveBytes(bytes: ByteArray?, path: String, picName: String) {
            var os: FileOutputStream? = null;
            var bos: BufferedOutputStream? = null;
            try {
                val directory = File(path)
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                val file = File(path, picName)
                os = FileOutputStream(file)
                bos = BufferedOutputStream(os)
                bos.write(bytes)
            } catch (e: Exception) {
                e.printStackTrace();
            } finally {
                // The buffered stream is closed first so its buffer is flushed before the file
                // stream closes.
                try {
                    bos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    os?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Not synchronized; the executor is created on the first call.
     */
    fun execute(r: Runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor!!.submit(r)
    }

    fun downloadAndSave(
        context: Context?,
        url: String?,
        fileName:String
    ) {
        execute(DownloadTask(context, url, SaveImageCallback(fileName)))
    }

    class DownloadTask(
        private var context: Context?, url: String?, callback: DownloadCallback
    ) :
        Runnable {

        private var url: String? = null
        private var callback: DownloadCallback? = null

        init {
            this.url = url
            this.callback = callback
        }


        /**
         * Blocks the executor thread on get(). Int.MIN_VALUE for both sizes is Glide's value for
         * the original size. A null context or failed download calls onFailure, and a file calls
         * onSuccess.
         */
        override fun run() {
            var file: File? = null
            try {
                file = Glide.with(context!!).downloadOnly().load(url)
                    .submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (file != null) {
                    callback?.onSuccess(file)
                } else {
                    callback?.onFailure()
                }
            }
        }
    }

    /**
     * Exactly one method is called per task, on the executor thread, not the main thread.
     */
    interface DownloadCallback {
        fun onSuccess(file: File)

        fun onFailure()
    }
}
