/*
 * Two-row form used as the body of the assign-mode dialog: an interface combo and a mode combo.
 * Both are left empty here and filled by the InterfaceAuthModePage editor when it initialises.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;

class InterfaceModePanel extends JPanel {
    JComboBox interfaceCombo = new JComboBox();

    /**
     * Holds raw mode keys; the renderer installed by UserAuthModePage shows their labels.
     */
    JComboBox modeCombo = new JComboBox();

    InterfaceModePanel() {
        super();

        try {
            initLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initLayout() throws Exception {
        ExtendedFormBuilder mainFormBuilder = new ExtendedFormBuilder(
                "pref, lgap, pref:grow", this, true);

        mainFormBuilder.appendLabelledLine("Interface:", interfaceCombo);
        mainFormBuilder.appendLabelledLine("Mode:", modeCombo);
    }
}
