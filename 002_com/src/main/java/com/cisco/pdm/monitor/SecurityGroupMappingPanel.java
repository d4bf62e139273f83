/*
 * Builds a titled panel laid out as a single growing column. The column holds a title label, a
 * status label, a hint label, a mapping area and a centred bar of the inherited buttons. The
 * mapping area puts a filter panel above a scrolling mapping table, with a "Where Used" button
 * stacked to the right of the table. The constructor only creates and arranges components and sets
 * no data or listeners.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.Fonts;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.ManagerApplet;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SecurityGroupMappingPanel extends TitledPanel {

	final WrappedLabel groupModel = new WrappedLabel();
	JLabel titleLabel = new JLabel("Security Group IP Mapping Table:");
	JLabel statusLabel = new JLabel();
	JLabel hintLabel = new JLabel();
	JPanel mappingPanel = new JPanel();
	final ListTable mappingTable = new ListTable();
	final JButton whereUsedButton;
	final FilterPanel usagePanel;

	public SecurityGroupMappingPanel(ManagerApplet configContext) {

		titleLabel.setFont(Fonts.TITLE_FONT);
		// The builders below fill this panel rather than the one from the field initializer.
		mappingPanel = new JPanel();
		usagePanel = new FilterPanel(configContext);
		whereUsedButton = new JButton("Where Used");

		ButtonStackBuilder buttons = new ButtonStackBuilder();
		buttons.addGridded(whereUsedButton);
		
		// Three columns: a growing one for the table, a related gap, and a preferred-width one for
		// the button stack.
		FormBuilder panelBuilder = new FormBuilder("default:grow, rgap, pref", mappingPanel);
		panelBuilder.appendRow(usagePanel);
		panelBuilder.append(new JScrollPane(mappingTable), buttons.getPanel());
		panelBuilder.setRowAlignment(FormAlignment.FILL);
		
		FormBuilder builder = new FormBuilder("default:grow", this);
		builder.appendRow(titleLabel);
		builder.appendRow(statusLabel);
		builder.appendRow(hintLabel);
		builder.append(mappingPanel);
		builder.setRowAlignment(FormAlignment.TOP);
		builder.nextLine();
		// nextLine places the button bar on its own row after the mapping panel, and the buttons
		// come from the superclass.
		builder.appendRow(ButtonBarFactory.buildCenteredBar(getButtons()));
	}
}
