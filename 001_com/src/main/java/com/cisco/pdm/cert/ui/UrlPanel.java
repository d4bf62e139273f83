/*
 * A single form row made of a "URL:" label, a scheme combo offering http and ldap, a "://" label
 * and the URL text field. The four columns are laid out at their preferred widths with gaps
 * between them.
 */
package com.cisco.pdm.cert.ui;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;

public class UrlPanel extends JPanel
{

    JTextField urlField = new JTextField();
    JLabel urlLabel = new JLabel("URL:");
    JLabel schemeLabel = new JLabel("://");
    JComboBox schemeCombo = new JComboBox();

    public UrlPanel()
    {
        super();
        // If layout fails, the stack trace is printed and the panel keeps whatever was added
        // before the failure.
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        urlField.setPreferredSize(new Dimension(256, 28));

        schemeCombo.addItem("http");
        schemeCombo.addItem("ldap");

        ExtendedFormBuilder builder = new ExtendedFormBuilder
                ("pref, lgap," + "pref," + "lgap," + "pref," + "lgap," + "pref", this, true);

        builder.append(urlLabel, schemeCombo, schemeLabel);
        builder.append(urlField);

    }
}
