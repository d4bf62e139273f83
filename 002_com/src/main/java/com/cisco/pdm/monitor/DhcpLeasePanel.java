package com.cisco.pdm.monitor;

import com.cisco.gui.framework.panel.TableMonitorPanel;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class displays information about current DHCP leases.
 *
 * CLI Commands issued:
 * show ip address <interface_name> dhcp lease
 *     (multiple, one for each interface)
 */
public class DhcpLeasePanel extends TableMonitorPanel implements ItemListener  {

    private DhcpLeaseView view;


    public DhcpLeasePanel() {
        super(new DhcpLeaseView());
        // The cast holds because the constructor passes a DhcpLeaseView to super, and getView
        // returns that view.
        view = (DhcpLeaseView) super.getView();

        // connect the composite view objects to the models
        view.table.setModel(tableModel);
        view.table.setShowGrid(true);
        // configure the table model with the proper column headings
        tableModel.setColumnNames(view.columnNames);

        // set table column widths
        view.table.setColumnWidths(DhcpLeaseView.COLUMN_WIDTHS);
    }

    // private member variables
    protected String rawOutput = "";

    // These are the rows of data parsed from the output of
    // the CLI command.
    Vector rows = new Vector();

    // An array of the names of all the named interfaces
    String[] peerNames;

    /**
     * Maps "<interface name> - <temp IP>" to a Vector of LeaseRow. loadData replaces the whole
     * table on each load.
     */
    Hashtable leasesByInterface = new Hashtable();
    static final String LEASE_COMMAND_PREFIX = "show ip address ";
    static final String LEASE_COMMAND_SUFFIX = " dhcp lease";

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * Collects the names of the interfaces and listens for changes of the
     * interface selection.
     */
    @Override
    public void initialize() {
        FirewallInterface[] fireInterfaces = new FirewallInterface[]{};
        // in run mode 3 the interfaces come from the stored list
        if (Log.getRunMode() == 3) {
            fireInterfaces = new FirewallInterface [Log.getInterfaceList().size()];
            Log.getInterfaceList().toArray (fireInterfaces);
        } else {
            fireInterfaces = AsdmMainWindow.getFirePowerDevice().getInterfaces();
        }

        // peerNames keeps the interface order, and getCommand builds one command per entry in that
        // order. loadData then reads the command Vector by the same index, so both must come from
        // the same peerNames.
        peerNames = new String[fireInterfaces.length];

        for (int i = 0; i < fireInterfaces.length; i++) {
            peerNames[i] = fireInterfaces[i].getNameIf();
        }
        // Changing the selected interface calls super.reset() through itemStateChanged.
        view.interfaceSelector.addItemListener(this);

        super.initialize();
    }

