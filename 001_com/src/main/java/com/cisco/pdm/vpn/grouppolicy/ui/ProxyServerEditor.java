/*
 * Edits the group policy's proxy server setting with one text field and an inherit box.
 * validateState adds a format check on top of TextFieldPanel's own: the text is trimmed, an
 * optional port after the last colon must parse as an integer, and the host part must pass
 * SystemSettings.isValidDomainName. On failure it shows a single message, selects the text,
 * focuses the field and returns false.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TextFieldPanel;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class ProxyServerEditor
    extends TextFieldPanel
{
    public ProxyServerEditor(JCheckBox inherit, JTextField name,
            ManagerApplet context)
    {
        super(inherit, name, context);
    }

    @Override
    protected Setting selectState(Object item)
    {
        return ((GroupPolicy)item).getRequiredAttributes()
                .getClientAttributes().getMsieProxyServer();
    }

    @Override
    protected boolean validateState(Setting item)
    {
        if (!super.validateState(item))
            return false;
        // A disabled field passes with no format check.
        if (!textField.isEnabled())
            return true;
        String error = null;
        String text = textField.getText().trim();
        String server = text;
        // The last colon splits host from port, so "proxy.local:8080" gives host "proxy.local" and
        // port "8080". Text without a colon is checked whole as a host name.
        int colon = text.lastIndexOf(":");
        if (colon != -1)
        {
            server = text.substring(0, colon);
            String port = text.substring(colon + 1);
            try
            {
                // Only whether parsing succeeds matters: any text Integer accepts passes, while an
                // empty port from a trailing colon fails.
                new Integer(port);
            }
            catch (Exception e)
            {
                error = "The port value " + port
                        + " is not a numeric value." +
                    " Enter a numeric value for port.";
            }
        }
        // The host is checked only after the port has parsed, so at most one message is shown.
        if (error == null && !SystemSettings.isValidDomainName(server))
        {
            // A host over 255 characters gets the length message, for example 260 characters gives
            // "exceeds the limit by 5". Any other invalid host gets the syntax message.
            int over = server.length() - 255;
            if (over > 0)
                error =
                        "Proxy Server name cannot contain more than 255 characters."
                                + "Your input exceeds the limit by " + over
                                + " characters.";
            else
                error = "The Domain Name is not valid.\n"
                        + "The Domain Name can contain only letters, digits, and the characters '.' or '-'."
                        + "  It can consist of multiple sections, each separated by a '.'."
                        + "  Each section must start and end with a letter or digit.";
        }
        if (error != null)
        {
            showMessage(error);
            textField.selectAll();
            textField.requestFocus();
            return false;
        } else
        {
            return true;
        }
    }
}
