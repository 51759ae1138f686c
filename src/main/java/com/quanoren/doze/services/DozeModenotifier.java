/*
 * Holds at most one DozeListener in a lazily created singleton and forwards integer doze codes,
 * MA_DOZE_DETECTED or MA_DOZE_REMOVED, to it.
 */
package com.quanoren.doze.services;

public class DozeModenotifier {
    public static final int MA_DOZE_DETECTED = 11;
    public static final int MA_DOZE_REMOVED = 12;
    private static DozeModenotifier dozeModenotifier = null;
    private DozeListener dozeListener = null;

    private DozeModenotifier() {
        dozeListener = null;
    }

    public static DozeModenotifier getInstance() {
        if (dozeModenotifier == null)
            dozeModenotifier = new DozeModenotifier();
        return dozeModenotifier;
    }

    public void registerListener(DozeListener listener) {
        // Replaces any earlier listener rather than adding to it.
        dozeListener = listener;
    }

    public void unregisterListener() {
        dozeListener = null;
    }

    /**
     * With no listener the code is dropped, not queued.
     */
    public void notify(int notificationInfo) {
        if (dozeListener != null) {
            dozeListener.notifyDozeMode(notificationInfo);
        }
    }

    public interface DozeListener {
        public void notifyDozeMode(int notificationInfo);
    }
}
