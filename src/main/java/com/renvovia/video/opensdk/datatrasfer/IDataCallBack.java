/*
 * For each request, CommonRequest calls exactly one of these, on the main thread.
 */
package com.renvovia.video.opensdk.datatrasfer;

public interface IDataCallBack<T> {

    void onSuccess(T object);

    void onError(int code, String message);
}
