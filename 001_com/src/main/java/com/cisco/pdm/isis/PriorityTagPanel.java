/*
 * General tab for one interface's IS-IS settings inside a TabbedPanel, showing priority, tag,
 * adjacency password and shutdown controls for the InterfaceIsis object the host is editing.
 * activate2 copies that object into the controls, canDeactivate validates them, and deactivate
 * writes them back into the object that was loaded. Three check boxes each enable or disable their
 * own group of dependent controls, kept in a map and refreshed both on click and after loading. A
 * setting whose box is unchecked is saved as the matching NOT_SET value, or as a null password, so
 * unchecking clears the stored value.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.pdmdata.isis.InterfaceIsis;
import com.cisco.pdm.pdmdata.isis.IsisTypes.PriorityRange;
import com.cisco.pdm.pdmdata.isis.IsisTypes.TagRange;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TabbedPanel;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;

public class PriorityTagPanel implements Panel, ActionListener {

    private final InterfaceSettingsPanel controls = new InterfaceSettingsPanel();
    private final TabbedPanel host;
    private InterfaceIsis currentSettings;
    /**
     * Maps each toggling check box to the components it governs; a box that is not in the map,
     * such as the shutdown box, has no dependents.
     */
    private Map<JCheckBox, Component[]> dependentControls;

    public PriorityTagPanel(TabbedPanel host) {
        this.controls.setName("General");
        this.controls.setBorder(Borders.DIALOG_BORDER);
        this.host = host;
        dependentControls = new HashMap<>();
        dependentControls.put(controls.priorityCheckBox, new Component[]{controls.priorityField, controls.priorityRangeLabel});
        dependentControls.put(controls.tagCheckBox, new Component[]{controls.tagField, controls.tagRangeLabel});
        dependentControls.put(controls.adjacencyCheckBox, new Component[]{controls.adjacencyField, controls.matchAreaCheckBox});
        // Each toggling box starts with its dependents disabled and reports clicks to
        // actionPerformed.
        for (JCheckBox cbx : dependentControls.keySet()) {
            cbx.addActionListener(this);
            setDependentsEnabled(cbx, false);
        }
    }

    @Override
    public void activate2() {
        loadSettings();
    }

    @Override
    public void deactivate() {
        saveSettings();
    }

    @Override
    public boolean canActivate() {
        return true;
    }

    @Override
    public boolean canDeactivate() {
        // Leaving the tab is refused while validateInput reports an error.
        return validateInput();
    }

    @Override
    public String getHelpTopic() {
        return null;
    }

    @Override
    public Component getComponent() {
        return this.controls;
    }

    @Override
    public Searchable2[] getSubItems() {
        return null;
    }

    @Override
    public ManagerApplet getContext() {
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Only check-box events are handled; the box's new selection state decides whether its
        // dependents are enabled.
        if (evt.getSource() instanceof JCheckBox) {
            JCheckBox checkBox = (JCheckBox) evt.getSource();
            setDependentsEnabled(checkBox, checkBox.isSelected());
        }
    }

    private InterfaceIsis getSettings() {
        // The host's edited value is cast to InterfaceIsis; a null result makes loadSettings leave
        // the controls unchanged.
        return (InterfaceIsis) this.host.getEditedValue();
    }

    private boolean validateInput() {
        // The empty and range checks apply only to a checked box, because saveSettings stores
        // NOT_SET for an unchecked one and never reads its field.
        if (this.controls.priorityCheckBox.isSelected()) {
            if (this.controls.priorityField.isEmpty()) {
                MessageDialogs.showErrorAndFocus(this.controls, this.controls.priorityField, "Priority cannot be empty.");
                return false;
            } else if (!PriorityRange.isInRange(Integer.parseInt(this.controls.priorityField.getText()))) {
                String errorMsg = MessageFormat.format("Priority must be between {0} and {1}",
                        PriorityRange.MIN, PriorityRange.MAX);
                MessageDialogs.showErrorAndFocus(this.controls, this.controls.priorityField, errorMsg);
                return false;
            }
        }

        if (this.controls.tagCheckBox.isSelected()) {
            if (this.controls.tagField.isEmpty()) {
                MessageDialogs.showErrorAndFocus(this.controls, this.controls.tagField, "Tag cannot be empty");
                return false;
            } else if (!TagRange.isInRange(Long.parseLong(this.controls.tagField.getText()))) {
                String errorMsg = MessageFormat.format("Tag must be between {0} and {1}", TagRange.MIN, TagRange.MAX);
                MessageDialogs.showErrorAndFocus(this.controls, this.controls.tagField, errorMsg);
                return false;
            }
        }

        return true;
    }

    private void loadSettings() {
        currentSettings = getSettings();
        if (currentSettings != null) {
            this.controls.selectedInterfaceName.setText(currentSettings.getObjectKey());

            // Only a priority other than NOT_SET checks the box and fills the field;
            // refreshDependents then matches the field and range label to the box's current state.
            if (currentSettings.getPriority() != PriorityRange.NOT_SET.getValue()) {
                this.controls.priorityCheckBox.setSelected(true);
                this.controls.priorityField.setText(Integer.toString(currentSettings.getPriority()));
            }
            refreshDependents(this.controls.priorityCheckBox);
            this.controls.shutdownCheckBox.setSelected(currentSettings.isShutdown());

            if (currentSettings.getTag() != TagRange.NOT_SET.getValue()) {
                this.controls.tagCheckBox.setSelected(true);
                this.controls.tagField.setText(Long.toString(currentSettings.getTag()));
            }
            refreshDependents(this.controls.tagCheckBox);

            // A non-null password counts as configured, and its presence also restores the
            // match-area box from isEncrypted.
            if (currentSettings.getPassword() != null) {
                this.controls.adjacencyCheckBox.setSelected(true);
                this.controls.adjacencyField.setText(currentSettings.getPassword());
                this.controls.matchAreaCheckBox.setSelected(currentSettings.isEncrypted());
            }
            refreshDependents(this.controls.adjacencyCheckBox);
        }
    }

    private void saveSettings() {
        // Each value starts at its unset form (NOT_SET for priority and tag, a null password,
        // false for encrypted) and is replaced only when its box is checked.
        int priority = PriorityRange.NOT_SET.getValue();
        if (this.controls.priorityCheckBox.isSelected()) {
            priority = Integer.parseInt(this.controls.priorityField.getText());
        }
        boolean shutdown = this.controls.shutdownCheckBox.isSelected();
        long tag = TagRange.NOT_SET.getValue();
        if (this.controls.tagCheckBox.isSelected()) {
            tag = Long.parseLong(this.controls.tagField.getText());
        }
        String adjacencyPassword = null;
        boolean encypted = false;
        if (this.controls.adjacencyCheckBox.isSelected()) {
            adjacencyPassword = this.controls.adjacencyField.getText();
            encypted = this.controls.matchAreaCheckBox.isSelected();
        }
        // Writes into the object captured by loadSettings, so activate2 must have run with a
        // non-null edited value first.
        this.currentSettings.setPriority(priority);
        this.currentSettings.setShutdown(shutdown);
        this.currentSettings.setTag(tag);
        this.currentSettings.setPassword(adjacencyPassword);
        this.currentSettings.setEncrypted(encypted);
    }

    private void refreshDependents(JCheckBox cbx) {
        setDependentsEnabled(cbx, cbx.isSelected());
    }

    private void setDependentsEnabled(JCheckBox cbx, boolean enabled) {
        // A box with no entry in the map is skipped.
        if (this.dependentControls.get(cbx) != null) {
            for (Component c : this.dependentControls.get(cbx)) {
                c.setEnabled(enabled);
            }
        }
    }
}
