// Stand-in for the Facebook SDK (FacebookCallback, shrunk to a0).
package com.facebook;

public interface a0<RESULT> {
    void onCancel();
    void onError(d0 error);
    void onSuccess(RESULT result);
}
