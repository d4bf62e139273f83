/*
 * A Swing form for creating or editing one standard access-list entry: permit or deny, an address,
 * and description lines. loadAce records the target list, the mode, and an optional existing row
 * or insertion anchor, and seeds the controls. applyChanges, part of OrderableListListener, reads
 * the form and runs device validation. It rejects duplicates, then updates the edited entry in
 * place in mode 4 or inserts a new one otherwise. It returns false whenever one of those steps
 * stops it.
 */
package com.cisco.pdm.nat;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.acl.AclOwner;
import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.OrderableListListener;

import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AceEditPanel extends JPanel implements OrderableListListener
{
    JRadioButton permitButton = new JRadioButton("Permit");
    JRadioButton denyButton = new JRadioButton("Deny");
    ButtonGroup actionGroup = new ButtonGroup();
    AddressField2 addressField;

    DescriptionField descriptionField = new DescriptionField();

    int mode;
    AclOwner accessList = null;
    DomainCertificateRow existingAce = null;
    StandardAce insertAfter = null;
    StandardAce newAce = null;

    public AceEditPanel(ManagerApplet context) {
        addressField = new AddressField2(context);

        try {
            buildUi();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after layout so the address field starts empty.
        addressField.reset();
    }

    void buildUi() throws Exception
    {
        actionGroup.add(permitButton);
        actionGroup.add(denyButton);

        FormBuilder builder = new FormBuilder("pref, lgap, left:pref");

        FormBuilder radioBuilder = new FormBuilder("pref, urgap, pref");
        radioBuilder.append(permitButton);
        radioBuilder.append(denyButton);
        builder.addLabeled("Action:", radioBuilder.getPanel());

        builder.addLabeled("Address:", addressField);

        FormBuilder outerBuilder = new FormBuilder("pref:grow", this);
        outerBuilder.addComponent(builder.getPanel());
        outerBuilder.addGap();
        outerBuilder.addLabel("Description:");
        outerBuilder.addComponent(descriptionField);
    }

    public void loadAce(int mode, AclOwner accessList, DomainCertificateRow existingAce, StandardAce insertAfter)
    {
        this.mode = mode;
        this.accessList = accessList;
        // Only edit mode keeps the row as the target, though any passed row still seeds the
        // action, address and description below.
        if (mode == 4)
            this.existingAce = existingAce;
        this.insertAfter = insertAfter;

        // Action 0 is permit, matching the mapping in applyChanges; with no row the form defaults
        // to permit.
        int action = existingAce != null ? existingAce.ace.getAction() : 0;
        if (action == 0)
            permitButton.setSelected(true);
        else
            denyButton.setSelected(true);

        if (existingAce != null) {
            addressField.setValue(existingAce.ace.getAddress());
            descriptionField.setDescriptionLines(existingAce.names);
        }
    }

    @Override
    public boolean applyChanges()
    {
        NetworkObject address;
        String[] names;
        try {
            address = (NetworkObject) addressField.getValue(1);

            List<String> names_ = descriptionField.getDescriptionLines();
            names = new String[names_.size()];
            names_.toArray(names);

        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error",  JOptionPane.ERROR_MESSAGE);
            return false;
        }

        newAce = new StandardAce(accessList);
        newAce.setAction(permitButton.isSelected() ? 0 : 1);
        newAce.setAddress(address);

        // A true result from validateAce means the entry is refused, so nothing is applied.
        if (AsdmDeviceUtils.validateAce(accessList, newAce.getAction(), mode == 4, AsdmMainWindow.getFirePowerDevice()))
            return false;

        int idx = accessList.indexOfAce(newAce);
        StandardAce currentAce = existingAce != null ? existingAce.ace : null;

        // A match counts as a duplicate unless this is an edit (mode 4) and the match is the entry
        // being edited.
        if (idx != -1 && (mode != 4 || accessList.getAceAt(idx) != currentAce)) {
            JOptionPane.showMessageDialog(this, "The ACE you are trying to create already exists.", "Error",  JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (mode == 4) {
            currentAce.setAction(newAce.getAction());
            currentAce.setAddress(newAce.getAddress());
            // Groups are replaced only when the description lines actually changed.
            if (!Arrays.equals(existingAce.names, names)) {
                currentAce.clearGroups();
                currentAce.setGroups(names);
            }
        }
        else {
            if (insertAfter != null) {
                int pos = accessList.indexOfAce(insertAfter);
                // Modes 3 and 9 place the new entry after the anchor; other modes place it at the
                // anchor's index, before it. Example: an anchor at index 2 gives position 3 in
                // mode 3 and position 2 otherwise.
                if (mode == 3 || mode == 9)
                    pos++;
                accessList.insertAceAt(newAce, pos);
            }
            else
                accessList.addAce(newAce);
            newAce.setGroups(names);
        }

        return true;
    }

    @Override
    public boolean isSupported()
    {
        return true;
    }

    @Override
    public String getHelpId()
    {
        return "ae_standard_access_list_rule";
    }
}
