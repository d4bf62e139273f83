/*
 * Builds a small form that asks for a remote server's username, password and domain below a
 * wrapping description. Callers read what was typed through the getters, which return the live
 * fields, and may hide the domain row or replace the description text.
 */
package com.cisco.pdm.filetransfer;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class CredentialsPanel extends JPanel
{
    WrappingLabel           descriptionLabel
				= new WrappingLabel("Enter the username and password for the remote server.  If any field is not required, leave the corresponding field blank and click OK to continue the file transfer.");
	JTextField				usernameField = new JTextField();
	JPasswordField			passwordField = new JPasswordField();
	JTextField				domainField = new JTextField();

    public CredentialsPanel()
    {
		// A failure while laying out is printed, and the panel keeps whatever rows were added
		// before it.
		try
		{
			buildLayout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }

    private void buildLayout() throws Exception
    {
    	usernameField.setColumns(25);

		// The description spans all four columns, and each labelled line puts its label in the
		// first column and its field in the third.
		ExtendedFormBuilder localBuilder = new ExtendedFormBuilder("pref, lgap, pref, filler", this);
        localBuilder.appendLineWithSpan(descriptionLabel, 4);
        localBuilder.appendParagraphGap();
        localBuilder.appendLabelledLine("Username:", usernameField);
        localBuilder.appendLabelledLine("Password:", passwordField);
        localBuilder.appendLabelledLine("Domain:", domainField);
    }

    /**
     *  Hides the domain row.
     */
    public void disableDomainField()
    {
		ExtendedFormBuilder.setRowVisible(domainField, false);
	}

	public JTextField getUsernameField()
	{
		return usernameField;
	}

	public JPasswordField getPasswordField()
	{
		return passwordField;
	}

	public JTextField getDomainField()
	{
		return domainField;
	}

	public void setDescription(String s)
	{
		descriptionLabel.setText(s);
	}
}
