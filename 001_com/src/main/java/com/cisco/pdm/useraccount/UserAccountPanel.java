/*
 * Shows the local user registry as a table and adds account rules to the shared table pane: which
 * registry backs it, how rows are rendered, which deletions are allowed and what follows an apply.
 * In standalone (system view) mode the registry comes from the device configuration; otherwise it
 * comes from the current device's extra settings. Outside standalone mode, opening may fetch the
 * privilege table on a worker task, with doWork and onComplete as its callbacks. restoredKey
 * connects rememberRestoredKey, deleteEntry and applyChanges: a key remembered for the admin user
 * is applied after a successful apply unless that user was deleted first.
 */
package com.cisco.pdm.useraccount;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.AaaSettings;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.config.UserRegistry;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.dnd.RowDataProvider;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Panel for managing the local user database.
 */
public final class UserAccountPanel extends BaseTablePane implements WorkerCallback
{
    /**
     * Table model listing the user accounts.
     */
    private static class UserTableModel extends BoundTableModel
    {
        private static final String NOT_APPLICABLE = "N/A";
        private static final String INHERIT_GROUP_POLICY = "-- Inherit Group Policy --";

        private static final int COLUMN_USERNAME = 0;
        private static final int COLUMN_PRIVILEGE = 1;
        private static final int COLUMN_ACCESS = 2;
        private static final int COLUMN_GROUP_POLICY = 3;
        private static final int COLUMN_GROUP_LOCK = 4;

        /**
         * The number of columns depends on the device: five with feature 15, two for the firewall
         * type checked below, three otherwise. getValueAt maps indexes through the same constants.
         */
        UserTableModel()
        {
            if (isFeature15Enabled())
            {
                setColumnNames("Username", "Privilege Level (Role)", "Access Restrictions", "VPN Group Policy", "VPN Group Lock");
            }
            else if ("FWSM".equals(AsdmDeviceUtils.getFirewallType()))
            {
                setColumnNames("Username", "Privilege Level (Role)");
            }
            else
            {
                setColumnNames("Username", "Privilege Level (Role)", "Access Restrictions");
            }
            setColumnClass(1, RowDataProvider.STRING_CLASS);
        }

        /**
         * Any type other than nas-prompt or remote-access, null included, shows Full, the same
         * text as admin.
         */
        public String accessRestrictionText(String type)
        {
            return "admin".equals(type) ?
                    "Full" :
                    "nas-prompt".equals(type) ?
                    "CLI login prompt only" :
                    "remote-access".equals(type) ?
                    "No ASDM/CLI" :
                    "Full";
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            LocalUser account = (LocalUser) getRows().get(rowIndex);
            switch (columnIndex)
            {
                case COLUMN_USERNAME:
                    return account.getUsername();
                case COLUMN_PRIVILEGE:
                    return MessageDialogs.formatPrivilegeLevel(account.getPrivilegeLevel());
                case COLUMN_ACCESS:
                    return accessRestrictionText(account.getAttributes().getServiceType());
                case COLUMN_GROUP_POLICY:
                {
                    // EnablePassword rows show N/A in both VPN columns instead of reading policy
                    // attributes.
                    if (account instanceof EnablePassword)
                    {
                        return NOT_APPLICABLE;
                    }
                    else
                    {
                        // An inherited value shows the fixed inherit text instead of its own
                        // string.
                        return (account.getAttributes().getPasswordPolicy().isInherited()) ?
                                INHERIT_GROUP_POLICY : account.getAttributes().getPasswordPolicy().getString();
                    }
                }
                case COLUMN_GROUP_LOCK:
                {
                    if (account instanceof EnablePassword)
                    {
                        return NOT_APPLICABLE;
                    }
                    else
                    {
                        GroupPolicyAttributes attr = account.getAttributes().getTunnelGroupPolicy();
                        return (attr.getGroupLock().isInherited()) ? INHERIT_GROUP_POLICY : attr.getGroupLock().getString();
                    }
                }
            }
            // Reached for any column index outside the five constants.
            return "";
        }
    }

