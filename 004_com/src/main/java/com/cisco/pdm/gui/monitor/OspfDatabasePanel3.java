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

This object fetches the OSPF database from the firewall, keeps the
router link state entries and shows them in an OspfRouterLsaPanel.

*/

public final class OspfDatabasePanel3
	extends SelectionPreservingCommand
{

  /*

    Storage for the data.

  */

  private Vector ospfEntries = new Vector();

  /*

    The command to send to the firewall

  */

  private static final String command = "show ospf database";

  /*

    The "anchor"es of information to look for when parsing the output.

  */

  public static final String routerLinkStatesHeader = "Router Link States";

  /*

    This is where we remember what they were as we go down
    the page until they change. This makes parsing easier.

  */

  private String processId = "";
  /**
   * Every router link entry is stamped with the last process and area headers seen. onResult
   * resets both before each parse.
   */
  private String areaId = "";

  /*

    This remembers whether we're in the router link states section

  */

  private boolean inRouterLinkSection = false;

  /*

    This is the constructor

  */

  public OspfDatabasePanel3() { super(new OspfRouterLsaPanel());

  }

  /*

    Updates the screen

  */

  public void doAction() {

	/*

	  Don't update the table while it's doing stuff

	*/

	view.getTable().setUpdatesSuspended(true);

	/*

	  Get the row to do stuff from, and how many elements there may be here.

	*/

	int currentRow = view.getTable().rowCount();
	// Same row mapping as the MAC table: row index equals entry index, starting at the table's
	// first row.
	int size = ospfEntries.size();

	/*

	  Output variables

	*/

	OspfEntry entry=null;

	int column = 0;
	for (int row = currentRow;row<size;row++){
	  entry = (OspfEntry)ospfEntries.elementAt(row);
	  view.setCellValue(row,column++,entry.processId);
	  view.setCellValue(row,column++,entry.areaId);
	  view.setCellValue(row,column++,entry.linkId);
	  view.setCellValue(row,column++,entry.advertisingRouter);
	  view.setCellValue(row,column++,entry.age);
	  view.setCellValue(row,column++,entry.sequence);
	  view.setCellValue(row,column++,entry.checkSum);
	  view.setCellValue(row,column++,entry.linkCount);
	  column = 0;
	}

	/*

	  Okay, switch it back.

	*/

	view.getTable().setUpdatesSuspended(false);

  } // end of method doAction

  /*

	This parses one line of the output. It changes the parser state
	kept in this object and returns an entry for router link lines.

  */

  public OspfEntry parseLine(String line) {

	OspfEntry entry=null;

	line = line.trim();
	// Blank lines return null without touching the parser state, so they do not end a router link
	// section.
	if (line.length()==0) {
	  return entry;
	}

	/*

	  Now it gets complicated. In order to get this right,
	  we've got to figure out what section we're in and
	  if that thing which is supposed to be in the section qualifies
	  as being in the section or not and handle each case
	  separately.

	  Okay, first: If the line contains the "Process ID" string.
	  get the process out.

	*/

	if (line.indexOf("Process ID")!=-1) {

	  line = line.substring(line.indexOf("Process ID"));
	  // The 10 skips the text "Process ID". For example, "(Process ID 5)" becomes "Process ID 5)",
	  // then " 5", then "5". A missing ")" throws StringIndexOutOfBoundsException.
	  processId = line.substring(10,line.indexOf(")"));
	  processId = processId.trim();
	  // A new process header closes any open router link section.
	  inRouterLinkSection = false;
	}
	else if (line.startsWith(routerLinkStatesHeader)) {

	  /*

		
		------------------
		Router Link States (Area 0)
		------------------

	  */

      line = line.substring(line.indexOf("Area"));
	  // The 4 skips the text "Area": "Area 0)" gives " 0", then "0".
	  areaId = line.substring(4,line.indexOf(")"));
	  areaId=areaId.trim();
	  inRouterLinkSection = true;
	}
	else if (line.startsWith("Link ID")) {

	  /*

	    Skip this one.

	  */

	}
	else if (inRouterLinkSection && !Character.isDigit(line.charAt(0))) {

	  /*

		A line that doesn't start with a digit ends the
		router link states section.

	   */

	   inRouterLinkSection = false;
	}
	else if (inRouterLinkSection) {

	  /*

	    Pull the entry out.

	  */

	  StringTokenizer bits = new StringTokenizer(line);
      // Needs at least six whitespace-separated tokens, seven when the checksum is split. Fewer
      // throws NoSuchElementException out of onResult.
      entry = new OspfEntry();
	  entry.processId = processId;
	  entry.areaId = areaId;
	  entry.linkId = bits.nextToken();
	  entry.advertisingRouter = bits.nextToken();
	  entry.age = bits.nextToken();
	  entry.sequence = bits.nextToken();
	  entry.checkSum = bits.nextToken();

	  /*

		The hex output is the problem. If it is just 0x,
		grab the next one.

	  */

	  if (entry.checkSum.equals("0x")) {
		// For example, the tokens "0x" and "00A1B2" are joined to "0x00A1B2", and link count moves
		// to the next token.
		entry.checkSum = entry.checkSum + bits.nextToken();
	  }
	  entry.linkCount = bits.nextToken();
	}

	// Null for headers, skipped lines and section endings. onResult stores only non-null entries.
	return entry;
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
	OspfEntry entry = null;

	output = config.executeCommand(command);
	if (!checkAuthorization((String)request, output)) {
	  return;
	}

	/*

	  Set up the state of the parser

	*/

	processId = "";
	areaId = "";
	inRouterLinkSection = false;
	// Up to three retries, 3 seconds apart.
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
	entry = null;

	/*

	  Every 30 entries, or while there are fewer than 30,
	  tell things to update

	*/

	ospfEntries.removeAllElements();
	while (!isCancelled() && lines.hasMoreTokens()) {

	  if ((ospfEntries.size() % 30)==0 || (ospfEntries.size()<30)) {
		runOnEventThread();
	  }

	  /*

		If we get a progress bar line, simply skip the line!

	  */

	  line = lines.nextToken();

	  /*

		How about we see if there was an error

	  */

	  if (line.startsWith("Another session ")){
		if (errorCount>=3){
		  PromptDialog.displayMessage(CliContext.getFrame(),
									  FirewallUtils.getProductName()
									  + " is temporarily unable to contact the firewall.",
									  3);
		  return;
		}
		// An interrupt here propagates out of onResult instead of being ignored.
		java.lang.Thread.sleep(3000);
		errorCount++;
        // The output is re-read from its first line. Entries and parser state from the partial
        // read are not reset.
        output = config.executeCommand(command);
		lines = new StringTokenizer(output,"\n");
		continue;
	  }

      line = line.trim();
	  // Lines starting with "PDM" are dropped before the parser sees them.
	  if (line.startsWith("PDM")) { continue; }

	  /*

		Give the parser the line

	  */

	  entry = parseLine(line);
	  if (entry!=null){
		ospfEntries.addElement(entry);
	  }

	} // end of while not cancelled while more lines

  } // end of method OspfDatabasePanel3.onResult

  /*

	Return the command to execute

  */

  public Object buildRequest() { return command; }

  /*

    Here's the data container for each entry in the table.

  */

  class OspfEntry
  {
	public String processId="";
	public String areaId="";
	public String linkId="";
	public String advertisingRouter="";
	public String age="";
	public String sequence="";
	public String checkSum="";
	public String linkCount="";

	/*

	  To make a printout of ourselves

	*/

	public String toString() {

	  java.lang.StringBuffer buf = new java.lang.StringBuffer();
	  buf.append(processId);
	  buf.append(" ");
	  buf.append(areaId);
	  buf.append(" link id ");
	  buf.append(linkId);
	  buf.append(" advertising router ");
	  buf.append(advertisingRouter);
	  buf.append(" age ");
	  buf.append(age);
	  buf.append(" sequence ");
	  buf.append(sequence);
	  buf.append(" check sum ");
	  buf.append(checkSum);
	  buf.append(" link count ");
	  buf.append(linkCount);

	  return buf.toString();
	}

  }

} // end class OspfDatabasePanel3
