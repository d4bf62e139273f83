/*
 * Builds a form offering three mutually exclusive call-home choices: anonymous reporting,
 * registration with an email address, or leaving the feature off. Each choice is a radio button in
 * one ButtonGroup, and Anonymous starts selected. Indented help text follows each of the first two
 * choices. The registered section also holds a hint and a nested row with the email field and a
 * link to customize the feature. The widgets are package-visible fields rather than locals.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

final class SmartCallHomePanel2 extends JPanel
{
	JRadioButton anonymousButton 	= new JRadioButton();
	JRadioButton registeredButton 	= new JRadioButton();
	JRadioButton disableButton 		= new JRadioButton();

	HyperlinkLabel anonymousHelp 	= new HyperlinkLabel();

	HyperlinkLabel registeredHelp 	= new HyperlinkLabel();
	HyperlinkLabel customizeLink	= new HyperlinkLabel();
	JLabel registrationHint 		= new JLabel();

	JTextField emailField = new JTextField(15);

	/**
	 * Any exception from buildUi is printed rather than thrown, which can leave the panel partly
	 * built.
	 */
	public SmartCallHomePanel2()
	{
		try 
		{
			buildUi();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void buildUi() throws Exception
	{

		anonymousButton.setSize(1,1);
		anonymousButton.setText("Anonymous");

		registeredButton.setSize(1,1);
		registeredButton.setText("Registered");
		registeredButton.setToolTipText("Please enter a valid Email Address for Registered Smart Call Home.");

		disableButton.setSize(1,1);
		disableButton.setText("Do not enable Smart Call Home");

		emailField.setToolTipText("Please enter a valid Email Address for Registered Smart Call Home.");

		anonymousHelp.setText(
				"Help to improve the ASA platform by enabling anonymous reporting, " +
				"which allows Acme to securely receive minimal  error  and health " +
				"information from the device. " +
				"<a href=http://www.vendor.example/go/smartcall>Learn More</a>");


		registeredHelp.setText(
				"Registering this ASA with Smart Call Home (SCH) allows customers with " +
						"support contracts to log in to the <a href=http://tools.vendor.example/sch>SCH Portal</a> " +
						"for a personalized view of all their SCH connected devices. The portal displays " +
						"messages sent from the device, as well as providing notification of any device that " +
						"is impacted by a <a href=http://www.vendor.example/go/psirt>PSIRT</a> advisory. Additionally, " +
						"registering allows one to receive real-time notifications on problems with the device, " +
						"as well as the proactive creation of a TAC case.\n <a href=http://www.vendor.example/go/smartcall>Learn More</a>");



		registrationHint.setText(" To begin the registration process, please enter your e-mail address below.");
		if (MainFrameController.isSingleContextMode())
		{
			// The link target depends on the context mode: single-context mode uses a path
			// starting at Context, otherwise the path starts at System, and the rest of the path
			// is the same.
			customizeLink.setText("<a href='Context!Configuration!Device Management!Smart Call-Home'>Customize this feature</a>");
		}
		else
		{
			customizeLink.setText("<a href='System!Configuration!Device Management!Smart Call-Home'>Customize this feature</a>");
		}


		// Radio buttons span two columns. The lines between indent and unindent hold each option's
		// help text.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, filler", this);
		ButtonGroup group = new ButtonGroup();

		group.add(anonymousButton);
		group.add(registeredButton);
		group.add(disableButton);

		anonymousButton.setSelected(true);

		builder.appendLineWithSpan(anonymousButton, 2);
		builder.indent();
		builder.appendLine(anonymousHelp);
		builder.unindent();
		builder.appendLineWithSpan(registeredButton, 2);
		builder.indent();
		builder.appendLine(registeredHelp);
		builder.appendLineWithSpan(registrationHint, 2);

		// The nested builder puts the label, email field and customize link on one row, which sits
		// inside the indented registered section.
		ExtendedFormBuilder emailBuilder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, filler");
		emailBuilder.appendLabelledLinePair("  Email Address:", emailField, customizeLink);

		builder.appendLine(emailBuilder.getPanel());

		builder.unindent();

		builder.appendLineWithSpan(disableButton, 2);
	}
}
