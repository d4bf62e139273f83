/*
 * Abstract help page that runs apply, cancel and reload for a configuration panel against one of
 * three targets, chosen by mode. applyChanges checks validity and then calls isApplicable.
 * isApplicable collects delta commands from the target, confirms before overwriting an out-of-sync
 * device, and submits them through MainFrameController. With no commands it shows a preview or a
 * message and starts a background reload. onCancel refreshes the same target, and
 * enableOnCompletion enables the apply button when the model changes.
 */
package com.cisco.pdm.panel;

import com.cisco.applet.support.Utils;
import com.cisco.ui.help.AbstractPage;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.authentication.ui.TunnelGroupXmlWriter;
import com.cisco.pdm.aaa.ui.DapSelectionManager;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Cursor;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Controls base function of common widgets on a panel.
 */
public abstract class PanelController extends AbstractPage {
    /**
     * setStandalone keeps standalone and mode in step. setMode on its own can select mode 4, or
     * change mode without changing standalone.
     */
    private boolean standalone = false;
    // 2: current device, 3: context session, 4: remote device job
    protected int mode = 2;
    protected ManagerApplet context = null;

    /**
     * Creates the controller; standalone mode follows the system view.
     * @param changeController
     * @param applet
     */
    public PanelController(TabPage changeController, ManagerApplet applet) {
        super(changeController);
        context = applet;
        // Read once at construction, so a later change of the system view leaves this controller's
        // mode alone unless setStandalone is called again.
        setStandalone(MainFrameController.getInstance2().isSystemView());
    }

    public ManagerApplet getContext() {
        return this.context;
    }

    public void setStandalone(boolean value) {
        standalone = value;
        if (standalone) {
            setMode(3);
        } else {
            setMode(2);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isStandalone() {
        return standalone;
    }

    /** refreshes according to the current mode */
    @Override
    public void onCancel() {
        // hasChanges is passed so the refresh can take pending edits into account; a mode other
        // than 2, 3 or 4 does nothing.
        switch (mode) {
            case 2:
                MainFrameController.getInstance2().refreshSingleMode(this.hasChanges());
                break;
            case 3:
                MainFrameController.getInstance2().refreshContextMode(this.hasChanges());
                break;
            case 4:
                MainFrameController.getInstance2().updateCscConfig(hasChanges());
                break;
        }
    }

    /**
     * Collects and submits the pending changes; returns false if the user
     * cancels the refresh prompt.
     */
    @Override
    public boolean isApplicable() {
        // onUpdate runs first so the panel's edits reach the model before deltas are collected
        // from it.
        onUpdate();
        boolean outOfSync = false;
        java.util.Vector changes = new Vector();
        switch (mode) {
            case 2:
                MainFrameController.currentDevice().collectDeltaCommands(changes);
                break;
            case 3:
                context.getSession().generateDeltaForSystem(changes);
                break;
            case 4:
                // Mode 4: the content-security module pages (config/ui), as its setup wizard applies them.
                MainFrameController.getInstance2().cscConfig.generateDeltaFromSnapshot(changes);
                break;
        }
        // The out-of-sync prompt appears only in mode 2. Any answer but Proceed returns false, so
        // applyChanges skips onOpen and returns false.
        if (changes.size() > 0) {
            if (mode == 2 && MainFrameController.isOutOfSync()) {
                int option = FrameDialog.showOptionResultFull(DeviceContext.sessionLabel(),
                        "Refresh Needed",
                        MainFrameController.REFRESH_WARNING_OVERWRITE, 1, "Proceed", "Cancel", null, null,
                        null);
                if (option != FrameDialog.RESULT_OK) {
                    return false;
                }
                outOfSync = true;
            }
            // In modes 2 and 4 the flag argument is true when the device was out of sync or the
            // panel has changes; mode 3 passes hasChanges alone. The submit result becomes this
            // method's result, and the preview and reload below are skipped.
            switch (mode) {
                case 2:
                    return MainFrameController.getInstance2().applyAndRefresh(changes, (outOfSync || hasChanges()));
                case 3:
                    return MainFrameController.getInstance2().commitAndRefresh(changes, hasChanges());
                case 4:
                    return MainFrameController.getInstance2().applyCommandsInMode(changes, (outOfSync || hasChanges()), 4);
            }
        }
        // Reached only with no delta commands. A tunnel-group XML upload comes first, then pending
        // DapSelectionManager changes, otherwise the user is told nothing changed. In each case a
        // background reload follows and true is returned.
        if (TunnelGroupXmlWriter.getInstance().isEnabled()) {
            TunnelGroupXmlWriter.getInstance().previewThenUpload();
        } else if (DapSelectionManager.getInstance(context).hasPendingChanges()) {
            DapSelectionManager.getInstance(context).previewChanges();
        } else {
            StandardDialog2.showMessage(MainFrameController.instance, "No changes were made.", 0);
        }
        reloadAsync();
        return true;
    }

    /** async reload with cursor changes */
    protected void reloadAsync() {
        // The commit or snapshot reload runs on a new thread, so this method returns at once; the
        // thread reads mode when it runs, not when it is created.
        JFrame frame = MainFrameController.getInstance2().getFrame();
        Cursor cursor = frame.getCursor();
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Thread task = new Thread() {
            @Override
            public void run() {
                switch (mode) {
                    case 2:
                        MainFrameController.currentDevice().commitChanges();
                        break;
                    case 3:
                        context.getSession().commitChanges();
                        break;
                    case 4:
                        MainFrameController.getInstance2().initConfigSnapshot();
                        break;
                }
            }
        };
        task.start();
        frame.setCursor(cursor);
    }

    @Override
    public boolean applyChanges() {
        // After a successful apply, onOpen runs again to reload the panel, but only when the page
        // is cancelable or has changes. If the apply fails while MainFrameController still reports
        // a config apply pending, focus is requested back on this panel.
        if (isValid()) {
            if (isApplicable()) {
                if (this.isCancelable() || hasChanges()) {
                    this.onOpen();
                }
                return true;
            } else if (MainFrameController.getInstance2().isConfigApplyPending()) {
                Utils.requestFocusLater(this.getPanel());
            }
        }
        return false;
    }

    /**
     * Registers a listener that enables the apply button when the model
     * reports a changed child.
     */
    protected void enableOnCompletion() {
        // Listens on the session in standalone mode and on the current device otherwise. The
        // listener enables the apply button on any child change and never disables it.
        ValidatedModel v;
        if (isStandalone()) {
            v = context.getSession();
        } else {
            v = MainFrameController.currentDevice();
        }
        v.addCheck(new ChildContainer() {
            @Override
            public void childChanged(ValidatedModel model) {
                if (getApplyButton() != null) {
                    getApplyButton().setEnabled(true);
                }
            }

            @Override
            public int childIndex(ValidatedModel object) {
                return 0;
            }

            @Override
            public void childRemoved(ValidatedModel model) {
            }
        });
    }

    public void onOpen2() {

    }
}
