/*
 * Shows CtlProvider configuration objects as rows of a four-column table, wrapping each one in a
 * TableRow that keeps the source object and its display strings. setRow, insertRow and removeRow
 * first update the inherited entries collection when the model is editable. They then call the
 * superclass with readOnly forced to true, and set the flag back to its earlier value afterwards.
 * A row's strings are computed once, when its TableRow is built, so later changes to a CtlProvider
 * only show after that row is rebuilt.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.policy.ClientInterfaceAddress;
import com.cisco.pdm.pdmdata.policy.CtlProvider;

import java.util.Enumeration;
import java.util.Vector;

class
CtlProviderTableModel extends BoundTableModel
{
    /**
     * Column indexes; they must stay in step with the order of COLUMN_NAMES and with the switch in
     * getValueAt.
     */
    static final int COL_CTL_PROVIDER_NAME    = 0;
    static final int COL_INTERFACE_NAME       = 1;
    static final int COL_IP_ADDRESS           = 2;
    static final int COL_CERTIFICATE_NAME     = 3;
    
    public static final String  COLUMN_NAMES[] = {
      "CTL Provider Name", 
      "Interface Name", 
      "IP Address", 
      "Certificate Name"
    };

    CtlProviderTableModel()
    {
        super();
        setColumnNames(COLUMN_NAMES);
        // The joined interface and address strings contain '\n' separators, so these two columns
        // are typed multiline to show one entry per line.
        setColumnClass(COL_INTERFACE_NAME, VectorTableModel.MULTILINE_TYPE);
        setColumnClass(COL_IP_ADDRESS, VectorTableModel.MULTILINE_TYPE);
    }

    
    @Override
    public Object getValueAt(final int row, final int col)
    {
        // rows holds TableRow wrappers, not CtlProvider objects, so each cell reads a precomputed
        // string.
        final TableRow r = (TableRow)rows.get(row);
        
        switch(col)
        {
        case COL_CTL_PROVIDER_NAME:
          return(r.ctlProviderName);
        case COL_INTERFACE_NAME:
            return(r.interfaceNames);
        case COL_IP_ADDRESS:
            return(r.ipAddresses);
        case COL_CERTIFICATE_NAME:
            return(r.certificateName);
        default:
            // An unknown column index yields an empty string instead of an exception.
            return("");
        }
    }

    @Override
    public Object getRowAt(final int i)
    {
        // Callers get the underlying CtlProvider, not the TableRow wrapper.
        return(((TableRow) rows.get(i)).source);
    }
    
    @Override
    public void setRow(final int i, final Object row)
    {
        // replace local
        final Object oldRow = getRowAt(i);
        // The old provider is read before super.setRow replaces the row, so it can be swapped out
        // of entries for the new one.
        if (!readOnly)
        {
            entries.removeObject((ConfigObject)oldRow);
            entries.add2((ConfigObject)row);
        }
        
        // The incoming object is wrapped in a TableRow before it reaches the superclass; the saved
        // flag is written back once that call returns.
        final boolean oldRO = readOnly;
        readOnly = true;
        super.setRow(i, new TableRow((CtlProvider)row));
        readOnly = oldRO;
    }      

    @Override
    public void insertRow(final int i, final Object row)
    {
        if (!readOnly)
        {
            entries.add2((ConfigObject)row);
        }
        
        final boolean oldRO = readOnly;
        readOnly = true;
        super.insertRow(i, new TableRow((CtlProvider)row));
        readOnly = oldRO;
    }      

    
    @Override
    public void setRowsFromEnumeration(final Enumeration en)
    {
        // Loading builds fresh wrappers and leaves entries untouched, so it is not recorded as an
        // edit the way insertRow is.
        rows = new Vector();
        for(; en.hasMoreElements();)
        {
            rows.add(new TableRow((CtlProvider)en.nextElement()));
        }
        super.setRows(rows);
    }

    @Override
    public void removeRow(final int row) 
    {
        if (!readOnly)
        {
            // The source must be fetched before super.removeRow drops the row, or it could no
            // longer be found.
            final Object oldRow = getRowAt(row);
            entries.removeObject((ConfigObject)oldRow);
        }
        final boolean oldRO = readOnly;
        readOnly = true;
        super.removeRow(row);
        readOnly = oldRO;
    }

    
    class
    TableRow
    {
        CtlProvider   source;
        String    ctlProviderName;
        String    interfaceNames;
        String    ipAddresses;
        String    certificateName;
        
        /**
         * Snapshots the provider's name, joined interface names, joined addresses and certificate
         * display name at construction.
         */
        TableRow(final CtlProvider source)
        {
            super();
            this.source         = source;
            this.ctlProviderName= source.getProviderName();
            this.interfaceNames = joinNames(source);
            this.ipAddresses    = joinAddresses(source);

            // With no export certificate, or when the current device profile has no Trustpoint for
            // it or that Trustpoint has no identity display name, the column shows "-- None --".
            if (null==source.getExportCertificate())
            {
                this.certificateName= "-- None --";
            }
            else
            {
              final Trustpoint tp= (Trustpoint)MainFrameController.currentDevice().getProfile().get3(source.getExportCertificate());
              if (tp != null && CertTrustPoints.getIdentityDisplayName(tp) != null)
              {
                final String certName= CertTrustPoints.getIdentityDisplayName(tp);
                this.certificateName = certName;
              }
              else
                this.certificateName= "-- None --";
            }
        }
        /**
         * Joins the interface names of the provider's CTL config in enumeration order; for
         * example, entries named a and b give "a\nb" once the trailing separator is removed, and
         * an empty config gives "".
         */
        String    joinNames(final CtlProvider source)
        {
            final int SEPARATOR = '\n';                     // EOL
            final Enumeration en = source.getCtlConfig().elements();
            
            final StringBuffer sb = new StringBuffer();
            for(int index=0; en.hasMoreElements(); ++index)
            {
                final ClientInterfaceAddress cia = (ClientInterfaceAddress)en.nextElement();
                sb.append(cia.getInterfaceName()).append((char)SEPARATOR);
            }
            if(sb.length() > 0 && sb.charAt(sb.length() - 1) == SEPARATOR)
                sb.deleteCharAt(sb.length() - 1);
            
            return(sb.toString());
        }
        /**
         * Walks the same CTL config in the same order as joinNames, so line n of the address
         * column belongs to the same entry as line n of the interface column.
         */
        String    joinAddresses(final CtlProvider source)
        {
            final int SEPARATOR = '\n';                     // EOL
            final Enumeration en = source.getCtlConfig().elements();
            
            final StringBuffer sb = new StringBuffer();
            for(int index=0; en.hasMoreElements(); ++index)
            {
                final ClientInterfaceAddress cia = (ClientInterfaceAddress)en.nextElement();
                sb.append(cia.getAddress()).append((char)SEPARATOR);
            }
            if(sb.length() > 0 && sb.charAt(sb.length() - 1) == SEPARATOR)
                sb.deleteCharAt(sb.length() - 1);
            
            return(sb.toString());
        }
    }// TableRow

}// CtlProviderTableModel;
