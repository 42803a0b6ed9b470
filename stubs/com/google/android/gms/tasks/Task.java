// Stands in for Play services' Task: its result, or the failure of the given type thrown.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}
