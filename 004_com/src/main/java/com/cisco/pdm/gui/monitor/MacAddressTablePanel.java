package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.util.StringTokenizer;
import java.util.Vector;

/*

This object fetches the MAC address table from the firewall
and shows it in a MacAddressModel.

*/

public final class MacAddressTablePanel
	extends SelectionPreservingCommand {

  /*

    The model object

  */

  private MacAddressModel model;

  /*

    The parsed entries of the MAC address table

  */

  private Vector macEntries = new Vector();

  /*

    The command to send to the firewall

  */

  private final String command = "show mac-address-table";

  /*

    This is the constructor

  */

  public MacAddressTablePanel() { super(new MacAddressModel());

	/*

		Get a reference to the MacAddressModel instance

	*/

	model = (MacAddressModel)super.view;

  }

  /*

    This gets the output from the firewall and puts it somewhere.

  */

  public void onResult(Object request)

	throws Exception {

	/*

		Get the output from the firewall

	*/

	FirewallConfig config = FirewallConfig.getCurrentFirewall();
	String output=null;

	// The fixed command is run here. The request object goes to checkAuthorization and to the
	// retry below.
	output = config.executeCommand(command);
	// On this and the next two early returns, macEntries is not cleared, so the previous results
	// stay in place.
	if (!checkAuthorization((String)request, output)) {
	  return;
	}

	/*

	  See if the command was a valid command

	*/

	if (output.indexOf("ERROR: % Invalid input detected")!=-1){
	  PromptDialog.displayMessage(CliContext.getFrame(),"Error occured in executing the command.",
								  3);
	  return;
	}

	int errorCount = 0;

	/*
	  Bail out if a URL came back instead of output
	*/

	if (output.startsWith("https://")) {
	  return;
	}

	/*

	  Make a Tokenizer for the output.

	*/

	StatusBar.advanceProgress(3);
	StringTokenizer lines = new StringTokenizer(output,"\n");
	String line = null;
	// Cleared only after the error and URL checks pass, so a failed fetch never empties the table.
	macEntries.removeAllElements();

	while (!isCancelled() && lines.hasMoreTokens()) {

		/*

		  Every 30 entries, or while there are fewer than 30, tell things to update

		*/

		if ((macEntries.size() % 30)==0 || (macEntries.size()<30)) {

		  // Checked once per line, not per entry. The condition holds for sizes 0–29 and for every
		  // multiple of 30 (30, 60, 90…), so one size can trigger several refreshes across header
		  // lines.
		  runOnEventThread();

		}

		line = lines.nextToken();

		/*

		  How about we see if there was an error

		*/

		if (line.startsWith("Another session ")){
		  // Allows three retries 3 seconds apart, about 9 seconds of waiting, before giving up.
		  if (errorCount>=3){
			PromptDialog.displayMessage(CliContext.getFrame(),
										FirewallUtils.getProductName()
										+ " is temporarily unable to contact the firewall.",
										3);
			return;
		  }
		  try{
		    Thread.sleep(3000);}
		    catch(java.lang.InterruptedException e){}
		  errorCount++;
		  // The new tokenizer starts from the first line of the new output. Entries collected so
		  // far are kept.
		  output = config.executeCommand((String)request);
		  lines = new StringTokenizer(output,"\n");
		  continue;
		}

		// Trimmed only after the "Another session " check, so that check sees the raw line.
		line = line.trim();

		/*

		  How about we not set up the table if the thing explicitly
		  says to skip this line

		*/

		if (line.startsWith("interface") || line.startsWith("---")) {

		  continue;

		}

		/*

		  Split the line into bits

		*/

		StringTokenizer bits = new StringTokenizer(line);
		MacEntry macEntry=null;

		// One line can hold several entries. Tokens are taken in groups of mac, vlan and type,
		// plus port only when type is "dynamic". A short group throws NoSuchElementException out
		// of onResult.
		while (!isCancelled() && bits.hasMoreElements()) {

			macEntry = new MacEntry();
			macEntry.mac = bits.nextToken();
			macEntry.vlan = bits.nextToken();
			macEntry.type = bits.nextToken();
			if (macEntry.type.equals("dynamic")){
				macEntry.port = bits.nextToken();
			}

			/*

			  Add the new entry

			*/

			macEntries.addElement(macEntry);

		} // end while more tokens

	} // end of while not cancelled while more lines

  } // end of method MacAddressTablePanel.onResult

  /*

	Updates the screen

  */

  public void doAction() {

	/*

	  Don't update every row while it does this. Otherwise, the system can really
	  slow down.

	*/

	model.getTable().setUpdatesSuspended(true);
	MacEntry entry=null;

	/*

	  Start at the table's first row.

	*/

	int currentRow = model.getTable().rowCount();
	int size = macEntries.size();

	/*
	  Put each entry from the first row on into the table.
	*/

	int column = 0;
	// Row index equals entry index. Rows before getFirstRow are left as they are. Columns are mac,
	// vlan, type, port.
	for (int row = currentRow;row<size;row++){
	  entry = (MacEntry)macEntries.elementAt(row);
	  model.setCellValue(row,column++,entry.mac);
	  model.setCellValue(row,column++,entry.vlan);
	  model.setCellValue(row,column++,entry.type);
	  model.setCellValue(row,column++,entry.port);
	  column = 0;
	}

	/*

	  Okay, what got put in there got put in there. Resume painting the screen.

	*/

	model.getTable().setUpdatesSuspended(false);

  } // end of method doAction

  /*

	Return the command to execute

  */

  public Object buildRequest() { return command; }

  /*

    Here's the data container for each entry in the table.

  */

  class MacEntry {
	public String mac="";
 	public String vlan="";
 	public String type="";
 	/**
 	 * Stays "-" for any entry whose type is not "dynamic".
 	 */
 	public String port="-";
  }

}
