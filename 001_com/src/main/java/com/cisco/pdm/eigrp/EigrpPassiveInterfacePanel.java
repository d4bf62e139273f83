/*
 * Builds a two-line form with an EIGRP AS combo and an interface combo, whose field column takes
 * the larger of 30 dlu and its preferred width. That form is then nested inside a single-column
 * outer builder that fills this panel. The combos are package-visible so an editor can fill and
 * read them.
 */
package com.cisco.pdm.eigrp;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import com.cisco.ui.forms.ExtendedFormBuilder;

public final class EigrpPassiveInterfacePanel extends JPanel {
    JComboBox asCombo = new JComboBox();
    JComboBox interfaceCombo = new JComboBox();
    
    private ExtendedFormBuilder layout = null;
    
    public EigrpPassiveInterfacePanel() {
        try {
            initLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void initLayout() throws Exception {
        ExtendedFormBuilder b = new ExtendedFormBuilder("pref, lgap, max(30dlu;pref)");
        b.appendLabelledLine("EIGRP AS:", asCombo);
        b.appendLabelledLine("Interface:", interfaceCombo);

        layout = new ExtendedFormBuilder("pref", this);
        layout.appendLine(b.getPanel()); 
    }
 
}
