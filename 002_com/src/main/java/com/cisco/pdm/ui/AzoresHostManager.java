package com.cisco.pdm.ui;

import java.lang.reflect.Method;
import java.util.Observer;

/**
 * This class takes care of loading Azores application.
 */
public class AzoresHostManager extends AbstractSettingsPage {

    /**
     * The instance is created lazily with no synchronization. Only the first caller's context is
     * used; later contexts are ignored.
     */
    private static AzoresHostManager instance = null;

    private AzoresHostManager(ManagerApplet context) {
        super(context);
    }

    /**
     * get the singleton instance of AzoresHostManager
     * @param context
     * @return AzoresHostManager object
     */
    public static AzoresHostManager getInstance(ManagerApplet context) {
        if (instance == null) {
            instance = new AzoresHostManager(context);
        }
        return instance;
    }

    /**
     * This tries to class-load the application for the first time.  It returns true if the
     * application is loaded.
     * @return boolean
     */
    @Override
    public boolean validateInput() {
        // Once loaded, this stays true. Until then, each call retries the whole load.
        if (changed) {
            return changed;
        } else {
            return loadApp();
        }
    }

    /**
     * Method loads Azores application. 
     * @return boolean
     */
    public boolean loadApp() {
        // Steps run in a fixed order: create with the no-arg constructor, set the host interface,
        // initApp, refreshApp, observe the host, register. The host interface must be set before
        // initApp. If any step throws, loaded stays false and earlier steps are not undone, so a
        // retry creates a new instance.
        try {
            tag = Class.forName("com.cisco.azores.gui.AzoresHost")
                    .newInstance();

            Class[] cArgs = new Class[1];
            cArgs[0] = Object.class;
            Object[] oArgs = new Object[1];
            oArgs[0] = ApplicationAdapter.getInstance(context);
            Method aquaSetHostInterface = tag
                    .getClass().getMethod("setHostInterface", cArgs);
            aquaSetHostInterface.invoke(tag, oArgs);

            Method aquaStartApp = tag.getClass().getMethod(
                    "initApp", null);
            aquaStartApp.invoke(tag, null);

            Method aquaRefreshApp = tag.getClass().getMethod(
                    "refreshApp", null);
            aquaRefreshApp.invoke(tag, null);

            // The loaded class must implement Observer, or this cast throws and the load counts as
            // failed.
            ApplicationAdapter.getInstance(context).addObserver((Observer)tag);
            
            mainPanel.setHostComponent(tag);
            changed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return changed;

    }

}
