/*
 * Shows a one-line form that asks for an access-list name and, when isActive is called, checks
 * that the name is free and creates the list on the current device. The constructors store the
 * list type, the group flag and the caption text, then lay out a label and a 25-column text field.
 * Service-type lists go into one of two registries chosen by interfaceName, so setInterfaceName
 * has to be called before isActive. Every other type is created through the device's access list
 * manager. The created list is kept in the result field.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.NamedObjectRegistry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AclNamePanel extends JPanel implements ReorderableItems
{
    /**
     * The two-argument constructor passes this same string as the caption.
     */
    public static final String DEFAULT_HELP_TOPIC = "acl_manager_add";
    
	JLabel nameLabel;
	JTextField nameField;
    GridBagLayout layout;
    private final int objectType;
    private final boolean objectGroup;
    private final String helpTopic;
    private String interfaceName;
    /**
     * Holds the list built by the last successful isActive call; it stays null until then and a
     * rejected name leaves it unchanged.
     */
    AclEntryList<?> result = null;

    public AclNamePanel(int i) {
		this(i, false);
	}

    public AclNamePanel(int i, boolean group) {
		this(i, group, "acl_manager_add");
	}

    /**
     * i is the list type compared against AccessListManager.TYPE_SERVICE, group marks an
     * object-group list, and s is what getCaption returns. A layout failure is only printed, which
     * leaves the panel partly built.
     */
    public AclNamePanel(int i, boolean group, String s) {
		nameLabel = new JLabel();
        nameField = new JTextField();
        layout = new GridBagLayout();
        objectType = i;
        objectGroup = group;
        helpTopic = s;
		try {
			initComponents();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	void initComponents() throws Exception {
        setLayout(layout);
        nameLabel.setText("ACL Name:");
        nameField.setName("ACL Name");
        nameField.setColumns(25);
        // Anchor 17 is GridBagConstraints.WEST and fill 0 is NONE, so the label keeps its natural
        // size at the left.
        add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 4), 0, 0));
		
		// Fill 2 is HORIZONTAL and weightx is 1.0, so the field takes all extra width in the row.
		add(nameField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 0), 0, 0));
    }

    @Override
	public boolean isActive() {
        // When validation fails, isActive returns false and nothing is looked up or created.
        if (!MessageDialogs.validateInputField(this, nameField, 0, 6))
			return false;
        String s = nameField.getText().trim();
        // For service ACLs the registry depends on interfaceName: null uses getExtendedAccessLists, otherwise
        // getSessionAccessLists. A duplicate name is rejected before anything is added.
        if (objectType == AccessListManager.TYPE_SERVICE) {
            NamedObjectRegistry namedobjectregistry = interfaceName == null ? MainFrameController.currentDevice().getExtendedAccessLists() : MainFrameController.currentDevice().getSessionAccessLists();
            if (namedobjectregistry.findPrimary(s) != null) {
                MessageDialogs.showErrorAndFocus(this, nameField, (new StringBuilder("ACL Name ")).append(s).append(" already exists.  Enter a different ACL Name.").toString());
                return false;
			}
            // The new list is registered at once, so a second isActive call with the same name is
            // rejected as a duplicate.
            result = new ExtendedAccessList(s, objectGroup);
			result.setName(interfaceName);
            namedobjectregistry.addPrimary((ExtendedAccessList) result);
        } else {
            AccessListManager accesslistmanager = MainFrameController.currentDevice().getAccessListManager();
            if (accesslistmanager.findObject(s) != null) {
                MessageDialogs.showErrorAndFocus(this, nameField, (new StringBuilder("ACL Name ")).append(s).append(" already exists.  Enter a different ACL Name.").toString());
                return false;
			}
            // The manager builds the list from the trimmed name, the type and the group flag.
            result = accesslistmanager.createObject(s, objectType, objectGroup);
		}
		return true;
	}

    @Override
	public boolean isCancelAllowed() {
		return true;
	}

    @Override
	public String getCaption() {
        // Returns the string given to the constructor, which is acl_manager_add unless a third
        // argument was passed.
        return helpTopic;
	}

	/**
	 * A null value sends service lists to the extended registry, and any other value sends them to
	 * the session registry.
	 */
	public void setInterfaceName(String s) {
		interfaceName = s;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

}
