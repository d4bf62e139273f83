/*
 * Lays out the mail-relay form: a relay checkbox with a domain name field and an indented left
 * action panel, then a special-characters checkbox with an indented right action panel. Each
 * action panel is wrapped in its own titled "Actions" box.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.classmap.ui.ActionPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MailRelayPanel extends JPanel
{
    ActionPanel         leftPanel;
    TitledPanel         leftActions  = new TitledPanel("Actions");
    ActionPanel         rightPanel;
    TitledPanel         rightActions = new TitledPanel("Actions");

    public MailRelayPanel(ActionPanel left, ActionPanel right)
    {
        leftPanel  = left;
        rightPanel = right;
        // Any exception from building the layout is printed and not rethrown, so construction
        // still finishes, possibly with a partly built form.
        try
        {
            buildLayout();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception
    {
        // The widget fields declared at the end of the class already exist here, since field
        // initializers run before the constructor body.
        domainField.setColumns(20);
        leftActions.setLayout(new FlowLayout(FlowLayout.LEFT));
        leftActions.add(leftPanel);
        rightActions.setLayout(new FlowLayout(FlowLayout.LEFT));
        rightActions.add(rightPanel);
        // Only the right action panel starts disabled; the left one keeps its default state.
        rightPanel.setEnabled(false);

        relayCheckBox.setText("Configure mail relay");
        domainLabel.setText("Domain Name:");
        specialCharsCheckBox.setText("Check for special characters PIPE('|'),  backquote('`'), NUL in sender or recipient address");

        ExtendedFormBuilder sub = new ExtendedFormBuilder("pref,lgap,pref");
        sub.linkLabel(domainLabel, domainField);

        // The two checkboxes span all four columns of this spec, while the action boxes, added
        // after indent(), span three.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref,lgap,pref:grow", this);
        builder.appendLineWithSpan(relayCheckBox, 4);
        builder.indent();
        builder.appendLine(sub.getPanel());
        builder.appendLineWithSpan(leftActions, 3);
        builder.unindent();
        builder.appendLineWithSpan(specialCharsCheckBox, 4);
        builder.indent();
        builder.appendLineWithSpan(rightActions, 3);
    }

       /**
        * The widgets are package-private, so other classes in this package can read and set them
        * directly.
        */
       JCheckBox          specialCharsCheckBox = new JCheckBox();

       JCheckBox          relayCheckBox        = new JCheckBox();

       JLabel             domainLabel          = new JLabel();

    JTextField         domainField          = new JTextField();
}
