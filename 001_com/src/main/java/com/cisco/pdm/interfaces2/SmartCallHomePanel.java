/*
 * A Swing panel holding the widgets of a call-home enrollment wizard page. It offers four mutually
 * exclusive choices, hyperlinked descriptions, an email field and a link to the feature's
 * configuration screen. The constructor builds the layout through initComponents using
 * ExtendedFormBuilder. The widget fields have package access so a page class can read them, and
 * setPage and getPage hold the WizardPage that owns the panel.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HyperlinkLabel;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SmartCallHomePanel extends JPanel implements WizardPageHolder {
    private final JLabel headerLabel=LabelFactory.createHeaderLabel("Acme Smart Call Home Enrollment");
    JRadioButton anonymousButton = new JRadioButton();
    JRadioButton registeredButton = new JRadioButton();
    JRadioButton doNotEnableButton = new JRadioButton();
    JRadioButton remindLaterButton = new JRadioButton();
    HyperlinkLabel anonymousDescription = new HyperlinkLabel();
    HyperlinkLabel registeredDescription = new HyperlinkLabel();
    HyperlinkLabel customizeLink = new HyperlinkLabel();
    JLabel  emailPrompt = new JLabel();
    JTextField emailField = new JTextField(15);
    
    private WizardPage parentPanel;

    public SmartCallHomePanel() {
	// The constructor never throws: any exception from initComponents is printed, and the panel
	// keeps whatever had been added before it.
	try {
	    initComponents();
	} catch (Exception e) {
        	e.printStackTrace();
	}
    }

    void initComponents() throws Exception {
	 // set the text for each label/button
	anonymousButton.setSize(1,1);
	anonymousButton.setText("Anonymous");
	registeredButton.setSize(1,1);
	registeredButton.setText("Registered");
	doNotEnableButton.setSize(1,1);
	doNotEnableButton.setText("Do not enable Smart Call Home");
	remindLaterButton.setSize(1,1);
	remindLaterButton.setText("Remind Me Later");
	anonymousDescription.setText("Help to improve the ASA platform by enabling anonymous reporting, which allows Acme to securely receive minimal  error  and health information from the device. <a href=http://www.acme.example/go/smartcall>Learn More</a>");
	registeredDescription.setText("Registering this ASA with Smart Call Home (SCH) allows customers with support contracts to log in to the <a href=http://tools.acme.example/sch>SCH Portal</a> for a personalized view of all their SCH connected devices. The portal displays messages sent from the device, as well as providing notification of any device that is impacted by a <a href=http://www.acme.example/go/psirt>PSIRT</a> advisory. Additionally, registering allows one to receive real-time notifications on problems with the device, as well as the proactive creation of a TAC case.\n <a href=http://www.acme.example/go/smartcall>Learn More</a>");
	emailPrompt.setText(" To begin the registration process, please enter your e-mail address below.");
	// The unbraced if governs the next statement across the blank line. In single-context mode the
	// link target starts with "Context", otherwise with "System".
	if(MainFrameController.isSingleContextMode())

	customizeLink.setText("<a href='Context!Configuration!Device Management!Smart Call-Home'>Customize this feature</a>");
	else
	customizeLink.setText("<a href='System!Configuration!Device Management!Smart Call-Home'>Customize this feature</a>");
	// build the panel
	ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, indent, pref, filler", this);

	builder.appendLineWithSpan(headerLabel,4);
	builder.appendParagraphGap();

	// The ButtonGroup lets only one of the four choices be selected at a time.
	ButtonGroup group=new ButtonGroup();
	group.add(anonymousButton);
	group.add(registeredButton);
	group.add(doNotEnableButton);
	group.add(remindLaterButton);
	
	builder.indent();
	builder.appendLineWithSpan(anonymousButton,2);
	
	// Each description sits one indent level deeper than its button. After the registered
	// description, the email prompt and email row stay at that deeper level until the unindent
	// below.
	builder.indent();
	builder.appendLine(anonymousDescription);
	builder.unindent();
	builder.appendLineWithSpan(registeredButton,2);
	
	builder.indent();
	builder.appendLine(registeredDescription);
	builder.appendLineWithSpan(emailPrompt,2);

	// A nested form lays out the label, field and customize link on one row. It is then added to
	// the outer form as a single line.
	ExtendedFormBuilder emailBuilder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, filler");
	emailBuilder.appendLabelledLinePair("  Email Address:", emailField, customizeLink);

	builder.appendLine(emailBuilder.getPanel());
	builder.unindent();
	builder.appendLineWithSpan(doNotEnableButton,2);
	builder.appendLineWithSpan(remindLaterButton,2);
	// "Remind Me Later" is the preselected choice, so the group never starts with nothing
	// selected.
	remindLaterButton.setSelected(true);
	remindLaterButton.requestFocusInWindow();
	
    }


    /**
     * @param aParentPanel The parent page to set.
     */
    @Override
    public void setPage(WizardPage aParentPanel) {
        // Back-reference to the owning page, set by the page after it creates this panel.
        parentPanel = aParentPanel;
    }

    /**
     * @return Returns the parent page.
     */
    @Override
    public WizardPage getPage() {
        return parentPanel;
    }
}

