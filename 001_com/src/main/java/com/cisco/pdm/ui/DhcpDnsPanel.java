/*
 * Lays out a dynamic DNS form with two table sections and a records section. One table with its
 * button column covers update methods, the other covers per-interface settings. Three grouped
 * radios choose which records the DHCP server updates. The constructor builds the layout once
 * through buildLayout. The panel attaches no listeners or data of its own, and its components are
 * package-visible fields.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Dynamic DNS configuration panel.
 */
public class DhcpDnsPanel extends JPanel
{
	EnhancedTable updateTable = new EnhancedTable();
    JScrollPane updateScroll = new JScrollPane(updateTable);

    JButton addUpdateButton = new JButton("Add");
    JButton deleteUpdateButton = new JButton("Delete");
    JButton editUpdateButton = new JButton("Edit");

	EnhancedTable interfaceTable = new EnhancedTable();
    JScrollPane interfaceScroll = new JScrollPane(interfaceTable);

    JButton addInterfaceButton = new JButton("Add");
    JButton deleteInterfaceButton = new JButton("Delete");
    JButton editInterfaceButton = new JButton("Edit");

	ButtonGroup recordsGroup = new ButtonGroup();
	JRadioButton defaultRadio = new JRadioButton("Default (PTR records)");
	JRadioButton bothRadio = new JRadioButton("Both (PTR records and A records)");
	JRadioButton noneRadio = new JRadioButton("None");
	
	JLabel infoLabel = new JLabel();
	WrappingLabel dnsDescription = new WrappingLabel(
			"Configure dynamic DNS client " +
			"settings for updating the DNS server.");
    WrappingLabel recordsDescription = new WrappingLabel(
			"Specify which DNS records the DHCP client " +
			"should request to be updated by the DHCP server.");

	public DhcpDnsPanel()
	{
		// A layout failure is printed and swallowed, so the panel is still constructed, possibly
		// only partly laid out.
		try
		{
			buildLayout (  );
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	 /**
     * Builds the dynamic DNS panel layout
     *
     * @throws Exception
     */
	private void buildLayout (
		) throws Exception
	{
		// Adding the radios to one ButtonGroup makes them mutually exclusive. None of them is
		// preselected here.
		recordsGroup.add(bothRadio);
		recordsGroup.add(noneRadio);
		recordsGroup.add(defaultRadio);

		// Each ScrollPaneFormBuilder pairs a scrolled table with a column of buttons in the order
		// of the array given.
		ScrollPaneFormBuilder updateBuilder = new ScrollPaneFormBuilder (
				updateScroll, new JButton[] {
						addUpdateButton,
						editInterfaceButton,
						deleteUpdateButton
				});

		updateBuilder.setGrowRow();

		ScrollPaneFormBuilder interfaceBuilder = new ScrollPaneFormBuilder (
				interfaceScroll, new JButton[] {
					addInterfaceButton,
					editUpdateButton,
					deleteInterfaceButton
				});

		updateBuilder.setGrowRow();

		// The description line spans all four columns of this spec. The labelled lines put
		// "Records to Update:" before the first radio, and the empty labels keep the other two
		// radios in the same column below it.
		ExtendedFormBuilder recordsBuilder = new ExtendedFormBuilder (
				"pref, lgap, pref, filler");
		recordsBuilder.appendLineWithSpan(recordsDescription, 4);
		recordsBuilder.appendLabelledLine("Records to Update:", defaultRadio);
		recordsBuilder.appendLabelledLine("", bothRadio);
		recordsBuilder.appendLabelledLine("", noneRadio);

		// The main builder lays its rows directly into this panel, using a single column spec of
		// pref:grow.
		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder (
				"pref:grow", this, true);

		// The description is added unindented, and indent() restores indentation for the three
		// sections that follow.
		mainBuilder.unindent();

		mainBuilder.appendLineWithSpan(dnsDescription, 2);

		mainBuilder.indent();

		mainBuilder.appendSeparator("Update Methods");
		mainBuilder.append(updateBuilder.getPanel());
		// Setting growDefaultRow on the row holding a table panel lets that row take extra
		// vertical space. nextLine then starts the next section. The records section is added with
		// appendLine and no grow spec.
		mainBuilder.setCurrentRowSpec (FormSpecs.growDefaultRow);
		mainBuilder.nextLine();

		mainBuilder.appendSeparator("Dynamic DNS Interface Settings");
		mainBuilder.append(interfaceBuilder.getPanel());
		mainBuilder.setCurrentRowSpec (FormSpecs.growDefaultRow);
		mainBuilder.nextLine();

		mainBuilder.appendSeparator("DHCP Server Record Updates");
		mainBuilder.appendLine(recordsBuilder.getPanel());
	}
}
