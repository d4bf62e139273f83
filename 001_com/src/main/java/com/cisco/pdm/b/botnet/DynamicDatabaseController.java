/*
 * Drives the dynamic Botnet database panel in one of three modes. onOpen copies the updater and
 * use-database settings from the device or the context session into the checkboxes, and onUpdate
 * writes them back. The fetch and purge buttons send a dynamic-filter database CLI command. A
 * press is confirmed, turned into a command by runOperation, optionally previewed, then run by a
 * WorkerTask that calls doWork and then onComplete. The result and progressDialog fields carry the
 * reply and the progress dialog between those calls.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.dynamicfilter.UpdaterClientSetting;
import com.cisco.pdm.pdmdata.dynamicfilter.UseDatabaseSetting;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PreviewCliCommands;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class DynamicDatabaseController extends PanelController implements ActionListener, ItemListener, WorkerCallback {

    private DynamicDatabasePanel panel = null;
    /**
     * Operation codes that runOperation passes on to executeTask.
     */
    private static final int FETCH_ACTION = 1;
    private static final int PURGE_ACTION = 2;
    /**
     * Holds one of the MODE_ constants, fixed in the constructor; it decides which sections show
     * and where the settings are read and stored.
     */
    private int mode3 = -1;
    public static final int MODE_GLOBAL = 1;
    public static final int MODE_CONTEXT = 3;
    public static final int MODE_NO_FETCH = 2;
    /**
     * DynamicFilterResponseParser puts these markers in place of recognised replies, so onComplete
     * matches them instead of raw device text.
     */
    private static final String SUCCESS_MARKER = "INFO:Successful";
    private static final String FAILURE_MARKER = "ERROR:Failure";
    private static final String IN_USE_MARKER = "ERROR:Dynamic Filter dynamic data is being used";
    private StatusDialog progressDialog;
    /**
     * Filtered reply of the last run; doWork clears it first and leaves it null when the command
     * throws.
     */
    private String result = null;

    public DynamicDatabaseController(TabPage page, ManagerApplet applet, int mode) {
        super(page, applet);
        panel = new DynamicDatabasePanel();
        panel.serverNameField.bindButton(getApplyButton());
        panel.fetchButton.addActionListener(this);
        panel.purgeButton.addActionListener(this);
        panel.dynamicDataBox.addItemListener(this);
        panel.enableUpdaterBox.addItemListener(this);
        this.mode3 = mode;
        // Must follow the mode assignment, since configureMode reads mode3.
        configureMode();
    }

    private void configureMode() {
        // MODE_NO_FETCH keeps only the configuration section. MODE_CONTEXT hides that section and
        // is standalone only in system view. MODE_GLOBAL hides nothing.
        if (mode3 == MODE_NO_FETCH) {
            panel.updatePanel.setVisible(false);
            panel.managementPanel.setVisible(false);
        } else if (mode3 == MODE_CONTEXT) {
            panel.configPanel.setVisible(false);
            setStandalone(MainFrameController.getInstance2().isSystemView());
        }
    }

    @Override
    public Container createContent() {
        return panel;
    }

    @Override
    public void onOpen() {
        // In context mode the updater setting lives in the context session; in the other modes it
        // comes from the device's extra settings.
        if (mode3 == MODE_CONTEXT) {
            UpdaterClientSetting setting = getContext().getSession().getUpdaterSetting();
            panel.enableUpdaterBox.setSelected(setting.isEnabled());
        } else {
            UpdaterClientSetting setting =
                    MainFrameController.currentDevice().getExtraSettings().getUpdaterClientSetting();
            panel.enableUpdaterBox.setSelected(setting.isEnabled());
        }
        // The use-database flag is used only in the modes where its configuration section is
        // visible.
        if (mode3 == MODE_GLOBAL || mode3 == MODE_NO_FETCH) {
            UseDatabaseSetting setting =
                MainFrameController.currentDevice().getExtraSettings().getUseDatabaseSetting();
            panel.dynamicDataBox.setSelected(setting.isUseDatabase());
        }
    }

    @Override
    public void onUpdate() {
        // Mirror of onOpen, writing the checkboxes back to the same setting objects.
        if (mode3 == MODE_CONTEXT) {
            UpdaterClientSetting setting = getContext().getSession().getUpdaterSetting();
            setting.setEnabled(panel.enableUpdaterBox.isSelected());
        } else {
            UpdaterClientSetting setting =
                MainFrameController.currentDevice().getExtraSettings().getUpdaterClientSetting();
            setting.setEnabled(panel.enableUpdaterBox.isSelected());
        }
        if (mode3 == MODE_GLOBAL || mode3 == MODE_NO_FETCH) {
            UseDatabaseSetting setting =
                MainFrameController.currentDevice().getExtraSettings().getUseDatabaseSetting();
            setting.setUseDatabase(panel.dynamicDataBox.isSelected());
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

//------------ActionListener method implementation ------------
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == panel.fetchButton) {
            int choice = FrameDialog.showConfirm(panel, "Confirm Fetch",
                "Are you sure you want to fetch the dynamic Botnet database?", 1,
                "OK", "Cancel", null, null, "");
            // Goes ahead only when the confirm dialog returns 1; any other answer leaves the
            // device untouched.
            if (choice == 1) {
                runOperation(FETCH_ACTION);
            }
        } else if (e.getSource() == panel.purgeButton) {
            int choice = FrameDialog.showConfirm(panel, "Confirm Purge",
                "Are you sure you want to purge the dynamic Botnet database?", 1,
                "OK", "Cancel", null, null, "");
            if (choice == 1) {
                runOperation(PURGE_ACTION);
            }
        }
    }

    /**
     * Run the fetch and purge operations.
     */
    private void runOperation(int operation) {
        String command = "dynamic-filter database";
        Vector commandVector = new Vector();
        if (operation == FETCH_ACTION) {
            command = command + " fetch";
        } else if (operation == PURGE_ACTION) {
            command = command + " purge";
        }
        // In single-context mode a purge is refused while the device's stored use-database flag is
        // on, whatever the unapplied checkbox shows. The command vector then stays empty and
        // nothing below runs.
        if (MainFrameController.isSingleContextMode() &&
            operation == PURGE_ACTION) {
            if (MainFrameController.getInstance2().getCurrentDevice().getExtraSettings().getUseDatabaseSetting()
                .isUseDatabase()) {
                StandardDialog2.showMessage(panel, "Dynamic Botnet database is being used. " +
                    "Please disable the use of the dynamic database before purging.", 2);
            } else {
                commandVector.addElement(new ConfigSetting(command, new DynamicFilterResponseParser(), null));
            }
        } else {
            commandVector.addElement(new ConfigSetting(command, new DynamicFilterResponseParser(), null));
        }
        PreviewCliCommands previewCommands = new PreviewCliCommands(getContext(), MainFrameController.currentDevice(),
            commandVector, null, false);
        if (commandVector.size() > 0) {
            // With the preview_cli preference off, showPreview is never called and the command
            // runs at once. With it on, declining the preview only posts a status message.
            if (UserPreferences.getBoolean("preview_cli") && !previewCommands.showPreview()) {
                String statusMsg = "User cancelled the dynamic database ";
                if (operation == FETCH_ACTION) {
                    statusMsg = statusMsg + "fetch operation.";
                } else {
                    statusMsg = statusMsg + "purge operation.";
                }
                StatusBar.setStatusMessage(statusMsg);
            } else {
                executeTask(commandVector, operation);
            }
        }
    }

    private static class DynamicFilterResponseParser implements ResponseParser {
        /**
         * Maps the device's dynamic-filter response to one of the fixed markers.
         */
        @Override
        public String filter(String response) {
            // Replies are matched in this order: success, failure, in-use. Any other reply passes
            // through unchanged for the generic checks in onComplete.
            if (response.indexOf("Dynamic Filter: update succeeded") != -1) {
                return SUCCESS_MARKER;
            } else if (response.indexOf("Dynamic Filter: update failed") != -1) {
                return FAILURE_MARKER;
            } else if (response.indexOf("ERROR: Dynamic Filter dynamic data is being used") != -1) {
                return IN_USE_MARKER;
            }
            return response;
        }
    }

