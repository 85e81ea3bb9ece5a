/*
 * Configures an ImageDecoder once a source's header is read, using options captured in the
 * constructor: allocator, memory policy, partial-image handling, target size and color space. It
 * asks the owning decoder's hardware-config state whether hardware bitmaps are allowed, sizes the
 * output with the downsample strategy, and picks Display P3 only for wide-gamut sources when the
 * caller prefers it.
 */
package image;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.Target;

/** {@link ImageDecoder.OnHeaderDecodedListener} that applies a {@link BitmapDecoder}'s options. */
@RequiresApi(Build.VERSION_CODES.P)
public final class HeaderListener implements ImageDecoder.OnHeaderDecodedListener {
  public final BitmapDecoder<?> owner;
  public final int requestedWidth;
  public final int requestedHeight;
  public final boolean allowHardwareConfig;
  public final DecodeFormat decodeFormat;
  public final DownsampleStrategy downsampleStrategy;
  public final PreferredColorSpace preferredColorSpace;

  public HeaderListener(
      BitmapDecoder<?> owner, int requestedWidth, int requestedHeight,
      boolean allowHardwareConfig, DecodeFormat decodeFormat,
      DownsampleStrategy downsampleStrategy, PreferredColorSpace preferredColorSpace) {
    this.owner = owner;
    this.requestedWidth = requestedWidth;
    this.requestedHeight = requestedHeight;
    this.allowHardwareConfig = allowHardwareConfig;
    this.decodeFormat = decodeFormat;
    this.downsampleStrategy = downsampleStrategy;
    this.preferredColorSpace = preferredColorSpace;
  }

  @Override
  public void onHeaderDecoded(
      @NonNull ImageDecoder decoder, @NonNull ImageDecoder.ImageInfo info,
      @NonNull ImageDecoder.Source source) {
    // Hardware bitmaps only when the caller allows them and the pool has room for this size. The
    // last argument says no EXIF rotation is needed, as ImageDecoder applies it itself.
    boolean isHardwareConfigAllowed =
        owner.hardwareConfigState.isHardwareConfigAllowed(
            requestedWidth, requestedHeight, allowHardwareConfig, false);
    if (isHardwareConfigAllowed) {
      decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    } else {
      decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
    // Only PREFER_RGB_565 asks for the low-RAM policy; any other format keeps the decoder's
    // default.
    if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
      decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }
    // The partial-image listener gets this object, so it can reach the same options.
    decoder.setOnPartialImageListener(new PartialImageListener(this));

    // Target.SIZE_ORIGINAL keeps the source dimension.
    Size size = info.getSize();
    // Example: a requested width of SIZE_ORIGINAL on a 1200x800 source makes the target width
    // 1200.
    int targetWidth = requestedWidth == Target.SIZE_ORIGINAL ? size.getWidth() : requestedWidth;
    int targetHeight = requestedHeight == Target.SIZE_ORIGINAL ? size.getHeight() : requestedHeight;
    // Example: a 1000x500 source with target 500x500 and a factor of 0.5 gives setTargetSize(500,
    // 250); one factor for both sides keeps the aspect ratio.
    float scaleFactor =
        downsampleStrategy.getScaleFactor(
            size.getWidth(), size.getHeight(), targetWidth, targetHeight);
    decoder.setTargetSize(
        Math.round(scaleFactor * size.getWidth()), Math.round(scaleFactor * size.getHeight()));

    ColorSpace colorSpace = info.getColorSpace();
    // P3 needs all three: the caller prefers it, the header reports a color space, and that space
    // is wide-gamut; every other case decodes to sRGB.
    boolean isP3Eligible =
        preferredColorSpace == PreferredColorSpace.DISPLAY_P3
            && colorSpace != null
            && colorSpace.isWideGamut();
    decoder.setTargetColorSpace(
        ColorSpace.get(isP3Eligible ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
  }
}
