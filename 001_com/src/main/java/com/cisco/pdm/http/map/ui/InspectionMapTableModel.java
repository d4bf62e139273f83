/*
 * Lists each HttpMap as a row holding its name and a comma-separated summary of the checks it has
 * turned on. BoundTableModel holds the rows. getValueAt casts each row to HttpMap and hands the
 * checks column to describeEnabledChecks, which builds the text from the map's rule objects.
 */
package com.cisco.pdm.http.map.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.httpmap.HttpMap;

/**
 * Simple table model listing the HTTP Maps and the inspection checks enabled for each
 */
class InspectionMapTableModel extends BoundTableModel
{
    /**
     * Column indexes are read by getValueAt and follow the order of COLUMN_HEADERS.
     */
    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_CHECKS = 1;

    private static final String[] COLUMN_HEADERS = {"Map Name","Checks Enabled"};

	InspectionMapTableModel()
    {
        super();
        this.setColumnNames(COLUMN_HEADERS);
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        Object obj = null;
        // Every row must be an HttpMap, or this cast throws.
        HttpMap map = (HttpMap) getRowAt(row);
        switch(col)
        {
        case COLUMN_NAME:
            obj = map.getName();
            break;
        case COLUMN_CHECKS:
            obj = describeEnabledChecks(map);
            break;
        // Any index past the two known columns shows an empty cell.
        default: obj="";
        }
        return obj;
    }
    /*
     * describes the inspection checks enabled for the given http map.
     */
    private String describeEnabledChecks(HttpMap httpMap)
    {
		String separator = ", ";
        // RFC Compliance is always listed first, so the summary is never empty.
        StringBuffer checks = new StringBuffer("RFC Compliance");
        checks.append(separator);
        if (httpMap.getContentTypeVerification().isEnabled()){
            checks.append("Content Type");
            checks.append(separator);
        }
        if(httpMap.getMaxUriLength().isEnabled()){
            checks.append("Max URI Length");
            checks.append(separator);
        }
        if(httpMap.getMaxHeaderLength().isEnabled()){
            checks.append("Header Length");
            checks.append(separator);
        }
        if(httpMap.getContentLength().isEnabled()){
            checks.append("Body Length");
            checks.append(separator);
        }
        // The method, port and encoding lists count when they hold rules, not through an enabled
        // flag.
        if (httpMap.getRfcMethods().hasRules()){
			checks.append("RFC Request Methods");
            checks.append(separator);
        }
        if (httpMap.getExtMethods().hasRules()){
			checks.append("EXT Request Methods");
            checks.append(separator);
        }
        if (httpMap.getPortMisuse().hasRules()){
			checks.append("Application Categories");
            checks.append(separator);
        }
        if (httpMap.getTransferEncoding().hasRules()){
			// The last entry adds no separator, so nothing is left to trim when it is present.
			checks.append("Transfer Encoding");
        }
        String result = checks.toString();
        // If only Content Type is on, the buffer is "RFC Compliance, Content Type, ". It ends with
        // a comma after trimming, so the cut at the last comma gives "RFC Compliance, Content
        // Type". No label contains a comma.
        if (result.trim().endsWith(",")){
            result = result.substring(0, result.lastIndexOf(","));
        }
        return result ;
    }
}
