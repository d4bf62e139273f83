/*
 * A panel for adding and removing local user accounts, with an entry form, Add/Delete buttons and
 * a list of users. The list model writes through to the current device's user registry, so adding
 * or deleting in the list changes the registry immediately. Add builds a LocalUser from the
 * validated form fields. Delete removes every selected entry and is enabled only while something
 * is selected.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.UserRegistry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.useraccount.UserAccountPage;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LocalUsersPanel extends JPanel {
    /**
     * Does nothing when validation fails, so no partial user reaches the list or registry.
     */
    protected Action addAction = new AbstractAction("Add >>") {
        @Override
        public void actionPerformed(ActionEvent _unused_) {
            if (!isInputValid())
                return;

            String username = usernameField.getText().trim();
            // Leading and trailing spaces are trimmed from the password before it is stored, so "
            // abc " is saved as "abc".
            String password = new String(passwordField.getPassword()).trim();
            LocalUser user = new LocalUser(null, username);
            user.setPlainPassword(password);
            ((DefaultListModel)userList.getModel()).addElement(user);
        }

        // The && short-circuits: an invalid username is reported and the password fields are not
        // checked.
        private boolean isInputValid() {
            // explicitly check all three
            return UserAccountPage.validateUsername(usernameField, null) &&
                UserAccountPage.validatePasswordFields(usernameField.getText().trim(), passwordField, confirmPasswordField);
        }
    };

    protected Action deleteAction = new AbstractAction("Delete") {
        @Override
        public void actionPerformed(ActionEvent _unused_) {
            DefaultListModel model = ((DefaultListModel)userList.getModel());
            // Every selected entry is removed, and each removal also deletes that user from the
            // registry.
            Object[] users = userList.getSelectedValues();
            for (Object user : users)
                model.removeElement(user);
        }
    };

    protected JTextField usernameField = new JTextField(10);
    protected JPasswordField passwordField = new JPasswordField();
    protected JPasswordField confirmPasswordField = new JPasswordField();
    protected JButton addButton = new JButton(addAction);
    protected JButton deleteButton = new JButton(deleteAction);
    /**
     * Filled from the registry at construction, so existing users appear before any edit.
     */
    protected JList userList = new JList(new UserListModel());

    public LocalUsersPanel() {
        JScrollPane userListScrollPane = new JScrollPane(userList);
        // Fixes the list's preferred size at 100 by 160 pixels.
        userListScrollPane.setPreferredSize(new Dimension(100, 160));
        // Form, buttons and list sit side by side; only the list column grows.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref:grow, filler", this);
        builder.appendLineTriple(createFormPanel(), createButtonPanel(), userListScrollPane);
        bindSelection();
    }

    protected void bindSelection() {
        // Starts disabled because nothing is selected yet; the listener re-enables it for any
        // selection and disables it when the index returns to -1.
        deleteAction.setEnabled(false);
        userList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent _unused_) {
                deleteAction.setEnabled(userList.getSelectedIndex() != -1);
            }
        });
    }

    private JPanel createButtonPanel() {
        ButtonStackBuilder builder = new ButtonStackBuilder();
        builder.addGridded(addButton);
        builder.addRelatedGap();
        builder.addGridded(deleteButton);
        return builder.getPanel();
    }

    private JPanel createFormPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref");
        builder.getPanel().setBorder(new TitledBorder("User to be Added"));
        builder.appendLabelledLine("Username:", usernameField);
        builder.appendLabelledLine("Password:", passwordField);
        builder.appendLabelledLine("Confirm Password:", confirmPasswordField);
        return builder.getPanel();
    }

    /**
     * A list model that mirrors every add and remove into the device user registry.
     */
    protected static class UserListModel extends DefaultListModel {
        UserListModel() {
            // EnablePassword entries are skipped, so only user accounts are listed.
            // super.addElement is used so loading the list does not add each user to the registry
            // a second time.
            for (Object o : getUserStore())
                if (!(o instanceof EnablePassword))
                    super.addElement(o);
        }

        protected UserRegistry getUserStore() {
            return MainFrameController.currentDevice().getExtraSettings().getUserRegistry(); // the "username" entries (cli2 UsernameCommand fills it)
        }

        @Override
        public void addElement(Object obj) {
            super.addElement(obj);
            getUserStore().addEntry((LocalUser)obj);
        }

        @Override
        public boolean removeElement(Object obj) {
            // The registry entry goes first; the returned flag reflects only whether the list held
            // the object.
            getUserStore().removeObject((LocalUser)obj);
            return super.removeElement(obj);
        }
    }
}
