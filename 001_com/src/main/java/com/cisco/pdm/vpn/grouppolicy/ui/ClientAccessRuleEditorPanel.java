/*
 * Swing form for one client access rule, with a priority spinner, a Permit or Deny radio pair, and
 * text fields for client type and version. The layout is built once in the constructor, and the
 * fields are package-private so ClientAccessRuleDialog can read and set them directly.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Editor panel for a client access rule
 */
public class ClientAccessRuleEditorPanel extends JPanel
{
    /**
     * Starts at 1 and is limited to 1 through 65535 in steps of 1, matching the range named in the
     * dialog's priority error.
     */
    JSpinner priorityField = new JSpinner(new SpinnerNumberModel(1, 1, 65535, 1));

    JRadioButton denyButton = new JRadioButton("Deny");
    JRadioButton permitButton = new JRadioButton("Permit");

    JTextField clientTypeField = new JTextField(20);
    JTextField clientVersionField = new JTextField(10);

    public ClientAccessRuleEditorPanel()
    {
        // A layout failure is only printed, which leaves the panel partly built rather than
        // failing construction.
        try {
            buildLayout();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    private void buildLayout() throws Exception
    {
        // Five columns: label, gap, first component, gap, and a growing last column.
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref:grow", this, true);

        // Label
        final String txt = "If multiple rules match a client type or "
            + "version, the rule with the lowest integer (highest priority)"
            + " applies.";
    
        // The explanatory text spans all five columns above the fields.
        fb.appendLineWithSpan(new WrappingLabel(txt), 5);


        fb.appendLabelledLine("Priority", priorityField);
        fb.appendLabelledLinePair("Action", permitButton, denyButton);

        // A span of 3 lets the text field fill from the first component column through the growing
        // column.
        fb.appendLabelledLineWithSpan("VPN Client Type:", clientTypeField, 3);
        fb.appendLabelledLineWithSpan("VPN Client Version:", clientVersionField, 3);

        // Deny is the default action, and the ButtonGroup keeps exactly one of the two radios
        // selected once either is chosen.
        denyButton.setSelected(true);
        ButtonGroup grp = new ButtonGroup();
        grp.add(denyButton);
        grp.add(permitButton);

        // tool tip for client type and client version
        final String httpTxt = 
            "Comma delimitered entries. Wild card character '*' can be used.";
        clientTypeField.setToolTipText(httpTxt);
        clientVersionField.setToolTipText(httpTxt);
    }
}
