package image;

import android.graphics.ImageDecoder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;

import k.b_2;
import k.o_2;
import k.p_2;
import k.q_2;

import n.H_2;

import u.l_2;
import u.n_2;
import u.t_2;

/** A resource decoder for {@link ImageDecoder.Source}s that hands the decode options to a header listener. */
@RequiresApi(Build.VERSION_CODES.P)
public abstract class BitmapDecoder<T> implements q_2<ImageDecoder.Source, T> {
  public final t_2 pool = t_2.a();

  @Override
  public final boolean a(@NonNull ImageDecoder.Source source, @NonNull o_2 options) {
    // Every source is accepted regardless of options, so failures show up only during the decode
    // itself.
    return true;
  }

  @Nullable
  @Override
  public final H_2<T> a(
      @NonNull ImageDecoder.Source source, int requestedWidth, int requestedHeight,
      @NonNull o_2 options) throws IOException {
    b_2 decodeFormat = options.a(n_2.a);
    l_2 downsampleStrategy = options.a(l_2.h);
    // A missing option counts as false. The null check keeps unboxing from throwing.
    boolean allowHardwareConfig =
        options.a(n_2.e) != null
            && options.a(n_2.e);
    p_2 preferredColorSpace = options.a(n_2.b);
    // All decode options travel inside the header listener, so the subclass only decides how to
    // run the decode.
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
   * The options reach the decode only through listener.
   */
  public abstract H_2<T> decodeInternal(
      ImageDecoder.Source source, int requestedWidth, int requestedHeight,
      ImageDecoder.OnHeaderDecodedListener listener)
      throws IOException;
}
