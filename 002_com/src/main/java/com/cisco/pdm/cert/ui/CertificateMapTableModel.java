/*
 * Presents each row, an OcspOverride, as a four-column table of match name, certificate
 * description, rank and URL. The certificate column looks up the row's trustpoint key in the
 * current device's trustpoint registry on every cell read, so it shows the registry as it is when
 * the table is drawn.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.crypto2.OcspOverride;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class CertificateMapTableModel extends BoundTableModel
{
    static final int COLUMN_CERT_MAP = 0;
    static final int COLUMN_CERTIFICATE = 1;
    static final int COLUMN_INDEX = 2;
    static final int COLUMN_URL = 3;
    
    /**
     * The order matches the COLUMN_ constants that getValueAt switches on.
     */
    String[] columnNames = {"Certificate Map","Certificate","Index","URL",};


    CertificateMapTableModel(){
        setColumnNames(columnNames);
    }

    
    @Override
    public Object getValueAt(int row, int column)
    {        
        
        OcspOverride certMap = (OcspOverride)getRows().get(row);
        switch(column){            
            case COLUMN_CERT_MAP:
                return certMap.getMatchName();
            case COLUMN_CERTIFICATE: 
                String certKey = certMap.getTrustpoint();
                // A key with no registered trustpoint gives a null cell rather than an error.
                Trustpoint trustpoint = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().getTrustpoint(certKey);
                if (trustpoint == null)
                {
                    return null;
                }
    
                return CertTrustPoints.describeEntry(trustpoint.getCertificate("CA"));
            case COLUMN_INDEX:
                // Rank becomes text by concatenation with an empty string, so 3 becomes "3".
                return  certMap.getRank()+"";
            case COLUMN_URL:
                return certMap.getUrl();
            default:
                return " ";
        }

        
    }
    
}
