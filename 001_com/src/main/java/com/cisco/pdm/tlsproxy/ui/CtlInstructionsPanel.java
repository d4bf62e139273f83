package com.cisco.pdm.tlsproxy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JPanel;

/**
 * This class defines the next steps instructions if a CTL file needs to be adjusted.
 *
 */
public class CtlInstructionsPanel extends JPanel
{
    /** Put any special instructions regarding usage of the CTL. */
    WrappingLabel instructions = new WrappingLabel();

    /**
     * This constructor is used to create the panel.
     */
	public CtlInstructionsPanel()
	{
		super();
		// A layout failure is printed and swallowed, leaving whatever components were added before
		// it.
		try
        {
			layoutComponents();
		}
        catch (Exception e)
        {
			e.printStackTrace();
		}
	}

    /**
     * This method is used to show the next steps instructions needed
     * for the CTL file usage.
     *
     * @throws Exception When the panel could not be constructed properly.
     */
	void layoutComponents() throws Exception
    {
		// Two columns, indent and a growing column. The labels span both, and after indent() the
		// step lines follow them.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("indent,pref:grow", this, true);
		builder.setDefaultDialogBorder();
		builder.appendLabel("Export the local CA certificate and install it as a trusted " +
                "certificate on the original TLS server.", 2);
		// The instructions label is empty until its text is set from outside this class.
		builder.appendLineWithSpan(instructions, 2);
        builder.appendLabel("If you are using internal Certificate Authority to sign the local " +
                "dynamic issuer for clients, then perform the following steps", 2);
		builder.indent();
		builder.appendLabelLine("Run the CTL Client application to add the server proxy " +
                "certificate to the CTL file and install the CTL file on the security appliance.");
		builder.appendLabelLine("Create a CTL provider instance in preparation for a " +
                "connection from the CTL client.");
	}
}
