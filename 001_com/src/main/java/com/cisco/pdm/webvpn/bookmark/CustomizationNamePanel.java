/*
 * Lays out an explanatory label above a labelled text field where a customization object name is
 * typed, using a three-column form of label, gap and growing field.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class CustomizationNamePanel extends JPanel
{
    JTextField nameField = new JTextField();
    WrappingLabel infoLabel = new WrappingLabel("This will create a copy of default customization object and save it with the specified name.");

    public CustomizationNamePanel()
    {
        try
        {
            buildLayout();
        }
        catch(Exception e)
        {
            // Layout errors are printed rather than thrown, so construction still returns a panel.
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
    	ExtendedFormBuilder builder=new ExtendedFormBuilder("pref, lgap, pref:grow", this, true);
		builder.appendParagraphGap();
		builder.appendLineWithSpan(infoLabel,3);
    	builder.appendParagraphGap();
		builder.appendLabelledLine("Customization Object Name:", nameField);
    }
}
