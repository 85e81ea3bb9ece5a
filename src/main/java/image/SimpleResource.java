/*
 * Wraps one non-null object as a Glide Resource with a fixed size of 1 and no cleanup on recycle.
 */
package image;

import com.bumptech.glide.util.Preconditions;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * Resource that always has a constant size of 1.
 */
public class SimpleResource<T> implements Resource<T> {
  public final T data;

  public SimpleResource(@NonNull T data) {
    // A null argument throws here, so get never returns null.
    Preconditions.checkNotNull(data);
    this.data = data;
  }

  @NonNull
  @Override
  public Class<T> getResourceClass() {
    // This is the runtime class of the wrapped object, which may be a subclass of T.
    return (Class<T>) data.getClass();
  }

  @NonNull
  @Override
  public final T get() {
    return data;
  }

  @Override
  public final int getSize() {
    return 1;
  }

  @Override
  public void recycle() {
    // Nothing to do here.
  }
}