//---------------Item listener method implementation --------
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Either checkbox change enables apply, so onUpdate can store the new state.
        if (e.getSource() == panel.dynamicDataBox ||
            e.getSource() == panel.enableUpdaterBox) {
            //enable apply button
            getApplyButton().setEnabled(true);
        }
    }

//-------WorkerCallback Implementation--------------------

    private void executeTask(Object params, int operation) {
        String actionLabel = "";
        if (operation == FETCH_ACTION) {
            actionLabel = " fetches dynamic database.";
        } else {
            actionLabel = " purges dynamic database.";
        }
        // The dialog is kept in a field so onComplete can hide it; all form components stay
        // disabled with a wait cursor until then.
        progressDialog = StatusDialog.getInstance(panel);
        progressDialog.getProgressBar().setIndeterminate(true);
        progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        FormValidator.setAllComponentsEnabled(false, new Cursor(Cursor.WAIT_CURSOR));
        progressDialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + actionLabel);
        // The task is started before the dialog is shown; onComplete hides the dialog and enables
        // the components again.
        WorkerTask.start(this, params);
        progressDialog.setVisible(true);
    }

    @Override
    public void doWork(Object params) throws Exception {
        // Cleared first so a failed command leaves result null and onComplete shows no second
        // message.
        result = null;
        try {
            Vector cmdVector = (Vector)params;
            // Only the first element is sent; runOperation adds at most one and calls executeTask
            // only when it added one.
            ConfigSetting configSetting = (ConfigSetting)cmdVector.firstElement();
            // The plain command goes to the config helper, and the reply passes through the
            // setting's filters before it is stored.
            result = configSetting.applyFilters(MainFrameController.getConfigHelper().handle(configSetting.
                getPlainValue()));
        } catch (CliException ce) {
            StandardDialog2.showMessage(panel, ce.getMessage(), 2);
        } catch (Exception e) {
            StandardDialog2.showMessage(panel, "Command Failed.", 2);
        }
    }

    @Override
    public void onComplete(boolean success, boolean aborted) {
        progressDialog.setVisible(false);
        FormValidator.setAllComponentsEnabled(true, new Cursor(Cursor.DEFAULT_CURSOR));
        // The specific markers are tested before the generic ERROR and WARNING searches.
        // FAILURE_MARKER and IN_USE_MARKER both contain ERROR, so reversing the order would show
        // raw marker text instead of their messages. Message type 2 is used for errors, 1 for
        // warnings and 0 for success or plain replies.
        if (result != null && result.length() > 0) {
            String markerMessage = "";
            if (result.indexOf(FAILURE_MARKER) != -1) {
                StandardDialog2.showMessage(panel, "Fetching dynamic database failed.", 2);
            } else if (result.indexOf(SUCCESS_MARKER) != -1) {
                StandardDialog2.showMessage(panel, "Dynamic database was fetched successfully.",
                                            0);
            } else if (result.indexOf(IN_USE_MARKER) != -1) {
                StandardDialog2.showMessage(panel, "Dynamic database cannot be purged because it is used by " +
                    "one or more of the security contexts.", 2);
            } else if (result.indexOf("ERROR") != -1) {
                StandardDialog2.showMessage(panel, result, 2);
            } else if (result.indexOf("WARNING") != -1) {
                StandardDialog2.showMessage(panel, result, 1);
            } else {
                StandardDialog2.showMessage(panel, result, 0);
            }
        }
    }
}
