package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;

/**
 * Basic tab of the tunnel group's general attributes.
 */
class BasicTab extends AaaServerGroupTab.ServerGroupTabBase {

    private AaaOptionsPanel basicPanel;
    private byte tunnelType;

    /**
     * Constructor: sets up the sub-controllers for the panel,
     * disabling the strip options for tunnel groups of type 3.
     */
    BasicTab(TabbedPageController parent) {
        super(parent, new AaaOptionsPanel());

        // Cached at construction and used only to pick the help topic.
        tunnelType = ((AaaServerGroupTab) parent).getGroupType();
        basicPanel = (AaaOptionsPanel) super.component;

        validators = new AaaServerGroupTab.GroupConfigSection[] {
            new NameComboBinder(basicPanel),
            new StripOptionsListener(basicPanel)
        };

        // Type 3 disables the strip options immediately. StripOptionsListener.load also sets them
        // for each loaded group.
        if (((TunnelGroup) parent.getAttributes())
            .getType() == 3)
        {
            basicPanel.stripGroupCheck.setEnabled( false );
            basicPanel.stripRealmCheck.setEnabled( false );
        }
    }

    public String getHelpURL() {
        // Type 1 has its own topic, while types 3 and 4 share one. Every other type gets null,
        // meaning no help page.
        switch (tunnelType) {
            case 1:
                return "ae_tunnel_group_general_tab_basic_tab";
            case 3:
            case 4:
                return "ae_tunnel_group_ipsec-lan-to-lan_general_tab_basic_tab";
            default:
                // Nothing else
        }

        return null;
    }
}
