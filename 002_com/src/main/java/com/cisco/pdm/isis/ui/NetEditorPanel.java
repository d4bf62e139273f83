/*
 * Shows one Network Entity Title row whose editor depends on the application mode when the panel
 * is built: in individual mode, a combo with a Manage button; otherwise, a free text field.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.support.AppState;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NetEditorPanel extends JPanel {

    final JTextField networkField = new JTextField(20);
    final JComboBox<String> netCombo = new JComboBox<String>();
    final JButton manageButton = new JButton("Manage");

    public NetEditorPanel() {
        final FormBuilder form = new FormBuilder("default:grow", this, true);
        final FormBuilder subform = new FormBuilder("pref, lgap, pref:grow, urgap, pref");
        // The mode is read only here, so changing it later does not rebuild the panel, and only
        // one of the two editors is ever added to it.
        if (AppState.isIndividualMode()) {
            subform.appendLabeledPair("Network Entity Title (NET):", netCombo, manageButton);
        } else {
            subform.appendLabeled("Network Entity Title (NET):", networkField);
        }
        form.appendFullWidth(subform.getPanel());
    }

}
