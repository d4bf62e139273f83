/*
 * Lets the user give a GTP version either as one value or as a min–max range, and on devices with
 * feature 297 also pick GTP v1 or v2. Two button groups make each choice exclusive. The panel
 * listens to the value and range radios, and itemStateChanged switches which text fields are
 * editable to follow them.
 */
package com.cisco.pdm.inspect.gtp;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

/**
 * Panel to enter a GTP version as a single value or as a range.
 */
public class GtpVersionRangePanel extends JPanel implements ItemListener{
	JRadioButton valueRadio		 	= new JRadioButton("Value:");
	JRadioButton rangeRadio			= new JRadioButton("Range:");
	ButtonGroup  filterGroup	 	= new ButtonGroup();
	JLabel versionLabel 			= new JLabel("GTP Version:");
	public JRadioButton gtpV1Radio		= new JRadioButton("GTP v1");
	JRadioButton gtpV2Radio		= new JRadioButton("GTP v2");
	ButtonGroup  versionGroup 	= new ButtonGroup();
	BoundedTextField valueField	  = new BoundedTextField();
	BoundedTextField rangeMinField   = new BoundedTextField();
	BoundedTextField rangeMaxField   = new BoundedTextField();
	JSeparator		 separator = new JSeparator();

	public GtpVersionRangePanel(){
		rangeMinField.setColumns(3);
		rangeMaxField.setColumns(3);
		// Only the value and range radios are listened to, and choosing v1 or v2 does not change
		// which fields are editable.
		filterGroup.add(valueRadio);
		filterGroup.add(rangeRadio);
		versionGroup.add(gtpV1Radio);
		versionGroup.add(gtpV2Radio);
		valueRadio.addItemListener(this);
		rangeRadio.addItemListener(this);

		// The spec has nine columns. The version row spans all of them, and the value and range
		// rows fill them pair by pair.
		FormBuilder builder = new FormBuilder("pref, lgap, pref, lgap, 7dlu, lgap, pref, lgap, pref:grow", this);
		if (MainFrameController.currentDevice().supports(297)) {
			FormBuilder versionLabelButtons =  new FormBuilder("pref, lgap, pref, lgap, pref");
			versionLabelButtons.appendTriple(versionLabel, gtpV1Radio, gtpV2Radio);
			// The version label and buttons share one inner panel, so their spacing does not
			// depend on the outer columns.
			builder.appendSpanning(versionLabelButtons.getPanel(), 9);
		}
		builder.appendPair(valueRadio, valueField);
		builder.append(rangeRadio);
		builder.appendTriple(rangeMinField, separator, rangeMaxField);
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		// the value field is editable for "Value:", the range fields otherwise
		boolean selected = valueRadio.isSelected();
		// The listener runs for both the deselected and the selected radio, and it reads the
		// current state each time, so both calls give the same result. Until a radio is first
		// chosen, the fields keep their default editability.
		valueField.setEditable(selected);

		rangeMinField.setEditable(!selected);
		rangeMaxField.setEditable(!selected);
		separator.setEnabled(!selected);
	}
	
}
