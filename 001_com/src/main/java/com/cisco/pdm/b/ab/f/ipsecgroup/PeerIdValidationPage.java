/*
 * Binds a combo to the tunnel group's peer-id validation attribute. The combo holds the raw keys
 * nocheck, req and cert, and a mapped renderer shows a readable label for each. The selected key
 * is written back as a string.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.MappedListCellRenderer;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class PeerIdValidationPage extends AbstractComponentRowEditor {
    private JComboBox peerIdCombo;
    private static Map validationLabels = new HashMap();

    static {
        validationLabels.put("nocheck", "Do not check");
        validationLabels.put("req", "Required");
        validationLabels.put("cert", "Check if supported by certificate");
    }

    public PeerIdValidationPage(JComboBox peerIdCombo,
                                ManagerApplet context) {
        super(context);

        this.peerIdCombo = peerIdCombo;

        // Items are filled before the renderer is wrapped. populateItems clears the combo first,
        // so after construction the list holds just these three keys.
        populateItems();
        peerIdCombo.setRenderer(new MappedListCellRenderer(
                peerIdCombo.getRenderer(), validationLabels));
    }

    @Override
    public void writeToPolicy(TunnelGroup policy) {
        policy.getIpsecAttributes().setPeerIdValidate(
                peerIdCombo.getSelectedItem().toString());
    }

    @Override
    public void readFromPolicy(TunnelGroup policy) {
        // A stored value that is not one of the three keys is not in the list, and a non-editable
        // JComboBox then keeps its previous selection.
        peerIdCombo.setSelectedItem(
                policy.getIpsecAttributes().getPeerIdValidate());
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"peer-id-validate", peerIdCombo.getName()};
    }

    @Override
    protected JComponent getAnchor() {
        return peerIdCombo;
    }

    private void populateItems() {
        peerIdCombo.removeAllItems();
        peerIdCombo.addItem("nocheck");
        peerIdCombo.addItem("req");
        peerIdCombo.addItem("cert");
    }
}
