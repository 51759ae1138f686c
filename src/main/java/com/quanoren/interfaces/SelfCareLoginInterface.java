/*
 * Callback fired when a self-care login is done; it passes no data.
 */
package com.quanoren.interfaces;

public interface SelfCareLoginInterface {
    void onLoginDone();
}
