/*
 * Edits one certificate group-map rule (priority, map name, connection profile) through the
 * EditableItem calls. initialize fills and shapes the form for adding or editing, the radio
 * listener switches between typing a new map name and choosing an existing one, and isActive
 * validates, builds the rule and rejects duplicates before getEditedValue returns it. When adding,
 * the priority and the map choice are editable. When editing, the map name and priority appear as
 * fixed labels and only the connection profile can change. The map type written into every rule is
 * chosen once at construction.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.crypto.CertificateGroupMap;
import com.cisco.pdm.pdmdata.crypto.CertificateMap;
import com.cisco.pdm.pdmdata.crypto.CertificateMapStore;
import com.cisco.pdm.pdmdata.crypto.TunnelGroupService;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

class CertificateMatchRuleEditor implements EditableItem, ActionListener {

    private CertificateMapPanel form = new CertificateMapPanel();
    /**
     * originalRule is the object passed to initialize, null when adding; rule is rebuilt by each
     * isActive call and set back to null when a duplicate is found.
     */
    private CertificateGroupMap originalRule, rule;
    private TunnelGroupService ruleSet;
    // 0 adds a new rule, 2 edits an existing one
    private int mode;
	private String groupMapType;

	public CertificateMatchRuleEditor(TunnelGroupService rules, boolean tunnelGroup) {
        this.ruleSet = rules;
        // The editor listens to both radios so that exactly one map-name source, the text field or
        // the combo, is enabled at a time.
        form.newRadio.addActionListener(this);
        form.existingRadio.addActionListener(this);
		this.groupMapType = (tunnelGroup) ? "tunnel-group-map"
				: "certificate-group-map";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == form.newRadio) {
            form.mapCombo.setEnabled(false);
            form.mapNameField.setEnabled(true);
            form.mapNameField.setEditable(true);
        } else if (obj == form.existingRadio) {
            form.mapCombo.setEnabled(true);
            form.mapNameField.setEnabled(false);
            form.mapNameField.setEditable(false);
        }
    }

    //EditableItem
    @Override
    public String getTitle() {
        // Any mode other than 2 gets the add title.
        if (mode == 2)
            return "Edit Certificate Matching Rule";
        return "Add Certificate Matching Rule";
    }

    @Override
    public Component getComponent2() {
        return form;
    }

    @Override
    public Object getEditedValue() {
        return rule;
    }

    @Override
    public boolean isModified3() {
        // Compares the rule built by the last isActive call with the input rule, so isActive has
        // to run first.
        return !rule.equals(originalRule);
    }

    @Override
    public void reset() {}

    @Override
    public boolean isActive() {
        // Priority is validated only when adding; when editing it is read back from a label filled
        // by initialize.
        if (mode == 0) {
            if (!FormValidator.validateIntegerFieldWithDefault(form, form.priorityField, 1, 65535))
                return false;
        }

        String mapName = "";
        int priority = 0;

        if (mode == 0) {
            if(form.newRadio.isSelected()) {
				mapName = form.mapNameField.getText().trim();
                if (!FormValidator.validateInputFieldMaxLength(form, form.mapNameField, 64))
                    return false;
                    
            	// Names that parse as an integer from 1 to 65535 are rejected: "12" fails, while
            	// "70000" (out of range) and "map1" (NumberFormatException) are accepted.
            	try {
            		int i = Integer.parseInt(mapName);
            		if(i >= 1 && i <=65535) {
            			StandardDialog2.showMessage(form, "The Map is not a valid name. It can be combination of alphabets and numbers.", JOptionPane.WARNING_MESSAGE);
            			return false;
            		}
            	} catch(NumberFormatException e) {
            		// not a number, so the name is acceptable
            	}
            	
            } else
                mapName = (String) form.mapCombo.getSelectedItem();

            // The field already passed the integer check at the top of the method when adding, so
            // this parse works on checked text.
            priority = Integer.parseInt(form.priorityField.getText().trim());
        } else if (mode == 2) {
            // Edit mode takes the map name and priority from the labels set in initialize, so they
            // cannot change.
            mapName = form.mapLabel.getText();
            priority = Integer.parseInt(form.priorityLabel.getText().trim());
        }

		// notMappedLookup turns the combo selection, including the entries it added in initialize,
		// into the group name stored in the rule.
		rule = new CertificateGroupMap(priority, mapName, this.groupMapType,
				CertificateMapTableModel.notMappedLookup
						.getSelectedComboKey(form.connectionProfileCombo));

        // When editing, a match is allowed if it has the same object key as originalRule, meaning
        // the match is the rule being edited; adding a rule with an existing priority and map name
        // is rejected.
        boolean isDuplicate = ruleSet.existsGroup(rule);

        if (isDuplicate && (mode != 2 || !originalRule.getObjectKey().equals(rule.getObjectKey()))) {
            FormValidator.showErrorAndFocus(form, form.priorityField,
                                            "A rule with priority " + rule.getPriority() + " and map name " + 
                                            rule.getMapName() + " already exists.");
            rule = null;
            return false;
        }

        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_certificate_matching_rules";
    }

    public void loadCertificateMaps() {
        // Collects each distinct map name from the shared store in enumeration order; when the
        // store is empty a default name is added, so the combo always has an entry.
        CertificateMapStore store = CertificateMatchingRulesDialog.getMapStore();
        Vector mapNames = new Vector();
        Enumeration en = store.getValueEnumeration();

        while (en.hasMoreElements()) {
            CertificateMap cmap = (CertificateMap) en.nextElement();
            String mapName = cmap.getName();

            if (mapNames.contains(mapName) == false) {
                mapNames.addElement(new String(mapName));
                form.mapCombo.addItem(new String(mapName));
            }
        }

        if (mapNames.size() == 0)
            form.mapCombo.addItem("DefaultCertificateMap");
    }

    @Override
    public void initialize(int mode, Object inputObj, Object doc) {
        this.mode = mode;
        originalRule = (CertificateGroupMap) inputObj;

        // The profile combo is cleared and refilled with the lookup's entries first, then the
        // current device's sorted entry names.
        form.connectionProfileCombo.removeAllItems();
        CertificateMapTableModel.notMappedLookup.populateComboBox(form.connectionProfileCombo);
		Iterator itr = MainFrameController.getCurrentDevice()
				.getSortedEntryNames();
        while (itr.hasNext()) {
			Object key = itr.next();
            form.connectionProfileCombo.addItem(key);
        }

        // A null input means add: the layout is built for adding, the priority is prefilled with a
        // free value from the store, and the existing-map radio is preselected so the combo is the
        // active source.
        if (originalRule == null) {
            try {
                form.buildLayout(false);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            form.priorityField.setText("" + CertificateMatchingRulesDialog.getMapStore().findFreePriority());
            loadCertificateMaps();
            form.existingRadio.setSelected(true);
            form.mapNameField.setEditable(false);
            form.mapNameField.setEnabled(false);
            form.mapLabel.setVisible(false);
            form.priorityLabel.setVisible(false);
            form.descriptionLabel.setVisible(false);

            form.newRadio.setVisible(true);
            form.existingRadio.setVisible(true);
            form.mapNameField.setVisible(true);
            form.mapCombo.setVisible(true);
            form.priorityField.setVisible(true);
            form.statusLabel.setVisible(true);
        } else {
            // Edit layout: the editable controls are hidden and the original map name and priority
            // are shown as labels, with the profile combo preselected from the rule's group name.
            try {
                form.buildLayout(true);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            
        	CertificateMapTableModel.notMappedLookup
					.selectComboBox(form.connectionProfileCombo,
							originalRule.getGroupName());
            loadCertificateMaps();
            form.mapLabel.setVisible(true);
            form.mapLabel.setText(originalRule.getMapName());
            form.priorityLabel.setText("" + originalRule.getPriority());
            form.priorityLabel.setVisible(true);
            form.descriptionLabel.setVisible(true);

            form.newRadio.setVisible(false);
            form.existingRadio.setVisible(false);
            form.mapNameField.setVisible(false);
            form.mapCombo.setVisible(false);
            form.priorityField.setVisible(false);
            form.statusLabel.setVisible(false);
        }
    }
}
