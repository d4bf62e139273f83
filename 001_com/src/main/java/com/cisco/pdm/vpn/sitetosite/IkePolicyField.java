/*
 * Row editor that shows the IKEv2 proposals configured on the current device as one
 * comma-separated summary, with one formatted entry per proposal. It reuses IkePolicyPanel and
 * changes only the search keywords and how the list text is built.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.crypto.IkeV2Proposal;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * IKEv2 variant of the policy panel; ikev2Selected is set only after the super constructor has run.
 */
public class IkePolicyField extends IkePolicyPanel {

    public IkePolicyField(JTextField field, JButton button, SiteToSitePage wizard, ManagerApplet context) {
        super(field, button, wizard, context);
        ikev2Selected = true;
    }

    @Override
    public String[] getKeywords() {
        return new String[]{
        "crypto ikev2 policy",
        "IKE policy",
            policyField.getName()};
    }

    @Override
    protected String buildPolicyList() {
        // For example, proposals formatted as "A-B-C" and "D-E-F" build " A-B-C D-E-F", which is
        // trimmed and turned into "A-B-C, D-E-F". Any space inside a formatted policy also becomes
        // ", ", and with no proposals the result is "".
        String result = "";
        for (IkeV2Proposal obj : MainFrameController.currentDevice().getFeatureConfig().getRemoteAccessOptions()) {
            result += " " + formatPolicy(obj);
        }
        return result.trim().replaceAll(" ", ", ");
    }

    /**
     * The three lists are joined by "-", and the items within each list by "&" through joinWith;
     * for example, two encryption items, one integrity item and one PRF item give "e1&e2-i-p".
     */
    public static String formatPolicy(IkeV2Proposal prop) {
        return prop.getEncryptionList().joinWith("&") + "-" +
                prop.getIntegrityHashList().joinWith("&") + "-" +
                prop.getPrfHashList().joinWith("&");
    }
}
