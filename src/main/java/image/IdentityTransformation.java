package image;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import k.s_2;

import n.H_2;

/**
 * Transformation that returns the given resource unchanged and adds nothing to the digest.
 */
public final class IdentityTransformation<T> implements s_2<T> {
  /**
   * The class keeps no state, so one shared instance serves every T.
   */
  public static final s_2<?> INSTANCE = new IdentityTransformation<>();

  @SuppressWarnings("unchecked")
  @NonNull
  public static <T> IdentityTransformation<T> getInstance() {
    // The unchecked cast cannot misbehave, because a returns its input untouched.
    return (IdentityTransformation<T>) INSTANCE;
  }

  @NonNull
  @Override
  public H_2<T> a(
          @NonNull Context context, @NonNull H_2<T> resource, int outWidth, int outHeight) {
    // Hands back the same resource object and ignores outWidth and outHeight.
    return resource;
  }

  @Override
  public void a(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }
}
