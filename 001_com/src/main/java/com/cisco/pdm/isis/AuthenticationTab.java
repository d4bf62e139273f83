/*
 * Edits the authentication settings of the InterfaceIsis object held by the owning TabbedPanel.
 * Three check boxes each govern a group of controls through componentsByCheckBox. actionPerformed
 * enables or disables a group whenever its box is toggled. activate2 copies the model into the
 * controls, canDeactivate refuses while the key box is ticked with a blank key, and deactivate
 * writes the controls back into the object the last activation read.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TabbedPanel;
import com.cisco.pdm.pdmdata.isis.InterfaceIsis;
import com.cisco.pdm.pdmdata.isis.IsisTypes;
import com.cisco.pdm.pdmdata.isis.Level2;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;

public class AuthenticationTab implements Panel, ActionListener {

    private final AuthenticationPanel panel = new AuthenticationPanel();
    private final TabbedPanel page;
    /**
     * Model read by the last loadSettings call; saveSettings writes into it, so deactivate relies
     * on activate2 having run first.
     */
    private InterfaceIsis settings;
    /**
     * Maps each check box to the controls it enables: a field or combo plus its level row for the
     * key and mode boxes, and only the row for the only-auth box.
     */
    private Map<JCheckBox, Component[]> componentsByCheckBox;

    public AuthenticationTab(TabbedPanel page) {
        this.panel.setName("Authentication");
        this.panel.setBorder(Borders.DIALOG_BORDER);
        this.page = page;

        componentsByCheckBox = new HashMap<JCheckBox, Component[]>();
        componentsByCheckBox.put(panel.authKeyCheckBox, new Component[]{panel.authKeyField, panel.authKeyRow});
        componentsByCheckBox.put(panel.authModeCheckBox, new Component[]{panel.authModeCombo, panel.authModeRow});
        componentsByCheckBox.put(panel.onlyAuthCheckBox, new Component[]{panel.onlyAuthRow});

        // Registers this tab as the listener and starts every group disabled, matching the
        // unticked boxes; loadSettings later sets the real state.
        for (JCheckBox checkBox : componentsByCheckBox.keySet()) {
            checkBox.addActionListener(this);
            setGroupEnabled(checkBox, false);
        }

        // The combo holds AuthType.toString() strings. loadSettings selects by the same string,
        // and saveSettings turns the chosen one back with AuthType.fromLabel.
        for (IsisTypes.AuthType authType : IsisTypes.AuthType.values()) {
            this.panel.authModeCombo.addItem(authType.toString());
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
        return validateInput();
    }

    @Override
    public String getHelpTopic() {
        return null;
    }

    @Override
    public Component getComponent() {
        return panel;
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
    public void actionPerformed(ActionEvent e) {
        // The group follows the new selection; for example, ticking the key box enables the key
        // field and its level row, and unticking disables both.
        if (e.getSource() instanceof JCheckBox) {
            JCheckBox checkBox = (JCheckBox) e.getSource();
            setGroupEnabled(checkBox, checkBox.isSelected());
        }
    }

    private InterfaceIsis readEntry() {
        return (InterfaceIsis) page.getEditedValue();
    }

    /**
     * Keys are trimmed before the empty check, so '   ' fails: the error is shown, focus moves to
     * the key field, and false is returned through canDeactivate.
     */
    private boolean validateInput() {
        if (panel.authKeyCheckBox.isSelected()
                && panel.authKeyField.getText().trim().isEmpty()) {
            FormValidator.showErrorAndFocus(panel, panel.authKeyField,
                    "Authentication key cannot be empty");
            return false;
        }
        return true;
    }

    private void loadSettings() {
        this.settings = readEntry();

        // A section counts as configured when its model value is non-null. A null level leaves the
        // row's previous level in place.
        boolean enabled = settings.getAuthKey() != null;
        panel.authKeyCheckBox.setSelected(enabled);
        setGroupEnabled(panel.authKeyCheckBox, enabled);
        if (enabled) {
            panel.authKeyField.setText(settings.getAuthKey());
            if (settings.getLevel() != null) {
                panel.authKeyRow.setLevel(settings.getLevel());
            }
        }

        enabled = settings.getAuthType() != null;
        panel.authModeCheckBox.setSelected(enabled);
        setGroupEnabled(panel.authModeCheckBox, enabled);
        if (enabled) {
            panel.authModeCombo.setSelectedItem(settings.getAuthType().toString());
            if (settings.getCircuitLevel() != null) {
                panel.authModeRow.setLevel(settings.getCircuitLevel());
            }
        }
        // The only-auth section is driven by the isActive flag rather than by a null check.
        panel.onlyAuthCheckBox.setSelected(settings.isActive());
        setGroupEnabled(panel.onlyAuthCheckBox, settings.isActive());
        if (settings.isActive()) {
            panel.onlyAuthRow.setLevel(settings.getFixedLevel());
        }
    }

    private void saveSettings() {
        // Unticked sections are saved as a null value and level, so the next loadSettings leaves
        // their boxes unticked.
        String authKey = null;
        Level2 keyLevel = null;
        if (panel.authKeyCheckBox.isSelected()) {
            authKey = panel.authKeyField.getText().trim();
            keyLevel = panel.authKeyRow.getLevel();
        }

        String authMode = null;
        Level2 modeLevel = null;
        if (panel.authModeCheckBox.isSelected()) {
            authMode = panel.authModeCombo.getSelectedItem().toString();
            modeLevel = panel.authModeRow.getLevel();
        }

        boolean onlyAuth = panel.onlyAuthCheckBox.isSelected();

        // The only-auth row's level is read and stored whatever the state of its check box.
        Level2 level = panel.onlyAuthRow.getLevel();

        settings.setAuthKey(authKey);
        settings.setLevel(keyLevel);
        settings.setAuthType(IsisTypes.AuthType.fromLabel(authMode));
        settings.setCircuitLevel(modeLevel);
        settings.setActive(onlyAuth);
        settings.setFixedLevel(level);

    }

    private void updateEnabled(JCheckBox checkBox) {
        setGroupEnabled(checkBox, checkBox.isSelected());
    }

    /**
     * Check boxes absent from the map are ignored.
     */
    private void setGroupEnabled(JCheckBox checkBox, boolean enabled) {
        if (componentsByCheckBox.get(checkBox) != null) {
            Component[] group = componentsByCheckBox.get(checkBox);
            for (Component component : group) {
                component.setEnabled(enabled);
            }
        }
    }
}
