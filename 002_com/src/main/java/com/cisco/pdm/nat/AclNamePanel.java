/*
 * Panel that asks for a new ACL name and creates the ACL when save() is called by its owning
 * orderable-list dialog. The constructors fix the ACL type, the extended flag and the help tab
 * key. setAclName may be called before save to choose where the list is stored. For the
 * access-list type, save checks for and stores the new list in the device's first zone table when
 * no name was set, or in its second zone table when one was. For every other type, save goes
 * through the device's access list manager, and the created list is kept in the created field for
 * the caller to read.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AceTypes;
import com.cisco.pdm.pdmdata.acl.AclList;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.AccessListTable;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AclNamePanel extends JPanel implements OrderableListListener {

    public static final String DEFAULT_TAB_KEY = "acl_manager_add";

    JLabel nameLabel = new JLabel();
    JTextField nameField = new JTextField();
    GridBagLayout layout = new GridBagLayout();

    private final int aclType;
    private final boolean extended;
    private final String tabKey;
    private String aclName; 

    // The ACL that was just created is stored here for later reference.
    AclList<?> created = null;

    public AclNamePanel(int aclType) {
        this(aclType, false);
    }
    
    /**
     * This version of the constructor allows the caller to indicate that the
     * new ACL is extended.
     */
    public AclNamePanel(int aclType, boolean extended) {
        this(aclType, extended, DEFAULT_TAB_KEY);
    }

    /**
     * This version of the constructor allows the caller to pass in the tab key.
     */    
    public AclNamePanel(int aclType, boolean extended, String tabKey) {
        this.aclType = aclType;
        this.extended = extended;
        this.tabKey = tabKey;
        
        // Layout failures are printed and swallowed, so the panel is still constructed, possibly
        // without its controls.
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        setLayout(layout);
        nameLabel.setText("ACL Name:");
        nameField.setName("ACL Name");
        nameField.setColumns(25);
        add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));
        add(nameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    @Override
    public boolean save() {
        // The input is rejected before any lookup; the 0 and 6 arguments are passed to the shared
        // validator unchanged.
        if (!InputValidator.validateInputField(this, nameField, 0, 6)) {
            return false;
        }

        // The name is trimmed so that surrounding spaces neither make a distinct name nor slip
        // past the duplicate check.
        String name = nameField.getText().trim();
        if(aclType == AceTypes.TYPE_ACCESS_LIST) {
            AccessListTable zone = (aclName == null) ? AsdmMainWindow.getFirePowerDevice().getZoneOne() :
                                         AsdmMainWindow.getFirePowerDevice().getZoneTwo();
            // A name already present in the chosen table keeps the dialog open with focus back on
            // the field, and nothing is created.
            if (zone.findAccessList(name) != null) {
                InputValidator.showErrorAndFocus(this, nameField,
                    "ACL Name " + name + " already exists.  Enter a different ACL Name.");
                return false;
            }
            created = new AccessList(name, extended);
            created.setName(aclName);
            zone.addAccessList((AccessList)created);
        } else {
            AceTypes list = AsdmMainWindow.getFirePowerDevice().getAccessListManager();        
            if (list.getAcl(name) != null) {
                InputValidator.showErrorAndFocus(this, nameField,
                    "ACL Name " + name + " already exists.  Enter a different ACL Name.");
                return false;
            }
            // The manager builds the list itself from the name, type and extended flag, so only
            // its result is kept here.
            created = list.createAcl(name, aclType, extended);
        }
        return true;
    }

    @Override
    public boolean cancel() {
        return true;
    }

    @Override
    public String getTabKey() {
        return tabKey;
    }

    /**
     * This must be called before save to take effect, because save reads it to pick the zone
     * table.
     */
    public void setAclName(String name) {
        aclName = name;
    }
    public String getAclName() {
        return aclName;
    }
}
