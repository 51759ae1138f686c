/*
 * Abstract base Activity that tracks whether the screen is in the foreground, shows toasts only
 * while it is, and queues dialog fragments so that one alert at a time is attached. Index 0 of
 * popUpStack is the alert attached to the fragment manager, and later entries wait their turn.
 * addPopUpToStack attaches immediately only when the stack is empty; otherwise it queues, replaces
 * or drops an alert by comparing alertType and alertAction. Detaching the head (by the remove
 * helpers) leaves it in the stack; removePopUpFromStack pops it and attaches the next one. The
 * stack exists from onCreate to onDestroy, and every method null-checks it.
 */
package com.solvano.flixapp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.solvano.fragments.FlixDialogFragment;
import com.solvano.receivers.connectivity.ConnectivityChangeListener;
import com.solvano.util.FlixLog;

import java.util.Stack;

/**
 *
 * Base screen for the Activities of UI Layer
 */
public abstract class FlixBaseScreen extends Activity implements ConnectivityChangeListener {

    /**
     * Set true in onResume and false in onStop, and each toast method shows nothing while it is
     * false. It starts true, so a toast requested before the first onResume still shows.
     */
    protected boolean isForeground = true;
    /**
     * Alert queue, where element 0 is the attached alert and the rest wait. It is null before
     * onCreate and after onDestroy.
     */
    private Stack<FlixDialogFragment> popUpStack;
    /**
     * Last toast created, kept so cancelToast and cancelTopLevelToast can cancel it.
     */
    private Toast toast = null;
    /**
     * True only when the latest toast request came from the offset variant ShowToast.
     * cancelTopLevelToast acts only then.
     */
    private boolean toast_isCustomPosition = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FlixLog.d("BaseScreen", "onCreate()");
        super.onCreate(savedInstanceState);
        popUpStack = new Stack<>();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }


    @Override
    protected void onStop() {
        isForeground = false;
        // Cancels the last toast as the screen leaves view, so it does not stay up over the next
        // screen.
        cancelToast();
        super.onStop();
    }

    /**
     * Display occurred alerts
     *
     * @param mFragment instance od Fragement which needs to be shown
     */
    public void showMessageDialog(FlixDialogFragment mFragment) {
        FlixLog.d("BaseScreen", "showMessageDialog() ");
        // Goes through the queue, so if another alert is showing, this one waits or may be dropped
        // as a duplicate type.
        addPopUpToStack(mFragment, "blurred_alert");
    }

    /**
     * Display message through toast
     *
     * @param msg message string which needs to be shown
     */
    public void showToast(String msg) {
        // Cleared even when nothing is shown, so the flag follows the latest request rather than
        // what is on screen.
        toast_isCustomPosition = false;
        if (isForeground) {
            // Uses the application context and a short duration, whereas the resource-id variants
            // use the activity and LENGTH_LONG.
            toast = Toast.makeText(this.getApplicationContext(),
                    msg,
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Display message through toast
     *
     * @param resId String resource id which needs to be shown
     */
    public void showToast(int resId) {
        FlixLog.d(this.getClass().getSimpleName(), "ShowToast");
        toast_isCustomPosition = false;
        if (isForeground) {
            toast = Toast.makeText(this, resId, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Display message through toast
     *
     * @param resId String resource id which needs to be shown
     */
    public void ShowToast(int resId, int xOffset, int yOffset) {
        FlixLog.d(this.getClass().getSimpleName(), "ShowToast yOffset = " + yOffset);
        toast_isCustomPosition = true;
        if (isForeground) {
            // Cancels the previous toast first, so the positioned one is not queued behind it.
            cancelToast();
            toast = Toast.makeText(this, resId, Toast.LENGTH_LONG);
            // Anchored at top centre, and the offsets shift it from there.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
            toast.show();
        }
    }

    /**
     * Cancels toast forcefully
     */
    public void cancelToast() {
        FlixLog.d(this.getClass().getSimpleName(), "cancelToast");
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Cancels a custom-positioned toast forcefully, e.g. while launching Settings
     */
    public void cancelTopLevelToast() {
        FlixLog.d(this.getClass().getSimpleName(), "cancelToastWhileLaunchingSettings");
        // Plain toasts are left alone; only a toast from the offset variant is cancelled.
        if (toast != null && toast_isCustomPosition) {
            toast.cancel();
        }
    }

    protected abstract boolean canShowOfflinePopUp();

    protected abstract void handlePostAction(int postAction, String payload);


    public void removeOfflinePopup() {
        if (popUpStack != null && popUpStack.size() > 0) {
            // If the head is type 21 with action offline_alert, it is detached but stays at index
            // 0 until removePopUpFromStack pops it. Otherwise queued type 21 entries are dropped.
            // The loop walks from the end down to index 1, so removals do not shift unvisited
            // indices, and index 0 is not removed here.
            if ((popUpStack.elementAt(0).alertType == 21) && ("offline_alert".equals(popUpStack.elementAt(0).alertAction))) {
                getFragmentManager().beginTransaction().remove(popUpStack.elementAt(0)).commitAllowingStateLoss();
            } else {
                for (int i = popUpStack.size() - 1; i > 0; i--) {
                    if (popUpStack.elementAt(i).alertType == 21) {
                        popUpStack.remove(i);
                    }
                }
            }
        }
    }

    public boolean removePlayerErrorPopup() {
        boolean isRemoved = false;
        if (popUpStack != null && popUpStack.size() > 0) {
            // Returns true when a type 25 alert was detached as the head or dropped from the
            // queue.
            if (popUpStack.elementAt(0).alertType == 25) {
                getFragmentManager().beginTransaction().remove(popUpStack.elementAt(0)).commitAllowingStateLoss();
                isRemoved = true;
            } else {
                // Reached only when the head is not type 25, so only waiting entries can match.
                for (int i = 0; i < popUpStack.size(); i++) {
                    if (popUpStack.elementAt(i).alertType == 25) {
                        popUpStack.remove(i);
                        isRemoved = true;
                    }
                }
            }
        }
        return isRemoved;
    }

    public void removeVideoQualityPopup() {
        if (popUpStack != null && popUpStack.size() > 0) {
            // Same pattern for type 1031: detach it if it is the head, otherwise drop it from the
            // queue.
            if (popUpStack.elementAt(0).alertType == 1031) {
                getFragmentManager().beginTransaction().remove(popUpStack.elementAt(0)).commitAllowingStateLoss();
            } else {
                for (int i = 0; i < popUpStack.size(); i++) {
                    if (popUpStack.elementAt(i).alertType == 1031) {
                        popUpStack.remove(i);
                    }
                }
            }
        }
    }

    public boolean isPopupDisplayed() {
        // True while any alert is attached or waiting.
        return popUpStack != null && popUpStack.size() > 0;
    }

    public void removeBlur(boolean isFromPIScreen, int alertType) {
    }

    public void removeVisiblePopUP() {
        if (popUpStack != null && popUpStack.size() > 0) {
            // Detaches the head without popping it, so the size logged next is unchanged until
            // removePopUpFromStack runs.
            getFragmentManager().beginTransaction().remove(popUpStack.elementAt(0)).commitAllowingStateLoss();
        }
        FlixLog.d("FlixBaseScreen", "removeVisiblePopUP PopupStack Size " + (popUpStack != null ? popUpStack.size() : 0));
    }

    public void showOnlinePopup() {
        FlixLog.d("BaseScreen", "showOnlinePopup() ");
        // Goes through showToast, so nothing appears while the screen is not in the foreground.
        showToast(R.string.network_available);
    }

    /**
     * Checks for Alerts already in stack
     * checks for any duplicate alerts and removes accordingly
     *
     * @param popUPFragment instance of Fragment which needs to be shown
     * @param tag           fragment tag used when the popup is shown
     */
    protected void addPopUpToStack(FlixDialogFragment popUPFragment, String tag) {
        if (popUpStack != null) {
            FlixLog.e("BaseScreen", "addPopUpToStack() stack size :" + popUpStack.size());
            // With an empty stack, the alert is queued and attached at once under the caller's
            // tag.
            if (popUpStack.size() == 0) {
                popUpStack.add(popUPFragment);
                getFragmentManager().beginTransaction().add(popUPFragment, tag).commitAllowingStateLoss();
            } else if (popUpStack.elementAt(0).alertType == popUPFragment.alertType) {
                // Same type as the head: the new alert replaces it only if both actions are
                // non-empty and differ. It is appended behind any waiting alerts and the head is
                // detached. For example, [A] plus B gives [A, B], then [B] with B attached once
                // removePopUpFromStack runs. Equal or empty actions drop the new alert.
                if (!TextUtils.isEmpty(popUPFragment.alertAction) && !TextUtils.isEmpty(popUpStack.elementAt(0).alertAction) &&
                        (!popUPFragment.alertAction.equals(popUpStack.elementAt(0).alertAction))) {
                    popUpStack.add(popUPFragment);
                    getFragmentManager().beginTransaction().remove(popUpStack.elementAt(0)).commitAllowingStateLoss();
                }
            } else {
                // Different type from the head: waiting entries of the new type are removed, then
                // the new alert is appended. It is not attached until it reaches index 0.
                if (popUpStack.size() > 0) {
                    for (int i = 0; i < popUpStack.size(); i++) {
                        if (popUpStack.elementAt(i).alertType == popUPFragment.alertType) {
                            FlixLog.d("BaseScreen", "addPopUpToStack() deleting duplicate popUp size :" + popUpStack.size());
                            popUpStack.remove(i);
                        }
                    }
                    popUpStack.add(popUPFragment);
                }
            }
            FlixLog.d("BaseScreen", "addPopUpToStack() stack after size :" + popUpStack.size());
        }
    }

    protected int getTopFragmentType() {
        // Returns the type of the first waiting alert at index 1, not the attached one. Returns -1
        // with fewer than two entries.
        return (popUpStack != null && popUpStack.size() > 1) ? popUpStack.elementAt(1).alertType : -1;
    }


    /**
     * Removes top popup from stack after its dismissed
     * proceeds to show next popup from stack if it exists
     */
    protected void removePopUpFromStack() {
        if (popUpStack != null) {
            FlixLog.d("BaseScreen", "removePopUpFromStack() stack size :" + popUpStack.size());
            // Pops the dismissed head, then attaches the new head under the fixed tag
            // blurred_alert, whatever tag was passed when it was queued.
            if (popUpStack.size() > 0) popUpStack.remove(0);
            if (popUpStack.size() > 0)
                getFragmentManager().beginTransaction().add(popUpStack.elementAt(0), "blurred_alert").commitAllowingStateLoss();
            FlixLog.d("BaseScreen", "removePopUpFromStack() stack size :" + popUpStack.size());
        }
    }

    protected int getPopUpStackLength() {
        if (popUpStack != null) {
            return popUpStack.size();
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        FlixLog.e(this.getClass().getSimpleName(), "GTM Home's Basescreen Destroyed");
        if (popUpStack != null) {
            // Clearing and nulling the queue turns later popup calls into no-ops through their
            // null checks.
            popUpStack.removeAllElements();
            popUpStack = null;
        }
        super.onDestroy();
    }

    protected void removeAlertsFromPI() {
        if (popUpStack != null && popUpStack.size() > 0) {
            // Walks from the top down, dropping every waiting entry. The head is detached last but
            // left in the stack for removePopUpFromStack.
            int stackSize = popUpStack.size() - 1;
            for (int i = stackSize; i >= 0; i--) {
                if (i == 0) {
                    getFragmentManager().beginTransaction().remove(popUpStack.elementAt(0)).commitAllowingStateLoss();
                } else {
                    popUpStack.remove(i);
                }
            }
        }
    }
}
