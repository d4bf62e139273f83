package com.cisco.pdm.monitor;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.dnd.EnhancedTable;

/**
 * Session tab for IPsec remote-access sessions. It shows the same columns and filters as the
 * site-to-site tab; "logout all" covers the remote-access sessions. Without a table it uses the
 * view's IPsec(IKE v1) Remote Access table.
 */
class VpnSessionTable extends IpsecSessionTable {

    public static final StringTranslationTable remoteFilter =
        new StringTranslationTable( new String[][] {
            { "-- All Sessions --", "remote" },
            { "Connection Profile", "tunnel-group" },
            { "IP Address", "ipaddress"},
            { "Protocol", "protocol" }
        } );

    public VpnSessionTable( VpnSessionSummaryPanel parent ) {
        this( parent, parent.view.ikev1Table );
    }

    public VpnSessionTable( VpnSessionSummaryPanel parent, EnhancedTable table ) {
        super( parent, table );
    }

    @Override
    protected StringTranslationTable getIpVersionOptions( ) {
        return remoteFilter;
    }
}
