/*
 * A base fragment that forwards navigation requests to its host activity, cast to BaseActivityHds.
 * addFragment goes to the MainActivityHds singleton instead. The title setters and isActivityAlive
 * guard against a detached fragment.
 */
package com.quanoren.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quanoren.activities.BaseActivityHds;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.utils.Utilities;

public class BaseFragmentHds extends Fragment {
    /**
     * The host must be a BaseActivityHds, or the cast throws ClassCastException.
     */
    public void replaceMyTataSkyFragment(Fragment fragment) {
        ((BaseActivityHds) getActivity()).replaceMyTataSkyFragment(fragment);
    }


    public void replaceFragment(Fragment fragment) {
        ((BaseActivityHds) getActivity()).replaceFragment(fragment);
    }

    public void showFragmentIfExist(Fragment fragment) {
        ((BaseActivityHds) getActivity()).showFragmentIfExist(fragment);
    }

    /**
     * This uses the singleton, not getActivity, so it works on MainActivityHds whichever activity
     * hosts the fragment.
     */
    public void addFragment(Fragment fragment, String tag) {
        MainActivityHds.getInstance().addFragment(fragment, tag);
    }
    public void setTitle(int titleReferance) {
        if (getActivity() != null) {
            getActivity().setTitle(titleReferance);
        }
    }

    public void setTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }
    public void setHeaderTitle(int titleReferance) {
        // Resolves the string resource and delegates, so only the String overload needs
        // overriding.
        setHeaderTitle(getString(titleReferance));
    }
    /**
     * Empty here, so header titles have no effect unless a subclass overrides this.
     */
    public void setHeaderTitle(String title) {
    }


    /**
     * Failures, including a null activity when detached, are logged instead of thrown.
     */
    public void removeTopfragment() {
        try {
            ((BaseActivityHds) getActivity()).removeTopfragment();
        } catch (Exception ex) {
            Utilities.showLogCat("removeTopfragmentExx111 :: " + ex.toString());
        }


    }

    public void removeAllfragmentsAtHomeClick() {
        ((BaseActivityHds) getActivity()).removeAllfragmentsAtHomeClick();
    }

    public void removeAllfragments() {
        ((BaseActivityHds) getActivity()).removeAllfragments();
    }


    /**
     * Returns false when the fragment is detached or its activity is finishing.
     */
    public boolean isActivityAlive() {

        boolean alive = true;
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            alive = false;
        }

        return alive;

    }

}
