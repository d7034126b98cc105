/*
 * Carries a request's outcome: the result, or an error code with message.
 */
package com.bytedance.ttgame.module.loccom.api.callback;

public interface LocationCallback<T> {
  void onSuccess(T result);

  void onFailed(int code, String message);
}
