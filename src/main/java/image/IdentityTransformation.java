package image;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

/**
 * Transformation that returns the given resource unchanged and adds nothing to the digest.
 */
public final class IdentityTransformation<T> implements Transformation<T> {
  /**
   * The class keeps no state, so one shared instance serves every T.
   */
  public static final Transformation<?> INSTANCE = new IdentityTransformation<>();

  @SuppressWarnings("unchecked")
  @NonNull
  public static <T> IdentityTransformation<T> getInstance() {
    // The unchecked cast cannot misbehave, because transform returns its input untouched.
    return (IdentityTransformation<T>) INSTANCE;
  }

  @NonNull
  @Override
  public Resource<T> transform(
          @NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
    // Hands back the same resource object and ignores outWidth and outHeight.
    return resource;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }
}
