package com.cisco.pdm.cert.ui;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel with the enrollment mode, source interface and retry settings.
 */
public class EnrollmentPanel2 extends JPanel {
	/**
	 * Any exception from buildLayout is printed rather than thrown, so construction still returns
	 * the panel.
	 */
	public EnrollmentPanel2() {
		try {
			buildLayout();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prepares and lays out the controls on the panel
	 * @throws Exception
	 */
	void buildLayout() throws Exception {

		retryPeriodField.setColumns(5);

		// The shared group keeps the two enrollment choices mutually exclusive.
		enrollmentGroup.add(manualEnrollButton);
	    enrollmentGroup.add(caRequestButton);
	    // default
	    manualEnrollButton.setSelected(true);
		ExtendedFormBuilder enrollBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref:grow",
				manualPanel);
	    enrollBuilder.append("Enrollment URL (SCEP):");
	    enrollBuilder.append("http://", urlField);

		ExtendedFormBuilder sourceInterfaceBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow",
				sourcePanel);
	    sourceInterfaceBuilder.append("Source Interface:");
	    // The combo is added through MessageDialogs.wrapCombo rather than directly.
	    sourceInterfaceBuilder.append(MessageDialogs.wrapCombo(sourceInterfaceCombo));

		ExtendedFormBuilder retryBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref",
				retryPanel);
	    retryBuilder.append("Retry Period:", retryPeriodField);
	    retryBuilder.append("minutes");
	    retryBuilder.append("Retry Count:", retryCountField);
	    // The hint that 0 means unlimited retries is only a label; no field content is checked
	    // here.
	    retryBuilder.append("(Use 0 to indicate unlimited retries)");

	    ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref:grow", this);
	    builder.appendLineWithSpan(manualEnrollButton, 2);
	    builder.appendLineWithSpan(caRequestButton, 2);
	    // Rows after the two radio buttons go one level in; there is no matching unindent, so
	    // every later row stays indented.
	    builder.indent(1);
	    builder.appendLine(sourcePanel);
	    builder.appendLine(manualPanel);
	    builder.appendLine(retryPanel);
	    builder.appendParagraphGap();
	    builder.setDefaultDialogBorder();
	}

	JRadioButton manualEnrollButton = new JRadioButton("Request by manual enrollment");
	JRadioButton caRequestButton = new JRadioButton("Request from a CA");
	ButtonGroup enrollmentGroup = new ButtonGroup();

	JTextField urlField = new JTextField();
	JTextField retryPeriodField = new JTextField();
	JTextField retryCountField = new JTextField();
	
	JPanel manualPanel = new JPanel();
	JPanel retryPanel = new JPanel();
	JPanel sourcePanel = new JPanel();
	JComboBox<String> sourceInterfaceCombo = new JComboBox<String>();

}
