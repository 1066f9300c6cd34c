// Stand-in for the messaging SDK's ICallback: the result of an asynchronous operation.
package com.evdedex.infra;

public interface ICallback<T, E> {
    void onSuccess(T value);

    void onError(E error);
}
