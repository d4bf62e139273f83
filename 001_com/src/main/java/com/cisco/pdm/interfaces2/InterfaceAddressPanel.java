/*
 * Lays out a form for picking how an interface's traffic is handled, with three top-level choices
 * that exclude each other. The first is passthroughRadio, with no address translation. The second
 * is patRadio, with a nested choice between hiddenRadio and specifyIpRadio plus an IP field and an
 * optional mask. The third is natRadio, with a starting and ending IP and an optional mask. The
 * title, notes and all radios other than passthroughRadio come from the superclass. This class
 * adds the address fields and stacks everything top to bottom with an ExtendedFormBuilder,
 * indenting each radio's fields under it.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.jidesoft.utils.SystemInfo;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Provides UI selection for none, pat and/or nat
 *
 */

public final class InterfaceAddressPanel extends AddressTranslationPanel
{
	JLabel startingIpLabel = new JLabel("Starting IP Address:");

	JTextField startingIpField = new JTextField();

	JLabel endingIpLabel = new JLabel("Ending IP Address:");

	JTextField endingIpField = new JTextField();

	JLabel optionalMaskLabel = new JLabel("Subnet Mask (optional):");
	
	SubnetMaskComboBox optionalMaskField = new SubnetMaskComboBox();

	JLabel ipAddressLabel = new JLabel("IP Address:");
	
	JTextField ipAddressField = new JTextField();

	JLabel ipMaskLabel = new JLabel("Subnet Mask (optional):");
	
	SubnetMaskComboBox ipMaskField = new SubnetMaskComboBox();

	/**
	 * Unlike the other radios, this one is built here; buildLayout puts it in the same top-level
	 * group as patRadio and natRadio.
	 */
	JRadioButton passthroughRadio = new JRadioButton("Enable traffic through the firewall without address translation");

	public InterfaceAddressPanel()
	{
		super();
		// Any exception from layout is printed and not rethrown, so construction always completes,
		// even with a partly built form.
		try
		{
			buildLayout();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void buildLayout() throws Exception
	{
		ExtendedFormBuilder fb = new ExtendedFormBuilder("indent, indent, default, lgap, default, filler", this, true);

		fb.unindent();
		fb.appendLineWithSpan(titleLabel, 8);
		if (SystemInfo.isWindows())
		{
			// extra gap below the title on Windows
			fb.appendParagraphGap();
		}
		fb.indent();
		fb.appendLineWithSpan(descriptionNote, 6);
		fb.appendParagraphGap();
		fb.appendLineWithSpan(detailNote, 6);
		fb.appendLineWithSpan(outsideConfigNote, 6);

		// Top-level group: only one of passthroughRadio, patRadio and natRadio can be selected.
		ButtonGroup radioGroup = new ButtonGroup();

		radioGroup.add(passthroughRadio);
		fb.appendLineWithSpan(passthroughRadio, 5);

		radioGroup.add(patRadio);
		fb.appendLineWithSpan(patRadio, 5);

		fb.indent(1);

		// A separate group nested under patRadio, so the hidden/specify choice is kept apart from
		// the top-level choice.
		ButtonGroup radioGroup2 = new ButtonGroup();
		radioGroup2.add(hiddenRadio);
		fb.appendLineWithSpan(hiddenRadio, 4);

		radioGroup2.add(specifyIpRadio);
		fb.appendLineWithSpan(specifyIpRadio, 4);

		// Starting with hiddenRadio selected means the nested pair never shows with neither option
		// chosen.
		hiddenRadio.setSelected(true);

		fb.indent(1);
		ipAddressLabel.setLabelFor(ipAddressField);
		fb.append(ipAddressLabel);
		ipAddressField.setColumns(23);
		fb.appendLine(ipAddressField);

		ipMaskLabel.setLabelFor(ipMaskField);
		fb.append(ipMaskLabel);
		fb.appendLine(ipMaskField);
		// Undoes both indent(1) calls above, so natRadio lines up with patRadio.
		fb.unindent(2);

		radioGroup.add(natRadio);
		fb.appendLineWithSpan(natRadio, 5);

		// now for the NAT details ...
		fb.indent(1);

		startingIpLabel.setLabelFor(startingIpField);
		// NAT labels span 2 columns, while the labels under patRadio take one.
		fb.append(startingIpLabel, 2);
		startingIpField.setColumns(23);
		fb.appendLine(startingIpField);

		endingIpLabel.setLabelFor(endingIpField);
		fb.append(endingIpLabel, 2);
		fb.appendLine(endingIpField);

		optionalMaskLabel.setLabelFor(optionalMaskField);
		fb.append(optionalMaskLabel, 2);
		fb.appendLine(optionalMaskField);

		fb.unindent(1);
	}

}
