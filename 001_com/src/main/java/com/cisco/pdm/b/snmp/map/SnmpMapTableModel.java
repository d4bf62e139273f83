/*
 * Table model showing each SNMP map's name and a comma-separated list of the versions it
 * disallows.
 */
package com.cisco.pdm.b.snmp.map;

import com.cisco.pdm.pdmdata.gateway.SnmpMap;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class SnmpMapTableModel extends BoundTableModel {
    public static final int COL_NAME = 0;
    public static final int COL_VERSIONS = 1;

    private static final String[] COLUMN_NAMES = new String[] {
        "Map Name", "Disallowed SNMP Versions"
    };

    SnmpMapTableModel() { setColumnNames(COLUMN_NAMES); }

    @Override
    public Object getValueAt(int rowIx, int columnIx) {
         // Rows hold SnmpMap objects, as supplied by the page's model data.
         SnmpMap snmpMap = (SnmpMap) getRowAt(rowIx);
         switch (columnIx) {
             case COL_NAME: return snmpMap.getName();
             case COL_VERSIONS: return formatVersions(snmpMap);
         }
         // Column indexes other than the two defined ones show an empty string.
         return "";
    }

    public String formatVersions(SnmpMap snmpMap) {
        // Each denied version is appended with a trailing ", ". Trimming leaves a final comma, and
        // cutting at the last comma removes it; for example v1 and v3 denied gives "Version 1,
        // Version 3, ", then "Version 1, Version 3," and finally "Version 1, Version 3". With
        // nothing denied the trimmed text is empty, has no comma, and " -- None -- " is shown.
        StringBuffer versionsBuffer = new StringBuffer();
        String connectedVersionsString = null;
        if (snmpMap.isDenyVersion1())
        {
            versionsBuffer.append("Version 1, ");
        }
        if (snmpMap.isDenyVersion2())
        {
            versionsBuffer.append("Version 2, " );
        }
        if (snmpMap.isDenyVersion2c())
        {
            versionsBuffer.append("Version 2c, " );
        }
        if (snmpMap.isDenyVersion3())
        {
            versionsBuffer.append("Version 3, " );
        }

        String versionsString = versionsBuffer.toString().trim();
        if (versionsString.endsWith(","))
        {
            connectedVersionsString =
                versionsString.substring( 0, versionsString.lastIndexOf( "," ) );
        }
        else
        {
            connectedVersionsString = " -- None -- ";
        }

       return connectedVersionsString;
    }
}
