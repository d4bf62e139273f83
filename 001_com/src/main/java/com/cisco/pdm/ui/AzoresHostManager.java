package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.StandardDialog2;

/**
 * The switch ("Switch" tab) application of FWSM-family devices. The application class
 * com.cisco.azores.gui.AzoresHost is loaded at run time (as 002's AzoresAppLoader loads it): it
 * is created with its no-argument constructor, given the host interface, then initApp and
 * refreshApp run, and its configuration panel is shown in the page's ReflectiveConfigPanel.
 * When the class is not at hand the switch page cannot be entered.
 */
public class AzoresHostManager extends AbstractSettingsPage {

    static final String APP_CLASS = "com.cisco.azores.gui.AzoresHost";

    /** Created on first use; later contexts are ignored, as for AzoresAppLoader. */
    private static AzoresHostManager instance = null;

    private AzoresHostManager(ManagerApplet context) {
        super(context);
    }

    public static AzoresHostManager getInstance(ManagerApplet context) {
        if (instance == null) {
            instance = new AzoresHostManager(context);
        }
        return instance;
    }

    /** The workspace page of the switch application (the Switch tab's page). */
    public ReflectiveConfigPanel getPanel() {
        return mainPanel;
    }

    /** Same page as getPanel (the system view's Switch tab). */
    public ReflectiveConfigPanel getConfigPanel() {
        return mainPanel;
    }

    /**
     * Loads the application on first entry. True once it is loaded; a failed load shows a
     * message and returns false, and the next entry retries.
     */
    @Override
    public boolean validateInput() {
        if (changed) {
            return true;
        }
        try {
            Object app = Class.forName(APP_CLASS).getDeclaredConstructor().newInstance();
            app.getClass().getMethod("setHostInterface", Object.class)
                    .invoke(app, ApplicationAdapter.getInstance(context));
            app.getClass().getMethod("initApp").invoke(app);
            app.getClass().getMethod("refreshApp").invoke(app);
            tag = app;
            mainPanel.setHostComponent(app);
            changed = true;
        } catch (Throwable e) {
            e.printStackTrace();
            StandardDialog2.showMessage("Switch",
                    "The switch configuration application could not be loaded.", 0);
        }
        return changed;
    }
}
