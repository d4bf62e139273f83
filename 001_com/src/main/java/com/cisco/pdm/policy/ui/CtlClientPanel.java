/*
 * Builds a Swing form for a CTL provider: its name, the certificate to export, a client list with
 * an add/delete area, and a collapsible section of extra options. The constructor creates the
 * remaining components first and only then calls buildLayout, because the layout code places those
 * fields into nested form builders and would otherwise get nulls. Any exception from the layout is
 * printed and swallowed, so a failed build leaves a partly filled panel instead of failing
 * construction. No listeners are attached here, and the fields are package-private so other
 * classes in the package can reach them.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.dnd.EnhancedTable;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class CtlClientPanel extends JPanel {
	JLabel interfaceLabel = new JLabel("Interface:");
	JComboBox interfaceCombo;
	JLabel ipAddressLabel = new JLabel("IP Address:");
	JTextField ipAddressField;
	DbAdapter ctlProviderField = new DbAdapter();

	JComboBox certificateCombo;
	JCheckBox parseCtlCheck = new JCheckBox("Parse the CTL file provided by the CTL Client and install trustpoints.");
	JButton addButton = new JButton("Add >>");
	EnhancedTable clientTable;
	JScrollPane clientTableScroll;
	JPanel clientDetailsPanel;
	JPanel clientPanel;
	JButton manageButton = new JButton("Manage...");
	JButton deleteButton = new JButton("Delete");
	JTextField usernameField;
	JPasswordField passwordField;
	JPasswordField confirmPasswordField;
	NumberField portNumberField;
	CollapsibleSection2 moreOptionsPane;
	JPanel optionsPanel;

	public CtlClientPanel() {
		interfaceCombo = new JComboBox();
		ipAddressField = new JTextField();
		certificateCombo = new JComboBox();
		clientPanel = new JPanel();
		clientTable = new EnhancedTable();
		clientTableScroll = new JScrollPane(clientTable);
		clientDetailsPanel = new JPanel();
		moreOptionsPane = new CollapsibleSection2("More Options");
		optionsPanel = new JPanel();
		usernameField = new JTextField();
		passwordField = new JPasswordField();
		confirmPasswordField = new JPasswordField();
		portNumberField = new NumberField();

		// A layout failure is only printed, so the panel still exists but may be missing rows.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {

		// Six columns: label, gap, a 100dlu field, gap, a trailing component such as the Manage
		// button, then a growing filler; the client area below spans all six.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref,lgap,100dlu,lgap,pref,pref:grow", true);
		builder.appendLabelledLine("CTL Provider Name:", ctlProviderField);
		builder.appendSeparator("Certificate to be Exported");
		builder.appendLabelledLinePair("Certificate Name:", certificateCombo, manageButton);
		builder.appendSeparator("Client Details");

		ipAddressField.setColumns(15);
		clientTable.setDefaultHeight(50);
		// The client details sub-panel stacks each label above its control in one growing column,
		// and the empty label line at the end pads the bottom.
		ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder("pref:grow", clientDetailsPanel, true);
		clientDetailsPanel.setBorder(new TitledBorder("Client to be Added"));
		panelBuilder.appendLine(interfaceLabel);
		panelBuilder.appendLine(interfaceCombo);
		panelBuilder.appendLine(ipAddressLabel);
		panelBuilder.appendLine(ipAddressField);
		panelBuilder.appendLabelLine("");

		// Glue above and below centres Add and Delete vertically between the details panel and the
		// table.
		ButtonStackBuilder buttonBuilder = new ButtonStackBuilder();
		buttonBuilder.addGlue();
		buttonBuilder.addGridded(addButton);
		buttonBuilder.addRelatedGap();
		buttonBuilder.addGridded(deleteButton);
		buttonBuilder.addGlue();

		// Three cells (details, buttons, table) separated by related gaps; the two outer columns
		// grow, so the details panel and the table share any extra width.
		ExtendedFormBuilder tablePanelBuilder = new ExtendedFormBuilder("pref:grow,rgap,pref,rgap,pref:grow", clientPanel, false);
		tablePanelBuilder.append(panelBuilder.getPanel(), buttonBuilder.getPanel(), clientTableScroll);
		tablePanelBuilder.setCurrentRowSpec(FormSpecs.prefRow);
		
		builder.appendLineWithSpan(tablePanelBuilder.getPanel(), 6);
	    
		ExtendedFormBuilder optionsBuilder = new ExtendedFormBuilder("pref,rgap,100dlu,lgap,pref:grow", optionsPanel, false);
		
		// This gap goes on the outer form, not the options form, and separates the form from the
		// More Options section.
		builder.appendParagraphGap();
		optionsBuilder.appendLineWithSpan(parseCtlCheck, 5);
		optionsBuilder.appendLabelledLine("Port Number:", portNumberField);
		optionsBuilder.appendSeparator("Authentication");

		optionsBuilder.appendLabelledLine("Username:", usernameField);
		optionsBuilder.appendLabelledLine("Password:", passwordField);
		optionsBuilder.appendLabelledLine("Confirm Password:", confirmPasswordField);
		optionsBuilder.appendParagraphGap();

		moreOptionsPane.setContentPane(optionsBuilder.getPanel());
		// The section starts collapsed; if a listener vetoes the change, the exception is ignored
		// and the section stays as it was.
		try {
			moreOptionsPane.setCollapsed(true);
		} catch (PropertyVetoException ex) {
		}

		// The form and the collapsible section are stacked in one growing column directly on this
		// panel.
		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow", this);
		mainBuilder.appendLine(builder.getPanel());
		mainBuilder.appendLine(moreOptionsPane);
	}
}
