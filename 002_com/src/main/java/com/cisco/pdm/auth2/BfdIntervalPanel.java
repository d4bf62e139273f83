/*
 * Lays out a form of per-interface BFD settings: an interface picker, a template checkbox beside
 * its picker, minimum transmit, minimum receive and multiplier fields each followed by its allowed
 * range, and an echo checkbox. The fields are package-private so other classes in this package can
 * fill and read them. This panel adds no listeners or checks of its own.
 */
package com.cisco.pdm.auth2;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BfdIntervalPanel extends JPanel {
    JLabel minTransmitLabel;
    NumericField minTransmitField;
    JLabel minTransmitHintLabel;
    JLabel minReceiveLabel;
    NumericField minReceiveField;
    JLabel minReceiveHintLabel;
    JLabel multiplierLabel;
    JLabel multiplierHintLabel;
    JComboBox<String> interfaceCombo;
    JLabel templateLabel;
    JComboBox templateCombo;
    JCheckBox templateCheckBox;
    JCheckBox echoCheckBox;
    NumericField multiplierField;
	final JLabel interfaceLabel = new JLabel("Interface: ");
	final JLabel blankLabel = new JLabel();
    public BfdIntervalPanel() {

        this.minTransmitLabel = new JLabel();
        this.minTransmitField = new NumericField();
        // The range hints are display text only; nothing in this panel rejects a value outside 50
        // to 999 or 3 to 50.
        this.minTransmitHintLabel = new JLabel("(50-999)");
        this.minReceiveLabel = new JLabel();
        this.minReceiveField = new NumericField();
        this.minReceiveHintLabel = new JLabel("(50-999)");
        this.multiplierHintLabel = new JLabel("(3-50)");
        this.templateLabel = new JLabel();
        this.templateCombo = new JComboBox();
        this.interfaceCombo = new JComboBox();
        this.multiplierField = new NumericField();
        this.echoCheckBox = new JCheckBox();
        this.multiplierLabel = new JLabel();
		this.templateCheckBox = new JCheckBox("Template Name :");

        this.minTransmitLabel.setText("Minimum Transmit Values :");

        this.minTransmitField.setColumns(10);

        this.minReceiveLabel.setText("Minimum Receive Values :");

        this.minReceiveField.setColumns(10);

        this.templateLabel.setText("Template Name :");

        this.echoCheckBox.setText("Echo");

        this.multiplierLabel.setText("Multiplier");

        this.multiplierField.setColumns(10);

		// Three component columns with gaps between them fit the label, field and hint triples;
		// the pairs use the first two.
		FormBuilder form = new FormBuilder ( "pref, lgap, pref, lgap, pref", this, true);

		form.addPair(interfaceLabel, interfaceCombo);
		form.appendSeparator("BFD Template");
		
		form.addPair(templateCheckBox, templateCombo);
		form.appendSeparator("BFD Interval in Milliseconds");
		form.addTriple(minTransmitLabel, minTransmitField, minTransmitHintLabel);
		form.addTriple(minReceiveLabel, minReceiveField, minReceiveHintLabel);
		form.addTriple(multiplierLabel, multiplierField, multiplierHintLabel);

        form.addFullRow(echoCheckBox);
        
    }
}
