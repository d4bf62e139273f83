/*
 * Builds the form used to edit a static route and leaves each control as a package-visible field
 * for other code to fill and read. The rows always include interface, network, gateway and metric.
 * An IPv4/IPv6 choice is added only for one given ipversion value. The "Options" section (none or
 * tunneled) appears only outside restricted mode on a firewall that is not in the FWSM family. The
 * tracked option, with its monitoring sub-form, appears only when the firewall reports a certain
 * feature as enabled. No listeners or data transfer are set up here.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.service.ui.field.AddressField2;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A panel for editing static route objects.
 *
 *
 */
public class StaticRoutePanel extends JPanel
{
	static final String DISTANCE_LABEL = "Distance:";
	static final String METRIC_LABEL = "Metric:";

	JRadioButton ipv4Radio = new JRadioButton("IPv4");
	JRadioButton ipv6Radio = new JRadioButton("IPv6");
	JComboBox interfaceCombo = new JComboBox();
	AddressField2 networkField;
	AddressField2 gatewayField;

	/**
	 * The metric field is three characters wide, the length of "255".
	 */
	NumericField metricField = new NumericField("255".length());
	JLabel metricLabel = new JLabel(METRIC_LABEL);
	NumberField trackIdField = new NumberField(3);
	JLabel trackIdLabel = new JLabel("Track ID:");
	JTextField trackAddressField = new JTextField();
	JLabel trackAddressLabel = new JLabel("Track IP Address:");

	JRadioButton tunneledRadio = new JRadioButton("Tunneled (Default tunnel gateway for VPN traffic)");
	JRadioButton trackedRadio = new JRadioButton("Tracked");
	JRadioButton noneRadio = new JRadioButton("None");
	JButton monitoringButton = new JButton("Monitoring Options");
	ButtonGroup optionGroup = new ButtonGroup();

	NumberField slaIdField = new NumberField();
	JLabel slaIdLabel = new JLabel("SLA ID:");
	WrappedLabel infoLabel = new WrappedLabel(
			"Enabling the tracked option starts a job for monitoring the state of the route,"
					+ " by pinging the track address provided.");

	JComboBox targetInterfaceCombo = new JComboBox();
	JLabel targetInterfaceLabel = new JLabel("Target Interface:");

	public StaticRoutePanel(final Firewall fw, int ipversion, final ManagerApplet context)
	{
		networkField = new AddressField2(context);
		gatewayField = new AddressField2(context);
		networkField.setFieldWidth(15); // xxx.xxx.xxx.xxx
		gatewayField.setFieldWidth(15); // xxx.xxx.xxx.xxx
		// The column spec has seven entries, so the later spans of 7 fill a whole row.
		FormBuilder fb = new FormBuilder("pref, lgap, pref:grow, urgap, pref, lgap, pref:grow", this, true);

		// The address-type radios and their row are built only for this ipversion value. For other
		// values the radios exist but are never shown.
		if (ipversion == 1536)
		{
			ButtonGroup group = new ButtonGroup();
			group.add(ipv4Radio);
			group.add(ipv6Radio);
			FormBuilder iptypeb = new FormBuilder("default, rgap, default, filler");
			iptypeb.appendPairLine(ipv4Radio, ipv6Radio);
			fb.appendLine("IP Address Type:", iptypeb.getPanel());
		}
		fb.appendLine("Interface:", interfaceCombo);
		fb.appendLine("Network:", networkField);
		fb.append("Gateway IP:", gatewayField);
		fb.appendPairLine(metricLabel, metricField);

		// The none and tunneled options are grouped so that only one is selected. Tracked joins
		// the same group only when the feature check below passes.
		if (!AsdmMainWindow.isRestrictedMode() && !fw.isFwsmFamily())
		{
			optionGroup.add(noneRadio);
			optionGroup.add(tunneledRadio);
			fb.appendSeparator("Options");
			fb.appendSpan(noneRadio, 7);
			fb.appendSpan(tunneledRadio, 7);

			if (fw.isFeatureEnabled(76))
			{
				optionGroup.add(trackedRadio);
				FormBuilder fbm = new FormBuilder("pref, filler");
				fbm.append(monitoringButton);
				// The tracking sub-form reuses the main column spec, so its label/field pairs line
				// up with the outer form. The monitoring button and the info text each span a full
				// row.
				FormBuilder fbTack = new FormBuilder("pref, lgap, pref:grow, urgap, pref, lgap, pref:grow", true);
				fbTack.append(trackIdLabel, trackIdField);
				fbTack.appendPairLine(trackAddressLabel, trackAddressField);
				fbTack.append(slaIdLabel, slaIdField);
				fbTack.appendPairLine(targetInterfaceLabel, targetInterfaceCombo);

				fbTack.appendSpan(fbm.getPanel(), 7);
				fbTack.appendSpan(infoLabel, 7);

				fb.appendSpan(trackedRadio, 7);
				fb.appendSpan(fbTack.getPanel(), 7);
			}

		}
	}
}
