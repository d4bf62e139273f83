/*
 * Drives the authentication step of the wizard, where the user chooses between the device's local
 * user database and an AAA server group, and keeps the panel's widgets, the device's user registry
 * and this page's own session lists in step. Users added here are validated, written at once into
 * the registry and remembered in newUsers. Server groups made through the embedded
 * AaaServerGroupController are remembered in newServers and listed after the configured groups.
 * save() snapshots the radio choice and group, restore() rebuilds both lists and reapplies that
 * snapshot, and validatePage() decides whether the page may be left.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.UserRegistry;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.vpnwizard.AaaServerGroupController;
import com.cisco.pdm.vpnwizard.AaaServerGroupPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AuthPage implements ActionListener, ItemListener, ListSelectionListener {
        /**
         * Panel whose widgets this controller wires up in the constructor and reads everywhere
         * else; all state shown to the user lives there.
         */
        private com.cisco.pdm.vpnwizard2.AuthenticationPanel wizard;
        /**
         * One panel and one controller are shared by the New button dialog and the Add Server Now
         * dialog in validatePage, so each use starts by resetting or loading the controller.
         */
        private com.cisco.pdm.vpnwizard.AaaServerGroupPanel wizardContext;
        /**
         * Server groups created in this session; fillGroupList appends their names after the
         * configured groups, and the vector is handed to serverPage each time it is reset or
         * loaded.
         */
        private Vector newServers = new Vector();
        private AaaServerGroupController serverPage;
        /**
         * Users added on this page; they are also added to the device registry right away, so this
         * vector only records which names are new for the summary and for deletion.
         */
        private Vector newUsers = new Vector();
        /**
         * Snapshot written by save() and reapplied by restore(); savedGroup starts empty and is
         * only overwritten while the AAA radio is selected.
         */
        private boolean localAuth = false;
        String savedGroup = "";

        /**
         * Both radio buttons report to itemStateChanged, and the three buttons share
         * actionPerformed, which tells them apart by event source.
         */
        public AuthPage(com.cisco.pdm.vpnwizard2.AuthenticationPanel panel) {
            wizard = panel;
            wizard.aaaServerRadio.addItemListener(this);
            wizard.localDbRadio.addItemListener(this);
            wizard.newGroupButton.addActionListener(this);
            // add user page
            wizard.addUserButton.addActionListener(this);
            wizard.deleteUserButton.addActionListener(this);

            wizardContext = new com.cisco.pdm.vpnwizard.AaaServerGroupPanel();

            serverPage = new com.cisco.pdm.vpnwizard.AaaServerGroupController(wizardContext);
            // Single selection lets removeUser treat getSelectedIndex as the one row to delete.
            wizard.userTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            wizard.userTable.getSelectionModel().addListSelectionListener(this);
            // reloadUsers, fillUserList, addUser and removeUser all cast the list model to
            // DefaultListModel, so this model type must stay.
            wizard.userTable.setModel(new DefaultListModel());
        }

        /**
         * Rebuilding the lists clears the combo, so the saved group is reselected afterwards;
         * itemStateChanged(null) runs last so updateControls sets the final enabled state even
         * when setSelected fired no item event because the radios did not change.
         */
        public void restore() {
            wizard.localDbRadio.setSelected(localAuth);
            wizard.aaaServerRadio.setSelected(!localAuth);
            fillGroupList();
            reloadUsers();

            if (!localAuth)
                wizard.aaaGroupCombo.setSelectedItem(savedGroup);

            itemStateChanged(null);
        }

        /**
         * In local mode savedGroup keeps its last AAA value, so switching back and restoring
         * brings the old group back.
         */
        public void save() {
            localAuth = wizard.localDbRadio.isSelected();

            if (wizard.aaaServerRadio.isSelected())
                savedGroup = (String) wizard.aaaGroupCombo.getSelectedItem();
        }

        /**
         * The user widgets and the group widgets are enabled as opposites: local mode enables
         * username, password, list and add/delete, AAA mode enables only the combo and the New
         * button.
         */
        private void updateControls() {
            boolean localDb = wizard.localDbRadio.isSelected();

            wizard.usernameField.setEnabled(localDb);
            wizard.usernameField.setEditable(localDb);
            wizard.passwordField.setEnabled(localDb);
            wizard.passwordField.setEditable(localDb);
            wizard.confirmPasswordField.setEnabled(localDb);
            wizard.confirmPasswordField.setEditable(localDb);
            wizard.addUserButton.setEnabled(localDb);
            wizard.deleteUserButton.setEnabled(localDb);
            wizard.userTable.setEnabled(localDb);

            wizard.newGroupButton.setEnabled(!localDb);
            wizard.aaaGroupCombo.setEnabled(!localDb);
        }

        /**
         * Refills the list from the registry and selects the first row when there is one;
         * valueChanged is called directly so the Delete button matches the selection even if no
         * selection event fired.
         */
        void reloadUsers() {
            ((DefaultListModel) wizard.userTable.getModel()).clear();

            fillUserList();

            if (wizard.userTable.getModel().getSize() > 0) {
                wizard.userTable.setSelectedIndex(0);
            }

            valueChanged(null);
        }

        /**
         * Names are appended in the registry's enumeration order, and EnablePassword entries are
         * left out of the list.
         */
        private void fillUserList() {
            DefaultListModel model = (DefaultListModel) wizard.userTable.getModel();
            UserRegistry userRegistry = MainFrameController.getCurrentDevice().getExtraSettings().getUserRegistry();
            int row = 0;

            for (Enumeration e = userRegistry.getValueEnumeration(); e.hasMoreElements();) {
                LocalUser user = (LocalUser) e.nextElement();

                if (!(user instanceof EnablePassword))
                    model.addElement(user.getUsername());

                row++;
            }
        }

        /**
         * The configured group named "LOCAL" is skipped, then session groups are appended; for
         * example configured LOCAL and R1 plus a new group G2 give the combo R1, G2.
         */
        void fillGroupList() {
            wizard.aaaGroupCombo.removeAllItems();
            AaaServerGroup groups[] = MainFrameController.getCurrentDevice().getConfiguration().getAuthServerGroups().toArray();

            for (int i = 0; i < groups.length; i++) {
                String group = groups[i].getGroupName();

                if (!group.equals("LOCAL"))
                    wizard.aaaGroupCombo.addItem(group);
            }

            for (int i = 0; i < newServers.size(); i++) {
                String group = ((AaaServerGroup) newServers.elementAt(i)).getGroupName();
                wizard.aaaGroupCombo.addItem(group);
            }
        }

        /**
         * The event is ignored, which is why restore and the CSD-style callers may pass null.
         */
        public void itemStateChanged(ItemEvent e) {
            updateControls();
        }

        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();

            if (source == wizard.newGroupButton) {
                serverPage.resetForNew(newServers);
                int result = FrameDialog.showResultMessage(wizard, "New Authentication Server Group", true,
                        wizardContext, "OK", "Cancel", "Help", serverPage, "vpn_wiz_new_authentication_server_group");

                // Nothing changes on Cancel or when the controller returns no group; on OK the
                // name is added to the combo and selected, but it is kept in newServers only when
                // isSaved() is true.
                if (result == FrameDialog.RESULT_OK && serverPage.getServerGroup() != null) {
                    if (serverPage.isSaved())
                        newServers.addElement(serverPage.getServerGroup());

                    wizard.aaaGroupCombo.addItem(serverPage.getServerGroup().getGroupName());
                    wizard.aaaGroupCombo.setSelectedItem(serverPage.getServerGroup().getGroupName());
                }
            } else if (source == wizard.addUserButton) {
                addUser();
            } else if (source == wizard.deleteUserButton) {
                removeUser();
            }
        }

        // add user

        public void valueChanged(ListSelectionEvent e) {
            // getSelectedIndex is -1 with no selection, which disables Delete.
            int index = wizard.userTable.getSelectedIndex();
            wizard.deleteUserButton.setEnabled(index >= 0);
        }

    /**
     * Both passwords are trimmed, so surrounding spaces are dropped and a password of only spaces
     * is treated as empty.
     */
    private void addUser() {
        DefaultListModel model = (DefaultListModel) wizard.userTable.getModel();
        String username = wizard.usernameField.getText().trim(), password, confirmPassword;

        // the getText methods are deprecated, so must do the below when using password fields
        password = new String(wizard.passwordField.getPassword()).trim();
        confirmPassword = new String(wizard.confirmPasswordField.getPassword()).trim();

        // Each validator shows its own message and focuses its field, so returning false here
        // leaves the typed values in place.
        if (!validateUsername(username))
            return;

        if (!validatePassword(password, confirmPassword))
            return;

        // New users get privilege level 0 and are given the validated password.
        LocalUser user = new LocalUser(null, username);
        user.setPrivilegeLevel(0);
        user.setPasswordWithEncryption(password, false);

        // Putting the user in the registry at once makes the duplicate check in validateUsername
        // reject a second add of the same name and keeps it across reloadUsers.
        newUsers.addElement(user);
        MainFrameController.getCurrentDevice().getExtraSettings().getUserRegistry().addEntry(user);

        // The size before adding is the new row's index, e.g. three names give row 3; selecting it
        // enables Delete through valueChanged.
        int row = model.getSize();
        model.addElement(username);
        wizard.userTable.setSelectedIndex(row);

        wizard.usernameField.setText("");
        wizard.passwordField.setText("");
        wizard.confirmPasswordField.setText("");
    }

        /**
         * Does nothing without a selection; otherwise the name is removed from the list, from
         * newUsers when it was added here, and from the registry for any selected name, including
         * users that existed before the wizard.
         */
        private void removeUser() {
            DefaultListModel model = (DefaultListModel) wizard.userTable.getModel();
            int row = wizard.userTable.getSelectedIndex();

            if (row < 0)
                return;

            String username = (String) model.getElementAt(row);
            model.removeElementAt(row);

            // the list also shows existing users, so find the new user by name
            for (int i = 0; i < newUsers.size(); i++) {
                if (((LocalUser) newUsers.elementAt(i)).getUsername().equals(username)) {
                    newUsers.removeElementAt(i);
                    break;
                }
            }
            MainFrameController.getCurrentDevice().getExtraSettings().getUserRegistry().removeEntry(username);

            // Reselects the first row; JList ignores an index past the end, so on an empty list
            // nothing is selected.
            wizard.userTable.setSelectedIndex(0);
        }

        /**
         * Checks run in order and the first failure wins: LocalUser statuses 1, 3 and 4 all give
         * the length message, status 2 the character message, then a name already in the registry,
         * then a name EnablePassword accepts as an enable name.
         */
        private boolean validateUsername(String username) {
            String msg = null;
            UserRegistry ureg = MainFrameController.getCurrentDevice().getExtraSettings().getUserRegistry();
            int status = LocalUser.validateUsername(username);

            if (status == 1 || status == 4 || status == 3)
                msg = "Username must contain between " + LocalUser.minUsernameLength + " and " + 64 + " characters.";
            else if (status == 2)
                msg = "Username cannot contain spaces, question marks, or non-English characters.";
            else if (ureg.lookup(username) != null)
                msg = "User " + username + " already exists.";
            else if (EnablePassword.isValidEnableName(username))
                msg = "Username cannot be a legacy username. You cannot create a legacy user from this wizard.";

            if (msg != null) {
                StandardDialog2.showLevelOwned(wizard, msg, 2);
                wizard.usernameField.requestFocus();
                return false;
            }

            return true;
        }

        /**
         * An empty password first needs the user's confirmation; after that the two fields must
         * match, and the length and character checks apply only to a non-empty password, so empty
         * and empty is accepted once confirmed.
         */
        private boolean validatePassword(String password, String passwordConfirm) {
            String msg = null;

            if (password == null || password.length() == 0) {
                if (FrameDialog.showOptionResult(wizard, "No User Password Warning",
                        "Adding a user without a password is a security risk.  Do you want to continue adding this user? \n\n",
                        1) != FrameDialog.RESULT_OK) {
                    wizard.passwordField.requestFocus();
                    return false;
                }
            }

            // The status is computed for every password but is only consulted when the password is
            // not empty.
            int status = LocalUser.validatePassword(password);

            if (!password.equals(passwordConfirm))
                msg = "Password and Confirm Password do not match.";
            else if (password.length() != 0) {
                if (status == 4 || status == 3)
                    msg = "Password must contain between 3 and 32 characters.";
                else if (status == 2)
                    msg = "Password cannot contain spaces or question marks.";
            }

            if (msg != null) {
                StandardDialog2.showLevelOwned(wizard, msg, 2);
                wizard.passwordField.requestFocus();
                return false;
            }

            return true;
        }

        // Wizard navigation methods
        public boolean validatePage() {
            // Local mode with no users in the list asks for confirmation; a dialog result of 0
            // keeps the page from being left.
            if (wizard.localDbRadio.isSelected() && wizard.userTable.getModel().getSize() <= 0)
                if (0 == FrameDialog.showOptionResult(wizard, "Warning", "The local database is empty.  Do you want to continue?",
                        1))
                    return false;

            // verify if selected group is still valid
            if (wizard.aaaServerRadio.isSelected()) {
                // AAA mode needs a non-empty combo selection.
                if (getSelectedGroup() == null) {
                    StandardDialog2.showLevelOwned(wizard, "No AAA server group is selected. To add a new server group, click New.",
                            2);
                    return false;
                }

                // A name the configuration does not know passes without the server count check.
                AaaServerGroup group = MainFrameController.getCurrentDevice().getConfiguration().getAuthServerGroups().findByName(getSelectedGroup());

                if (group == null)
                    return true;

                // A configured group with no servers offers to add one now; only OK in both the
                // question and the server dialog lets the page be left, and the group's name is
                // then reselected in the combo.
                if (group.getServerCount() == 0) {
                    int res = FrameDialog.showOptionResultFull(wizard,
                            "Error",
                            "No authentication serveras are defined for the server group " + group.getGroupName() + ".  " +
                            "You can either add a server now, or exit this wizard and configure the AAA server group " +
                            getSelectedGroup() + " by going to Configuration > Device Setup > AAA Setup > AAA Server Group in the main " +
                            AsdmDeviceUtils.getProductName()  + " window.",
                            2,
                            "Add Server Now", "Cancel",
                            null, null, null);

                    if (res == FrameDialog.RESULT_OK) {
                        serverPage.loadServerGroup(group, newServers);

                        int result = FrameDialog.showResultMessage(
                                wizard,
                                "Add Authentication Server",
                                true,
                                wizardContext, "OK",
                                "Cancel",
                                "Help",
                                serverPage,
                                "VPN_Wizard/vw_aaa.htm");

                        if (result == FrameDialog.RESULT_OK) {
                            if (serverPage.isSaved())
                                newServers.addElement(serverPage.getServerGroup());

                            wizard.aaaGroupCombo.setSelectedItem(serverPage.getServerGroup().getGroupName());
                            return true;
                        } else
                            return false;
                    } else if (res == FrameDialog.RESULT_CANCEL)
                        return false;
                    else
                        return false;
                }
            }

            return true;
        }

        /**
         * Reads the radio directly, not the snapshot kept in localAuth.
         */
        public boolean isLocalAuth() {
            return wizard.localDbRadio.isSelected();
        }

        /**
         * Turns both no selection and an empty name into null, e.g. "" returns null.
         */
        public String getSelectedGroup() {
            String name = (String) wizard.aaaGroupCombo.getSelectedItem();

            return (name != null && name.length() > 0) ? name : null;
        }

        /**
         * Returns the page's own Vector, so a caller sees later changes and its own changes affect
         * this page.
         */
        public Vector getNewServers() {
            return newServers;
        }

        public Vector getNewUsers() {
            return newUsers;
        }

        /**
         * Unlike getSelectedGroup this can return an empty string, and it returns null in local
         * mode.
         */
        public String getAaaGroupName() {
            if (isLocalAuth())
                return null;
            else
                return (String) wizard.aaaGroupCombo.getSelectedItem();
        }

        /**
         * Appends HTML table rows; in local mode each new name is followed by a comma, so users a
         * and b give "a,b,", and the New Users row is written only when at least one user was
         * added.
         */
        public void appendSummary(StringBuffer sb) {
            if (wizard.localDbRadio.isSelected()) {
                String newuserslist = "";

                for (int i = 0; i < newUsers.size(); i++) {
                    LocalUser user = (LocalUser) newUsers.elementAt(i);
                    newuserslist += user.getUsername() + ",";
                }

                sb.append("<tr><td>User Authentication:</td><td><b>");
                sb.append("LOCAL");
                sb.append("</b></td></tr>");

                if (newuserslist.length() > 0) {
                    sb.append("<tr><td>New Users:</td><td><b>");
                    sb.append(newuserslist);
                    sb.append("</b></td></tr>");
                }
            } else {
                sb.append("<tr><td>User Authentication:</td><td><b>");
                sb.append("AAA (Group=" + getAaaGroupName() + ")");
                sb.append("</b></td></tr>");
            }
        }
    }
