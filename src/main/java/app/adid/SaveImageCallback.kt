/*
 * Copies a downloaded file into ImageDownloader.picturePath under the name given at construction,
 * creating the directory first. Errors are printed, and onFailure does nothing.
 */
package app.adid

import java.io.File

class SaveImageCallback(private val fileName: String) : ImageDownloader.DownloadCallback {

    override fun onSuccess(file: File) {
        try {
            val destFile = File(ImageDownloader.picturePath)
            if (!destFile.exists()) {
                destFile.mkdirs()
            }
            ImageDownloader.saveBytes(
                ImageDownloader.readBytes(file),
                ImageDownloader.picturePath,
                fileName
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure() {

    }

}
