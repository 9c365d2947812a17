/*
 * Callbacks forwarded from the host activity's lifecycle.
 */
package com.belnebex.interfaces;

public interface IActivityEvents {
    void onActivityCreate();
    void onActivityDestroy();
    void onActivityPause();
    void onActivityResume();
}