    /**
     * Construct this object.
     * @param parent The page that puts this up.
     */
    public UserAccountPanel(TabPage parent, ManagerApplet context)
    {
        // The UserDatabasePanel becomes the pane's container, which onOpen and deleteEntry use for
        // messages and dialogs.
        super(parent, context, new UserDatabasePanel());
        installPopupMenu(new TableContextMenu(this));
        // Standalone mode is fixed at construction from the system view; it then selects the
        // registry in getModelData and the branch taken in onOpen.
        setStandalone(MainFrameController.getInstance2().isSystemView());
        enableOnCompletion();
    }

    @Override
    protected UserRegistry getModelData()
    {
        return isStandalone()
                ?
                    (getContext().getDeviceConfig()).getUserRegistry()
                :
                    MainFrameController.currentDevice().getExtraSettings().getUserRegistry();
    }

    @Override
    protected BoundTableModel createBoundModel()
    {
        return new UserTableModel();
    }

    @Override
    protected EditableItem createEntryController()
    {
        return new UserAccountEditor(this, isStandalone());
    }

    static boolean isFeature15Enabled()
    {
        return MainFrameController.currentDevice().isFeatureEnabled(15);
    }

    @Override
    public boolean isCancelable()
    {
        return true;
    }

    /**
     * Outside the system view, the privilege table (user roles) is fetched by a worker task unless
     * it was already requested, as in AaaConfigPanel. Busy state is set false before the task starts and set back to true in
     * onComplete.
     */
    @Override
    public void onOpen()
    {
        if (isStandalone())
        {
            ((UserDatabasePanel) container).refreshMessage();
        }
        else
        {
            // Kept so onComplete reaches the same settings object after the task ends.
            activeSource = MainFrameController.currentDevice().getExtraSettings();

            if (!activeSource.getPrivilegeTable().isDataRequested())
            {
                MessageDialogs.setBusyState(false);
                // The task handle is kept so isValid can stop a fetch that is still running.
                sessionWatcher = WorkerTask.start(this, activeSource);
            }
        }

        // Each open drops any key remembered from an earlier use of the panel.
        restoredKey = null;
        super.onOpen();
    }

    @Override
    public void doWork(Object object) throws Exception
    {
        // This runs on the worker task. It stores the privilege configuration text for onComplete
        // to load into the table.
        SystemSettings source = (SystemSettings) object;
        savedSettings = source.getPrivilegeTable().fetchRunningConfig(true, MainFrameController.getConfigHelper());
    }

    @Override
    public void onComplete(boolean canceled, boolean result)
    {
        // Busy state is restored first so that it is reset on both the cancelled and the completed
        // path.
        MessageDialogs.setBusyState(true);
        // A cancelled fetch clears the requested flag so the next open fetches again. Without
        // errors, the fetched text fills the privilege table.
        if (canceled)
        {
            activeSource.getPrivilegeTable().resetDataRequested();
            return;
        }
        if (!result && activeSource != null && savedSettings != null)
        {
            activeSource.getPrivilegeTable().populateData(savedSettings);
        }
    }

    @Override
    public boolean isValid()
    {
        // Stops an unfinished privilege fetch; the validation itself returns true on every path.
        if (null != sessionWatcher)
        {
            sessionWatcher.stop();
        }
        return true;
    }

    /**
     * Asks only when local authentication or local authorization is in use; otherwise emptying the
     * database passes without a prompt. Otherwise it returns true only for the OK result.
     */
    public static boolean confirmEmptyLocalDatabase(Component parent)
    {
        AaaSettings settings = MainFrameController.currentDevice().getExtraSettings().getAaaSettings();
        if (!settings.getAuthentication().usesLocal() && !settings.getAuthorization().usesLocalAuthorization())
        {
            return true;
        }
        final String question = "The local database is about to be emptied but is still being used for authentication.  Do you want to continue?";
        return ConfirmDialog.showOptionResultButtons(parent, "Delete User", question, "Yes", "No", 1) == ConfirmDialog.RESULT_OK;
    }

