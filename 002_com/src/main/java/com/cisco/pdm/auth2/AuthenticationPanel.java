/*
 * Turns an authentication form into a configuration page whose data object comes from the owning
 * dialog. The algorithm combo box holds a placeholder at index 0, meaning no authentication,
 * followed by four algorithm names. Selecting the placeholder disables the key id and key value
 * inputs. load copies auth type, key and key id from the dialog's data into the widgets and keeps
 * that object. saveToData writes the widget values back to it. validateInput checks the key fields
 * only when an algorithm is selected.
 */
package com.cisco.pdm.auth2;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.pdmdata.bfd.BfdTemplate;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class AuthenticationPanel implements ConfigPage, ActionListener {

    private final AuthPanel panel = new AuthPanel();
    private final BaseDialog dialog;
    /**
     * Set only by loadFromData; it stays null until load has run, and saveToData relies on that to
     * do nothing before then.
     */
    private BfdTemplate config;

    public AuthenticationPanel(BaseDialog dialog) {
        this.panel.setName("Authentication");
        this.panel.setBorder(Borders.DIALOG_BORDER);
        this.dialog = dialog;
        // The listener is registered before any items are added. Adding the first item to an empty
        // JComboBox selects it and fires an item event, so the enabled state is refreshed from the
        // start.
        this.panel.algorithmBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                AuthenticationPanel.this.updateEnabledState();
            }
        });
        // The placeholder must stay at index 0, because updateEnabledState and validateFields
        // treat index 0 as no authentication.
        this.panel.algorithmBox.addItem("-- None --");
        this.panel.algorithmBox.addItem("md5");
        this.panel.algorithmBox.addItem("meticulous-sha-1");
        this.panel.algorithmBox.addItem("sha-1");
        this.panel.algorithmBox.addItem("meticulous-md5");
        // Sets the enabled state explicitly for the current selection, without depending on which
        // events fired while the items were added.
        this.updateEnabledState();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public Component getComponent() {
        return this.panel;
    }

    @Override
    public ChildPage[] getTabs() {
        return null;
    }

    @Override
    public String getHelpTopic() {
        return null;
    }

    @Override
    public void load() {
        this.loadFromData();
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean validateInput() {
        return this.validateFields();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    private BfdTemplate getConfig() {
        // The dialog's data must be a BfdTemplate; any other type makes this cast throw
        // ClassCastException.
        BfdTemplate config = (BfdTemplate) this.dialog.getData();
        return config;
    }

    private boolean validateFields() {
        // The key id is checked against the bounds 0 and 255 only when an algorithm is chosen. A
        // failure returns at once, so the key value is not checked.
        if (this.panel.algorithmBox.getSelectedIndex() != 0 && !InputValidator.validateIntFieldDefault(this.panel, this.panel.keyIdField, 0, 255)) {
            return false;
        }
        // With the placeholder selected, both checks are skipped and the result is true. Otherwise
        // the key value is checked with the limit 25.
        return this.panel.algorithmBox.getSelectedIndex() == 0 || InputValidator.validateInputFieldDefault(this.panel, this.panel.keyValueField, 25);
    }

    private void loadFromData() {
        this.config = this.getConfig();
        // An auth type that matches none of the five entries does not match any item in the list.
        // This includes the empty string that saveToData stores for the placeholder.
        this.panel.algorithmBox.setSelectedItem(this.config.getAuthType());
        this.panel.keyValueField.setText(this.config.getAuthKey());
        // A stored key id of 0 is treated as unset, so the field keeps whatever value it already
        // shows.
        if (this.config.getKeyId() != 0) {
            this.panel.keyIdField.setValue(this.config.getKeyId());
        }
    }

    public void saveToData() {
        if (this.config == null) {
            return;
        }
        if (this.panel.algorithmBox.getSelectedItem() == "-- None --") {
            this.config.setAuthType("");
        } else {
            this.config.setAuthType((String) this.panel.algorithmBox.getSelectedItem());
        }
        // getPassword returns a char array, which is turned into a String to store as the key.
        this.config.setAuthKey(new String(this.panel.keyValueField.getPassword()));
        this.config.setKeyId(this.panel.keyIdField.getValue());
    }

    public void updateEnabledState() {
        // Index 0 disables the label and both fields; any other index enables all three.
        if (this.panel.algorithmBox.getSelectedIndex() == 0) {
            FormBuilder.setComponentEnabled(this.panel.keyValueField, false);
            FormBuilder.setComponentEnabled(this.panel.keyIdLabel, false);
            FormBuilder.setComponentEnabled(this.panel.keyIdField, false);
        } else {
            FormBuilder.setComponentEnabled(this.panel.keyIdLabel, true);
            FormBuilder.setComponentEnabled(this.panel.keyIdField, true);
            FormBuilder.setComponentEnabled(this.panel.keyValueField, true);
        }
    }
}
