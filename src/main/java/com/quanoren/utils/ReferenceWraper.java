/*
 * Keeps one shared holder that lazily creates and caches helper and controller objects, so callers
 * across the app reach the same instances. Each cached member is built with the context passed on
 * its first request, and later contexts are ignored. Freememory drops two of the cached objects so
 * the next getter rebuilds them, and the login controller is never cached.
 */
package com.quanoren.utils;

import android.content.Context;

import com.quanoren.controller.SideLoadingXpsLogin;
import com.quanoren.controller.SlWiFiLauncher;
import com.quanoren.controller.SplashController;

import java.util.ArrayList;

public class ReferenceWraper {
    private Context _context;
    private Utilities utilities;
    private UiHelperClass uiHelperClass;
    // SplashController
    private SplashController splashController;
    /**
     * Static, so the holder and everything it caches live as long as the process.
     */
    static ReferenceWraper refrenceWraper;
    private SlWiFiLauncher slWiFiLauncher;

    /**
     * Public mutable list shared through the single holder, so any caller that adds paths changes
     * it for all.
     */
    public  ArrayList<String> arralistImgPath = new ArrayList<String>();

    private SideLoadingXpsLogin slController;

    public ReferenceWraper(Context cntx) {

        _context = cntx;
    }

    /**
     * Only the first call's context is stored, and later calls return that same instance whatever
     * context they pass.
     */
    public static ReferenceWraper getRefrenceWraper(Context _context) {
        if (refrenceWraper == null) {
            refrenceWraper = new ReferenceWraper(_context);
        }
        return refrenceWraper;
    }

    public Utilities getUtilities(Context _context) {
        if (utilities == null) {
            utilities = new Utilities(_context);
        }
        return utilities;
    }

    public SplashController getSplashController(Context _context) {
        if (splashController == null)
        {
            splashController = new SplashController(_context);
        }
        return splashController;
    }

    public SlWiFiLauncher getslFiLauncher(Context _context) {
        if (slWiFiLauncher == null)
        {
            slWiFiLauncher = new SlWiFiLauncher(_context);
        }
        return slWiFiLauncher;
    }

    public UiHelperClass getuiHelperClass(Context _context) {
        if (uiHelperClass == null) {
            uiHelperClass = new UiHelperClass(_context);
        }
        return uiHelperClass;
    }

    /**
     * Unlike the other getters, this always discards the previous controller and returns a fresh
     * one built with the given context.
     */
    public SideLoadingXpsLogin getSlController(Context _context) {
        if (slController != null)
        {
            slController = null;
        }
        slController = new SideLoadingXpsLogin(_context);

        return slController;
    }

    /**
     * Clears only utilities and splashController; the launcher, UI helper and image path list stay
     * cached.
     */
    public  void Freememory()
     {
         utilities=null;
         splashController=null;
     }
}
