/*
 * Fills an OSPF network link-state table from the "show ospf database" output. onResult fetches
 * and splits the output into lines, retrying while another session holds the device, and passes
 * each line to parseLine. parseLine tracks the current process ID, area and net-link-section flag
 * in instance fields, and returns a NetLinkState only for data rows inside that section. Rows
 * collect in entries; onResult calls runOnEventThread during parsing, and doAction appends only
 * the entries beyond the table's row count, so repeated runs add rows incrementally.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.util.StringTokenizer;
import java.util.Vector;

public final class NetLinkStatesPanel extends SelectionPreservingCommand
{

	private Vector entries = new Vector();
    private static final String OSPF_DATABASE_COMMAND = "show ospf database";
    public static final String NET_LINK_STATES = "Net Link States"; 
   	/**
   	 * processId, area and inNetLinkSection persist between lines and between calls; onResult does
   	 * not reset them.
   	 */
   	private String processId = "";
    private String area = "";
	private boolean inNetLinkSection = false;

	public NetLinkStatesPanel() 
	{
		super(new OspfNetworkLsaPanel());
	}

    public void doAction() 
    {
        this.view.getTable().setUpdatesSuspended(true);
        // Existing rows are left as they are; if entries holds no more rows than the table,
        // nothing is written.
        int startRow = this.view.getTable().rowCount();          
        int size = this.entries.size();
        int modelCol = 0;
        for (int i = startRow; i < size; i++) 
        {          
            NetLinkState temp = (NetLinkState) this.entries.elementAt(i); 
            view.setCellValue(i,modelCol++,temp.processId);
            view.setCellValue(i,modelCol++,temp.area);
            view.setCellValue(i,modelCol++,temp.linkId);
            view.setCellValue(i,modelCol++,temp.advertisingRouter);
            view.setCellValue(i,modelCol++,temp.age);
            view.setCellValue(i,modelCol++,temp.sequence);
            view.setCellValue(i,modelCol++,temp.checksum);
            modelCol = 0;
        }
        this.view.getTable().setUpdatesSuspended(false);        
    }
	
	public NetLinkState parseLine(String line) 
	{	
		NetLinkState temp = null;        
		String myStr = line.trim();
        if (myStr.trim().length() == 0) 
        {
            return null;
        }
        else
        {
        	if (myStr.indexOf("Process ID") != -1) 
            {
            	String tempStr = myStr.substring(myStr.indexOf("Process ID"));
                // Example: "(Process ID 5)" leaves "Process ID 5)", and index 10 up to the ")"
                // gives " 5", trimmed to "5"; a process header also closes any open section.
                this.processId = tempStr.substring(10,tempStr.indexOf(")")).trim();                    
				this.inNetLinkSection = false;
                return null;
            }
            else if (myStr.startsWith(NET_LINK_STATES)) 
            {
            	String tempStr = myStr.substring(myStr.indexOf("Area"));
                // Example: "Net Link States (Area 0)" leaves "Area 0)", and index 4 up to ")"
                // gives "0".
                this.area = tempStr.substring(4,tempStr.indexOf(")")).trim();               				
				this.inNetLinkSection = true;
                return null;
            }
            else if (myStr.startsWith("Link ID")) 
            {
            	return null;
            }
			else if (this.inNetLinkSection && !Character.isDigit(myStr.charAt(0)))
			{
				inNetLinkSection = false;
                return null;
			}
			else if (this.inNetLinkSection && myStr.indexOf("Link ID") == -1)
            {
               	StringTokenizer tokenizer = new StringTokenizer(myStr);
                
                temp = this.new NetLinkState();
            	temp.processId = this.processId;
            	temp.area = this.area;
                temp.linkId = tokenizer.nextToken();
                temp.advertisingRouter = tokenizer.nextToken();
                temp.age = tokenizer.nextToken();
                temp.sequence = tokenizer.nextToken();
                temp.checksum = tokenizer.nextToken();
				// When the checksum prints as a bare "0x" token, the next token is joined onto it;
				// each row needs at least five tokens.
				if(temp.checksum.equals("0x"))
					temp.checksum+=tokenizer.nextToken();
            }
        }
        return temp;
    }
    public void onResult(Object r) throws Exception 
	{
		FirewallConfig core = FirewallConfig.getCurrentFirewall(); 
        String input = core.executeCommand(OSPF_DATABASE_COMMAND); 
		int tries = 0;

		if (input.startsWith("https://")) return;

		if(! checkAuthorization((String)r, input)) return;
		StatusBar.advanceProgress(3);
        
		StringTokenizer lines = new StringTokenizer(input, "\n");
        
		entries.removeAllElements();
        
		while( (!isCancelled()) && lines.hasMoreTokens()) 
		{
			// The refresh runs on every line while there are fewer than 30 entries, and after that
			// whenever the count is a multiple of 30.
			if(entries.size() % 30 == 0 || entries.size() < 30) 
			{
                this.runOnEventThread();
			}
            
			String line = lines.nextToken();
			if(line.startsWith("Another session ")) 
			{
            	// Up to three retries, three seconds apart, each refetch and restart from an empty
            	// list. tries is never reset, so a fourth busy reply shows the message and returns
            	// with whatever was parsed so far.
            	if(tries < 3) 
				{
                    Thread.sleep(3000);
					tries++;
					input = core.executeCommand(OSPF_DATABASE_COMMAND); 
					lines = new StringTokenizer(input, "\n");
					entries.removeAllElements();
					continue;
				} 
				else 
				{
					PromptDialog.displayMessage(CliContext.getFrame(),
						"" + FirewallUtils.getProductName()  
						+ " is temporarily unable to contact the firewall.",
						3);
                    return;
				}
			}
			line = line.trim();           
			// Lines with this prefix are skipped before parsing.
			if(line.startsWith("PDM")) 
			{
				continue;
			}
			NetLinkState netLinkState = this.parseLine(line);
			if (netLinkState!=null)
			{
				entries.addElement(netLinkState);
			}
		}
	}
	public Object buildRequest() 
	{
		return OSPF_DATABASE_COMMAND;
	}
    
    
    class NetLinkState
    {
        public String processId = "";
        public String area = "";
        public String linkId = "";
        public String advertisingRouter = "";
        public String age = "";
        public String sequence = "";
        public String checksum = "";
        
        public String toString() 
		{
            return this.processId + " " 
                + this.area + " " 
                + "link id " + this.linkId + " "
                + "advertising router " + this.advertisingRouter + " " 
                + "age " + this.age + " " 
                + "sequence " + this.sequence + " " 
                + "check sum " + this.checksum;
        }        
    }    
}
