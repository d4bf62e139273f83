package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Enrollment mode tab of EnrollmentPanel: manual enrollment, or a request to a CA at a URL with
 * retry period and count, and the source interface row (shown or hidden by
 * TrustpointAdvancedController). EnrollmentController reads and fills the fields.
 */
public class EnrollmentModePanel extends JPanel {
	JRadioButton manualEnrollButton = new JRadioButton("Manual Enrollment");
	JRadioButton caRequestButton = new JRadioButton("Request from a CA");
	JTextField urlField = new JTextField(25);
	JTextField retryPeriodField = new JTextField(5);
	JTextField retryCountField = new JTextField(5);
	JComboBox sourceInterfaceCombo = new JComboBox();
	JPanel sourcePanel;

	public EnrollmentModePanel() {
		ButtonGroup modeGroup = new ButtonGroup();
		modeGroup.add(manualEnrollButton);
		modeGroup.add(caRequestButton);

		ExtendedFormBuilder sourceBuilder = new ExtendedFormBuilder("pref, lgap, pref");
		sourceBuilder.appendLabelledLine("Source Interface:", sourceInterfaceCombo);
		sourcePanel = sourceBuilder.getPanel();

		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref:grow", this, true);
		builder.appendLine(manualEnrollButton, 5);
		builder.appendLine(caRequestButton, 5);
		builder.appendLine(new JLabel("Enrollment URL:"), new JLabel("http://"), urlField);
		builder.appendLine(new JLabel("Retry Period:"), retryPeriodField, new JLabel("minutes"));
		builder.appendLine(new JLabel("Retry Count:"), retryCountField);
		builder.appendLine(sourcePanel, 5);
	}
}
