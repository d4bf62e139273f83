/*
 * Adapts one SNMP host configuration to a grid row. getValueAt picks a host property by column
 * index, and the community string is masked before display. The host is set once by the
 * constructor and read on every call.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.SnmpHostConfig;
import com.jidesoft.grid.AbstractRow;

public class CredentialRow extends AbstractRow
{
    SnmpHostConfig host;

    private static final int COLUMN_KEY = 0;
    private static final int COLUMN_USER = 1;
    private static final int COLUMN_SECRET = 2;
    private static final int COLUMN_SERVER = 3;
    private static final int COLUMN_PORT = 4;
    private static final int COLUMN_STATUS = 5;
    private static final int COLUMN_TIMEOUT = 6;

    public CredentialRow(SnmpHostConfig host)
    {
        this.host = host;
    }

	@Override
	public Object getValueAt(int column) {
		Object value = "";
        switch (column) {
            case COLUMN_KEY:
                value = host.getHost();
                break;
            case COLUMN_USER:
                value = host.getPrincipalText();
                break;
            case COLUMN_SECRET:
                // A null community stays null. When the access list value is 0, each character
                // becomes an asterisk, so "abc" shows as "***". Otherwise a fixed run of ten
                // bullets is shown, which hides the length.
                String sec = host.getCommunity();
                if(sec == null){
                    value = null;
                }else{
                    value = host.getCommunityAccessList() == 0 ? sec.replaceAll(".", "*") :
                            "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022";
                }
                break;
            case COLUMN_SERVER:
                value = host.getVersion();
                break;
            case COLUMN_PORT:
                value = host.getSecurityName();
                break;
            case COLUMN_STATUS:
                value = host.getNotifyType();
                break;
            case COLUMN_TIMEOUT:
                // The UDP port is boxed as an Integer, and unknown column indexes keep the
                // empty-string default.
                value = new Integer(host.getUdpPort());
                break;
        }
        return value;
	}
}
