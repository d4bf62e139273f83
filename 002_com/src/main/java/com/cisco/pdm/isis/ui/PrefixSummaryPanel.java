/*
 * Builds a two-row form for an IS-IS summary prefix: an address field that takes an IPv6 address
 * with its mask, and a level combo box. Nothing here adds items to the combo, so it starts empty.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.service.ui.field.AddressField;

import javax.swing.JComboBox;
import javax.swing.JPanel;

class PrefixSummaryPanel extends JPanel
{
    final AddressField prefixField;
    final JComboBox levelCombo;

    PrefixSummaryPanel() {
        prefixField = new AddressField();
        prefixField.setColumns(15);
        prefixField.setAddressMode(2);
        levelCombo = new JComboBox();
        FormBuilder fb = new FormBuilder(
            "pref, lgap, pref, filler", this);
        fb.appendLabeledLine("Summary Prefix(IPv6 address/mask):", InputValidator.wrapInPanel(prefixField));
        fb.appendLabeledLine("Prefix Level:", InputValidator.wrapInPanel(levelCombo));
    }
}
