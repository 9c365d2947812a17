/*
 * Callback for work done on each tick.
 */
package com.belnebex.interfaces;

public interface ITickEvents {
    void onExecTickLogic();
}
