/*
 * Lays out Swing controls for an interface's IPv6 settings: the enable and EUI-64 options,
 * neighbour-discovery and router-advertisement timers, and DHCP hint check boxes. Every control is
 * created in every constructor and exposed as a public field, but which rows are added depends on
 * the readOnly, bviOwner, aseui64 and allowDhcpClient flags. Toggling the milliseconds box
 * rescales the RA interval and swaps its unit label. validateInput checks the ranges of the
 * laid-out fields and checks that the RA interval does not exceed the RA lifetime.
 */
package com.cisco.pdm.ipv6;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class Ipv6InterfacePanel extends JPanel implements ActionListener {
	/**
	 * Unit texts placed beside the timer fields; unitLabel switches between them.
	 */
	private static final String secondsUnit = "seconds";
	private static final String millisecondsUnit = "milliseconds";

	public final NumericField dadAttempts;
	public final JCheckBox dhcpAddressConfig;
	public final NumericField nsInterval;
	public final JCheckBox dhcpOtherConfig;
	public final NumericField raInterval;
	public final JCheckBox raIntervalInMs;
	public final JLabel unitLabel;
	public final NumericField raLifetime;
	public final NumericField reachableTime;
	public final JCheckBox suppressRa;
	public final JCheckBox enforceEui64;
	public final JCheckBox enableIpv6;
	public final JLabel dadLabel;
	public final JLabel reachableLabel;
	public final JLabel raLifetimeLabel;
	public final JLabel nsIntervalLabel;
	public final JLabel raIntervalLabel;
	/**
	 * Kept so that validateInput checks the same fields the constructor laid out.
	 */
	private final boolean bviOwner;
	private final boolean readOnly;
	public InfoOverlayButton helpPanel;
	public static final String bviWarningText = "This interface belongs to a BVI interface or it has been associated with a BVI member interface. ";
	public final JLabel ipv6NoteLabel;
	public final JLabel bviWarningLabel;

	/**
	 * Same layout as the main constructor, without the DHCP client rows.
	 */
	public Ipv6InterfacePanel(boolean asBviOwner, boolean asReadOnly,
			boolean aseui64) {
		this(asBviOwner, asReadOnly, aseui64, false);
	}

	/**
	 * All controls are created before any layout decision, so callers can read or set them even
	 * when they are not shown.
	 */
	public Ipv6InterfacePanel(boolean asBviOwner, boolean asReadOnly,
			boolean aseui64, boolean allowDhcpClient) {
		bviOwner = asBviOwner;
		readOnly = asReadOnly;
		dadLabel = new JLabel("DAD Attempts:");
		reachableLabel = new JLabel("Reachable Time:");
		raLifetimeLabel = new JLabel("RA Lifetime:");
		nsIntervalLabel = new JLabel("NS Interval:");
		raIntervalLabel = new JLabel("RA Interval:");
		ipv6NoteLabel = new JLabel(IconResources.NOTE_ICON);
		bviWarningLabel = new JLabel(
				"This interface belongs to a BVI interface or it has been associated with a BVI member interface. ");
		// Each field's intDigitLength argument equals the upper bound validateInput enforces for
		// it; the RA interval uses its milliseconds maximum.
		dadAttempts = new NumericField(InputValidator.intDigitLength(600));
		enableIpv6 = new JCheckBox("Enable IPv6");
		enforceEui64 = new JCheckBox("Enforce EUI-64");
		dhcpAddressConfig = new JCheckBox(
				"Hosts should use DHCP for address config");
		nsInterval = new NumericField(InputValidator.intDigitLength(3600000));
		dhcpOtherConfig = new JCheckBox(
				"Hosts should use DHCP for non-address config");
		raInterval = new NumericField(InputValidator.intDigitLength(1800000));
		raIntervalInMs = new JCheckBox("RA Interval in Milliseconds");
		unitLabel = new JLabel(secondsUnit);
		raLifetime = new NumericField(InputValidator.intDigitLength(9000));
		reachableTime = new NumericField(InputValidator.intDigitLength(3600000));
		suppressRa = new JCheckBox("Suppress RA");
		helpPanel = new InfoOverlayButton(
				"<html>"
						+ "Enabling IPv6 automatically configures an IPv6 link-local<br>"
						+ "unicast address on the interface while also enabling the<br>"
						+ "interface for IPv6 processing.<br><br>"
						+ "Disabling IPv6 does not disable IPv6 processing on an<br>"
						+ "interface that is configured with an explicit IPv6 address<br>"
						+ "or enabled for address autoconfiguration.",
				4);
		helpPanel.setWeight(1.0);

		FormBuilder pottomFb = new FormBuilder("pref, 0dlu, pref, urgap, pref");
		// The enable row appears when the panel is editable or the owner flag is set; the EUI-64
		// option appears only when aseui64 is set.
		if (!readOnly || bviOwner) {
			pottomFb.append(InputValidator.wrapInPanel(enableIpv6),
					helpPanel);
		}
		if (aseui64)
			pottomFb.append(InputValidator.wrapInPanel(enforceEui64));

		FormBuilder ndpFb = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, pref");
		// The DAD, NS and reachable-time rows follow the same condition as the enable row; the RA
		// rows, and the listener for the milliseconds box, appear only when the panel is editable.
		if (!readOnly || bviOwner) {
			ndpFb.append(dadLabel, InputValidator.wrapInPanel(dadAttempts));
			ndpFb.appendOnNewLine(nsIntervalLabel, InputValidator.labelledPanel(nsInterval,
					millisecondsUnit));
			ndpFb.appendOnNewLine(reachableLabel, InputValidator.labelledPanel(reachableTime,
					millisecondsUnit));
		}
		if (!readOnly) {
			ndpFb.append(raLifetimeLabel, InputValidator.labelledPanel(
					raLifetime, secondsUnit));
			ndpFb.appendSpanning(InputValidator.wrapInPanel(suppressRa), 3);
			ndpFb.append(raIntervalLabel, InputValidator
					.labelledPanelWithLabel(raInterval, unitLabel));
			ndpFb.appendSpanning(InputValidator.wrapInPanel(raIntervalInMs), 3);
			raIntervalInMs.addActionListener(this);
		}

		FormBuilder dhcpclientFb = new FormBuilder("pref");
		if (!readOnly && allowDhcpClient) {
			dhcpclientFb.appendRow(InputValidator.wrapInPanel(dhcpAddressConfig));
			dhcpclientFb.appendRow(InputValidator.wrapInPanel(dhcpOtherConfig));
		}

		FormBuilder bviFb = new FormBuilder("pref, lgap, pref");
		// The BVI note appears only on editable panels and only when the current device reports
		// feature 367 as enabled.
		if (!readOnly
				&& MainFrameController.currentDevice().isFeatureEnabled(367)) {
			bviFb.append(ipv6NoteLabel);
			bviFb.append(bviWarningLabel);
		}
		// Adds the blocks to this panel from top to bottom: BVI note, enable and EUI-64, timers,
		// then DHCP options.
		FormBuilder fb = new FormBuilder("pref", this);

		if (!readOnly) {
			fb.appendRow(bviFb.getPanel());
		}

		if (!readOnly || bviOwner || aseui64) {
			fb.appendRow(pottomFb.getPanel());
		}

		if (!readOnly || bviOwner) {
			fb.appendRow(ndpFb.getPanel());
		}

		if (!readOnly && allowDhcpClient) {
			fb.appendRow(dhcpclientFb.getPanel());
		}
	}

	// Lays out only the EUI-64 option; allowDhcpClient and aseui642 are not used.
	public Ipv6InterfacePanel(boolean asBviOwner, boolean asReadOnly,
			boolean aseui64, boolean allowDhcpClient, boolean aseui642) {
		bviOwner = asBviOwner;
		readOnly = asReadOnly;
		dadLabel = new JLabel("DAD Attempts:");
		reachableLabel = new JLabel("Reachable Time:");
		raLifetimeLabel = new JLabel("RA Lifetime:");
		nsIntervalLabel = new JLabel("NS Interval:");
		raIntervalLabel = new JLabel("RA Interval:");
		ipv6NoteLabel = new JLabel(IconResources.NOTE_ICON);
		bviWarningLabel = new JLabel(
				"This interface belongs to a BVI interface or it has been associated with a BVI member interface. ");
		dadAttempts = new NumericField(InputValidator.intDigitLength(600));
		enableIpv6 = new JCheckBox("Enable IPv6");
		enforceEui64 = new JCheckBox("Enforce EUI-64");
		dhcpAddressConfig = new JCheckBox(
				"Hosts should use DHCP for address config");
		nsInterval = new NumericField(InputValidator.intDigitLength(3600000));
		dhcpOtherConfig = new JCheckBox(
				"Hosts should use DHCP for non-address config");
		raInterval = new NumericField(InputValidator.intDigitLength(1800000));
		raIntervalInMs = new JCheckBox("RA Interval in Milliseconds");
		unitLabel = new JLabel(secondsUnit);
		raLifetime = new NumericField(InputValidator.intDigitLength(9000));
		reachableTime = new NumericField(InputValidator.intDigitLength(3600000));
		suppressRa = new JCheckBox("Suppress RA");
		helpPanel = new InfoOverlayButton(
				"<html>"
						+ "Enabling IPv6 automatically configures an IPv6 link-local<br>"
						+ "unicast address on the interface while also enabling the<br>"
						+ "interface for IPv6 processing.<br><br>"
						+ "Disabling IPv6 does not disable IPv6 processing on an<br>"
						+ "interface that is configured with an explicit IPv6 address<br>"
						+ "or enabled for address autoconfiguration.",
				4);
		helpPanel.setWeight(1.0);

		FormBuilder pottomFb = new FormBuilder("pref, 0dlu, pref, urgap, pref");
		if (aseui64)
			pottomFb.append(InputValidator.wrapInPanel(enforceEui64));

		// When aseui64 is false but the panel is editable or the owner flag is set, the row added
		// is an empty panel.
		FormBuilder fb = new FormBuilder("pref", this);

		if (!readOnly || bviOwner || aseui64) {
			fb.appendRow(pottomFb.getPanel());
		}
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent arg0) {
		// Rescales the current value on toggle: 30 seconds becomes 30000 when milliseconds is
		// checked, and 30000 becomes 30 when it is cleared. Integer division truncates, so 1500 ms
		// becomes 1 s. Values of zero or below are left unchanged.
		int interval = raInterval.getIntValue();
		if (raIntervalInMs.isSelected()) {
			if (interval > 0) {
				raInterval.setIntValue(interval * 1000);
			}
			unitLabel.setText(millisecondsUnit);
		} else {
			if (interval > 0) {
				raInterval.setIntValue(interval / 1000);
			}
			unitLabel.setText(secondsUnit);
		}
	}

	/**
	 * Stops at the first failing field, whose error the validator reports. Empty fields are not
	 * checked, and each group is checked under the same flags that put it on screen.
	 */
	public boolean validateInput() {
		if (!readOnly || bviOwner) {
			if ((!dadAttempts.isEmpty())
					&& (!InputValidator.validateIntRequired(this, dadAttempts,
							0, 600)))
				return false;
			if ((!nsInterval.isEmpty())
					&& (!InputValidator.validateIntRequired(this, nsInterval,
							1000, 3600000)))
				return false;
			if ((!reachableTime.isEmpty())
					&& (!InputValidator.validateIntRequired(this, reachableTime,
							0, 3600000)))
				return false;
		}
		if (!readOnly) {
			if ((!raLifetime.isEmpty())
					&& (!InputValidator.validateIntRequired(this, raLifetime,
							0, 9000)))
				return false;
			boolean bRAInterval = raIntervalInMs.isSelected();
			// The allowed range follows the unit: 500 to 1800000 in milliseconds, or 3 to 1800 in
			// seconds.
			if ((!raInterval.isEmpty())
					&& (!InputValidator.validateIntRequired(this, raInterval,
							bRAInterval ? 500 : 3, bRAInterval ? 1800000
									: 1800)))
				return false;
			// Both values are brought to milliseconds before they are compared. A negative
			// interval becomes 200000, and a negative lifetime becomes 1800 seconds. For example,
			// an interval of 600 s (600000) against a lifetime of 300 s (300000) is rejected. A
			// lifetime of 0 skips the comparison.
			int interval = raInterval.getIntValue();
			if (interval < 0)
				interval = 200000;
			else if (!bRAInterval)
				interval *= 1000;
			int lifetime = raLifetime.getIntValue();
			if (lifetime < 0)
				lifetime = 1800;
			lifetime *= 1000;
			if (lifetime > 0)
				if (interval > lifetime) {
					InputValidator.showErrorAndFocus(this, raInterval,
							"The " + raInterval.getFieldName()
									+ " must not exceed the "
									+ raLifetime.getFieldName() + '.');
					return false;
				}
		}
		return true;
	}
}
