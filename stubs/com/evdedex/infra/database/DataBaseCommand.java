// Stand-in for the messaging SDK's DataBaseCommand: a query on the in-memory tables, run when executed.
package com.evdedex.infra.database;

import java.util.function.Supplier;

public class DataBaseCommand<T> {
    private final Supplier<T> mQuery;
    private QueryCallback<T> mCallback;

    public DataBaseCommand(Supplier<T> query) {
        mQuery = query;
    }

    public DataBaseCommand<T> setPostQueryOnBackground(QueryCallback<T> callback) {
        mCallback = callback;
        return this;
    }

    public void execute() {
        T result = mQuery.get();
        if (mCallback != null) {
            mCallback.onResult(result);
        }
    }

    public T executeSynchronously() {
        return mQuery.get();
    }

    public interface QueryCallback<T> {
        void onResult(T result);
    }
}
