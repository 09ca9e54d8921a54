package com.amazon.whisperlink.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Documents the thread safety of a class and the lock that guards a field or method.
 */
public final class Concurrency {

  private Concurrency() {
  }

  /** The annotated class may be used from several threads at once. */
  @Documented
  @Retention(RetentionPolicy.CLASS)
  public @interface ThreadSafe {
  }

  /** The annotated class must be used from one thread at a time. */
  @Documented
  @Retention(RetentionPolicy.CLASS)
  public @interface NotThreadSafe {
  }

  /** The annotated field or method is used only while holding the named lock. */
  @Documented
  @Retention(RetentionPolicy.CLASS)
  public @interface GuardedBy {
    String value();
  }
}
