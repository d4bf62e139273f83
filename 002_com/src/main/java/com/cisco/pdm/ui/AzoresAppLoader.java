package com.cisco.pdm.ui;

import java.lang.reflect.Method;
import java.util.Observer;

/**
 * This class takes care of loading Azores application.
 */
public class AzoresAppLoader extends PluginBase {

    /**
     * The instance is created lazily with no synchronization. Only the first caller's context is
     * used; later contexts are ignored.
     */
    private static AzoresAppLoader instance = null;

    private AzoresAppLoader(ManagerApplet context) {
        super(context);
    }

    /**
     * get the singleton instance of AzoresAppLoader
     * @param context
     * @return AzoresAppLoader object
     */
    public static AzoresAppLoader getInstance(ManagerApplet context) {
        if (instance == null) {
            instance = new AzoresAppLoader(context);
        }
        return instance;
    }

    /**
     * This tries to class-load the application for the first time.  It returns true if the
     * application is loaded.
     * @return boolean
     */
    @Override
    public boolean isLoaded() {
        // Once loaded, this stays true. Until then, each call retries the whole load.
        if (loaded) {
            return loaded;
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
            appInstance = Class.forName("com.cisco.azores.gui.AzoresHost")
                    .newInstance();

            Class[] cArgs = new Class[1];
            cArgs[0] = Object.class;
            Object[] oArgs = new Object[1];
            oArgs[0] = BaseAction.getHostInterface(context);
            Method aquaSetHostInterface = appInstance
                    .getClass().getMethod("setHostInterface", cArgs);
            aquaSetHostInterface.invoke(appInstance, oArgs);

            Method aquaStartApp = appInstance.getClass().getMethod(
                    "initApp", null);
            aquaStartApp.invoke(appInstance, null);

            Method aquaRefreshApp = appInstance.getClass().getMethod(
                    "refreshApp", null);
            aquaRefreshApp.invoke(appInstance, null);

            // The loaded class must implement Observer, or this cast throws and the load counts as
            // failed.
            BaseAction.getHostInterface(context).addObserver((Observer)appInstance);
            
            pluginHost.registerApp(appInstance);
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loaded;

    }

}
