package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;

import javax.swing.JComboBox;

/**
 * Base for controllers which manage one of the
 * combo boxes on the AAA panel.
 */
abstract class ServerComboBase
    implements AaaServerGroupTab.GroupConfigSection
{
    /**
     * Display text for "no group". It is always added first, so index 0 means none in the
     * listeners.
     */
    static final String NONE_ITEM  = "-- None --";
    static final String LOCAL_ITEM = "LOCAL";

    protected static final int FILTER_AAA  = 0;
    protected static final int FILTER_ALL  = 1;
    protected static final int FILTER_LDAP = 2;

    /**
     * Populate the specified dropdown with server
     * groups.  The filter type determines which groups
     * will be listed:
     * <UL>
     *   <LI>FILTER_AAA   = only RADIUS and TACACS+</LI>
     *   <LI>FILTER_ALL   = include everything (list is identical to model)</LI>
     *   <LI>FILTER_LDAP  = include LOCAL, RADIUS and LDAP</LI>
     * </UL>
     */
    void populateServers(
        JComboBox combo,
        int filter)
    {
        AaaServerGroup[] groups =
            AppContext.getDevice().getReferences().getAuthManager().getServers();

        // Added even when there are no groups or the filter matches nothing.
        combo.addItem( NONE_ITEM );

        for (int k = 0; k < groups.length; k++) {
            String name = groups[k].getServerGroup();
            String type  = groups[k].getProtocol();

            // Protocol names are compared case-sensitively. Groups with any other protocol are
            // left out, and an unknown filter value adds only NONE_ITEM.
            if (filter == FILTER_AAA) {
                if (type.equals("radius")
                    || type.equals("tacacs+"))
                {
                    combo.addItem( name );
                }
            }
            else if (filter == FILTER_LDAP) {
                // LOCAL is matched in uppercase, unlike the lowercase protocol names.
                if (type.equals( LOCAL_ITEM )
                    || type.equals("radius")
                    || type.equals("ldap"))
                {
                    combo.addItem( name );
                }
            }
            else if (filter == FILTER_ALL) {
                combo.addItem( name );
            }
        }
    }

    public String validate() {
        return null;
    }
}
