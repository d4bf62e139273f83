/*
 * Shared contract and text for advanced VPN option panels: two HTML descriptions with links to
 * certificate-to-profile map pages, the confirmation text shown about the bypass option, and one
 * shared bypass panel. Implementers expose their table and a bypass checkbox.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public interface VpnAdvancedOptions extends ButtonTablePanel{
    String anyConnectCertMapLink = "<a href='Context!Configuration!" + "Remote Access VPN" + "!!Advanced!Certificate to "  +
    	"AnyConnect and Clientless SSL VPN Connection Profile Maps'>here</a>";
    String ipsecCertMapLink = "<a href='Context!Configuration!" + "Remote Access VPN" + "!!Network (Client) Access!Advanced!IPsec!" +
    	"Certificate to Connection Profile Maps'>here</a>";

    String certMapDescription = "Connection profile (tunnel group) specifies how user is authenticated and " +
    	"other parameters. You can configure the mapping from certificate to connection profile ";
    /**
     * Both descriptions share the same lead text and differ only in the link appended.
     */
    String certMapDescriptionWithAnyConnectLink =
    	certMapDescription + anyConnectCertMapLink + ".";
    String certMapDescriptionWithIpsecLink =
        certMapDescription + ipsecCertMapLink + ".";

    String bypassWarningMessage = "Disabling this option could disrupt traffic flowing through the IPSec/SSL VPN connections. " +
        "To avoid service disruption, make sure that the VPN traffic is explicitly allowed on all required interfaces.\n" +
        "Would you like to continue?";

    ListTable getTable();
    JCheckBox getBypassCheckBox();

    /**
     * Interface fields are implicitly static and final, so this single instance is created once
     * and shared by all code that reads it; a Swing component can have only one parent at a time.
     */
    static final BypassInterfaceAclPanel bypassPanel = new BypassInterfaceAclPanel();

    /**
     * As a member of an interface, this class is implicitly public and static. The checkbox is
     * wrapped in its own FormBuilder panel, which is added to this panel, followed by the note
     * label.
     */
    class BypassInterfaceAclPanel extends JPanel {
	final String aclNote = "Access lists from group policy and user policy always apply to the traffic.";
	JCheckBox bypassCheckBox = new JCheckBox("Bypass interface access lists for inbound VPN sessions");

	BypassInterfaceAclPanel() {
	    FormBuilder p = new FormBuilder("pref");
	    p.add(bypassCheckBox);

	    FormBuilder b = new FormBuilder("default", this);
	    b.add(p.getPanel());

	    b.add(new JLabel(aclNote));
	}

	public JCheckBox getBypassCheckBox() {
	    return bypassCheckBox;
	}
    }
}
