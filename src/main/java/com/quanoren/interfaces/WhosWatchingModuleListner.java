/*
 * Listener told when a module is launched and again when it is closed.
 */
package com.quanoren.interfaces;

public interface WhosWatchingModuleListner {
    void onModuleLaunched();

    void onModuleClosed();
}
