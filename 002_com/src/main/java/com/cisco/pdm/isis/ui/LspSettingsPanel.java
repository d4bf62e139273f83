/*
 * Edits the LSP settings of an ISIS interface inside a dialog: mesh group membership, retransmit
 * interval, retransmit throttle interval, LSP interval and prefix advertising. Through the
 * ConfigPage methods, load copies the dialog's edited IsisInterface into the form and isValid
 * checks entered values against IsisValueRanges. save writes the form back to the object kept by
 * load, so load must come before save. Four check boxes each switch a group of dependent
 * components, kept in dependentsByBox and driven by actionPerformed, while the two mesh group
 * buttons lock or unlock the group member field.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.pdm.pdmdata.isis.IsisInterface;
import com.cisco.pdm.pdmdata.isis.IsisValueRanges;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;

public class LspSettingsPanel implements ConfigPage,ActionListener{
    private final IsisInterfaceAdvancedPanel  lspPanel = new IsisInterfaceAdvancedPanel();
    private final BaseDialog      context;
    private IsisInterface         lspConfig;
    // Components that are enabled only while their check box is selected
    private Map<JCheckBox, Component[]> dependentsByBox;

    public LspSettingsPanel (BaseDialog context) {
        super();
        lspPanel.setName("LSP Settings");
        lspPanel.setBorder(Borders.DIALOG_BORDER);
        this.context = context;
        // Pre-fills 33 in the LSP interval field; loadFromConfig replaces it only when a stored
        // interval exists.
        lspPanel.lspIntervalField.setText(Long.toString(33L));
        this.dependentsByBox = new HashMap<JCheckBox, Component[]>();
        // Checking the mesh group box enables both mesh group buttons, the group member field and
        // its range label.
        this.dependentsByBox.put(lspPanel.meshGroupBox, new Component[] { lspPanel.groupMemberButton, lspPanel.groupMemberField, lspPanel.groupMemberRangeLabel,
                lspPanel.blockedLspsButton });
        this.dependentsByBox.put(lspPanel.retransmitCheckBox, new Component[] { lspPanel.retransmitIntervalField, lspPanel.retransmitRangeLabel });
        this.dependentsByBox.put(lspPanel.throttleCheckBox, new Component[] { lspPanel.throttleIntervalField, lspPanel.throttleRangeLabel });
        this.dependentsByBox.put(lspPanel.lspIntervalCheckBox, new Component[] { lspPanel.lspIntervalField, lspPanel.lspRangeLabel });
       
        // Each mapped box reports its clicks to this page, and its dependents start disabled until
        // the box is checked by the user or by a load.
        for (JCheckBox check:dependentsByBox.keySet()) {
            check.addActionListener(this);
            setDependentsEnabled(check, false);
        }
        
        // The two mesh group buttons also report here so actionPerformed can unlock or lock the
        // group member field.
        this.lspPanel.blockedLspsButton.addActionListener(this);
        this.lspPanel.groupMemberButton.addActionListener(this);
    }

    @Override
    public void load () {
        loadFromConfig();
    }

    @Override
    public void save () {
        saveToConfig();
    }

    @Override
    public boolean isApplicable () {
        return true;
    }

    @Override
    public boolean isValid () {
        return validateInput();
    }

    @Override
    public String getHelpTopic () {
        return null;
    }

    @Override
    public Component getComponent () {
        return lspPanel;
    }

    @Override
    public ChildPage[] getChildren () {
        return null;
    }

    public ManagerApplet getHelpPage () {
        return null;
    }

    private IsisInterface getLspConfig () {
        // Casts the dialog's edited object; an object that is not an IsisInterface makes the cast
        // throw ClassCastException.
        return ((IsisInterface) context.getEditedObject());
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure, which shows a message, focuses
     * the offending field and returns false; only sections whose check box is selected are
     * checked.
     */
    public boolean validateInput () {
        long i = 0;

        // Only runs when a mesh group button is chosen; a missing choice is reported at the end of
        // the method, after the field checks.
        if (lspPanel.meshGroupBox.isSelected() && lspPanel.buttonGroup.getSelection() != null) {
            if (lspPanel.buttonGroup.getSelection().getActionCommand().equals("Group Member") && lspPanel.groupMemberField.getText().trim().isEmpty()) {
                    InputValidator.showErrorAndFocus(lspPanel, lspPanel.groupMemberField,
                            "Group Member cannot be empty");
                    return false;
            } else {
                // With Blocked LSPs chosen an empty field is accepted: i stays 0, and the range
                // test is skipped by its second condition.
                if (!lspPanel.groupMemberField.getText().equals("")) {
                    i = Long.parseLong(lspPanel.groupMemberField.getText());
                }
                if (!IsisValueRanges.LongRange1To4GAlt.isInRange(i) && !lspPanel.groupMemberField.getText().equals("")) {
                    String messageText = MessageFormat.format(
                            "Group Member must be between {0} and {1}",
                            IsisValueRanges.LongRange1To4GAlt.MIN,
                            IsisValueRanges.LongRange1To4GAlt.MAX);
                    InputValidator.showErrorAndFocus(lspPanel, lspPanel.groupMemberField,
                            messageText);
                    return false;
                }
            }
        }

        if (lspPanel.retransmitCheckBox.isSelected()) {
            if (lspPanel.retransmitIntervalField.getText().trim().isEmpty()) {
                InputValidator.showErrorAndFocus(lspPanel, lspPanel.retransmitIntervalField,
                        "Retransmit Interval cannot be empty");
                    return false;
            } else if (!IsisValueRanges.IntRange0To65535Default5.isInRange(Integer.parseInt(lspPanel.retransmitIntervalField.getText()))) {
                String messageText = MessageFormat.format(
                        "Retransmit Interval must be between {0} and {1}",
                        IsisValueRanges.IntRange0To65535Default5.MIN,
                        IsisValueRanges.IntRange0To65535Default5.MAX);
                InputValidator.showErrorAndFocus(lspPanel, lspPanel.retransmitIntervalField,
                        messageText);
                return false;
            }
        }
        
        if (lspPanel.throttleCheckBox.isSelected()) {
            
            if (lspPanel.throttleIntervalField.getText().trim().isEmpty()) {
                InputValidator.showErrorAndFocus(lspPanel, lspPanel.throttleIntervalField,
                        "Retransmit Throttle Interval cannot be empty");
                return false;
            } else if (!IsisValueRanges.IntRange0To65535Default33.isInRange(Integer.parseInt(lspPanel.throttleIntervalField.getText()))) {
                String messageText = MessageFormat.format(
                        "Retransmit Throttle Interval must be between {0} and {1}",
                        IsisValueRanges.IntRange0To65535Default33.MIN,
                        IsisValueRanges.IntRange0To65535Default33.MAX);
                InputValidator.showErrorAndFocus(lspPanel, lspPanel.throttleIntervalField,
                        messageText);
                return false;
            }
        }
        
        if (lspPanel.lspIntervalCheckBox.isSelected()) {

            if (lspPanel.lspIntervalField.getText().trim().isEmpty()) {
                InputValidator.showErrorAndFocus(lspPanel, lspPanel.lspIntervalField,
                        "LSP Interval cannot be empty");
                return false;
            } else if (!IsisValueRanges.LongRange1To4GDefault33.isInRange(Long.parseLong(lspPanel.lspIntervalField.getText()))) {
                String messageText = MessageFormat.format(
                        "LSP Interval must be between {0} and {1}",
                        IsisValueRanges.LongRange1To4GDefault33.MIN,
                        IsisValueRanges.LongRange1To4GDefault33.MAX);
                InputValidator.showErrorAndFocus(lspPanel, lspPanel.lspIntervalField,
                        messageText);
                return false;
            }

        }

        // Runs last, so an error in any field above is shown before the missing mesh group choice.
        if (lspPanel.meshGroupBox.isSelected() && lspPanel.buttonGroup.getSelection() == null) {
            InputValidator.showErrorAndFocus(lspPanel, lspPanel.groupMemberButton,
                    "Select the Mesh group");
            return false;
        }
        return true;
    }

    public void loadFromConfig() {
        // Keeps the edited object for saveToConfig; with no edited object nothing is loaded and
        // the form keeps its current state.
        lspConfig = getLspConfig();
        if (lspConfig != null) {
            // Loading only selects boxes and fills fields and never clears them, so anything
            // already set in the form stays as it was.
            if (lspConfig.isAdvertisePrefix())
                lspPanel.advertisePrefixBox.setSelected(true);
            if (lspConfig.isMeshGroupEnabled()) {
                lspPanel.meshGroupBox.setSelected(true);
                // setSelected on a check box fires no ActionEvent, so dependents are enabled here
                // explicitly; this must come before the Blocked LSPs branch, which then disables
                // the group member field again.
                refreshDependents(lspPanel.meshGroupBox);
                String type = lspConfig.getMeshGroupType();
                // type must be non-null; a type matching neither string selects neither button.
                if (type.equals("Blocked LSPs")) {
                    lspPanel.blockedLspsButton.setSelected(true);
                    lspPanel.groupMemberField.setEnabled(false);
                } else if (type.equals("Group Member")) {
                    lspPanel.groupMemberButton.setSelected(true);
                }
                // getMeshGroup must be non-null here. The number is shown only when a group
                // number is stored.
                if (lspConfig.getMeshGroup().longValue() != IsisValueRanges.LongRange1To4GAlt.NOT_SET.getValue()) {
                    lspPanel.groupMemberField.setText(Long.toString(lspConfig.getMeshGroup()));
                    lspPanel.meshGroupBox.setSelected(true);
                }
            }

            // Any value other than the NOT_SET marker checks the box, shows the number and enables
            // the field and its range label.
            if (lspConfig.getRetransmitInterval() != IsisValueRanges.IntRange0To65535Default5.NOT_SET.getValue ()) {
                lspPanel.retransmitCheckBox.setSelected(true);
                lspPanel.retransmitIntervalField.setText(Long.toString(lspConfig.getRetransmitInterval()));
                refreshDependents(lspPanel.retransmitCheckBox);
            }
           
            if (lspConfig.getRetransmitThrottle() != IsisValueRanges.IntRange0To65535Default33.NOT_SET.getValue ()) {
                lspPanel.throttleCheckBox.setSelected(true);
                lspPanel.throttleIntervalField.setText(Long.toString(lspConfig.getRetransmitThrottle()));
                refreshDependents(lspPanel.throttleCheckBox);
            }
           
            // The LSP interval is a Long, so null is tested first and is treated like the NOT_SET
            // marker.
            if ((lspConfig.getLspInterval() != null) && (lspConfig.getLspInterval().longValue() != IsisValueRanges.LongRange1To4GDefault33.NOT_SET.getValue())) {
                lspPanel.lspIntervalCheckBox.setSelected(true);
                lspPanel.lspIntervalField.setText(Long.toString(lspConfig.getLspInterval()));
                refreshDependents(lspPanel.lspIntervalCheckBox);
            }
            
        }
    }

    public void saveToConfig () {
        // Each value starts at its range's NOT_SET marker and is replaced only when its box is
        // checked, so an unchecked box saves NOT_SET and loadFromConfig later shows it unchecked.
        // Example: retransmit box off saves NOT_SET; box on with 10 saves 10, which reloads with
        // the box checked and 10 in the field.
        Long meshGroup = IsisValueRanges.LongRange1To4GAlt.NOT_SET.getValue();
        int retransmitInterval = IsisValueRanges.IntRange0To65535Default5.NOT_SET.getValue();
        int retransmitThrottle = IsisValueRanges.IntRange0To65535Default33.NOT_SET.getValue();
        Long lspInterval = IsisValueRanges.LongRange1To4GDefault33.NOT_SET.getValue();
        String meshGroupType = "";
        boolean meshgroupEnabled = lspPanel.meshGroupBox.isSelected();
        // The number is stored only when the field has text. The type is stored whenever the
        // mesh group is enabled. getSelection is non-null here once validateInput
        // has passed.
        if (meshgroupEnabled) {
            meshGroupType = lspPanel.buttonGroup.getSelection().getActionCommand();
        }
        if (meshgroupEnabled && !lspPanel.groupMemberField.getText().isEmpty()) {
            meshGroup = lspPanel.groupMemberField.getLongValue ();
        }
        if (lspPanel.retransmitCheckBox.isSelected()) {
            retransmitInterval = lspPanel.retransmitIntervalField.getIntValue ();
        }
        if (lspPanel.throttleCheckBox.isSelected()) {
            retransmitThrottle = lspPanel.throttleIntervalField.getIntValue ();
        }
        if (lspPanel.lspIntervalCheckBox.isSelected()) {
            lspInterval = lspPanel.lspIntervalField.getLongValue ();
        }
        // lspConfig is the object stored by loadFromConfig, so load must have run first or these
        // setters throw NullPointerException.
        lspConfig.setAdvertisePrefix(lspPanel.advertisePrefixBox.isSelected());
        lspConfig.setMeshGroupEnabled(meshgroupEnabled);
        lspConfig.setMeshGroup(meshGroup);
        lspConfig.setPassiveMode(lspPanel.retransmitCheckBox.isSelected());
        lspConfig.setOverloadBit(lspPanel.throttleCheckBox.isSelected());
        lspConfig.setRetransmitInterval(retransmitInterval);
        lspConfig.setRetransmitThrottle(retransmitThrottle);
        lspConfig.setMeshGroupType(meshGroupType);
        lspConfig.setLspInterval(lspInterval);
    }
    
    @Override
    public void actionPerformed (ActionEvent e) {
        // Any check box source updates its own dependents; boxes without an entry in
        // dependentsByBox are ignored by setDependentsEnabled.
        if (e.getSource() instanceof JCheckBox) {
            JCheckBox source = (JCheckBox) e.getSource ();
            setDependentsEnabled (source, source.isSelected ());
        }

        // Choosing Group Member makes the number editable and choosing Blocked LSPs locks it,
        // matching what loadFromConfig does for a stored Blocked LSPs type.
        if (e.getSource ().equals (this.lspPanel.groupMemberButton)) {
            this.lspPanel.groupMemberField.setEnabled (true);
        }
        else if (e.getSource ().equals (this.lspPanel.blockedLspsButton)) {
            this.lspPanel.groupMemberField.setEnabled (false);
        }
    }

    private void refreshDependents (JCheckBox check) {
        setDependentsEnabled (check, check.isSelected ());
    }

    private void setDependentsEnabled (JCheckBox check, boolean enabled) {
        Component parent;
        
        // A box with no entry in the map returns null here and nothing changes.
        if (this.dependentsByBox.get (check) != null) {
            Component[] components = this.dependentsByBox.get (check);
            for (Component component:components) {
                parent = component;
                parent.setEnabled (enabled);
            }
        }
    }

}
