// Stand-in for Google Play services' Task: an already finished call, holding its result or its failure.
package com.google.android.gms.tasks;

public class Task<T> {
  private final T result;
  private final Exception exception;

  public Task(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
    if (exception != null) {
      // Play services wraps an exception of another type in RuntimeExecutionException; this one
      // throws ClassCastException.
      throw exceptionType.cast(exception);
    }
    return result;
  }
}
