/*
 * Builds an access rule from a Permit/Deny choice, an address and description lines, then either
 * rewrites an edited rule or places a new one in an access list. setup loads the form from the
 * list, the edited row and the insertion anchor. isActive, called after it, parses the form,
 * rejects duplicates and commits the change. The mode, accessList, editedRow and insertAfterEntry
 * fields carry state from setup to isActive, and mode 4 is the only mode handled as editing in
 * place.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.address.editor.ServiceEditor;

import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AccessRulePanel2 extends JPanel implements ReorderableItems {
    JRadioButton permitButton = new JRadioButton("Permit");
    JRadioButton denyButton = new JRadioButton("Deny");
    ButtonGroup buttonGroup = new ButtonGroup();
    
    ServiceEditor addressEditor;
    
    RuleDescriptionArea descriptionArea = new RuleDescriptionArea();
    
    /**
     * Mode passed to setup. With 4 the edited row is kept and updated in place; with 3 and 9 a new
     * entry goes after the anchor; with any other value it goes before the anchor, or at the end
     * when there is none.
     */
    int mode;
    AccessList accessList = null;
    RuleFieldRow editedRow = null;
    StandardAce insertAfterEntry = null;
    /**
     * Last entry built by isActive. For a new rule it is the object placed in the list; for an
     * edit its action and address are copied onto the existing entry.
     */
    StandardAce newEntry = null;
    
    /**
     *
     * @param ctx the application context
     */
    public AccessRulePanel2(ManagerApplet ctx) {
        super();
        addressEditor = new ServiceEditor(ctx);
        // Layout failures are printed, not thrown, so the panel is still created even if its
        // layout is incomplete.
        try {
            buildLayout();
        } catch(Exception ex) {
        	ex.printStackTrace();
        }
        addressEditor.resetToDefault();
    }

    void buildLayout() throws Exception {
        // Grouping the two radio buttons makes Permit and Deny mutually exclusive.
        buttonGroup.add(permitButton);
        buttonGroup.add(denyButton);
    	
        ExtendedFormBuilder bdfb = new ExtendedFormBuilder("pref, lgap, left:pref");
        ExtendedFormBuilder adfb = new ExtendedFormBuilder("pref, urgap, pref");
        adfb.append(permitButton);
        adfb.append(denyButton);
        bdfb.appendLabelledLine("Action:", adfb.getPanel());
        bdfb.appendLabelledLine("Address:", addressEditor);
        ExtendedFormBuilder dfb = new ExtendedFormBuilder("pref:grow", this);
        dfb.appendLine(bdfb.getPanel());
        dfb.appendParagraphGap();
        dfb.appendLabelLine("Description:");
        dfb.appendLine(descriptionArea);
    }

    /**
     * Sets up form settings.
     * @param mode Object.
     * @param accessList Object.
     * @param editedRow Object, used only in edit mode.
     * @param insertAfterEntry Object.
     */
    public void setup(int mode, AccessList accessList, RuleFieldRow editedRow, StandardAce insertAfterEntry) {
        this.mode = mode;
        this.accessList = accessList;
        // editedRow is stored only for mode 4, so isActive sees null in every other mode and
        // creates a new entry.
        if (mode == 4)
            this.editedRow = editedRow;
        this.insertAfterEntry = insertAfterEntry;
        
        // Action and address come from the editedRow argument whenever one is passed. An action of
        // 0 selects Permit and any other value selects Deny; with no row, Permit is preselected.
        int action = (editedRow != null) ? editedRow.source.getAction() : 0;

        if (action == 0)
            permitButton.setSelected(true);
        else
            denyButton.setSelected(true);

        if (editedRow != null) {
            addressEditor.setAddress(editedRow.source.getAddress());
            descriptionArea.setLines(editedRow.values);
        }
    }

    /**
     *
     * @return boolean
     */
    @Override
    public boolean isActive(){
        NetworkObject address;
        String [] description;
        // Address and description parse errors surface as IllegalArgumentException. The message is
        // shown and returning false keeps the panel open.
        try {
            address = (NetworkObject) addressEditor.parseAddress(1);
            List l = descriptionArea.getLines();
            description = new String[l.size()];
            l.toArray(description);            
        } catch(IllegalArgumentException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        newEntry = new StandardAce(accessList);
        newEntry.setAction(permitButton.isSelected() ? 0 : 1);
        newEntry.setAddress(address);
        
        // A true result from the device check stops the commit before anything in the list
        // changes.
        if (AsdmDeviceUtils.checkDynamicAccessRule(accessList, newEntry.getAction(), mode == 4, MainFrameController.currentDevice()))
            return false;        
        
        // indexOf finds an equal entry. In edit mode a match is tolerated only when it is the very
        // entry being edited, so saving an unchanged rule passes while matching a different rule
        // fails.
        int idx = accessList.indexOf(newEntry);
        StandardAce newEntry2 = (editedRow != null) ? editedRow.source : null;
        if (idx != -1 && (mode != 4 || accessList.get(idx) != newEntry2)) {
            JOptionPane.showMessageDialog(this, "The ACE you are trying to create already exists.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
                
        if (mode == 4) {
        	newEntry2.setAction(newEntry.getAction());
        	newEntry2.setAddress(newEntry.getAddress());
            
            // Remarks are replaced only when the lines differ from those loaded in setup, so an
            // unchanged description leaves the existing remarks untouched.
            if (!Arrays.equals(editedRow.values, description)) {
            	newEntry2.removeRemarks();
            	newEntry2.setRemarks(description);
            }
        } else {
            if (insertAfterEntry != null) {
            	// Example: an anchor at index 5 gives position 6 in modes 3 and 9 and position 5
            	// otherwise, so the new entry lands after or before the anchor.
            	int startIndex = accessList.indexOf(insertAfterEntry);
            	boolean after = mode == 3 || mode == 9;
            	accessList.moveEntry(newEntry, after ? startIndex+1 : startIndex);            	
            } else {
            	accessList.appendEntry(newEntry);
            }
            // Remarks are attached only after the entry has been placed in the list.
            newEntry.setRemarks(description);            
        }
        
    	return true;
    }

	/* (non-Javadoc)
	 * @see com.cisco.pdm.ui.db.ReorderableItems#isCancelAllowed()
	 */
	@Override
	public boolean isCancelAllowed() {
        return true;
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.ui.db.ReorderableItems#getHelpId()
	 */
	@Override
	public String getCaption() {
		return "ae_standard_access_list_rule";
	}
}
