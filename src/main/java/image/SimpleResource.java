package image;

import H.k_2;

import androidx.annotation.NonNull;

import n.H_2;

/**
 * Resource that always has a constant size of 1.
 */
public class SimpleResource<T> implements H_2<T> {
  public final T data;

  public SimpleResource(@NonNull T data) {
    k_2.a(data);
    this.data = data;
  }

  @NonNull
  @Override
  public Class<T> c() {
    // This is the runtime class of data, which may be a subclass of T. The cast is unchecked.
    return (Class<T>) data.getClass();
  }

  @NonNull
  @Override
  public final T get() {
    return data;
  }

  @Override
  public final int b() {
    // The size is fixed at 1, whatever data holds.
    return 1;
  }

  @Override
  public void a() {
    // Nothing to do here.
  }
}
