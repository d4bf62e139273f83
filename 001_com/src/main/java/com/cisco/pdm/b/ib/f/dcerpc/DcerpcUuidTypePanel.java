/*
 * Panel with a labelled combo of three fixed UUID type names, whose selection DcerpcUuidField
 * reads and sets directly.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class DcerpcUuidTypePanel extends JPanel {

	JComboBox<String> uuidTypeCombo = new JComboBox<String>();

	public DcerpcUuidTypePanel() {
		uuidTypeCombo.addItem("ms-rpc-epm");
		uuidTypeCombo.addItem("ms-rpc-isystemactivator");
		uuidTypeCombo.addItem("ms-rpc-oxidresolver");

		new ExtendedFormBuilder("pref, lgap, pref", this).appendLabelledLine("UUID Type:", uuidTypeCombo);
	}
}
