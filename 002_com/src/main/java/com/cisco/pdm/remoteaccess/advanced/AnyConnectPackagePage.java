/*
 * Settings page that lists client packages in a table and edits a cache file-system limit, reading
 * both from the device's web VPN configuration and writing the limit back on save. The constructor
 * wires the table buttons to a PackageDataController and gives it the same selectedRows list that
 * loadConfig later scans to decide whether to show a restart prompt. applyChanges validates,
 * commits and always reloads, then runs one delete command for each image the controller queued,
 * and clears that queue whether the apply succeeds or fails. Static fields expose the installed
 * image count and a plugin-updated flag to other code.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.common.util.DnsNameUtil;
import com.cisco.pdm.pdmdata.webvpn.KeyValueMap;
import com.cisco.pdm.pdmdata.webvpn.SvcImage;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.webvpn.SvcProfileEntry;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.pdmdata.webvpn.SvcProfileUtil;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.anyconnect.PluginRegistry;
import com.cisco.pdm.ui.remoteaccess.profile.editor.ProfileHelper;
import com.cisco.pdm.ui.widgets.table.BaseTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class AnyConnectPackagePage extends SettingsPanelBase {
    private AnyConnectPackageView view;
    private DataTableController packageController;
    /**
     * Passed by reference to PackageDataController, not copied; loadConfig treats its entries as
     * row indexes for checkPluginBinary and empties it after each load.
     */
    private ArrayList<Integer> selectedRows = new ArrayList();
    /**
     * Version stored at the end of every loadConfig; the plugin check runs only when the current
     * version compares unequal to it.
     */
    String lastPackageName = "";
    /**
     * Static, so all instances and getInstalledImageCount share one value; -1 until the first page
     * is constructed.
     */
    static int installedImageCount = -1;
    /**
     * Latched true by loadConfig once the registry reports an update; nothing in this class sets
     * it back to false.
     */
    static boolean pluginUpdated = false;

    public AnyConnectPackagePage(PageHost host, ManagerApplet context) {
        super(host, context, new AnyConnectPackageView());

        // Clearing the registry flag means that only an update reported after this page opens
        // makes loadConfig refresh the image count.
        PluginRegistry.setUpdated(false);

        // Snapshot taken at construction; loadConfig replaces it only when the registry reports an
        // update.
        installedImageCount = AsdmMainWindow.getFirePowerDevice().getWebVpnConfig().getKeyValueMap().getImageCount();
        view = (AnyConnectPackageView) super.getContentPanel();
        view.cacheLimitField.addChangeListener(getChangeListener());
        ActionButtonSet request = new ActionButtonSet(view.profileTable, view.addButton, view.editButton, view.deleteButton, view.importButton, view.exportButton);
        // The controller receives the shared selectedRows list, so rows it records are visible to
        // loadConfig here.
        packageController = new PackageDataController(request, context, selectedRows);

        /*
         * Hide settings when in sub-context.
         */
        if (getPageContext().isSubContext()) {
            view.addButton.setVisible(false);
            view.editButton.setVisible(false);
            view.deleteButton.setVisible(false);
            view.importButton.setVisible(false);
            view.exportButton.setVisible(false);
            view.buttonSeparator.setVisible(false);
        }

        // Runs only after the view, the controller and the sub-context button visibility are all
        // set up.
        initialize();
    }

    @Override
    public Container getContentPanel() {
        return view;
    }

    @Override
    public boolean alwaysReloadAfterApply() {
        return true;
    }

    public static boolean isPluginUpdated() {
        return pluginUpdated;
    }

    public static int getInstalledImageCount() {
        return installedImageCount;
    }

    /**
     * Fills the view from the device configuration, runs the plugin version check, records the
     * version, then defers to the base load before the final button lock.
     */
    @Override
    public void loadConfig() {
        WebvpnConfig webVpnConfig = AsdmMainWindow.getFirePowerDevice().getWebVpnConfig();
        KeyValueMap keyValueMap = webVpnConfig.getKeyValueMap();

        // On a registry update the static count is refreshed and pluginUpdated is latched true.
        if (PluginRegistry.isUpdated()) {
            pluginUpdated = true;
            installedImageCount = keyValueMap.getImageCount();
        }

        view.cacheLimitField.setText("" + webVpnConfig.getCacheFsLimit());
        packageController.load(keyValueMap);

        String currentVersion = SvcProfileUtil.getCurrentVersion();
        // With no images the version check is skipped, but lastPackageName is still updated below.
        if (keyValueMap.getImages().size() > 0) {
            try {

                if (SvcProfileUtil.compareVersions(currentVersion, lastPackageName) != 0) {
                    boolean pluginUpgradePromptNeeded = false;
                    for (Integer selRow : selectedRows) {
                        // Once any selected row reports a plugin binary the flag stays true and
                        // later rows are not checked; e.g. rows [0, 3] with row 0 true never call
                        // the check for row 3.
                        pluginUpgradePromptNeeded = (!pluginUpgradePromptNeeded) ? SvcProfileUtil.checkPluginBinary(selRow) : pluginUpgradePromptNeeded;
                    }
                    if (pluginUpgradePromptNeeded) {
                        JOptionPane.showMessageDialog(
                                null,
                                "It is recommended that you restart ASDM in order to refresh the AnyConnect Client Profile Plug-in",
                                "New AnyConnect Package With Profile Plug-in",
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                    // Runs whenever the version changed, whether or not the dialog was shown.
                    ProfileHelper.updateProfilePlugins(currentVersion);
                }
            } catch (Exception e) {
            }

        }
        // Stored even when the check was skipped or threw, so the same version is not checked
        // again on the next load.
        lastPackageName = currentVersion;
        // Emptied so rows selected before this load cannot trigger a prompt on a later one.
        selectedRows.clear();
        super.loadConfig();

        // In context mode 1 with a context selected, the table buttons are disabled unless the
        // main window reports the active context device.
        if (AsdmMainWindow.getFirePowerDevice().getContextMode() == 1
                && AsdmMainWindow.getFirePowerDevice().isContextSelected()
                && !AsdmMainWindow.getMainWindow().isActiveContextDevice()) {

            view.addButton.setEnabled(false);
            view.editButton.setEnabled(false);
            view.deleteButton.setEnabled(false);
            view.importButton.setEnabled(false);
            view.exportButton.setEnabled(false);
        }
    }

    @Override
    public boolean validateFields() {
        // Range checking is left to InputValidator; saveConfig's parseInt relies on this check
        // having passed.
        if (!InputValidator.validateIntFieldWithDefault(view, view.cacheLimitField, 1, 64, 20)) {
            return false;
        }
        return true;
    }

    @Override
    public void saveConfig() {
        // Text that failed validation would make parseInt throw NumberFormatException, so this
        // must only run after validateFields succeeds.
        String text = view.cacheLimitField.getText().trim();
        AsdmMainWindow.getFirePowerDevice().getWebVpnConfig().setCacheFsLimit(Integer.parseInt(text));
    }

    @Override
    protected KeyedCollection getModelContainer() {
        return AsdmMainWindow.getFirePowerDevice().getWebVpnConfig().getProxyBypassSettings();
    }

    @Override
    protected ConfigPage createEditorPage() {
        return new PackageSettingsPage(getPageContext());
    }

    @Override
    protected BaseTableModel createTableModel() {
        BaseTableModel model = new PackageTableModel();
        getTableView().setMode(3);
        return model;
    }

    @Override
    protected void addEntry() {
        // Adding is refused when no image exists, and also when images exist but are not yet
        // installed; only otherwise does the editor open with a null entry.
        if (AsdmMainWindow.getFirePowerDevice().getWebVpnConfig().getKeyValueMap().getImageCount() == 0) {
            InputValidator.showErrorAndFocus(view, view.profileSection,
                    "There is no AnyConnect Client image installed in the device.  Please install at least one image to configure profiles in the device.");
        } else if (!AsdmMainWindow.getFirePowerDevice().areImagesInstalled()) {
            InputValidator.showErrorAndFocus(view, view.profileSection,
                    "You have AnyConnect Client images to be installed in the device.  Please apply those changes first then configure the profiles, because this image might be used to validate the profile.");

        } else {
            super.openEditor(null);
        }
    }

    /**
     * Two-column model whose rows are SvcProfileEntry objects: column 0 shows the profile name,
     * column 1 the profile file.
     */
    private static class PackageTableModel extends BaseTableModel {
        private static final int COL_NAME                       = 0;
        private static final int COL_PACKAGE                    = 1;

        private static final String[] COLUMN_NAMES = {
                "Name",
                "Package"
        };

        PackageTableModel() {
            setColumnNames(COLUMN_NAMES);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Unchecked cast, so every row object must be a SvcProfileEntry.
            SvcProfileEntry profile = (SvcProfileEntry) getRowObject(rowIndex);
            switch (columnIndex) {
                case COL_NAME:
                    return profile.getProfileName();
                case COL_PACKAGE:
                    return profile.getProfileFile();
                // Unknown column indexes yield an empty string rather than an error.
                default:
                    return "";
            }
        }


    }

    @Override
    public void discardChanges() {
        // Drops queued image deletions before the base class discards edits, so they cannot run on
        // a later apply.
        PackageDataController.clearPendingDeletes();
        super.discardChanges();
    }


    /**
     * Returns true only when validation and commit both succeed; the reload runs before the delete
     * commands, so the view is rebuilt before the images are removed.
     */
    @Override
    public boolean applyChanges() {
        if (validateFields()) {
            if (commitChanges()) {
                if (alwaysReloadAfterApply() || isReloadRequired()) {
                    loadConfig();
                }
                String cmd;
                // Each queued image gets a no-confirm delete: in single mode it runs in the
                // current context, otherwise it runs in the system context; command output is
                // ignored.
                for (SvcImage image : PackageDataController.getPendingDeletes()) {
                    String imageName = image.getImageName();
                    if (AsdmMainWindow.getFirePowerDevice().isSingleMode()) {
                        cmd = "delete /noconfirm " + imageName;
                        runCommand(cmd);
                    } else {
                        cmd = "delete /noconfirm " + imageName;
                        runCommandOptional(cmd, true);
                    }
                }
                PackageDataController.clearPendingDeletes();
                return true;
            }
            else if(AsdmMainWindow.getMainWindow().isConfigCancelled()){
                // Apply errors are shown only when the commit failed and the main window reports
                // the configuration as cancelled.
                DnsNameUtil.showErrors(getApplyErrors());
            }
        }
        // Reached on validation or commit failure; clearing here keeps a failed apply from leaving
        // deletions queued.
        PackageDataController.clearPendingDeletes();
        return false;
    }

    /**
     * Runs the command in the current context, with the same result rules as runCommandOptional.
     */
    protected static String runCommand(String command) {
        return runCommandOptional(command, false);
    }


    /**
     * Returns the CLI output, null when it is empty, starts with "No" or contains "%Error", and an
     * empty string when the call throws; e.g. output "%Error deleting" yields null.
     */
    protected static String runCommandOptional(String command, boolean changeToSystem) {
        String output = "";
        String result;
        try {
            // When changeToSystem is set the command runs through executeInContext with a
            // "changeto system" step, otherwise through plain execute.
            if (changeToSystem) {
                result = AsdmMainWindow
                        .getCliRunner()
                        .executeInContext("changeto system", command, false, null, null);
            } else {
                result = AsdmMainWindow.getCliRunner().execute(command);
            }
            if (result.equalsIgnoreCase("")
                    || result.startsWith("No")
                    || -1 != result.indexOf("%Error")) {
                output = null;
            } else {
                output = result;
            }
        } catch (Exception e) {
            output = "";
        }


        return output;
    }
}
