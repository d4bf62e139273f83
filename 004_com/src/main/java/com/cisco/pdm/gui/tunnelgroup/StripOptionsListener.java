/*
 * Copies the strip-group and strip-realm flags between a TunnelGroup2 and the two checkboxes on
 * the AAA options panel. The parent tunnel group's type decides whether the boxes are usable: for
 * types 3 and 4, load disables and clears them. validate always succeeds.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;

class StripOptionsListener
    implements AaaServerGroupTab.GroupConfigSection
{
    private AaaOptionsPanel panel;

    StripOptionsListener(AaaOptionsPanel panel) {
        this.panel = panel;
    }

    public void load(TunnelGroup2 group) {
        TunnelGroup base = (TunnelGroup) group.getParent2();

        // Types 3 and 4 ignore the model's flags; both boxes are cleared and locked.
        if (base.getType() == 3
         || base.getType() == 4)
        {
            panel.stripGroupCheck.setEnabled( false );
            panel.stripRealmCheck.setEnabled( false );

            panel.stripGroupCheck.setSelected( false );
            panel.stripRealmCheck.setSelected( false );
        }
        else {
            panel.stripGroupCheck.setEnabled( true );
            panel.stripRealmCheck.setEnabled( true );

            panel.stripGroupCheck.setSelected(
                group.isStripGroup() );
            panel.stripRealmCheck.setSelected(
                group.isStripRealm() );
        }
    }

    public void save(TunnelGroup2 group) {
        // Only type 3 is skipped. A type 4 group still saves, writing false for both flags because
        // load cleared the boxes.
        if (((TunnelGroup) group.getParent2()).getType()
                == 3)
        {
            return;
        }

        group.setStripGroup(
            panel.stripGroupCheck.isSelected());
        group.setStripRealm(
            panel.stripRealmCheck.isSelected());
    }

    public String validate() {
        return null;
    }
}
