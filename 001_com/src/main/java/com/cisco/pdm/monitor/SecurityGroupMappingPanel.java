/*
 * Lays out a security group IP mapping dialog: a bold title, note and footer labels, and an inner
 * panel holding a filter panel, the table in a scroll pane and a Where Used button, with a
 * centered refresh bar last. The table, button and filter panel are package fields for other code
 * to fill and wire.
 */
package com.cisco.pdm.monitor;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.ManagerApplet;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SecurityGroupMappingPanel extends BaseDialog {

	final WrappingLabel dataModel = new WrappingLabel();
	JPanel tablePanel = new JPanel();										//Table panel
	final EnhancedTable mappingTable = new EnhancedTable(); //Table
	final JButton whereUsedButton;											//"Where used" button
	final FilterPanel filterPanel;											//Filter panel

	JLabel titleLabel = new JLabel("Security Group IP Mapping Table:");
	JLabel noteLabel = new JLabel();
	JLabel footerLabel = new JLabel();

	public SecurityGroupMappingPanel(ManagerApplet applet) {
		titleLabel.setFont(DialogConstants.BOLD_FONT);
		// Replaces the panel made by the field initializer, so the inner form is built on this new
		// instance.
		this.tablePanel = new JPanel();
		filterPanel = new FilterPanel(applet);
        whereUsedButton=new JButton("Where Used");
        ButtonStackBuilder bsb= new ButtonStackBuilder();
        bsb.addGridded(whereUsedButton);
		// The scroll pane takes the growing first column, and a related gap separates it from the
		// preferred-width button stack.
		ExtendedFormBuilder tb = new ExtendedFormBuilder("default:grow, rgap, pref", tablePanel);
		tb.appendLine(filterPanel);
		tb.append( new	JScrollPane(mappingTable), bsb.getPanel());
		tb.setCurrentRowSpec(FormSpecs.defaultRow);

		ExtendedFormBuilder formBuilder= new ExtendedFormBuilder("default:grow",this);

		formBuilder.appendLine(titleLabel);
		formBuilder.appendLine(noteLabel);
		formBuilder.appendLine(footerLabel);
		formBuilder.append(tablePanel);
        formBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        formBuilder.nextLine();
        formBuilder.appendLine(ButtonBarFactory.buildCenteredBar(getRefreshButton()));
	}

}
