/*
 * Form for one replication rule: a delay field, then source and destination address editors, each
 * followed by a service combo box, grouped under separators. The fields are package-private so
 * ClusterReplicationEditor can read and fill them directly.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.address.editor.ServiceComboBox;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.JPanel;

public class ReplicationCriteriaPanel extends JPanel {
	
	ServiceEditor sourceAddressField;
	ServiceEditor destinationAddressField;
	ServiceComboBox sourceServiceField;
	ServiceComboBox destinationServiceField;
	NumberField delayField = new NumberField(4, 4);
	
	public ReplicationCriteriaPanel(ManagerApplet context) {
		sourceAddressField = new ServiceEditor(context);
		destinationAddressField = new ServiceEditor(context);
        sourceServiceField = new ServiceComboBox(context);
        destinationServiceField = new ServiceComboBox(context);
        // protocol number 6 (TCP)
        sourceAddressField.setProtocol(6);
        destinationAddressField.setProtocol(6);
        sourceServiceField.setEditorColumns(2);
        destinationServiceField.setEditorColumns(2);
        // The service combos are limited to the same protocol 6 as the address editors, which
        // keeps both criteria on TCP.
        sourceServiceField.setProtocols(new int[] {6} );
        destinationServiceField.setProtocols(new int[] {6} );
        buildLayout();
	}
	
	private void buildLayout() {
		// Rows are appended in display order, so moving a call moves its row on screen.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, left:pref:grow", this);
		builder.appendLabelledLine("Replication delay:", delayField);
		builder.appendSeparator("Source Criteria");
		builder.appendLabelledLine("Source:", sourceAddressField);
		builder.appendLabelledLine("Service:", sourceServiceField);
		builder.appendSeparator("Destination Criteria");
		builder.appendLabelledLine("Destination:", destinationAddressField);
		builder.appendLabelledLine("Service:", destinationServiceField);
	}
}
