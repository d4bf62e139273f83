/*
 * Table model that lists certificate entries one per row, with columns for the CTL provider,
 * interface names, IP addresses and trustpoint certificate name. Each entry is wrapped in a
 * CertificateRow that computes its display strings once, at construction, and getItem unwraps the
 * entry again. setItem, insertItem and removeItem mirror their change into modelContainer unless
 * updating is already set. Each of them sets updating while calling the superclass and restores
 * the earlier value afterwards. loadItems rebuilds the rows from an enumeration without touching
 * the container.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.policy.CertificateEntry;
import com.cisco.pdm.pdmdata.policy.CertificateAddress;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.certificate.ui.CertificateUtil;
import com.cisco.pdm.ui.widgets.table.ItemTableModel;

import java.util.Enumeration;
import java.util.Vector;

class CertificateTableModel extends ItemTableModel
{
	/**
	 * Column indexes read by getValueAt, in the same order as COLUMN_NAMES.
	 */
	static final int CTL_PROVIDER_COLUMN	= 0;
	static final int INTERFACE_COLUMN		= 1;
	static final int IP_ADDRESS_COLUMN		= 2;
	static final int CERTIFICATE_COLUMN		= 3;

	public static final String[] COLUMN_NAMES	=
													{
													"CTL Provider Name",
													"Interface Name",
													"IP Address",
													"Certificate Name"
													};

	CertificateTableModel()
	{
		super();
		setColumnNames(COLUMN_NAMES);
		// The interface and IP columns are multi-line because each cell holds one line per
		// address.
		setColumnClass(INTERFACE_COLUMN, EntryTableModel.MULTI_LINE);
		setColumnClass(IP_ADDRESS_COLUMN, EntryTableModel.MULTI_LINE);
	}

    @Override
    public Object getValueAt(int row, int column)
    {
        // The cast relies on the row list holding CertificateRow objects, as stored by loadItems,
        // setItem and insertItem.
        CertificateRow r = (CertificateRow)rows.get(row);

        switch(column)
        {
            case CTL_PROVIDER_COLUMN:
                return r.ctlProviderName;

            case INTERFACE_COLUMN:
               return r.interfaceNames;
            
            case IP_ADDRESS_COLUMN:
               return r.ipAddresses;
            
            case CERTIFICATE_COLUMN:
               return r.certificateName;
        }
        
        // An index outside the four columns yields an empty string.
        return "";
    }

    @Override
    public Object getItem(int row)
    {
        CertificateRow r = (CertificateRow)rows.get(row);
        return r.certificate;
    }

	@Override
	public void setItem(int row, Object item)
	{
		// The old entry is read before super.setItem replaces the row, so it can be removed from
		// the container.
		Object old = getItem(row);

		if(!updating)
		{
			modelContainer.removeItem((ConfigObject)old);
			modelContainer.addItem((ConfigObject)item);
		}

		// The flag is restored rather than cleared, so a call made inside an outer update leaves
		// updating set when it returns.
		boolean orig = updating;
		updating = true;
		super.setItem(row, new CertificateRow((CertificateEntry)item));
		updating = orig;
	}

    @Override
    public void insertItem(int row, Object item)
    {
        if(!updating)
            modelContainer.addItem((ConfigObject)item);

		boolean orig = updating;
		updating = true;
		super.insertItem(row, new CertificateRow((CertificateEntry)item));
		updating = orig;
    }

    @Override
    public void loadItems(Enumeration items)
    {
        // A fresh Vector replaces the row list, and modelContainer is not touched here.
        rows = new Vector();
        while(items.hasMoreElements())
           rows.add(new CertificateRow((CertificateEntry)items.nextElement()));
		super.setRowData(rows);
	}

    @Override
    public void removeItem(int row)
    {
        if(!updating)
        {
            Object old = getItem(row);
            modelContainer.removeItem((ConfigObject)old);
        }

        boolean orig = updating;
        updating = true;
        super.removeItem(row);
        updating = orig;
    }

	class CertificateRow
	{
		CertificateEntry	certificate;
		String				ctlProviderName;
		String				interfaceNames;
		String				ipAddresses;
        String              certificateName;

		CertificateRow(CertificateEntry e)
		{
			CaTrustpoint cert = null;
			certificate = e;
			ctlProviderName	= e.getProviderName();
			interfaceNames	= joinInterfaceNames(e);
			ipAddresses		= joinIpAddresses(e);
			// A null trustpoint name, a name missing from the device registry, or a trustpoint
			// with no certificate name all show "-- None --".
			if(e.getTrustpointName() == null)
				certificateName = "-- None --";
			else
			{
				// The lookup runs only when the row is built, so later registry changes appear
				// only after the row is rebuilt.
				cert = (CaTrustpoint)AsdmMainWindow.getFirePowerDevice().getTrustpointRegistry().get(e.getTrustpointName());
				if(cert == null || CertificateUtil.getCertificateName(cert) == null)
				    certificateName = "-- None --";
				else
					certificateName = CertificateUtil.getCertificateName(cert);
			}
		}

		/**
		 * Joins each address's interface name with newlines and drops the trailing one: two
		 * addresses on inside and outside give "inside\noutside", and no addresses give an empty
		 * string.
		 */
		String joinInterfaceNames(CertificateEntry e)
		{
			Enumeration al	= e.getAddresses().enumerateItems();
			StringBuffer sb	= new StringBuffer();
			int count		= 0;

			while(al.hasMoreElements())
			{
				CertificateAddress a = (CertificateAddress)al.nextElement();

				sb.append(a.getInterfaceName()).append((char)('\n'));
				++count;
			}

			if(sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n')
				sb.deleteCharAt(sb.length() - 1);

			return sb.toString();
		}

		/**
		 * Same joining as joinInterfaceNames, over IP addresses in the entry's address order.
		 */
		String joinIpAddresses(CertificateEntry e)
		{
			Enumeration al	= e.getAddresses().enumerateItems();
			StringBuffer sb	= new StringBuffer();
			int count		= 0;

			while(al.hasMoreElements())
			{
				CertificateAddress a = (CertificateAddress)al.nextElement();

				sb.append(a.getIpAddress()).append((char)('\n'));
				++count;
			}

			if(sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n')
				sb.deleteCharAt(sb.length() - 1);

			return sb.toString();
		}
	}

};
