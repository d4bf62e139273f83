/*
 * Binds a combo to the IKEv1 user authentication mode of one entry in the tunnel group's xauth
 * child collection, the entry stored under attributeName. The combo holds the raw mode keys, and a
 * mapped renderer shows their labels from modeLabels. InterfaceAuthModePage also reads that map
 * for its table.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.pdmdata.vpn2.IkeV1UserAuth;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.MappedListCellRenderer;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/*
 * Configuration page for the default user authentication mode. It configures
 * the XAUTH attribute in the IPsec attributes.
 */
class UserAuthModePage extends AbstractComponentRowEditor {
    protected JComboBox authModeCombo;
    /**
     * Key of the xauth entry that is read and written. The lookup result is used without a null
     * check, so the collection must contain this key.
     */
    protected String attributeName = "";

    //
    // Mode names and labels
    //
    static Map modeLabels = new HashMap();

    static {
        modeLabels.put("none", "Disable user authentication during IKE");
        modeLabels.put("xauth", "XAUTH (Extended user authentication)");
        modeLabels.put("hybrid", "Hybrid XAUTH");
    }

    public UserAuthModePage(JComboBox authModeCombo, ManagerApplet context) {
        super(context);

        this.authModeCombo = authModeCombo;

        populateItems();
        authModeCombo.setRenderer(new MappedListCellRenderer(
                authModeCombo.getRenderer(), modeLabels));
    }

    @Override
    public void writeToPolicy(TunnelGroup policy) {
        String mode = (String) authModeCombo.getSelectedItem();
        IkeV1UserAuth authInfo = policy.getIpsecAttributes()
                .getXauthChildren().getByKey(attributeName);
        authInfo.setAuthMethod(mode);
    }

    @Override
    public void readFromPolicy(TunnelGroup policy) {
        IkeV1UserAuth xauth = policy.getIpsecAttributes()
                .getXauthChildren().getByKey(attributeName);

        // A stored null mode is shown as "xauth". Because writeToPolicy stores whatever is
        // selected, saving without a change then writes "xauth".
        if (xauth.getAuthMethod() != null) {
            authModeCombo.setSelectedItem(xauth.getAuthMethod());
        } else {
            authModeCombo.setSelectedItem("xauth");
        }
    }

    @Override
    public String[] getKeywords() {
        return new String[]{
                "isakmp ikev1-user-authentication", authModeCombo.getName()
        };
    }

    @Override
    protected JComponent getAnchor() {
        return authModeCombo;
    }

    protected void populateItems() {
        // Clearing first lets the same combo be passed to a new page repeatedly without duplicate
        // items, as InterfaceAuthEditor does on each initialize; xauth is added first.
        authModeCombo.removeAllItems();
        authModeCombo.addItem("xauth");
        authModeCombo.addItem("hybrid");
        authModeCombo.addItem("none");
    }
}
