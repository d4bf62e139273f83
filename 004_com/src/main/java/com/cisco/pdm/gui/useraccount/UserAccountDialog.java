/*
 * Drives the tabbed add/edit user account dialog through TabbedPageController. setEntry decides
 * between add and edit, and it prepares a working copy in attributes: either a new LocalUser with
 * a free username, or a clone of the entry with its owner cleared. It then chooses which tab pages
 * to show and builds the tabs. showAddDialog runs the whole add flow: it opens the dialog, applies
 * changes on OK and appends the new account to the current user list. afterApply passes the new
 * username and password to the LocalUserPanel given to the constructor, if there is one.
 */
package com.cisco.pdm.gui.useraccount;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.webvpn.forms.WebvpnFormPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.config.UserAccountList;

import javax.swing.JTabbedPane;

/**
 * Controller of the add/edit user account dialog
 */
public class UserAccountDialog extends TabbedPageController implements EntryEditorControl {

    /**
     * Non-null only when editing an entry that has an owner; getTitle uses it to choose between
     * the add and edit titles.
     */
    private LocalUser editingAccount= null;
    private LocalUserPanel localUserPanel;

    public UserAccountDialog() {
        this(null);
    }

    public UserAccountDialog(LocalUserPanel aLocalUserPanel) {
        localUserPanel= aLocalUserPanel;
    }

    public String getTitle() {
        return editingAccount == null?"Add User Account":"Edit User Account";
    }

    /**
     * Compares the working copy with the account being edited and returns false when the two are
     * equal.
     */
    public boolean isValid() {
        return !attributes.equals(editingAccount);
    }

    public void setEntry(Object aEntry) {
        LocalUser entry= (LocalUser)aEntry;
        // A fresh tab pane is created on every call, replacing any earlier one.
        tabPane= new JTabbedPane();
        tabPane.setSize(580, 450);

        // An entry without an owner is handled like an add: editingAccount stays null and ready is
        // false, although its values are still cloned below.
        if (entry != null && entry.getOwner() != null ) {
             editingAccount= entry;
            ready= true;
        } else {
            ready= false;
        }

        if (entry == null) {
            UserAccountList userList;
            if(AppContext.getMainInstance().isSystemMode()) {
                userList = AppContext.getSystemDevice().getConfigRecord();
            } else {
                userList = AppContext.getDevice().getReferences().getUserAccounts();    
            }
            String userName= userList.nextFreeUsername();
            // Add mode takes the next free username from the system or device user list, and the
            // new LocalUser has no owner.
            attributes= new LocalUser((ConfigObject) null,userName);
        } else {
			// Edit mode works on a clone with its owner set to null rather than on the entry
			// itself.
			attributes= entry.clone();
            ((LocalUser)attributes).setOwner(null);
        }

		// Only the account tab is shown in the two device modes tested here, or for an owned
		// EnablePassword. Otherwise the VPN policy tab is added, plus the WebVPN tab when
		// isDetectedAsa is true.
		if ((AppContext.getDevice().isRunModeTwo()) ||
			AppContext.getDevice().isTransparentMode() ||
			((entry instanceof EnablePassword) && ready)) {
           pages= new TabbedPageController.TabPage[] {
               new UserAccountEditor(this)};
        }
		// the WebVPN tab is only added on an ASA
		else if (FirewallConfig.isDetectedAsa()) {
            pages= new TabbedPageController.TabPage[] {
					    new UserAccountEditor(this), new VpnPolicyTab(this),
					    new WebvpnFormPanel(this, 0)};
        }
		else {
            pages= new TabbedPageController.TabPage[] {
					    new UserAccountEditor(this), new VpnPolicyTab(this)};
        }
        buildTabs();
    }
    
    /**
     * pages[0] is a UserAccountEditor in each of the three page layouts setEntry builds, so this
     * cast holds.
     */
    private String getPasswordText() {
        UserAccountEditor editor= (UserAccountEditor)pages[0];
        return editor.getPassword();
    }

    public void afterApply() {
        if (localUserPanel != null) {
            localUserPanel.setPendingUserName(((LocalUser)attributes).getUsername(), getPasswordText());
        }
    }

    public static LocalUser showAddDialog() {
        LocalUser newAccount= null;

        UserAccountDialog dlg= new UserAccountDialog();
        dlg.setEntry(null);
        if (FrameDialog.showDefaultDialogNoParent(
                "Add User Account",
                dlg.getComponent2(),
                dlg,
                "Properties/Administration/user_acc.htm#user_details") == FrameDialog.RESULT_OK) {

            // Changes are applied only on OK; any other result returns null and adds nothing to
            // the list.
            dlg.applyChanges();
            newAccount= (LocalUser)dlg.getAttributes();

            UserAccountList userList;
            if(AppContext.getMainInstance().isSystemMode()) {
                userList = AppContext.getSystemDevice().getConfigRecord();
            } else {
                userList = AppContext.getDevice().getReferences().getUserAccounts();    
            }
            userList.add(newAccount);
        }

        return newAccount;
    }
}
