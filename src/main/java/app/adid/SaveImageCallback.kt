package app.adid

import android.os.Message
import java.io.File

class SaveImageCallback(private val downLoadFile: String) : ImageDownloader.DownloadCallback {

    override fun onSuccess(file: File) {
        try {
            val destFile = File(ImageDownloader.picturePath)
            if (!destFile.exists()) {
                destFile.mkdirs()
            }
            val msg = Message()
            msg.what = 0
            msg.obj = ImageDownloader.picturePath + File.separator + downLoadFile
            ImageDownloader.saveBytes(
                ImageDownloader.readBytes(file),
                ImageDownloader.picturePath,
                downLoadFile
            )
        } catch (se: Exception) {
            se.printStackTrace()
        }
    }

    override fun onFailure() {

    }

}
