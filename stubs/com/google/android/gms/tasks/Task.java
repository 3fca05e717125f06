// Stand-in for Google Play services' Task (Google Sign-In); not a rebuild of it.
// A task that is already complete, with a result or an exception (made by Tasks).
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception != null) {
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            // The SDK throws a RuntimeExecutionException, a RuntimeException subclass, here.
            throw new RuntimeException(exception);
        }
        return result;
    }
}
