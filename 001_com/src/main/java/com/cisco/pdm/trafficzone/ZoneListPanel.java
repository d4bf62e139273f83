/*
 * Builds the traffic-zone list page: a description, an icon with a note that Zone and ASR-group
 * can't be configured together, and a table with Add, Edit and Delete buttons. The getters expose
 * the table and buttons through ToolbarButtons, so outside code fills the table and attaches the
 * actions.
 */
package com.cisco.pdm.trafficzone;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.icon.ImageResources;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ZoneListPanel extends JPanel implements ToolbarButtons {

	private EnhancedTable table;
    private JScrollPane tableScroll;
    private JButton addButton;
    private JButton editButton;
    private JButton deleteButton;
	ExtendedFormBuilder noteBuilder;
	
	private final WrappingLabel description =
            new WrappingLabel("You can assign multiple interfaces to a traffic zone, which lets traffic " + 
            		"from an existing flow exit or enter the ASA on any interface within the zone. " +
            		"This capability allows Equal-Cost Multi-Path (ECMP) routing on the ASA as well " +
            		"as external load balancing of traffic to the ASA across multiple interfaces.");
	
	private final WrappingLabel note = new WrappingLabel(" Zone and ASR-group can't be configured together. Before configuring Zone, all the ASR-group configuraitons needs to be removed. ");
	
	public ZoneListPanel() {
		
		table = new EnhancedTable();
		tableScroll = new JScrollPane(table);
		
		addButton = new JButton("Add");
		editButton = new JButton("Edit");
		deleteButton = new JButton("Delete");
			
		// The three buttons go to the scroll-pane builder with the table, and the table's row is
		// set to grow.
		ScrollPaneFormBuilder tableBuilder = new ScrollPaneFormBuilder(tableScroll,new JButton[]{addButton, editButton, deleteButton});
		tableBuilder.setGrowRow();
		//right note
		noteBuilder = new ExtendedFormBuilder("pref,lgap,pref:grow");
		noteBuilder.append((new JLabel(ImageResources.disableIcon)));
		noteBuilder.appendLine(note);
		
		// The panel uses a four-column layout; the description spans all four columns and the note
		// panel spans three.
		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref,lgap,pref,default:grow",this);
		mainBuilder.appendLineWithSpan(description, 4);
		mainBuilder.appendLineWithSpan(noteBuilder.getPanel(), 3);
		mainBuilder.appendLine(tableBuilder.getPanel());
		mainBuilder.appendLineGap();
		
	}
	@Override
	public EnhancedTable getTable() {
		return table;
	}
	@Override
	public AbstractButton getAddButton() {
		return addButton;
	}
	@Override
	public AbstractButton getEditButton() {
		return editButton;
	}
	@Override
	public AbstractButton getDeleteButton() {
		return deleteButton;
	}
	
}
