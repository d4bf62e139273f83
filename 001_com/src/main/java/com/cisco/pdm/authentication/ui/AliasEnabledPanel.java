/*
 * Small form panel with an alias text field above an "Enabled" check box that starts selected. The
 * package-private fields let other classes in the package read and set the controls directly. Any
 * layout exception is printed and swallowed, so construction itself does not throw.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class AliasEnabledPanel extends JPanel
{
    JLabel aliasLabel = new JLabel("Alias:");

    JTextField aliasField = new JTextField(20);

    JCheckBox enabledBox = new JCheckBox("Enabled");

    AliasEnabledPanel()
    {
        super();

        try
        {
            buildLayout();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                "pref, lgap, pref",
                this,
                true);

        builder.appendLinePair(aliasLabel, aliasField);
        builder.indent(2);
        builder.appendLine(enabledBox);

        enabledBox.setSelected(true);
    }
}
