/*
 * Runs the device's IPv6 DHCP interface statistics command for the interface picked in a combo box
 * and shows the reply in four two-column label/value tables. The constructor fills the combo and
 * binds one model to each table, and any item event on the combo calls execute. doWork fetches the
 * reply, checks authorization and splits it line by line into four row vectors, with each section
 * ending at a heading line. performAction then copies each vector into its table model. The
 * vectors are the state that doWork and performAction share, and each must hold only its own row
 * type because performAction casts every element.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.event.ListSelectionEvent;

public class Ipv6DhcpStatsPanel2 extends AuthorizedCommand
implements ItemListener
{
    
	/**
	 * The command is prefix, interface name and suffix, so for an interface named inside it reads
	 * "show ipv6 dhcp interface inside statistics".
	 */
	final static String dhcpCommandPrefix = "show ipv6 dhcp interface ";
	final static String dhcpCommandSuffix = " statistics";
	/** DHCP client statistics. */
	private Vector clientStatRows;
	
	/** DHCP protocol exchange statistics. */
	private Vector exchangeStatRows;

	/** DHCP client statistics for prefix delegation. */
	private Vector pdStatRows;

	/** DHCP protocol exchange statistics for prefix delegation. */
	private Vector pdExchangeStatRows;

	Vector<String> interfaceNames; 


	/**
	 * Starts empty and is set only by getTarget, to the command for the last interface it lists.
	 */
	String lastCommand = new String ();
	private Ipv6DhcpInterfacePanel form;
	public Ipv6DhcpStatsPanel2()
	{
	       super(new Ipv6DhcpInterfacePanel());
	        form = (Ipv6DhcpInterfacePanel) super.getDialog();
	        populateInterfaces(MainFrameController.currentDevice(), form.interfaceCombo);
	        // The combo is filled before this listener is added, so the item events fired while
	        // filling it do not trigger execute.
	        form.interfaceCombo.addItemListener(this);
	clientStatRows = new Vector();
	exchangeStatRows = new Vector();

	pdStatRows = new Vector();
	pdExchangeStatRows=new Vector();
	
    
    
    // Each table gets one model, and column 1, the value column, uses the value renderer.
    form.centerTable.setModel(clientModel);
    form.centerTable.setShowGrid(true);
    clientModel.setColumnNames(form.leftColumnNames);
    form.centerTable.setColumnWidths(Ipv6DhcpInterfacePanel.leftColumnWidths);
    clientModel.setColumnRenderer(1,EntryTableModel.VALUE_RENDERER);
    
    form.leftTable.setModel(exchangeModel);
    form.leftTable.setShowGrid(true);
    exchangeModel.setColumnNames(form.errorColumnNames);
    form.leftTable.setColumnWidths(Ipv6DhcpInterfacePanel.errorValueColumnWidths);
    exchangeModel.setColumnRenderer(1,EntryTableModel.VALUE_RENDERER);
    
    form.topTable.setModel(pdModel);
    form.topTable.setShowGrid(true);
    pdModel.setColumnNames(form.rightColumnNames);
    form.topTable.setColumnWidths(Ipv6DhcpInterfacePanel.rightColumnWidths);
    pdModel.setColumnRenderer(1,EntryTableModel.VALUE_RENDERER);
    
    form.rightTable.setModel(pdExchangeModel);
    form.rightTable.setShowGrid(true);
    pdExchangeModel.setColumnNames(form.errorValueColumnNames);
    form.rightTable.setColumnWidths(Ipv6DhcpInterfacePanel.errorColumnWidths);
    pdExchangeModel.setColumnRenderer(1,EntryTableModel.VALUE_RENDERER);


	}
    @Override
    public void execute() 
    {
        // Only the left and right tables have their selection saved before the base command runs.
        form.leftTable.getSelectionKeeper().saveSelection();
        form.rightTable.getSelectionKeeper().saveSelection();
        super.execute();
    }
    /**
     * Empties the combo first so a second call does not duplicate entries, then adds each port's
     * nameif and skips ports whose name is null.
     */
    public static void populateInterfaces(Firewall device, JComboBox intfCombo) 
    {
        FirewallInterface[] ifaces = device.copyPorts();

        intfCombo.removeAllItems();

        for (FirewallInterface iface : ifaces) 
        {
            if (iface.getNameIf() != null) 
            {
                intfCombo.addItem(iface.getNameIf());
            }
        }
    }
    @Override
    public void doWork(Object cmd) throws Exception 
    {

    	// The reply is requested for the item the combo shows now. The cmd argument is used only
    	// for the authorization check.
    	String str = MainFrameController.getConfigHelper().handleWithTimeout(dhcpCommandPrefix + form.interfaceCombo.getSelectedItem()
				+ dhcpCommandSuffix);
		
		
	// Both early returns come before the vectors are cleared, so a refused or null reply leaves
	// the previous rows in place.
	if (checkAuth((String) cmd, str) == false)
	    return;

    if (str == null)
	    return;
    StatusBar.updateProgress(3); 
    	clientStatRows.removeAllElements();
    	exchangeStatRows.removeAllElements();
    	pdStatRows.removeAllElements();
    	pdExchangeStatRows.removeAllElements();
    	BufferedReader in = null;
				
		try 
		{
			in = new BufferedReader(new StringReader(str));
			String spaces = " ";
			
			// Each loop below starts from the line that stopped the previous loop rather than
			// reading a fresh one, so that heading line is the first one the next loop tests.
			String line = in.readLine();
						
			/** DHCP client statistics. */
			while (isThreadInterrupted() == false &&
					line != null && line.startsWith("Error and Failure Statistics") == false &&line.startsWith("DHCPV6 Client address statistics")==false) 
			{
				// Blank lines and the "Protocol Exchange Statistics" heading are skipped, not
				// stored.
				if (line.length() > 0 && line.startsWith("Protocol Exchange Statistics") == false)
				{
					
					
					ClientStat stat = new ClientStat();
					int i = 0; 
					// The first colon-separated token becomes the label and the second the value.
					// Later tokens are dropped and empty tokens are skipped, so "Requests: 5"
					// gives label "Requests" and value "5", "a:b:c" gives "a" and "b", and a line
					// with no colon keeps an empty value.
					StringTokenizer tok = new StringTokenizer(line, ":");
					while (isThreadInterrupted() == false && tok.hasMoreElements() == true)
					{
						String str1 = tok.nextToken().trim();
						if (i == 0)
							stat.label = str1;
						else if (i == 1)
							stat.value = str1;
						i++;
						
					}
					
					
					clientStatRows.addElement(stat);
				}
				
				line = in.readLine();
			} 
			
			/** DHCP protocol exchange statistics. */
			while (isThreadInterrupted() == false &&
					line != null && line.startsWith("Protocol Exchange Statistics") == false &&line.startsWith("DHCPV6 Client address statistics")==false) 
			{
				// An "Error and Failure Statistics" line that ended the first loop enters this one
				// and is skipped here.
				if (line.length() > 0 && line.startsWith("Error and Failure Statistics") == false)
				{
					ExchangeStat stat = new ExchangeStat();
					int i = 0; 
					StringTokenizer tok = new StringTokenizer(line, ":");
				
						
						while (isThreadInterrupted() == false && tok.hasMoreElements() == true) 
						{
							
							String str1 = tok.nextToken().trim();
							if (i == 0)
								stat.label = str1;
							else if (i == 1)
								stat.value = str1;
						
							i++;
						}
						
						exchangeStatRows.addElement(stat);
				}
				
				line = in.readLine();
			} 
			
			
			/** DHCP client statistics for PD*/
			while (isThreadInterrupted() == false &&
					(line != null && line.startsWith("Error and Failure Statistics") == false && line.startsWith("DHCPV6 PD Client statistics") == false)) 
			{
				// Prefix delegation client rows run until "Error and Failure Statistics" or the PD
				// client heading.
				if (line.length() > 0 && line.startsWith("Protocol Exchange Statistics") == false)
				{
					PdStat stat = new PdStat();
					int i = 0; 
						StringTokenizer tok = new StringTokenizer(line, ":");
						while (isThreadInterrupted() == false && tok.hasMoreElements() == true)
						{
							String str1 = tok.nextToken().trim();
							if (i == 0)
								stat.label = str1;
							else if (i == 1)
								stat.value = str1;
							i++;
						}
						pdStatRows.addElement(stat);
				}
				line = in.readLine();
			} 
			
			/** DHCP protocol exchange statistics for PD. */
			while (isThreadInterrupted() == false &&
					line != null && line.startsWith("Protocol Exchange Statistics") == false &&
					line.startsWith("DHCPV6 PD Client statistics") == false) 
			{
				// The last section stops at "Protocol Exchange Statistics" or the PD client
				// heading, and any lines after that are left unread.
				if (line.length() > 0 && line.startsWith("Error and Failure Statistics") == false)
				{
					PdExchangeStat stat = new PdExchangeStat();
					int i = 0; 
					StringTokenizer tok = new StringTokenizer(line, ":");
				
						while (isThreadInterrupted() == false && tok.hasMoreElements() == true) 
						{
							java.lang.String str1 = tok.nextToken().trim();
							if (i == 0)
								stat.label = str1;
							else if (i == 1)
								stat.value = str1;
							i++;
						}
						
					pdExchangeStatRows.addElement(stat);
				}
				
				line = in.readLine();
			} 
			
			
			
	} 
		catch (Exception e)
		{
			// Rows parsed before the exception stay in the vectors. The error is only printed, and
			// the finally block still closes the reader.
			e.printStackTrace();
			return;
		}
		finally {
    	    
        	    in.close();
        	}
    	
			
    }
    @Override
    public void performAction() 
    {
    	String selectedIntf = (String) form.interfaceCombo.getSelectedItem();
    	
       
       // Each model is cleared and refilled in vector order, so row i of a table is element i of
       // its vector.
       int size = clientStatRows.size();
       clientModel.clearRows();
       for (int i=0;i<size ;i++ )
		   {
		        ClientStat clientStatElem = (ClientStat)clientStatRows.elementAt(i);
		        clientModel.insertRow(i, clientStatElem);
		   }

       
       
       exchangeModel.clearRows();
	   int exchangeSize = exchangeStatRows.size();
	   for (int i=0;i<exchangeSize;i++ )
	   {
	        ExchangeStat exchangeStatObj = (ExchangeStat)exchangeStatRows.elementAt(i);
	        exchangeModel.insertRow(i, exchangeStatObj);
	   }
	   int pdSize = pdStatRows.size();
       pdModel.clearRows();
       for (int i=0;i<pdSize;i++ )
	   {
	        PdStat pdStatObj = (PdStat)pdStatRows.elementAt(i);
	        pdModel.insertRow(i, pdStatObj);
	   }
	   
       
       
       pdExchangeModel.clearRows();
       int pdExchangeSize = pdExchangeStatRows.size();
	   for (int i=0;i<pdExchangeSize;i++ )
	   {
	        PdExchangeStat pdExchangeStatObj = (PdExchangeStat)pdExchangeStatRows.elementAt(i);
	        pdExchangeModel.insertRow(i, pdExchangeStatObj);
	   }
    }
        /**
         * The four models differ only in the row type they cast to. Column 0 is the label, column
         * 1 the value, and any other index yields an empty string.
         */
        EntryTableModel exchangeModel = new EntryTableModel() {
	    @Override
	    public Object getValueAt(int rowIndex, int columnIndex) {
		ExchangeStat stat = (ExchangeStat) rows.get(rowIndex);
		switch (columnIndex) {
		    case 0: return stat.label;
		    case 1: return stat.value;
		    
		    default: return "";
		}
	    }
	};

	EntryTableModel clientModel = new EntryTableModel() {
	    @Override
	    public Object getValueAt(int rowIndex, int columnIndex) {
		ClientStat stat = (ClientStat) rows.get(rowIndex);
		switch (columnIndex) {
		    case 0: return stat.label;
		    case 1: return stat.value;
		    
		    default: return "";
		}
	    }
	};

	EntryTableModel pdExchangeModel = new EntryTableModel() {
	    @Override
	    public Object getValueAt(int rowIndex, int columnIndex) {
		PdExchangeStat pdExchangeStatObj = (PdExchangeStat) rows.get(rowIndex);
		switch (columnIndex) {
		case 0: return pdExchangeStatObj.label;
		case 1: return pdExchangeStatObj.value;
		default: return "";
		}
	    }
	};
	EntryTableModel pdModel = new EntryTableModel() {
	    @Override
	    public Object getValueAt(int rowIndex, int columnIndex) {
		PdStat pdStatObj = (PdStat) rows.get(rowIndex);
		switch (columnIndex) {
		case 0: return pdStatObj.label;
		case 1: return pdStatObj.value;
		default: return "";
		}
	    }
	};
	
	/**
	 * Label and value default to empty strings, so a parsed line with no colon shows an empty
	 * value rather than null.
	 */
	static class ClientStat
	{
	    String label = "";
	    String value = "";
	   
	}
	
	static class ExchangeStat
	{
	    String label = "";
	    String value = "";
	}
	static class PdStat
	{
	    String label = "";
	    String value = "";
	   
	}

	static class PdExchangeStat
	{
	    String label = "";
	    String value = "";
	}
	public void onSelectionChanged(ListSelectionEvent event)
    {
        if (event.getValueIsAdjusting()) 
        {
            return;
        }
    }

	/**
	 * Runs for every item event, selection and deselection alike, because the event's state is not
	 * checked.
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		this.execute () ;
	
	}

	
	@Override
	public void onComplete(boolean isVisible, boolean refresh)
    {
        super.onComplete(isVisible, refresh);
        // On a first display, not a refresh, row 0 is selected in both the left and right tables
        // when either of them has rows.
        if (!refresh ) 
        {
            if (form.leftTable.getRowCount() > 0 || form.rightTable.getRowCount() > 0)
            {
                form.leftTable.selectRow(0);
                form.rightTable.selectRow(0);
                
            }
        }
    }
    
    
    @Override
    public Object getTarget() 
    {

        interfaceNames = new Vector<String> ();
 
        // A mode of 3 takes the names from DeviceContext.listInterfaces(), and any other mode
        // takes them from the current device's active units. Null names are added as they are.
        if (Log.getMode() == 3) 
        {
            for (FirewallInterface firewallInterface : DeviceContext.listInterfaces()) 
            {
                interfaceNames.add(firewallInterface.getNameIf());
            }
        } 
        else 
        {
            for (FirewallInterface firewallInterface : MainFrameController
                    .currentDevice().getActiveUnits()) 
            {
                interfaceNames.add(firewallInterface.getNameIf());
            }
        }

        if (interfaceNames.size() > 0) 
        {
            // Each pass overwrites lastCommand, so with names inside and outside the result is the
            // command for outside. An empty list returns null.
            for (int nameIndx = 0; nameIndx < interfaceNames.size(); nameIndx++) 
            {
            	lastCommand =
                    dhcpCommandPrefix
                            + interfaceNames.elementAt(nameIndx)
                            + dhcpCommandSuffix;
            }
            return lastCommand;
        }
        
        return null;
    }
}
