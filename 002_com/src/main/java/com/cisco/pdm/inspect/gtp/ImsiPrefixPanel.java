/*
 * Lays out the IMSI prefix editor. On the left is an "IMSI Prefix to Add" box with country code,
 * network code and, on devices with feature 512, a Drop box. In the middle are Add and Delete
 * buttons, and on the right is a scrolled prefix table. The table model is set only outside design
 * time.
 */
package com.cisco.pdm.inspect.gtp;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.beans.Beans;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel to enter the IMSI prefixes (country and network codes) to filter.
 */
public class ImsiPrefixPanel extends JPanel {

	public ImsiPrefixPanel() {
	     
		// A layout failure is printed, and construction goes on to set the table model.
		try {
			buildLayout(); 
		}
		catch (Exception excp) {
			excp.printStackTrace();
		}
		// In a GUI builder's design mode the table keeps its default model, so no
		// MobileCodeTableModel is created there.
		if (!Beans.isDesignTime()) {
			prefixTable.setModel(new MobileCodeTableModel());
		}
	}

	
	private void buildLayout() throws Exception {
		mccField.setColumns(3);
		prefixTable.setDefaultHeight(100);
		FormBuilder prefixToAdd = new FormBuilder("pref, lgap, pref", true);

		prefixToAdd.appendLabeled("Mobile Country Code:", mccField);
		prefixToAdd.appendLabeled("Mobile Network Code:", mncField);
		if (MainFrameController.currentDevice().supports(512)) {
			prefixToAdd.appendLabeled("Drop:", dropCheckBox);
		}
		prefixToAdd.appendLabel("");
		prefixToAdd.getPanel().setBorder(BorderFactory.createTitledBorder("IMSI Prefix to Add"));
		
		// The glue rows above and below the add box keep it vertically centered beside the table.
		FormBuilder prefixElements = new FormBuilder("pref");
		prefixElements.appendGlueRow();
		prefixElements.nextLine();
		prefixElements.appendFullRow(prefixToAdd.getPanel());
		prefixElements.appendGlueRow();
		prefixElements.nextLine();
		prefixElements.appendLabel("");
		
		// Glue on both sides of the two buttons centers them vertically in their column.
		ButtonStackBuilder buttonPanelBuilder = new ButtonStackBuilder();
		buttonPanelBuilder.addGlue();
		buttonPanelBuilder.addButtons(new JButton[]{addButton, deleteButton});
		buttonPanelBuilder.addGlue();
		
		// The last column, which holds the table, is as wide as the larger of 300 and the table's
		// preferred width.
		FormBuilder builder = new FormBuilder("pref, urgap, pref, urgap, max(300;pref)", this);
		// The add box, the button stack and the table's scroll pane fill the three content columns
		// in that order.
		builder.append(prefixElements.getPanel(), buttonPanelBuilder.getPanel(), tableScrollPane);
		builder.setAlignment(FormAlignment.DEFAULT);
		
	}
	

	JButton addButton = new JButton("Add >>");
	BoundedTextField mncField = new BoundedTextField();
	JCheckBox dropCheckBox = new JCheckBox();
	JButton deleteButton = new JButton("Delete");
	BoundedTextField mccField = new BoundedTextField();
	EnhancedTable prefixTable = new EnhancedTable();
	/**
	 * Fields initialize in textual order, so prefixTable already exists when the scroll pane wraps
	 * it.
	 */
	JScrollPane tableScrollPane = new JScrollPane(prefixTable);

}
