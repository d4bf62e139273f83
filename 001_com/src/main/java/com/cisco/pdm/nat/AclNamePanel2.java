/*
 * Shows a small form with an ACL name field and, when showInterface is true, a read-only interface
 * name field above it. The layout is built once in the constructor, so showInterface must be
 * assigned before layoutForm runs.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class AclNamePanel2 extends JPanel
{
    JTextField aclNameField       = new JTextField(32);
    JTextField interfaceNameField = new JTextField(32);
    boolean showInterface         = true;

    public AclNamePanel2(boolean showInterface)
    {
        // If the layout fails, the stack trace is printed and the panel is left partly built
        // instead of the constructor throwing.
        try
        {
            this.showInterface = showInterface;
            // The interface field is for display only; getAclName reads back nothing but the ACL
            // name.
            interfaceNameField.setEnabled(false);
            layoutForm();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void setValues(String interfaceName, String aclName)
    {
        aclNameField.setText(aclName);
        // A null interface name leaves the field's earlier text in place, and the field is never
        // written to when its row is hidden.
        if (interfaceName != null && showInterface)
            interfaceNameField.setText(interfaceName);
    }

    String getAclName()
    {
        return aclNameField.getText();
    }

    void layoutForm() throws Exception
    {
        ExtendedFormBuilder panel = new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);
        if (showInterface)
            panel.appendLabelledLine("Interface Name", interfaceNameField);
        panel.appendLabelledLine("ACL Name", aclNameField);
    }
}
