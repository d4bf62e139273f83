/*
 * Connects the PPP protocol check boxes to the tunnel group's L2TP PPP authentication bit mask.
 * Its only row editor, PppAuthItem, decodes the mask into the five boxes on read and rebuilds it
 * from them on write.
 */
package com.cisco.pdm.b.ab.f.ipsecgroup;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.AbstractConfigPage;

/**
 * PPP Tab implementation.
 */
class PppTab extends AbstractConfigPage {
    PppTab(TreePanel controller) {
        super(controller, new PppProtocolPanel());
        PppProtocolPanel p = (PppProtocolPanel) component;
        pages = new AbstractComponentRowEditor[]{
            new PppAuthItem(p, getContext()),
        };
    }

    @Override
    public String getHelpTopic() {
        return "ae_tunnel_group_ipsec-ra_ppp_tab";
    }

    private static class PppAuthItem extends AbstractComponentRowEditor {
        private PppProtocolPanel p;

        PppAuthItem(PppProtocolPanel p, ManagerApplet context) {
            super(context);
            this.p = p;
        }

        @Override
        public void readFromPolicy(TunnelGroup tg) {
            // Bit layout: 1 CHAP, 2 EAP-PROXY, 4 MS-CHAP-V1, 8 PAP, 0x10 MS-CHAP-V2; for example,
            // flags 9 (1|8) checks CHAP and PAP and leaves the rest unchecked.
            byte flags = tg.getL2tpAttributes().getPppAuthFlags();
            p.chapCheckBox.setSelected((flags & 1) != 0);
            p.msChapV1CheckBox.setSelected((flags & 4) != 0);
            p.papCheckBox.setSelected((flags & 8) != 0);
            p.eapProxyCheckBox.setSelected((flags & 2) != 0);
            p.msChapV2CheckBox.setSelected((flags & 0x10) != 0);
        }

        @Override
        public void writeToPolicy(TunnelGroup conn) {
            // The mask is rebuilt from zero, so any loaded bits outside these five (0x20 and up)
            // are dropped on write, and with no box checked 0 is stored. For example, CHAP, PAP
            // and MS-CHAP-V2 give 1|8|0x10 = 25.
            byte flags = 0;
            if (p.chapCheckBox.isSelected()) {
                // A compound |= narrows to byte implicitly, so no cast is needed on these lines.
                flags |= 1;
            }
            if (p.msChapV1CheckBox.isSelected()) {
                flags |= 4;
            }
            if (p.papCheckBox.isSelected()) {
                flags |= 8;
            }
            if (p.eapProxyCheckBox.isSelected()) {
                flags |= 2;
            }
            if (p.msChapV2CheckBox.isSelected()) {
                flags |= 0x10;
            }
            conn.getL2tpAttributes().setPppAuthFlags(flags);
        }

        @Override
        public String[] getKeywords() {
            return new String[]{"authentication", "PPP Authentication"};
        }

        /**
         * Overridden with an empty body, so the inherited activate behaviour does not run for this
         * editor.
         */
        @Override
        public void activate() {
        }
    }


}
