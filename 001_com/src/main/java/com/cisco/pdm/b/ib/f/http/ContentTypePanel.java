/*
 * Builds a form with four mutually exclusive radio choices (content type, unknown, violation,
 * regular expression), a combo box under the content type choice, and a caller-supplied panel at
 * the bottom inside a flow-layout wrapper. The constructor puts the radios into one button group,
 * lays everything out, then inserts the passed panel into the wrapper.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ContentTypePanel extends JPanel
{
    // Variable declaration
    JRadioButton contentTypeRadio = new JRadioButton ();
    JComboBox contentTypeCombo = new JComboBox ();
    JRadioButton unknownRadio = new JRadioButton ();
    JRadioButton violationRadio = new JRadioButton ();
    JRadioButton regexRadio = new JRadioButton ();
    JPanel contentPanel = new JPanel ();
    // End of variables declaration
   
    public ContentTypePanel(JPanel contal) 
    {
        // Any exception from layout is printed and swallowed, so construction always returns; if
        // layout fails, contal is never added to the wrapper.
        try
        {
        	contentTypeRadio.setText ("Content Type:");
            unknownRadio.setText ("Unknown");
            violationRadio.setText ("Violation");
            regexRadio.setText ("Regular Expression");

            // buttonGroup is declared below the constructor, but field initializers run before the
            // constructor body, so it already exists here.
            buttonGroup.add (contentTypeRadio);
            buttonGroup.add (unknownRadio);
            buttonGroup.add (violationRadio);
            buttonGroup.add (regexRadio);
            
            layoutComponents ();
            contentPanel.add (contal);
        }
        catch (Exception e) 
        {
        		e.printStackTrace();
        	}
    }

    private void layoutComponents () throws Exception 
    {
        contentPanel.setLayout (new FlowLayout (
            FlowLayout.LEADING, 0, 0
        ));

        ExtendedFormBuilder builder =
            new ExtendedFormBuilder (
                "indent, pref:grow", this
            );

        builder.appendLineWithSpan (contentTypeRadio, 2);
        builder.indent ();
        builder.appendLine (contentTypeCombo);
        builder.appendLineWithSpan (unknownRadio, 2);
        builder.appendLineWithSpan (violationRadio, 2);
        builder.appendLineWithSpan (regexRadio, 2);

        builder.indent ();
        builder.appendLine (contentPanel);
    }
    
    ButtonGroup buttonGroup = new ButtonGroup();
  
}
