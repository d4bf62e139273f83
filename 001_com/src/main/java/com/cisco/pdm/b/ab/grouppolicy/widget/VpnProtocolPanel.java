package com.cisco.pdm.b.ab.grouppolicy.widget;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The tunneling protocol check boxes of a group policy, with their Inherit box (laid out by the
 * form beside the label). TunnelProtocolEditor binds checkBoxes to the policy's protocol set.
 * The default layout lists Clientless SSL VPN, SSL VPN Client, IPsec IKEv1, IPsec IKEv2 and
 * L2TP/IPsec in two rows; the compact one has a single IPsec box in place of the two IKE versions,
 * in one row.
 */
public class VpnProtocolPanel extends JPanel {
    public static final int defaultLayout = 0;
    public static final int compactLayout = 1;

    public final JCheckBox inheritCheckBox = new JCheckBox("Inherit");
    public final JCheckBox clientlessCheckBox = new JCheckBox("Clientless SSL VPN");
    public final JCheckBox sslClientCheckBox = new JCheckBox("SSL VPN Client");
    public final JCheckBox ipsecCheckBox = new JCheckBox("IPsec");
    public final JCheckBox ikev1CheckBox = new JCheckBox("IPsec IKEv1");
    public final JCheckBox ikev2CheckBox = new JCheckBox("IPsec IKEv2");
    public final JCheckBox l2tpCheckBox = new JCheckBox("L2TP/IPsec");

    /**
     * The boxes shown, in layout order.
     */
    public final JCheckBox[] checkBoxes;

    public VpnProtocolPanel() {
        this(defaultLayout);
    }

    public VpnProtocolPanel(int layout) {
        super(new GridLayout(layout == compactLayout ? 1 : 2, 0));
        inheritCheckBox.setName("Tunneling Protocols");
        if (layout == compactLayout) {
            checkBoxes = new JCheckBox[] { clientlessCheckBox, sslClientCheckBox, ipsecCheckBox, l2tpCheckBox };
        } else {
            checkBoxes = new JCheckBox[] { clientlessCheckBox, sslClientCheckBox, ikev1CheckBox, ikev2CheckBox,
                    l2tpCheckBox };
        }
        for (int i = 0; i < checkBoxes.length; i++) {
            add(checkBoxes[i]);
        }
    }
}
