/*
 * Command that fetches crypto protocol statistics for the protocol chosen in the panel's selector
 * and shows them as name/value rows. buildRequest appends the chosen protocol's token to the base
 * command. onResult runs the command and parses the reply into statEntries, calling
 * runOnEventThread as it goes, while doAction copies entries not yet in the table into it.
 * statEntries is the state these two share, and any change to the selection reruns the command.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ProtocolStatisticsPanel - VPN
 */
public class ProtocolStatisticsPanel extends SelectionPreservingCommand implements ItemListener{

    private static final String STATS_COMMAND = "show crypto protocol statistics";

    /**
     * Maps each display label to a command token; choosing "IPSec Protocol" makes buildRequest
     * return "show crypto protocol statistics ipsec".
     */
    public static final TranslationTable PROTOCOL_NAMES = new TranslationTable(new String[][]
        { {"IKE Protocol", "ikev1"}, {"IPSec Protocol", "ipsec"}, {"SSL Protocol", "ssl"}, {"Other Protocols", "other"} });

    private CryptoStatisticsPanel panel;
    private Vector statEntries = new Vector();

    public ProtocolStatisticsPanel()
	{
		super(new CryptoStatisticsPanel());
		// view is the CryptoStatisticsPanel handed to the superclass constructor.
		panel = (CryptoStatisticsPanel)view;
		PROTOCOL_NAMES.populateChoice(panel.showForField);
		panel.showForField.addItemListener(this);
	}

    public void execute()
	{
		// Each execution starts from the first protocol in the chooser.
		panel.showForField.select(0); // Choose the first item in the list
		super.execute();
	}

  public void onResult(Object arg0) throws Exception
	{
		if(isCancelled())
	    {
	        return;
	    }
	    FirewallConfig deviceData = AppContext.getDevice();
	    String command = (String)arg0;
	    String response = deviceData.executeCommand(command);


	    if(response == null || response.length() <= 0 || response.startsWith("https://"))
		    return;

	    if(!checkAuthorization(command, response))
		    return;
	    StatusBar.advanceProgress(3);
	    // Cleared at the start of each run. Retries below do not clear it, so entries parsed
	    // before a busy line remain.
	    statEntries.removeAllElements();
	    String line;
		BufferedReader reader = new BufferedReader(new StringReader(response));
		line = reader.readLine();
        int tryCount = 0;
	    while(!isCancelled() &&(line != null))
	    {
	        // True on every pass while fewer than 30 entries exist, then only when the count is a
	        // multiple of 30 (60, 90 and so on). A count stuck at 30 triggers on every pass,
	        // including lines that add nothing.
	        if(statEntries.size()%30 == 0 || statEntries.size()<30)
	        	runOnEventThread();
	        if(line.startsWith("Another session "))
	        {
	        	// retry up to three times while another session holds the device
	        	if(tryCount >= 3) {
					PromptDialog.displayMessage(CliContext.getFrame(), (FirewallUtils.getProductName() + " is temporarily unable to contact the firewall."), 3);
	            	return;
	        	}
	            Thread.sleep(3000);
	        	tryCount++;
	    		response = deviceData.executeCommand(command);
	    		reader = new BufferedReader(new StringReader(response));
	    		line = reader.readLine();
	    	    continue;
	    	}
            else if(line.length() > 0 && !line.startsWith("["))
            {
                // The line is split on ':'. The first token becomes the name and the second the
                // value, and any text after a second colon is ignored. A line with no colon has no
                // value and is dropped; lines starting with "[" are skipped.
                StringTokenizer tokens = new StringTokenizer(line, ":");
                StatEntry entry = new StatEntry();
                if(tokens.hasMoreElements())
                {
                    entry.name = tokens.nextToken().trim();
                }
                if(tokens.hasMoreElements())
                {
                    entry.value = tokens.nextToken().trim();
                    statEntries.add(entry);
                }
				line = reader.readLine();
			} else
                line = reader.readLine();
        }
    }

    public void doAction()
    {
        // Starts at the table's current row count, so rows already drawn are not rewritten. Table
        // updates are suspended while the new rows are set.
        panel.getTable().setUpdatesSuspended(true);
        int viewIndex = panel.getTable().getRowCount();
        int entryCount = statEntries.size();
        int fieldIndex = 0;

        for(int x = viewIndex; x < (entryCount); x++)
        {
            StatEntry entry = (StatEntry)statEntries.elementAt(x);
            panel.setCellValue(x, fieldIndex++, entry.name);
            panel.setCellValue(x, fieldIndex++, entry.value);
            fieldIndex = 0;
        }
        panel.getTable().setUpdatesSuspended(false);
    }

    public synchronized Object buildRequest()
    {
		return STATS_COMMAND + " " + PROTOCOL_NAMES.getChoiceValue(panel.showForField);
    }

    /**
     * Any item event, deselection included, reruns the command for the chooser's current value.
     */
    public void itemStateChanged(ItemEvent e)
    {
		  runCommand();
    }

    //entries are from 'show crypto protocol statistics'
    class StatEntry
    {
       public String name;
       public String value;
    }

}
