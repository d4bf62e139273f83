/*
 * Builds the Swing form for entering traceroute parameters and showing the output: a host field,
 * optional probe settings, source selection, reverse-resolve and ICMP checkboxes, a read-only
 * output pane and a Clear Output button. The constructor lays everything out once through nested
 * FormPanelBuilder grids, printing and swallowing any exception. The components are
 * package-private fields, and no listeners are attached here. hideSourceInterface depends on
 * optionsForm, which the constructor builds.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.pdm.service.ui.field.AddressField;
import com.cisco.common.gui.widgets.OutputPane;
import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.swing.form.FormPanelBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class TraceRoutePanel extends JPanel
{
	AddressField hostName = new AddressField();

	JComboBox sourceInterfaceCombo = new JComboBox<>();

	OutputPane outputArea = new OutputPane();

	JButton clearButton = new JButton("Clear Output");

	NumberField maxTtl = new NumberField();

	JCheckBox reverseResolve = new JCheckBox("Reverse resolve");

	JCheckBox useIcmp = new JCheckBox("Use ICMP");

	NumberField portField = new NumberField();

	JRadioButton sourceInterfaceRadio = new JRadioButton("Source Interface");

	JRadioButton sourceIpRadio = new JRadioButton("Source IP");

	JTextField sourceIpField = new JTextField();

	JCheckBox specifySourceCheck = new JCheckBox(
			"Specify source interface or IP address");

	NumberField minTtl = new NumberField();

	NumberField timeoutField = new NumberField();

	NumberField probeField = new NumberField();

	ButtonGroup sourceGroup = new ButtonGroup();

	FormPanelBuilder optionsForm;

	/**
	 * A layout failure leaves a partly built panel instead of stopping construction; the stack
	 * trace goes to standard error.
	 */
	public TraceRoutePanel()
	{
		try
		{
			buildLayout();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void buildLayout() throws Exception
	{
		hostName.setColumns(20);
		minTtl.setColumns(3);
		maxTtl.setColumns(3);
		sourceIpField.setColumns(15);

		outputArea.setOutputRows(10);

		outputArea.setOutputEditable(false);

		// The two source inputs take the same text as the radio buttons that select them.
		sourceInterfaceCombo.setName(sourceInterfaceRadio.getText());
		sourceIpField.setName(sourceIpRadio.getText());
		minTtl.setName("Minimum TTL value");
		maxTtl.setName("Maximum TTL value");

		// prevents deselection
		sourceGroup.add(sourceInterfaceRadio);
		sourceGroup.add(sourceIpRadio);
		sourceInterfaceRadio.setSelected(true);

		/*****************************************
		 * OPTIONAL PARAMETERS
		 ****************************************/

		FormPanelBuilder probeForm = new FormPanelBuilder("pref, lgap, pref, rgap, pref, rgap, pref");

		// The notes only display defaults; no default value is written into the number fields
		// here.
		probeForm.append("Timeout:", timeoutField, 3);
		probeForm.appendNote("(default: 3 sec)");

		probeForm.append("Port:", portField, 3);
		probeForm.appendNote("(default: 33434)");

		probeForm.append("Probe:", probeField, 3);
		probeForm.appendNote("(default: 3)");

		probeForm.append("Min. && Max. TTL:", minTtl, maxTtl);
		probeForm.appendNote("(defaults: 1 and 30)");

		// Kept in a field because hideSourceInterface later adds a label to this panel, using the
		// radio button's layout constraints.
		optionsForm = new FormPanelBuilder("indent, pref, lgap, pref, filler");

		optionsForm.appendSpanned(specifySourceCheck, 5);
		optionsForm.beginIndent();
		optionsForm.appendPair(sourceInterfaceRadio, sourceInterfaceCombo);
		optionsForm.appendPair(sourceIpRadio, sourceIpField);
		optionsForm.endIndent();

		FormPanelBuilder optionsRow = new FormPanelBuilder("pref, urgap, pref");
		optionsRow.appendPair(reverseResolve, useIcmp);
		optionsForm.appendSpanned(optionsRow.getPanel(), 5);

		// Pairs the probe grid with the source options grid.
		FormPanelBuilder optionsSection = new FormPanelBuilder("pref, 15dlu, pref", true);
		optionsSection.appendPair(probeForm.getPanel(), optionsForm.getPanel());

		// OUTPUT FORM

		FormPanelBuilder outputForm = new FormPanelBuilder("max(300dlu;pref):grow", true);
		outputForm.appendFull(outputArea);

		/*****************************************
		 * MAIN FORM
		 ***************************************/

		FormPanelBuilder mainForm = new FormPanelBuilder("pref, lgap, pref, filler", this);

		mainForm.appendLabeled("Host Name or IP Address:", hostName);

		mainForm.appendSeparator("Optional Parameters");

		mainForm.appendSpanned(optionsSection.getPanel(), 4);

		mainForm.appendSeparator("Traceroute Output");

		mainForm.appendSpanned(outputForm.getPanel(), 4);

		mainForm.appendNote("");

		mainForm.appendSpanned(ButtonBarUtils.centeredBar(new JButton[]
		{ clearButton }, true), 4);

	}

	// replaces the source interface radio button with a plain label
	public void hideSourceInterface()
	{
		// The label takes the radio button's grid cell, the radio is hidden, and the source IP
		// field is hidden through the builder, leaving only the interface combo; the checkbox text
		// is reworded to match. Each call adds a further label to the panel.
		optionsForm.getPanel().add(new JLabel("Source Interface:"),
				optionsForm.getLayout().getConstraints(sourceInterfaceRadio));
		sourceInterfaceRadio.setVisible(false);
		FormPanelBuilder.setComponentVisible(sourceIpField, false);
		specifySourceCheck.setText("Specify source interface");
	}

}