    @Override
    public void refreshRows() {
        // The selection is read first because removeAllItems below discards it.
        String selectedItem = (String)view.interfaceSelector.getSelectedItem();
        view.interfaceSelector.removeAllItems();
        // Cleared so that, when no interface has leases, no earlier parse result is written to the
        // table.
        rows = null;

        // Hashtable key order is unspecified, so the combo box order can differ between refreshes.
        Enumeration interfaceNames = leasesByInterface.keys();

        while (interfaceNames.hasMoreElements()) {
            view.interfaceSelector.addItem(interfaceNames.nextElement().toString());
        }

        view.setHasEntries(view.interfaceSelector.getItemCount() > 0);

        // Set this to the last selected item if it still exists
        if (selectedItem != null) {   //  after reload, preserve selection
            // The lookup uses the full key, so the old selection is kept only if both the
            // interface name and its temp IP are unchanged.
            rows = (Vector)leasesByInterface.get(selectedItem);
            if (rows != null) {
                view.interfaceSelector.setSelectedItem(selectedItem);
            }
        }  // end if

        // Falls back to the first listed key when there was no selection or it no longer exists.
        if ((rows == null) && (view.interfaceSelector.getItemCount() > 0)) {
            // Set rows to first interface in the list if there
            // was no prior item.  If there were no interfaces,
            // then the table is empty anyway.
            rows = (Vector)leasesByInterface.get(view.interfaceSelector.getItemAt(0));
        }

        if (rows != null) {
            int rowCount = rows.size();
            LeaseRow row;

            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                row = (LeaseRow)rows.elementAt(rowIndex);
                view.table.getEntryModel().setEntryAt(rowIndex, row);
            } // end for
        } // end if
    } // end refreshRows


    /**
     * The local model used for displaying lists of lease rows.
     */
    EntryTableModel tableModel = new EntryTableModel() {

            @Override
            public Object getValueAt(int row, int col) {
                // entries holds the LeaseRow objects placed by refreshRows. Column 0 is the label
                // and column 1 is the value.
                LeaseRow r = (LeaseRow)entries.get(row);
                switch (col) {
                case 0:
                    return r.label;

                case 1:
                    return r.value;

                default:
                    return "";
                } // end switch
            } // end getValueAt
        };

    @Override
    public Object getCommand() {
        // With no named interfaces this returns null, and loadData then parses nothing.
        if (peerNames.length > 0) {
            Vector vector = new Vector();

            for (int i = 0; i < peerNames.length; i++) {
                vector.addElement(LEASE_COMMAND_PREFIX + peerNames[i] + LEASE_COMMAND_SUFFIX);
            } // end for

            return vector;
        } else {
            return null;
        } // end if
    } // end getCommand


    /**
     * Implemented to parse/load data from the device
     */
    @Override
    public void loadData(Object obj) throws Exception {

        // A fresh table on each load means interfaces that no longer report a lease drop out of
        // the selector.
        leasesByInterface = new Hashtable();
        LeaseRow row;
        String data = new String();
        String command = new String();
        String currentInterface = new String();
        String leaseLimitRaw = "";

        if (obj != null) {
            for (int ifCount = 0; ifCount < peerNames.length; ifCount++) {
                // obj is the Vector from getCommand, so it must hold at least peerNames.length
                // commands.
                command = ((Vector)obj).elementAt(ifCount).toString();

                rawOutput = AsdmMainWindow.getCliRunner().execute(command);

                // A bad response on any interface ends the load. Interfaces already parsed stay in
                // leasesByInterface.
                if (!checkResponse(command, rawOutput)) {
                    return;
                } // end if

				if (!rawOutput.equals("")) {
					StringTokenizer lines = new StringTokenizer(rawOutput, "\n");
					// Each interface's output starts a new row list.
					rows = new Vector();

					while (!this.isCancelled() && lines.hasMoreTokens()) {
						String nextLine = lines.nextToken().trim();

						// start trying to parse the lines
						if (nextLine.startsWith("Temp IP addr")) {
							try {
								row = new LeaseRow();

								StringTokenizer elements = new StringTokenizer(nextLine);
								row.label = elements.nextToken() + " " + elements.nextToken() + " " + elements.nextToken();
								row.value = elements.nextToken().trim();
								rows.addElement(row);

								elements.nextToken();
								elements.nextToken();
								elements.nextToken();
								elements.nextToken();
								currentInterface = elements.nextToken();
								currentInterface = currentInterface.trim() + " - " + row.value;
							} catch (Exception e) {
								// skip lines that cannot be parsed
							} // end try/catch
						} else if (nextLine.indexOf("sub net mask") != -1) {
							try {
								row = new LeaseRow();

								// Splitting on ':' keeps only the text up to the next colon as the
								// value.
								StringTokenizer elements = new StringTokenizer(nextLine, ":");
								row.label = elements.nextToken() + ":";
								row.value = elements.nextToken().trim();
								rows.addElement(row);
							} catch (Exception e) {
								// skip lines that cannot be parsed
							} // end try/catch
						} else if (nextLine.startsWith("DHCP Lease server")) {
							try {
								row = new LeaseRow();

								StringTokenizer elements = new StringTokenizer(nextLine);
								row.label = elements.nextToken() + " " + elements.nextToken() + " " + elements.nextToken();
								String temp = elements.nextToken();
								// remove the trailing character
								row.value = temp.substring(0, temp.length() - 1).trim();
								rows.addElement(row);

								// A second row comes from the same line: token 5 is the label,
								// token 6 is skipped, token 7 is the value.
								row = new LeaseRow();
								row.label = elements.nextToken();
								elements.nextToken();
								row.value = elements.nextToken().trim();
								rows.addElement(row);
							} catch (Exception e) {
								// skip lines that cannot be parsed
							} // end try/catch
						} else if (nextLine.startsWith("Lease")) {
							// Three label/value pairs, each after one skipped token, and every
							// value gets " seconds". If the line runs short, the rows added before
							// the failure remain.
							try {
								row = new LeaseRow();
								StringTokenizer elements = new StringTokenizer(nextLine);

								row.label = elements.nextToken();
								row.value = elements.nextToken().trim() + " seconds";
								rows.addElement(row);

								row = new LeaseRow();
								elements.nextToken();
								row.label = elements.nextToken();
								row.value = elements.nextToken().trim() + " seconds";
								rows.addElement(row);

								row = new LeaseRow();
								elements.nextToken();
								row.label = elements.nextToken();
								row.value = elements.nextToken().trim() + " seconds";
								rows.addElement(row);
							} catch (Exception e) {
								// skip lines that cannot be parsed
							} // end try/catch
						} else if (nextLine.startsWith("Server List")) {
							try {
								row = new LeaseRow();
								StringTokenizer elements = new StringTokenizer(nextLine, ":");
								row.label = elements.nextToken().trim();
								row.value = elements.nextToken().trim();
								rows.addElement(row);
							} catch (Exception e) {
								// skip lines that cannot be parsed
							} // end try/catch
						} else if (nextLine.startsWith("Temp default")) {
							try {
								row = new LeaseRow();
								StringTokenizer elements = new StringTokenizer(nextLine, ":");
								row.label = elements.nextToken() + ":";
								row.value = elements.nextToken().trim();
								rows.addElement(row);
							} catch (Exception e) {
								// skip lines that cannot be parsed
							} // end try/catch
						} else if (nextLine.startsWith("Temp ip static")) {
							try {
								row = new LeaseRow();
								StringTokenizer elements = new StringTokenizer(nextLine, ":");
								row.label = elements.nextToken() + ":";
								row.value = elements.nextToken().trim();
								rows.addElement(row);
							} catch (Exception e) {
								// skip lines that cannot be parsed
							} // end try/catch
						} else if (nextLine.startsWith("Next timer")) {
							try {
								row = new LeaseRow();
								StringTokenizer elements = new StringTokenizer(nextLine, ":");
								row.label = elements.nextToken() + ":";
								row.value = elements.nextToken().trim();
								rows.addElement(row);
							} catch (Exception e) {
								// skip lines that cannot be parsed
							} // end try/catch
						} else if (nextLine.startsWith("Retry count")) {
							// Two pairs: a two-word label with a value, then a one-word label with
							// a value.
							try {
								row = new LeaseRow();
								StringTokenizer elements = new StringTokenizer(nextLine);
								row.label = elements.nextToken() + " " + elements.nextToken();
								row.value = elements.nextToken().trim();
								rows.addElement(row);

								row = new LeaseRow();
								row.label = elements.nextToken();
								row.value = elements.nextToken().trim();
								rows.addElement(row);
							} catch (Exception e) {
								// skip lines that cannot be parsed
							} // end try/catch
						} else if (nextLine.startsWith("Proxy")) {
							try {
								row = new LeaseRow();
								StringTokenizer elements = new StringTokenizer(nextLine);
								row.label = elements.nextToken();
								row.value = elements.nextToken().trim();
								rows.addElement(row);

								row = new LeaseRow();
								row.label = elements.nextToken() + " " + elements.nextToken();
								row.value = elements.nextToken().trim();
								rows.addElement(row);
							} catch (Exception e) {
								// skip lines that cannot be parsed
							} // end try/catch
						} else if (nextLine.startsWith("Hostname")) {
							try {
								row = new LeaseRow();
								StringTokenizer elements = new StringTokenizer(nextLine, ":");
								row.label = elements.nextToken() + ":";
								row.value = elements.nextToken().trim();
								rows.addElement(row);
							} catch (Exception e) {
								// skip lines that cannot be parsed
							} // end try/catch
						} else if (nextLine.trim().equals("") && (rows.size() > 0)) { // end of section
							if (rows.size() > 0) {
								leasesByInterface.put(currentInterface, rows);
								// A new Vector keeps the stored list from being changed by the
								// next section.
								rows = new Vector();
								currentInterface = new String();
							} // end if
						} // end if
					} // end while

					// Make sure we add the last parsed rows, in case
					// the output did not end with a blank line.
					if ((rows.size() > 0) && !currentInterface.equals("")) {
						leasesByInterface.put(currentInterface, rows);
					} // end if
				} // end if
            } // end for
        } // end if
    } // end loadData

    /**
     * Listens for ItemEvents from the interface combobox and calls
     * reset
     */
    @Override
    public void itemStateChanged(java.awt.event.ItemEvent e) {
        // Any selection change in the interface combo box resets the panel.
        super.reset();
    }

    /**
     * Internal class for encapsulating DHCP Lease information.
     */
    static class LeaseRow {
        public String label = "";
        public String value = "";
    }
}  // end DhcpLeasePanel
