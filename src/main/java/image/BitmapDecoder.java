/*
 * Base Glide decoder for ImageDecoder sources on API 28 and later. decode gathers the requested
 * size and Glide's decode options, wraps them in a HeaderListener, and hands everything to the
 * subclass's decodeInternal, which produces the resource. handles accepts every source, so this
 * decoder is used whenever Glide offers it one of these sources.
 */
package image;

import android.graphics.ImageDecoder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

/** A resource decoder for {@link ImageDecoder.Source}s that hands the decode options to a header listener. */
@RequiresApi(Build.VERSION_CODES.P)
public abstract class BitmapDecoder<T> implements ResourceDecoder<ImageDecoder.Source, T> {
  /**
   * Glide's process-wide hardware bitmap state, obtained once per decoder instance.
   */
  public final HardwareConfigState hardwareConfigState = HardwareConfigState.getInstance();

  @Override
  public final boolean handles(@NonNull ImageDecoder.Source source, @NonNull Options options) {
    // The source and options are not checked: every ImageDecoder.Source is accepted.
    return true;
  }

  @Nullable
  @Override
  public final Resource<T> decode(
      @NonNull ImageDecoder.Source source, int requestedWidth, int requestedHeight,
      @NonNull Options options) throws IOException {
    DecodeFormat decodeFormat = options.get(Downsampler.DECODE_FORMAT);
    DownsampleStrategy downsampleStrategy = options.get(DownsampleStrategy.OPTION);
    // The null check keeps an absent value from being unboxed; in that case hardware bitmaps count
    // as not allowed.
    boolean allowHardwareConfig =
        options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null
            && options.get(Downsampler.ALLOW_HARDWARE_CONFIG);
    PreferredColorSpace preferredColorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);
    return decodeInternal(
        source,
        requestedWidth,
        requestedHeight,
        new HeaderListener(
            this,
            requestedWidth,
            requestedHeight,
            allowHardwareConfig,
            decodeFormat,
            downsampleStrategy,
            preferredColorSpace));
  }

  /**
   * Subclasses decode the source into a T resource; the listener carries the requested width and
   * height and the options read in decode.
   */
  public abstract Resource<T> decodeInternal(
      ImageDecoder.Source source, int requestedWidth, int requestedHeight,
      ImageDecoder.OnHeaderDecodedListener listener)
      throws IOException;
}