    @Override
    protected void deleteEntry()
    {
        final int index = table.getSelectedRow();
        if (index == -1)
        {
            return;
        }

        final LocalUser account = (LocalUser) table.getRowModel().getItemAt(index);

        // Deleting the logged-in admin's own account is refused when feature 240 or 241 is on and
        // the service config has authentication enabled.
        if ((MainFrameController.currentDevice().isFeatureEnabled(240) ||
                MainFrameController.currentDevice().isFeatureEnabled(241)) &&
                MainFrameController.currentDevice().getServiceConfig().isAuthenticateEnabled() &&
                account.getUsername().equals(DeviceContext.getAdminUserName()))
        {
            final String message = "Deleting your user account is prohibited";
            StandardDialog2.showMessage(container, message, 2);
        }
        else
        {
            if (!isStandalone())
            {
                UserRegistry registry = getModelData();
                // enable password entries are not counted as local users
                if (!EnablePassword.isValidEnableName(account.getUsername()))
                {
                    // When the registry counts one non-group entry, deleting this account is
                    // treated as emptying the local database and needs confirmation.
                    if (registry.countNonGroups() == 1 && !isStandalone())
                    {
                        if (!confirmEmptyLocalDatabase(container))
                        {
                            return;
                        }
                    }
                }
            }
            // Comparing sizes shows whether super.deleteEntry removed a row. For example, 4 before
            // and 3 after for the admin user clears restoredKey, so applyChanges will not set a
            // deleted user's key.
            int count = getModelData().size5();
            super.deleteEntry();
            if (count > getModelData().size5() && DeviceContext.isAdminUser(account.getUsername()))
            {
                restoredKey = null;
            }
        }
    }

    @Override
    protected Object createTransferData()
    {
        // The transfer row's plain password is set to empty before the row is returned.
        Object row = super.createTransferData();
        if (null != row)
        {
            ((LocalUser) row).setPlainPassword("");
        }
        return row;
    }

    /**
     * Only a key for the admin user is remembered; keys for other users are ignored. It stays
     * until replaced, the panel is reopened, or the admin user is deleted.
     */
    void rememberRestoredKey(String username, String key)
    {
        if (DeviceContext.isAdminUser(username))
        {
            restoredKey = key;
        }
    }

    @Override
    protected void updateActionStates()
    {
        super.updateActionStates();

        // Even after the base class enables Delete, it is disabled again for the entry named by
        // EnablePassword.enableName(15).
        Action action = getAction("Delete");
        if (action.isEnabled())
        {
            int rowIndex = table.getSelectedRow();
            LocalUser selectedRow = (LocalUser) table.getRowModel().getItemAt(rowIndex);
            action.setEnabled(!selectedRow.getUsername().equals(EnablePassword.enableName(15)));
        }
    }

    @Override
    public boolean applyChanges()
    {
        String authKey = restoredKey;
        if (!(super.applyChanges()))
        {
            return false;
        }

        // The key is applied only after the base apply succeeds; a failed apply returns early and
        // leaves restoredKey in place.
        if (null != authKey)
        {
            DeviceContext.setPassword(authKey);
        }

        if (UserAccountEditor.isSharedFlag())
        {
            // The sync is deferred to the event queue, and the shared flag is cleared inside it,
            // so the flag set by key saves before this apply leads to one sync.
            SwingUtilities.invokeLater(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            MainFrameController.getInstance2().syncRunningConfig();
                            UserAccountEditor.setSharedFlag(false);
                        }
                    });
        }

        return true;
    }

    private WorkerTask sessionWatcher = null;
    private SystemSettings activeSource = null;

    /**
     * Holds the privilege text from the last doWork until the next fetch replaces it.
     */
    private String savedSettings = "";

    private String restoredKey = null;
}
