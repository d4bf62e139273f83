/*
 * Form for creating or editing a user object group: a name, a description and the identities
 * chosen in a DomainIdentityPanel. Passing an existing UserGroup puts the form in edit mode, where
 * the name is fixed and the fields start from the group. isActive validates the input, then either
 * updates the existing group or creates and registers a new one, which getGroup returns
 * afterwards. The identity panel is reloaded on both a successful save and a cancel.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.JTextField;

public final class UserObjectGroupPanel extends JPanel implements ReorderableItems {
    private final JTextField descriptionField;
    private final TextOrLabelPanel nameField;
    private final DomainIdentityPanel userPanel;
    private final boolean editing;
    private final Firewall context;
    private UserGroup group;

    public UserObjectGroupPanel(ManagerApplet managerApplet, Firewall ctx) {
        // The two-argument form opens in create mode with no group.
        this(managerApplet, ctx, null);
    }

    public UserObjectGroupPanel(ManagerApplet managerApplet, Firewall ctx, UserGroup ug) {
        context = ctx;
        group = ug;
        // The mode is fixed at construction from whether a group was passed.
        editing = ug != null;
        descriptionField = new JTextField(40);
        nameField = new TextOrLabelPanel(40);
        userPanel = new DomainIdentityPanel(managerApplet);
        ExtendedFormBuilder f1 = new ExtendedFormBuilder("pref, lgap, pref:grow");
        f1.appendLabelledLine("Group Name:", nameField);
        f1.appendLabelledLine("Description:", descriptionField);
        ExtendedFormBuilder f2 = new ExtendedFormBuilder("pref:grow", this);
        f2.appendLine(f1.getPanel());
        f2.appendParagraphGap();
        f2.append(userPanel);
        f2.setCurrentRowSpec(FormSpecs.growPrefRow);
        // The identity panel gets the device before any identities are added to it.
        userPanel.setDevice(ctx);
        if (editing) {
            nameField.setEnabled(false);
            nameField.setText(ug.getName2());
            descriptionField.setText(ug.getDescription());
            userPanel.setSelectedIdentity(ug);
            userPanel.addIdentities(ug.getMembers2());
        }
    }

    public UserGroup getGroup() {
        return group;
    }

    @Override
    public boolean isCancelAllowed() {
        // Cancel always goes ahead, and the identity panel is reloaded first.
        reloadUsers();
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_user_obj_grp";
    }

    @Override
    public boolean isActive() {
        // The description is checked first; any failed check returns false and leaves the group
        // unchanged.
        if (!FormValidator.validateInputField(this, descriptionField, 200, 1))
            return false;
        Collection users = userPanel.getIdentities();
        // Both modes need at least one identity.
        if (users.isEmpty()) {
            MessageDialog.showLevel("User Object Group must contain at least one entry.", 2);
            return false;
        }
        String description = descriptionField.getText().trim();
        // In edit mode the name is not checked again, because its field is disabled.
        if (editing) {
            group.setDescription(description);
            group.syncMembers(users);
        } else {
            // New names are limited to 64 characters, must pass UserGroup.isValidName and must not
            // already be used on the device.
            if (!FormValidator.validateInputFieldMaxLength(this, nameField, 64))
                return false;
            String name = nameField.getText().trim();
            if (!UserGroup.isValidName(name)) {
                FormValidator.showErrorAndFocus(this, nameField, "Group Name contains an invalid character.  The slash, backslash or comma character are not allowed.");
                return false;
            }
            if (context.isNameInUse(name)) {
                FormValidator.showErrorAndFocus(this, nameField, "Group Name is already in use.");
                return false;
            }
            // The group kept is the one addNamedObjectInstance returns, and getGroup returns it
            // afterwards.
            group = context.getPrimaryBlocks().addNamedObjectInstance(new UserGroup(name, description, users));
        }
        reloadUsers();
        return true;
    }

    private void reloadUsers() {
        userPanel.reload();
    }
}
