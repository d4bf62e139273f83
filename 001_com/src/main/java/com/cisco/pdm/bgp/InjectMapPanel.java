/*
 * Lays out the inject map form: inject and exist map combo boxes each with a Manage button, then
 * the inherit check box below. The widgets are package fields that InjectMapDialog fills, reads
 * and wires to listeners.
 */
package com.cisco.pdm.bgp;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.MessageDialogs;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

final class InjectMapPanel extends JPanel
{
    final JCheckBox inheritCheckBox = new JCheckBox("Injected route will inherit the attributes of the aggregate route");
    final JComboBox existMapCombo = new JComboBox();
    final JButton existManageButton = new JButton("Manage...");

    final JComboBox injectMapCombo = new JComboBox();
    final JButton injectManageButton = new JButton("Manage...");

    InjectMapPanel()
    {
        // Five column specs: label, gap, combo box, gap, button, as used by the two labelled line
        // pairs.
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref");
        formBuilder.appendLabelledLinePair("Inject Map:", injectMapCombo, injectManageButton);
        formBuilder.appendLabelledLinePair("Exist Map:", existMapCombo, existManageButton);

        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("default", this);
        mainBuilder.appendLine(formBuilder.getPanel());
        mainBuilder.appendLine(MessageDialogs.wrapInPanel(inheritCheckBox));
    }

}
