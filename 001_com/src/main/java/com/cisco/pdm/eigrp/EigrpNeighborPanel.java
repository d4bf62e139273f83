/*
 * Lays out a three-column form with an EIGRP AS combo, an interface combo and a 15-column neighbor
 * IP address field, each on its own labelled line. The widgets are package-visible so other
 * classes in this package can fill and read them.
 */
package com.cisco.pdm.eigrp;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;

public final class EigrpNeighborPanel extends JPanel {
    JComboBox asCombo = new JComboBox();
    JComboBox interfaceCombo = new JComboBox();
    JTextField neighborField = new JTextField(15);
    
    public EigrpNeighborPanel() {
        try {
            // A layout failure is only printed, so the panel is still built, possibly with some
            // lines missing.
            initLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void initLayout() throws Exception {
        ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, pref", this); // 3-col form BUILDER!!!
        b.appendLabelledLine("EIGRP AS:", asCombo);
        b.appendLabelledLine("Interface Name:", interfaceCombo);
        b.appendLabelledLine("Neighbor IP Address:", neighborField);
    }
}
