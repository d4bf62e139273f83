/*
 * Edits which PPP authentication protocols a tunnel group allows, as four check boxes packed into
 * one byte mask. The panel is usable only for tunnel groups of type 2; refresh disables it for any
 * other type, and applyChanges then writes nothing.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;

import java.awt.Component;

class PppTab implements TabbedPageController.TabPage {
    private PppAuthPanel panel = new PppAuthPanel();
    private TabbedPageController owner;

    public PppTab(TabbedPageController owner) {
        this.owner = owner;
    }

    public String getHelpURL() {
        return "ae_tunnel_group_ppp_tab";
    }

    public void refresh() {
        TunnelGroup tunGrp = (TunnelGroup)this.owner.getAttributes();
        // For other types the boxes are not reloaded, so they keep whatever they last showed,
        // greyed out.
        if(tunGrp.getType() != 2) {
            ClientAddressTab.setPanelEnabled(this.panel, false);
        } else {
            if(!this.panel.isEnabled()) {
                ClientAddressTab.setPanelEnabled(this.panel, true);
            }

            byte attr = tunGrp.getPppAttributes().getAuthProtocols();
            // Bits: CHAP 1, EAP 2, MS-CHAP 4, PAP 8; for example a stored mask of 9 ticks CHAP and
            // PAP only.
            this.panel.chapCheckBox.setSelected((attr & 1) != 0);
            this.panel.mschapCheckBox.setSelected((attr & 4) != 0);
            this.panel.papCheckBox.setSelected((attr & 8) != 0);
            this.panel.eapCheckBox.setSelected((attr & 2) != 0);
        }
    }

    public void applyChanges() {
        // Skipped while disabled, so a non-type-2 group's stored mask is never overwritten; the
        // mask is rebuilt from zero, so unticked protocols are cleared.
        if(this.panel.isEnabled()) {
            byte attr = 0;
            if(this.panel.chapCheckBox.isSelected()) {
                attr |= 1;
            }

            if(this.panel.mschapCheckBox.isSelected()) {
                attr |= 4;
            }

            if(this.panel.papCheckBox.isSelected()) {
                attr |= 8;
            }

            if(this.panel.eapCheckBox.isSelected()) {
                attr |= 2;
            }

            ((TunnelGroup)this.owner.getAttributes()).getPppAttributes().setAuthProtocols(attr);
        }

    }

    public boolean validate() {
        return true;
    }

    /**
     * Always reports dirty, whatever the user changed.
     */
    public boolean isDirty() {
        return true;
    }

    public Component getComponent() {
        return this.panel;
    }
}
