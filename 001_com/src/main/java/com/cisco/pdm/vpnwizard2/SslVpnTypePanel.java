/*
 * Builds the connection-type wizard page in one of two forms, chosen by the constructor flag. With
 * the flag set it shows a single-type title, a short description and the portal text beside one
 * icon, and places no checkboxes. Otherwise it asks the user to pick a type and lays out two
 * checkbox sections, each with its description, beside their icons. Only the two checkboxes are
 * kept as fields; every other widget is local to the constructor.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class allows the user to select which type of SslVpn Capability(ies)
 * will be associated with this SslVpn connection.
 */
public class SslVpnTypePanel extends JPanel
{
	/**
	 * Package-private so classes in this package can read the choices; they are placed on the page
	 * only when the flag is false.
	 */
	JCheckBox clientlessBox = new JCheckBox("Clientless SSL VPN Access");
	JCheckBox anyConnectBox = new JCheckBox("Cisco SSL VPN Client (AnyConnect VPN Client)");
	private static final String CLIENTLESS_DETAIL_TEXT =
		"The security appliance provides Secure Socket Layer (SSL) remote " +
		"access connectivity from almost any Internet-enabled location using " +
		"only a Web browser and its native SSL encryption.  The security " +
		"appliance provides two different types of SSL VPN connection.";
	private static final String CLIENTLESS_TEXT =
		"The security appliance provides Secure Socket Layer (SSL) remote " +
		"access connectivity from almost any Internet-enabled location using " +
		"only a Web browser and its native SSL encryption.";
	private static final String PORTAL_TEXT =
		"The security appliance allows SSL-enabled web browsers to access HTTP " +
		" or HTTPS web servers on a portal page.";
	private static final String ANYCONNECT_TEXT =
		"The security appliance downloads a self-installing AnyConnect VPN Client to " +
		" the remote PC that allows full, secure access to resources of an " +
		"internal corporate network.";

    public SslVpnTypePanel(boolean clientlessOnly)
    {
        JLabel title = new JLabel();
        WrappingLabel clientlessDescription = new WrappingLabel();
        JLabel clientlessIcon = new JLabel();
        JLabel anyConnectIcon = new JLabel();
        WrappingLabel portalDescription = new WrappingLabel();
        WrappingLabel anyConnectDescription = new WrappingLabel();

		// The detail text is the default description; the single-type branch below replaces it
		// with the shorter text.
		clientlessDescription.setText(CLIENTLESS_DETAIL_TEXT);
		portalDescription.setText(PORTAL_TEXT);
		anyConnectDescription.setText(ANYCONNECT_TEXT);

		clientlessIcon.setIcon(ImageResources.sslVpnScenarioIcon);
		anyConnectIcon.setIcon(ImageResources.sslVpnScenarioSvcIcon);

        title.setBackground(new Color(64, 128, 128));
        title.setForeground(Color.white);
        title.setFont(UiConstants.BOLD_FONT);
        title.setOpaque(true);

		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
				"default:grow", true);

		mainBuilder.appendParagraphGap();
        // Two columns: a growing one for the descriptions or checkbox sections and a
        // preferred-width one for the icons, separated by a gap.
        ExtendedFormBuilder typeBuilder = new ExtendedFormBuilder(
				"pref:grow, lgap, pref");

		// With the flag set the page has no checkboxes, so the user makes no type choice here.
		if(clientlessOnly)
		{
			title.setText("  Clientless SSL VPN Connection");
			clientlessDescription.setText(CLIENTLESS_TEXT);
			typeBuilder.appendParagraphGap();
			typeBuilder.appendLinePair(portalDescription, clientlessIcon);
		}
		else
		{
			title.setText("  SSL VPN Connection Type");

			// The prompt goes into the main form after its paragraph gap and ahead of the type
			// rows added after this branch.
			mainBuilder.append("Please select the type of SSL VPN " +
				"connection to configure:");

			ExtendedFormBuilder clientlessBuilder =
				new ExtendedFormBuilder("indent, default:grow");
			clientlessBuilder.appendLineWithSpan(clientlessBox, 2);
			clientlessBuilder.indent();
			clientlessBuilder.appendLine(portalDescription);

			ExtendedFormBuilder anyConnectBuilder =
				new ExtendedFormBuilder("indent, default:grow");
			anyConnectBuilder.appendLineWithSpan(anyConnectBox, 2);
			anyConnectBuilder.indent();
			anyConnectBuilder.appendLine(anyConnectDescription);

			// Each section is paired on one row with its own icon, with a paragraph gap above each
			// row.
			typeBuilder.appendParagraphGap();
			typeBuilder.appendLinePair(clientlessBuilder.getPanel(), clientlessIcon);
			typeBuilder.appendParagraphGap();
			typeBuilder.appendLinePair(anyConnectBuilder.getPanel(), anyConnectIcon);
		}

		// Both branches end here: the type rows go into the main form below the gap and any
		// prompt.
		mainBuilder.appendLine(typeBuilder.getPanel());
        // The outer form is built into this panel: the title across both columns, then the
        // indented description and the inner form.
        ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder(
				"indent, default:grow", this);
		panelBuilder.appendLineWithSpan(title, 2);
		panelBuilder.indent();
		panelBuilder.appendLine(clientlessDescription);
		panelBuilder.appendLine(mainBuilder.getPanel());
    }
}
