/*
 * Lays out the default-information dialog as one column: the EIGRP AS and direction combos in a
 * labelled block above a scrolling rule table with Add, Edit and Delete buttons. The fields are
 * package-visible so the editor in the same package can attach listeners and read the selections
 * directly.
 */
package com.cisco.pdm.eigrp;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.eigrp.EigrpDefaultInfo;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class EigrpDefaultInfoForm extends JPanel
{

	JComboBox asCombo = new JComboBox();
	ButtonGroup buttonGroup = new ButtonGroup();

	// Lists the entries of the access list.
	EnhancedTable neighborTable = new EnhancedTable();
	private JScrollPane tableScroll = new JScrollPane(neighborTable);	
		
	JButton addButton = new JButton("Add");
	JButton editButton = new JButton("Edit");
	JButton deleteButton = new JButton("Delete");
	JButton copyButton = new JButton();

	JComboBox directionCombo = new JComboBox();

	JTextField notesField = new JTextField();
	
	private FormBuilder layoutBuilder = null;

	
	public EigrpDefaultInfoForm()
	{
		super();
		// Layout errors are printed rather than thrown, so construction still returns a panel.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private void buildLayout() throws Exception
	{
		tableScroll.setPreferredSize(new Dimension(250,100));

		layoutBuilder = new FormBuilder("pref:grow ", this);
		
		FormBuilder aso_builder = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, filler");
		aso_builder.appendLabelledLine("EIGRP:", asCombo);
		aso_builder.appendLabelledLine("Direction:", directionCombo);
		aso_builder.appendParagraphGap();
		
		// The table and its three buttons are built as one scroll-pane block.
		ScrollPaneFormBuilder bs = new ScrollPaneFormBuilder(tableScroll, new JButton[]{addButton, editButton, deleteButton});
		
		this.layoutBuilder.appendLine(aso_builder.getPanel());
		this.layoutBuilder.appendLine(bs.getPanel() );

		
		// Items are added in the order in, out; the editor selects them by these same constants.
		directionCombo.addItem(EigrpDefaultInfo.DIRECTION_IN);
		directionCombo.addItem(EigrpDefaultInfo.DIRECTION_OUT);
	}
					

}
