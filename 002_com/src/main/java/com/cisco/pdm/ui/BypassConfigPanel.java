/*
 * Lays out bypass checkboxes and status labels for two port groups, plus a boot-delay option. Both
 * sub-forms are always built, but the outer form shows them only when the device reports failover
 * state. The second group appears only on an SSM-family device. A note is added whenever
 * isNormalState holds, whatever the failover state.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BypassConfigPanel extends JPanel {

	JCheckBox powerDownBypass1 = new JCheckBox("Enable Bypass during Power Down");
	JCheckBox stayBypass1 = new JCheckBox("Stay in Bypass after Power Up");
	JCheckBox bypassNow1 = new JCheckBox("Bypass Immediately");

	/**
	 * The two status value labels start empty; nothing in this panel sets their text.
	 */
	JLabel bypassStatusLabel1 = new JLabel("Bypass Status:");
	JLabel bypassStatusValue1 = new JLabel();

	JCheckBox powerDownBypass2 = new JCheckBox("Enable Bypass during Power Down");
	JCheckBox stayBypass2 = new JCheckBox("Stay in Bypass after Power Up");
	JCheckBox bypassNow2 = new JCheckBox("Bypass Immediately");

	JLabel bypassStatusLabel2 = new JLabel("Bypass Status:");
	JLabel bypassStatusValue2 = new JLabel();
	
	JCheckBox bootDelayStay = new JCheckBox("Stay in Bypass until after the ASA Firepower Module Boots Up");
	
	public BypassConfigPanel() {
		FormBuilder fbLabel1 = new FormBuilder("pref, lgap, pref");
		fbLabel1.append(bypassStatusLabel1, bypassStatusValue1);

		FormBuilder fbLabel2 = new FormBuilder("pref, lgap, pref");
		fbLabel2.append(bypassStatusLabel2, bypassStatusValue2);
		
		// The indent column places stayBypass under powerDownBypass, and each spanning row covers
		// all four columns.
		FormBuilder bypassConfig = new FormBuilder(
				"indent, pref, default, filler");
		bypassConfig.appendSpanning(InputValidator.wrapInPanel(powerDownBypass1), 4);
		bypassConfig.startIndent();
		bypassConfig.addRow(stayBypass1);
		bypassConfig.endIndent();
		bypassConfig.appendSpanning(bypassNow1, 4);
		
		FormBuilder bypassConfig2 = new FormBuilder(
				"indent, pref, default, filler");
		bypassConfig2.appendSpanning(InputValidator.wrapInPanel(powerDownBypass2), 4);
		bypassConfig2.startIndent();
		bypassConfig2.addRow(stayBypass2);
		bypassConfig2.endIndent();
		bypassConfig2.appendSpanning(bypassNow2, 4);

		// All sections below are placed on this panel; if isFailoverState is false, none of them
		// are added and the panel can hold only the note.
		FormBuilder fb = new FormBuilder("default:grow", this, true);
		if (Firewall.getInstance().isFailoverState()) {
			fb.appendSeparator("Bypass Configuration for Gigabitethernet 1/1-1/2");
			// Two nextRow calls leave blank spacing rows between a separator and the rows under
			// it.
			fb.nextRow();
			fb.nextRow();
			fb.addRow(fbLabel1.getPanel());
			fb.addRow(bypassConfig.getPanel());
			if (AsdmMainWindow.getFirePowerDevice().isSsmFamily()) {
				fb
						.appendSeparator("Bypass Configuration for Gigabitethernet 1/3-1/4");
				fb.nextRow();
				fb.nextRow();
				fb.addRow(fbLabel2.getPanel());
				fb.addRow(bypassConfig2.getPanel());
			}
			fb
					.appendSeparator("Boot-delay Controller");
			fb.nextRow();
			fb.nextRow();
			fb.addRow(bootDelayStay);
		}
		
		// This check is independent of the failover check, so the note can appear with or without
		// the sections above.
		if (AsdmMainWindow.getFirePowerDevice().isNormalState()) {
			fb.addNote("Hardware bypass configuration is not supported in Routed Firewall mode");
		}
	}	
}
