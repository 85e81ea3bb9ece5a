/*
 * Makes ImageDecoder treat incomplete or damaged image data as a failed decode.
 */
package image;

import android.graphics.ImageDecoder;

import androidx.annotation.NonNull;

/** {@link ImageDecoder.OnPartialImageListener} that never accepts a partially decoded image. */
public class PartialImageListener implements ImageDecoder.OnPartialImageListener {
  public final HeaderListener callback;

  public PartialImageListener(HeaderListener callback) {
    this.callback = callback;
  }

  @Override
  public boolean onPartialImage(@NonNull ImageDecoder.DecodeException e) {
    // Returning false tells ImageDecoder to abort and throw the exception instead of returning the
    // partly filled image.
    return false;
  }
}
