/*
 * Manages the table of local user accounts on top of CrudPanel. getConfig chooses between the
 * system device's config record (deferred mode, taken from the application's system mode) and the
 * current device's user accounts. In non-deferred mode, prepare fetches the privilege table on a
 * WorkerThread: onResult receives a SystemConfig result and keeps its running-config text, and
 * onStateChanged then feeds that text into activeConfig's privilege table, or resets it on error.
 * Renames of the account that CliContext reports as the current user are kept in pendingUserName,
 * which canFinish passes to CliContext.setPassword once the superclass accepts the changes.
 */
package com.cisco.pdm.gui.useraccount;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.m.table.CrudPanel;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.m.table.TablePopupMenu;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.ValueHolder;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.config.AaaSettings;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.SystemConfig;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.config.UserAccountList;

import java.awt.event.ActionEvent;

public final class LocalUserPanel extends CrudPanel implements ResultListener {

    /**
     * Handle of the privilege-table fetch started in prepare; isBusy calls dispatchRun on it.
     */
    private WorkerThread cancelHandle = null;
    /**
     * Set by prepare in non-deferred mode; onStateChanged writes the fetched privilege data back
     * into its privilege table.
     */
    private SystemConfig activeConfig = null;
    private String savedState = "";  // privileges table contents
    /**
     * New name for the account matching the current CLI user, set by setPendingUserName. It is
     * null when no such rename is pending, and it is reset by prepare and by deleting that user.
     */
    private String pendingUserName = null;

    public LocalUserPanel(BasePanel2 owner) {
        super(owner, new UserAccountTablePanel());  // set container

        // The item class and popup menu are set up only when feature 15 is supported; the
        // ownerless dummy LocalUser exists only to obtain its runtime class.
        if (isLocalDbEnabled()) {
            LocalUser dummy = new LocalUser((ConfigObject) null, "dummy");
            Class itemClass = dummy.getClass();
            setItemClass(itemClass);
            new TablePopupMenu(this, itemClass, table, editButton, deleteButton);
        }

        ((UserAccountTablePanel)container).noteLabel.addActionListener(this);
        
        // Deferred mode follows the application's system mode and decides which collection
        // getConfig returns.
        setDeferred(AppContext.getMainInstance().isSystemMode());
    }

    protected HashCollection getConfig() {
        return isDeferred() ?
                AppContext.getSystemDevice().getConfigRecord() :
                AppContext.getDevice().getReferences().getUserAccounts();
    }

    protected DataTableModel createTemplate() {
        return new UserAccountTableModel();
    }

    protected EntryEditorControl createOptions() {
        return new UserAccountDialog(this);
    }

    static boolean isLocalDbEnabled() {
        return AppContext.getDevice().supportsFeature(15);
    }

    public void prepare() {
        // In deferred mode only the note is refreshed; the privilege table is fetched only for the
        // current device, and only when it is not yet populated.
        if (isDeferred()) {
            ((UserAccountTablePanel)container).refreshNote();
        }
        else {
            activeConfig = AppContext.getDevice().getReferences();
    
            if (!activeConfig.getPrivilegeTable().isPopulated()) {
                // fetch the privilege table in a cancelable worker thread
                FeatureFlags.setWaitCursor(false);
                cancelHandle = WorkerThread.submit(this, activeConfig);
            }
        }

        // A new session starts with no pending CLI rename.
        pendingUserName = null;
        super.prepare();
    }

    //////////////////////////////////////////////////////////////////////////////
    // ResultListener methods

    public void onResult(Object result) throws Exception {
        // Only records the running-config text here; the privilege table itself is filled in
        // onStateChanged.
        SystemConfig config = (SystemConfig)result;
        savedState = config.getPrivilegeTable().fetchRunningConfig(true);
    }

    public void onStateChanged(boolean error, boolean canceled) {
        FeatureFlags.setWaitCursor(true);

        // On error the table's populated flag is reset; a canceled fetch, or one with no saved
        // text, applies nothing.
        if (error) {
            activeConfig.getPrivilegeTable().resetPopulated();
        }
        else if (!canceled && (activeConfig != null && savedState != null)) {
            activeConfig.getPrivilegeTable().populateData(savedState);
        }
    }

