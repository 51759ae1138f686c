/*
 * Hosts fragments for its subclasses in two containers: fragment_container, where screens are
 * added, replaced or stacked, and tabs_fragment, where tab content is swapped without history. In
 * the shown code, addFragment is the only method that installs the back-stack listener, and it
 * does so lazily on its first call. From then on, every back-stack change makes the listener call
 * onResume directly on a BaseFragmentHds now on top of fragment_container. lastFragmentName is the
 * state the listener keeps so that the same class is not re-resumed twice in a row. The remove
 * methods work by popping back-stack entries rather than by tracking fragments themselves.
 */
package com.quanoren.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.quanoren.fragments.BaseFragmentHds;
import com.quanoren.utils.Utilities;
import com.ixtania.tataskytab.R;

public class BaseActivityHds extends ActionBarActivity {

    /**
     * Class name of the fragment the listener last re-resumed; it starts empty, so the first
     * BaseFragmentHds the listener sees never matches it.
     */
    protected String lastFragmentName = "";

    /**
     * Created and registered once by addFragment; until then it is null, and back-stack changes
     * trigger no re-resume.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    /**
     * Stacks the fragment on top of the container under an untagged back-stack entry. It uses
     * commit, so it throws IllegalStateException if called after the activity state is saved,
     * unlike the other methods here.
     */
    public void showFragmentIfExist(Fragment fragment) {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.add(R.id.fragment_container, fragment, null);
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }

    /**
     * Swaps the container content without a back-stack entry, so Back does not return to the
     * previous fragment; a null fragment is ignored.
     */
    public void replaceFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager frgManager = getSupportFragmentManager();
            frgManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        }
    }

    public void replaceMyTataSkyFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager frgManager = getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = frgManager.beginTransaction();
            getSupportFragmentManager().getBackStackEntryCount();
            // The tag is the class name, so findFragmentByTag can locate the tab by its type; no
            // back-stack entry is recorded.
            mFragmentTransaction.replace(R.id.tabs_fragment, fragment, fragment.getClass().getName());

            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void addFragment(Fragment fragment, String tag) {
        if (fragment != null) {
            FragmentManager frgManager = getSupportFragmentManager();
            // Registers the listener only once per activity instance; later calls reuse it.
            if (backStackListener == null) {
                backStackListener = getListener();
                frgManager.addOnBackStackChangedListener(backStackListener);
            }
            FragmentTransaction mFragmentTransaction = frgManager.beginTransaction();

            // Names the entry after the fragment class, so popBackStack(name, flags) can target
            // it; adding the same class twice gives two entries with one name.
            mFragmentTransaction.addToBackStack(fragment.getClass().getName());

            getSupportFragmentManager().getBackStackEntryCount();
            mFragmentTransaction.add(R.id.fragment_container, fragment, fragment.getClass().getName());

            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Removes the fragment and then pops the top entry, so the caller should pass the fragment
     * added by the most recent back-stack transaction.
     */
    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager frgManager = getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = frgManager.beginTransaction();
            mFragmentTransaction.remove(fragment);
            mFragmentTransaction.commit();
            frgManager.popBackStack();
        }
    }

    /**
     * The pop is asynchronous, and any exception is only logged.
     */
    public void removeTopfragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception e) {
            Utilities.showLogCat("removeTopfragmentExx:: " + e.toString());
        }
    }

    public void removeAllfragments() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // popBackStack only enqueues a pop, so the count stays the same during the loop and
            // one pop is queued per entry; with three entries, three pops run and the stack ends
            // empty.
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }
        } catch (Exception e) {
            Utilities.showLogCat("removeAllfragmentsExx:: " + e.toString());
        }
    }

    /**
     * Same loop as removeAllfragments, offered as a separate entry point with its own log tag.
     */
    public void removeAllfragmentsAtHomeClick() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }
        } catch (Exception e) {
            Utilities.showLogCat("removeAllfragmentsAtHomeClickExx:: " + e.toString());
        }
    }

    /**
     * Builds the listener. On each back-stack change it looks up the fragment shown in
     * fragment_container and calls its onResume when it is a BaseFragmentHds whose class differs
     * from lastFragmentName. For example, popping from a detail fragment back to a list fragment
     * re-runs the list's onResume, while a top fragment that is not a BaseFragmentHds leaves
     * lastFragmentName untouched. Returns null only if construction throws.
     */
    private FragmentManager.OnBackStackChangedListener getListener() {
        FragmentManager.OnBackStackChangedListener result = null;
        try {
            result = new FragmentManager.OnBackStackChangedListener() {
                public void onBackStackChanged() {
                    FragmentManager manager = getSupportFragmentManager();

                    if (manager != null) {
                        Fragment currFrag = manager.findFragmentById(R.id.fragment_container);
                        if (currFrag instanceof BaseFragmentHds && !lastFragmentName.equals(currFrag.getClass().getName())) {
                            lastFragmentName = currFrag.getClass().getName();
                            currFrag.onResume();
                        }
                    }
                }
            };
        } catch (Exception e) {
            Utilities.showLogCat("Exx:: " + e.toString());
        }
        return result;
    }
}
