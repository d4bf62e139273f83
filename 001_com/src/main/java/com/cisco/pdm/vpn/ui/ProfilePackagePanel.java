/*
 * Lays out a three-row form: a profile name field, then a profile package field with Browse Flash
 * and Upload buttons. It holds no logic and attaches no listeners.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProfilePackagePanel extends JPanel
{

    TextField profileNameField = new TextField();

    TextField profilePackageField = new TextField();

    JButton browseButton = new JButton("Browse Flash...");

    JButton uploadButton = new JButton("Upload...");

    public ProfilePackagePanel()
    {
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
        // Columns are label, gap, a field at least 150 pixels wide, gap and button.
        ExtendedFormBuilder f = new ExtendedFormBuilder(
                "pref, lgap, max(150px;pref), rgap, pref", this, false);
        f.appendLabelledLine("Profile Name:", profileNameField);
        f.appendLabelledLinePair("Profile Package:", profilePackageField, browseButton);
        // An empty label and a placeholder JLabel fill the first columns so that the Upload button
        // lines up under Browse Flash.
        f.appendLabelledLinePair("", new JLabel(), uploadButton);
    }

}
