package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.Interface;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/*
  This class is a SelectionPreservingCommand used with the
  following command:

  CLI command: show ip address <interface> dhcp lease

  -- In execute() it collects the names of the defined interfaces;
     buildRequest() turns them into a list of commands to run
     against the firewall.

*/

public class DhcpLeasePanel
extends SelectionPreservingCommand
implements ItemListener
{

  private DhcpClientLeasePanel view;

  /*
    This is the base string with which all commands will start.
  */

  static final String commandPrefix = "show ip address "; //interface name goes here
  /**
   * For example, interface "outside" gives "show ip address outside dhcp lease".
   */
  static final String commandSuffix = " dhcp lease";

  protected String output = "";

  /*
    This is the table model of DhcpLeaseEntry objects
    associated with the selected lease
  */

  Vector rows = new Vector();

  /*
    Collect the saved entries in the following structure
  */

  String[] interfaceNames;
  Hashtable leasesByInterface = new Hashtable();

  public DhcpLeasePanel(){
	super(new DhcpClientLeasePanel());
    // Kept as the subclass type so interfaceChoice and setInterfaceSelectorVisible can be reached.
    view = (DhcpClientLeasePanel)super.view;
  }

  /***
	*	Runs the executable command, to perform some work.
	***/
  public void runCommand(){
	super.runCommand();
  }

  /*
    Before it's ready to execute, it needs to know
    what the interfaces are defined to be.
  */

  public void execute() {
	Interface[] dmonList;
	// at privilege level 3 the interfaces come from the CLI context
	if (CliContext.getPrivilegeLevel() == 3){
	  dmonList = new com.cisco.pdm.pdmdata.Interface[CliContext.getInterfaces().size()];
	  CliContext.getInterfaces().toArray(dmonList);
	} else {
	  dmonList = AppContext.getDevice().copyInterfaces();
	}

    interfaceNames = new String[dmonList.length];
    for (int i=0; i<dmonList.length; i++){
      interfaceNames[i] = dmonList[i].getNameIf();
    }

	view.interfaceChoice.removeItemListener(this);
	view.interfaceChoice.addItemListener(this);

	// interfaceNames must be set before this call, because buildRequest and onResult both read it.
	super.execute();
  }

  /*
    This updates the GUI component from the collected leases.
  */

  public void doAction() {

	// We don't want that annoying partial painting.
	view.getTable().setUpdatesSuspended(true);

	/*
	  Update the list of leases in the choice
	*/
	String lastsel = view.interfaceChoice.getSelectedItem();
	// The choice is refilled from the hashtable keys, so item order follows Hashtable enumeration,
	// not interface order.
	view.interfaceChoice.removeAll();
	rows = null; // unset existing data
	Enumeration ifs = leasesByInterface.keys();

	while (ifs.hasMoreElements()) {
	  view.interfaceChoice.add(ifs.nextElement().toString());
	}

	// Only bother to display the selector if we have some data
	view.setInterfaceSelectorVisible(view.interfaceChoice.getItemCount() > 0);

	/*
	  Now get the data
	*/
	if (lastsel != null) {
	  // The previous selection is kept only if that key still exists. Otherwise the first item is
	  // shown.
	  rows = (Vector) leasesByInterface.get(lastsel);
	  if (rows != null) view.interfaceChoice.select(lastsel);
	}
	if (rows == null  // not set by selecting the same entry
		&& view.interfaceChoice.getItemCount() > 0) {
	  // Select first one
	  rows = (Vector) leasesByInterface.get(view.interfaceChoice.getItem(0));
	}

	if (rows != null) {
	  DhcpLeaseEntry lease;
	  int size = rows.size();
	  int col;
	  for (int row = 0;row < size;row++){
		col = 0;
		lease = (DhcpLeaseEntry)rows.elementAt(row);
		view.setCellValue(row,col++,lease.name);
		view.setCellValue(row,col++,lease.value);
	  }
	}

	// Okay, now we're telling it to go ahead and do it.
	view.getTable().setUpdatesSuspended(false);

  }

  /*
	Build one command per interface.
  */

  public Object buildRequest() {
	// interfaceNames must be non-null here. With no interfaces this returns null, and onResult
	// then does nothing.
	if (interfaceNames.length > 0) {
	  Vector cmds = new Vector();
	  for(int i=0;i<interfaceNames.length;i++){
		cmds.addElement(commandPrefix+interfaceNames[i]+commandSuffix);
	  }
	  return cmds;
	}
	return null; // no interfaces
  }

  /*
    This runs each command and collects the lease entries,
    keyed by lease.
  */

  public void onResult(Object request)
  throws Exception {

	DhcpLeaseEntry lease = null;

	// A fresh table on each call, so leases from an earlier refresh are dropped.
	leasesByInterface = new Hashtable();

	StringTokenizer tokens;
	String token = new String();
	String leaseKey = new String();
	String option = new String();
	String name = new String();
	String lname = new String();
	String ifname = new String();

	if (request != null) {
	  // Indexes the request Vector by interfaceNames. Both come from the same array, one command
	  // per interface.
	  for(int i=0; i<interfaceNames.length; i++){
		// ifname holds the full command string from the request.
		ifname = ((Vector)request).elementAt(i).toString();
		output = AppContext.getDevice().executeCommand(ifname);
		// Returning here skips the remaining interfaces. Leases already stored for earlier
		// interfaces stay.
		if (!checkAuthorization(ifname, output)) {
      return;
    }

		if (!output.equals("")){
		  tokens = new StringTokenizer(output,"\n");
		  rows = new Vector();

		  while (!isCancelled() && tokens.hasMoreTokens()) {
			token = tokens.nextToken().trim();
			/*
			  Now see if we have a line we can parse.
			*/
			if (token.startsWith("Temp IP addr")) {
			  /*
				The actual values are stored as
				label/value pairs.
			  */

			  try{
				lease = new DhcpLeaseEntry();
				StringTokenizer st = new StringTokenizer(token);
				// The label is the first three tokens and the value the fourth. The row is added
				// before the key tokens are read. If those tokens are missing, the exception is
				// swallowed, leaseKey keeps its old value, and the row is still stored.
				lname = st.nextToken() + " " + st.nextToken() + " " + st.nextToken();
				lease.name = lname;
				lease.value = st.nextToken().trim();
				rows.addElement(lease);
				name = st.nextToken();
				name = st.nextToken();
				name = st.nextToken();
				name = st.nextToken();
				name = st.nextToken();
				// the lease is keyed by the fifth token after the address and the address
				leaseKey = name.trim() + " - " + lease.value;
              } catch(Exception e){}
            }
            else if (token.indexOf("sub net mask") != -1){
              try {
                lease = new DhcpLeaseEntry();
                // Split on ":", so a value that itself contains ":" is cut at its first colon.
                StringTokenizer st = new StringTokenizer(token, ":");
                lname = st.nextToken() + ":";
                lease.name = lname;
                lease.value = st.nextToken().trim();
                rows.addElement(lease);
              } catch (Exception e) {}
			} else if (token.startsWith("DHCP Lease server")) {
              try{
                lease = new DhcpLeaseEntry();
                StringTokenizer st = new StringTokenizer(token);
                lname = st.nextToken() + " " + st.nextToken() + " " + st.nextToken();
                option = st.nextToken();
                lease.name = lname;
                lease.value = option.substring(0, option.length()-1).trim();
				rows.addElement(lease);
                lease = new DhcpLeaseEntry();
                lname = st.nextToken();
				option = st.nextToken();
				option = st.nextToken();
                lease.name = lname;
                lease.value = option.trim();
				rows.addElement(lease);
              } catch (Exception e){}
			} else if (token.startsWith("Lease")) {
              try{
                lease = new DhcpLeaseEntry();
                StringTokenizer st = new StringTokenizer(token);
                lname = st.nextToken();
                option = st.nextToken();
                lease.name = lname;
                // Three name/value pairs, each value suffixed " seconds". One token is skipped
                // between pairs. A short line keeps the pairs already added.
                lease.value = new String(option.trim()+" seconds");
				rows.addElement(lease);
                lease = new DhcpLeaseEntry();
                name = st.nextToken();
                lname = st.nextToken();
                option = st.nextToken();
                lease.name = lname;
                lease.value = new String(option.trim()+" seconds");
				rows.addElement(lease);
                lease = new DhcpLeaseEntry();
                name = st.nextToken();
                lname = st.nextToken();
                option = st.nextToken();
                lease.name = lname;
                lease.value = new String(option.trim()+" seconds");
				rows.addElement(lease);
              } catch (Exception e) {}
			} else if (token.startsWith("Temp default")) {
              try{
                lease = new DhcpLeaseEntry();
                StringTokenizer st = new StringTokenizer(token,":");
                lname = st.nextToken() + ":";
                lease.name = lname;
                lease.value = st.nextToken().trim();
				rows.addElement(lease);
              } catch (Exception e){}
			}else if (token.startsWith("Temp ip static")) {
              try{
                lease = new DhcpLeaseEntry();
                StringTokenizer st = new StringTokenizer(token,":");
                lname = st.nextToken() + ":";
                lease.name = lname;
                lease.value = st.nextToken().trim();
				rows.addElement(lease);
              } catch (Exception e){}
			} else if (token.startsWith("Next timer")) {
                try{
                  lease = new DhcpLeaseEntry();
                  StringTokenizer st = new StringTokenizer(token, ":");
                  lname = st.nextToken() + ":";
                  lease.name = lname;
                  lease.value = st.nextToken().trim();
				  rows.addElement(lease);
                } catch (Exception e){}
            } else if (token.startsWith("Retry count")) {
                try{
                  lease = new DhcpLeaseEntry();
                  StringTokenizer st = new StringTokenizer(token);
                  lname = st.nextToken() + " " + st.nextToken();
                  option = st.nextToken();
                  lease.name = lname;
                  lease.value = option.trim();
				  rows.addElement(lease);
                  lease = new DhcpLeaseEntry();
                  lname = st.nextToken();
                  option = st.nextToken();
                  lease.name = lname;
                  lease.value = option.trim();
				  rows.addElement(lease);
                } catch (Exception e){}
            } else if (token.startsWith("Proxy")) {
                try{
                  lease = new DhcpLeaseEntry();
                  StringTokenizer st = new StringTokenizer(token);
                  lname = st.nextToken();
     	          option = st.nextToken();
                  lease.name = lname;
                  lease.value = option.trim();
				  rows.addElement(lease);
     	          lease = new DhcpLeaseEntry();
	              lname = st.nextToken() + " " + st.nextToken();
                  option = st.nextToken();
	              lease.name = lname;
                  lease.value = option.trim();
				  rows.addElement(lease);
                } catch (Exception e){}
            } else if (token.startsWith("Hostname")) {
              try{
                lease = new DhcpLeaseEntry();
                StringTokenizer st = new StringTokenizer(token,":");
                lname = st.nextToken() + ":";
                lease.name = lname;
                lease.value = st.nextToken().trim();
				rows.addElement(lease);
              } catch (Exception e){}
            } else if (token.trim().equals("")) {
				// A blank line closes a lease block. It is stored even when leaseKey is empty, and
				// an equal key replaces earlier rows.
				if (rows.size() > 0) {
					// store current data
					leasesByInterface.put(leaseKey, rows);
					rows = new Vector();
					leaseKey = new String();
				}
			}
		  } // end of for each line



		  // The last block is stored only if it has a non-empty key.
		  if (rows.size() > 0) {
			if (!leaseKey.equals("")) {
			  leasesByInterface.put(leaseKey, rows);
			}
		  }


		} // end of if output not empty

	  } // end of for each interface
	}

  }

  /*** Invoked when an item has been selected or deselected by the user.
  The code written for this method performs the operations
  that need to occur when an item is selected (or deselected).

  ***/public void itemStateChanged(ItemEvent e){
	// set up the panel again
	super.runCommand();

  }

  class DhcpLeaseEntry {
	public String name = "";
	public String value = "";
  }



}
