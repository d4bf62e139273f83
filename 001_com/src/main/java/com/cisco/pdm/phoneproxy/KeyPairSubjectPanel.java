/*
 * Lays out a Swing form with a key-size combo box and, under a separator, a nested two-row form
 * for the subject DN and for additional DN attributes with a select button. The caller supplies
 * the label text of the DN row. The combo starts empty and no listeners are attached, so code in
 * the same package fills and wires the fields.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class KeyPairSubjectPanel extends JPanel {

    JComboBox keySizeCombo = new JComboBox();
    JTextField dnField = new JTextField(20);
    JTextField dnAttributesField = new JTextField(20);
    JButton dnAttributesButton = new JButton("Select...");
    
    /**
     * A panel for selecting an certificate enrollment key pair size and subject DN.
     */
    public KeyPairSubjectPanel(String dnLabel) {
        super();
        ExtendedFormBuilder builder = 
            new ExtendedFormBuilder("pref, lgap, pref, filler", this);
        builder.appendLabelledLine("Key Pair Size:", keySizeCombo);
        
        builder.appendSeparator("Certificate Subject DN");
        
        ExtendedFormBuilder dnBuilder = 
            new ExtendedFormBuilder("pref, lgap, pref, rgap, pref", true);
        
        dnBuilder.appendLabelledLine(dnLabel, dnField);
        dnBuilder.appendLabelledLinePair("Additional DN Attributes:", dnAttributesField, dnAttributesButton);
        // The nested DN form spans all four columns of the outer layout (label, gap, field,
        // filler), so it runs the full width of the panel.
        builder.appendLineWithSpan(dnBuilder.getPanel(), 4);
    }
    
}
