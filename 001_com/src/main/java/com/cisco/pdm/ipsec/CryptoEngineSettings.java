/*
 * Controller for the crypto engine settings tab. onOpen copies the device model's large-modulus
 * acceleration flag and accelerator bias into a checkbox and a combo. An action on either control
 * enables Apply, and onUpdate writes both values back to the same model. The panel is built as a
 * field initializer before the constructor attaches listeners, and it probes the device over the
 * CLI so that only supported controls are shown.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.crypto.CryptoEngine;
import com.cisco.ui.swing.form.FormPanelBuilder;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class CryptoEngineSettings extends PanelController {

	/**
	 * Built during field initialization, which runs after super returns and before the listeners
	 * are added, so it queries the device and the CLI while the controller is being constructed.
	 */
	private AccelerationPanel accelerationPanel = new AccelerationPanel();

	public CryptoEngineSettings(TabPage tabPage, ManagerApplet applet) {
		super(tabPage, applet);
		accelerationPanel.hwAccelCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				getApplyButton().setEnabled(true);
			}
		});
		accelerationPanel.biasCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				getApplyButton().setEnabled(true);
			}
		});
	}

	@Override
	public Container createContent() {
		return accelerationPanel;
	}

	@Override
	public void onOpen() {
		// Both controls are filled even when the support checks hid them, and onUpdate still
		// writes their values back.
		accelerationPanel.hwAccelCheck.setSelected(currentSettings()
				.getLargeModAccel().getValue().booleanValue());
		accelerationPanel.biasCombo.setSelectedItem(currentSettings()
				.getAcceleratorBiasSetting().getValue());
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void onUpdate() {
		currentSettings().getLargeModAccel().setValue(
				accelerationPanel.hwAccelCheck.isSelected());
		currentSettings().getAcceleratorBiasSetting().setValue(
				accelerationPanel.biasCombo.getSelectedItem().toString());
	}

	/**
	 * Looked up fresh on every call, so it reflects whichever device MainFrameController currently
	 * holds.
	 */
	private static CryptoEngine currentSettings() {
		return MainFrameController.currentDevice().getFeatureConfig().getCryptoEngine();
	}

	private static class AccelerationPanel extends JPanel {

		JCheckBox hwAccelCheck;
		JComboBox biasCombo;

		AccelerationPanel() {
			hwAccelCheck = new JCheckBox(
					"Enable Large Modulus Acceleration in Hardware");
			// The choices come from the model itself, so onUpdate writes back one of the model's
			// own strings via toString.
			biasCombo = new JComboBox(currentSettings()
					.getAcceleratorBiasSetting().getChoices());

			FormPanelBuilder b = new FormPanelBuilder("pref, lgap, pref, filler", this, true);
			b.appendParagraphGap();
			b.appendLabel(
					"You can adjust the Crypto Engine settings to give you better performance.",
					4);
			b.appendParagraphGap();

			if (isAccelerationSupported()) {
				b.appendLineWithSpan(hwAccelCheck, 4);
			}

			if (isBiasSupported()) {
				b.appendParagraphGap();
				b.appendLabelledLine("Accelerator Bias:", biasCombo);
			}
		}

		private boolean isAccelerationSupported() {
			return isCliCommandSupported(currentSettings()
					.getLargeModAccel().getDescription()
					+ " ?");
		}

		private boolean isBiasSupported() {
			return isCliCommandSupported(currentSettings()
					.getAcceleratorBiasSetting().getDescription() + " ?");
		}

		// Asks the device for help on the command; an unrecognized command means it is not supported.
		private boolean isCliCommandSupported(String cmd) {
			// The help query runs inside configure mode and is then left with exit; a null reply,
			// an unrecognized-command error or any exception all count as unsupported.
			try {
				String[] command = { "configure term", cmd, "exit" };

				String res = MainFrameController.getInstance2()
						.getConnectionSettings()
						.executeCommands(command);

				return (res == null) ? false
						: res.indexOf("ERROR: % Unrecognized command") == -1;
			} catch (Exception e1) {
				return false;
			}
		}
	}

}