    public boolean isBusy() {
        if (cancelHandle != null) {
            // Each call prompts the pending fetch through dispatchRun, and the method reports true
            // in every case.
            cancelHandle.dispatchRun();
        }

        return true;
    }

    //////////////////////////////////////////////////////////////////////////////
    // ActionListener methods

    public void actionPerformed(ActionEvent ev) {
        // Clicks on the note label open the browser at the label's action command; every other
        // event goes to CrudPanel's handling.
        if (ev.getSource() == ((UserAccountTablePanel)container).noteLabel) {
            DMBrowser.autoBrowseTo(ev.getActionCommand());
        }
        else {
            super.actionPerformed(ev);
        }
    }

    private int confirmDeleteLocalUsers() {

        // Deferred mode skips the AAA check and returns 1, which lets deleteSelected proceed.
        if (isDeferred()) {
            return 1;
        }

        int option = 1;
        AaaSettings aaa = AppContext.getDevice().getReferences().getAaaSettings();

        // A prompt appears only when authentication or authorization uses the local database;
        // deleteSelected cancels only when the result is 0.
        if (aaa.getAuthentication().usesLocal() ||
            aaa.getAuthorization().usesLocalAuthorization()) {

            option = FrameDialog.showLevelMessageWithButtons(container, "Delete User",
                              "The local database is about to be emptied but is still being used for authentication.  Do you want to continue?",
                              1,
                              "Yes", "No", null, null, null);
        }
        return option;
    }

    protected void deleteSelected() {
        int row = table.getSelectedRow();
        if (row == -1) {
            return;
        }
        final LocalUser ua = (LocalUser)table.getDMModel().getRow(row);
        
        if (!isDeferred()) {

            
            UserAccountList bs = (UserAccountList)getConfig();
            
            // The confirmation applies only to deleting the last local user whose name is not an
            // enable level key; with two or more local users, no prompt appears.
            if (!EnablePassword.isValidLevelKey(ua.getUsername()) &&
                bs.countLocalUsers() == 1 && confirmDeleteLocalUsers() == 0) {
                return;
            }
        }
        // Comparing sizes before and after tells whether the superclass really removed the row, so
        // pendingUserName is cleared only after an actual removal of the current CLI user.
        final int originalSize = getConfig().size();
        super.deleteSelected();

        if (originalSize > getConfig().size()) {
            if (CliContext.isUserMatch(ua.getUsername())) {
                pendingUserName = null;
            }
        }
    }

    protected void copySelected() {
        int row = table.getSelectedRow();
        if (row == -1) {
            return;
        }

        Object obj = table.getDMModel().getRow(row);
        if (!(obj instanceof LocalUser)) {
            return;
        }

        LocalUser ua = (LocalUser)obj;
        // The clone is detached from its owner, marked modified and given an empty password before
        // it is handed to ValueHolder.setShared.
        LocalUser newUa = (LocalUser)ua.clone();
        newUa.setOwner(null);
        newUa.setModified();
        newUa.setPlainPassword("");
        ValueHolder.setShared(newUa);
    }

    void setPendingUserName(final String oldUserName, final String newUserName) {
        // Only renames of the account matching the current CLI user are recorded; a later matching
        // call overwrites the earlier name.
        if (CliContext.isUserMatch(oldUserName)) {
            pendingUserName = newUserName;
        }
    }

    protected void updateButtons() {
        super.updateButtons();

        // Keeps the delete button disabled while the selected row is the account named by
        // EnablePassword.enableName(15).
        if (deleteButton.isEnabled()) {
            int row = table.getSelectedRow();
            final LocalUser selUserAccount = (LocalUser)table.getDMModel().getRow(row);
            deleteButton.setEnabled(!selUserAccount.getUsername().equals(EnablePassword.enableName(15)));
        }
    }

    public boolean canFinish() {
        // Copied before super.canFinish runs, so a change to the field during that call does not
        // alter which name is passed on.
        final String newName = pendingUserName;
        
        if (!super.canFinish()) {
            return false;
        }
        if (newName != null) {
            // The CLI context learns the new name only after the superclass has accepted the
            // changes.
            CliContext.setPassword(newName);
        }

        return true;
    }

}
