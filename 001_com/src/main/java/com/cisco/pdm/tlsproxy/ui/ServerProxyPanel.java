/*
 * Builds the server-side TLS proxy form: explanatory notes, a server proxy certificate combo with
 * its Manage button, an install button for the TLS server's certificate, and a
 * client-authentication checkbox. Its package-visible fields let the owning tab fill the combo,
 * read the checkbox and attach listeners; the panel itself holds no behaviour.
 */
package com.cisco.pdm.tlsproxy.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ServerProxyPanel extends JPanel
{
    WrappingLabel introNote = new WrappingLabel(
      "Configure the server proxy parameters for original TLS Server (CUCM server, CUMA server,"+
      " CUP server, Microsoft OCS server, Microsoft LCS server,etc.)");

    WrappingLabel certNote = new WrappingLabel(
      "Specify the proxy certificate for TLS Server. The server proxy certificate could either"+
      " be self-signed or issued by a third party.This certificate will be used by the security "+
      "appliance during handshake with the TLS clients.");

    WrappingLabel trustNote = new WrappingLabel(
      "If the server proxy certificate is self-signed, install the TLS server's certificate in "+
      "the security appliance's trust store so that security appliance can authenticate the TLS "+
      "server during handshake between the proxy and TLS server. In case of phone-proxy, you may "+
      "also need to install Cisco Manufacturer CA certificate and other certificates required to "+
      "authenticate the phones on behalf of CUCM server.");

    JLabel certLabel = new JLabel("Server Proxy Certificate:");
    JComboBox certCombo = new JComboBox();
    JButton manageButton = new JButton("Manage..");

    JCheckBox clientAuthBox = new JCheckBox("Enable client authentication during TLS Proxy handshake");
    JButton installButton = new JButton("Install TLS Server's Certificate");

    /**
     * A layout failure is printed and swallowed, so the panel may come up partly built.
     */
    public ServerProxyPanel()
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

    void buildLayout() throws Exception
    {
        // Seven columns: indent, a pref label column, a gap, a 200dlu combo column, a gap, a pref
        // button column and a filler. Each span of 7 below therefore covers the full row.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent,pref, rgap, 200dlu,urgap, pref, filler",
                this, true);
        builder.setDefaultDialogBorder();

        builder.appendLineWithSpan(introNote, 7);
        builder.appendParagraphGap();

        builder.appendSeparator("Server Proxy Certificate");
        builder.appendLineWithSpan(certNote, 7);
        // Only the certificate row is indented; unindent restores the margin before the next
        // section.
        builder.indent();

        builder.appendLineTriple(certLabel, certCombo, manageButton);
        builder.appendParagraphGap();
        builder.unindent();

        builder.appendSeparator("Server Authentication");
        builder.appendLineWithSpan(trustNote, 7);
        // The install button is centered across the full row width.
        builder.appendLineWithSpan(ButtonBarFactory.buildCenteredBar(installButton),7);
        builder.appendParagraphGap();
        // The checkbox spans the full row so its long label is not clipped by the label column.
        builder.appendLineWithSpan(clientAuthBox, 7);
    }
}
