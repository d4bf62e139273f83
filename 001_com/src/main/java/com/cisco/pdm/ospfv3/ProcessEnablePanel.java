package com.cisco.pdm.ospfv3;

import com.cisco.swing.field.NumberField;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Form of Ospfv3ProcessEditor: two fixed OSPFv3 process blocks, each with its enable box, process
 * ID field and the Advanced and NSF buttons. The fields are package-visible so the editor can read
 * and fill them directly.
 */
final class ProcessEnablePanel extends JPanel {
	WrappingLabel descriptionLabel = new WrappingLabel();

	TitledPanel process1Panel = new TitledPanel();

	JCheckBox enableProcess1Check = new JCheckBox();

	JLabel processId1Label = new JLabel();

	NumberField processId1Field = new NumberField(5);

	JButton advancedButton1 = new JButton();

	JButton nsfButton1 = new JButton();

	TitledPanel process2Panel = new TitledPanel();

	JCheckBox enableProcess2Check = new JCheckBox();

	JLabel processId2Label = new JLabel();

	NumberField processId2Field = new NumberField(5);

	JButton advancedButton2 = new JButton();

	JButton nsfButton2 = new JButton();

	ProcessEnablePanel() {
		try {
			// Layout errors are printed and swallowed, leaving a partly built panel.
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void buildUi() throws Exception {
		this.setLayout(null);
		this.setSize(new Dimension(580, 380));
		descriptionLabel
				.setText("A maximum of two OSPFv3 processes can be configured.  To remove an OSPFv3 process, disable the checkbox.");
		this.add(descriptionLabel);
		descriptionLabel.setBounds(24, 20, 516, 40);
		buildProcessPanel(process1Panel, "OSPFv3 Process 1", enableProcess1Check, processId1Label,
				processId1Field, advancedButton1, nsfButton1);
		this.add(process1Panel);
		process1Panel.setBounds(60, 60, 580, 100);
		buildProcessPanel(process2Panel, "OSPFv3 Process 2", enableProcess2Check, processId2Label,
				processId2Field, advancedButton2, nsfButton2);
		this.add(process2Panel);
		process2Panel.setBounds(60, 168, 580, 100);
	}

	private static void buildProcessPanel(TitledPanel panel, String title, JCheckBox enableCheck,
			JLabel idLabel, NumberField idField, JButton advancedButton, JButton nsfButton) {
		panel.setTitle(title);
		panel.setLayout(null);
		enableCheck.setText("Enable this OSPFv3 Process");
		panel.add(enableCheck);
		enableCheck.setBounds(24, 16, 182, 25);
		idLabel.setText("Process ID:");
		panel.add(idLabel);
		idLabel.setBounds(24, 48, 108, 24);
		panel.add(idField);
		idField.setBounds(146, 48, 60, 24);
		advancedButton.setText("Advanced...");
		panel.add(advancedButton);
		advancedButton.setBounds(262, 44, 108, 28);
		nsfButton.setText("NSF Properties...");
		panel.add(nsfButton);
		nsfButton.setBounds(404, 44, 120, 28);
	}
}
