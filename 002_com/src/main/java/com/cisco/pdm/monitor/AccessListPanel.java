/*
 * Runs "show access-list" on the device, parses the text output into ConfigEntry rows, and shows
 * them in a three-column table above a text area that holds the full text of the selected row.
 * loadData rebuilds the entries vector from the command output and calls fireUpdate as it goes.
 * refreshView appends only the entries past the table's current row count, so repeated calls
 * during one load add rows without repeating earlier ones. reload clears the detail text before
 * the base class reloads. Selection changes call showSelectedDetails, which copies the selected
 * entry's gathered description into the text area.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.common.panels.TableCommandPanel;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.util.TextUtils;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AccessListPanel extends TableCommandPanel implements ListSelectionListener
{
    private DynamicAclPanel view;
    static final String SHOW_ACCESS_LIST_CMD = "show access-list";
    /**
     * loadData treats a line containing any of these substrings as the header of a new entry.
     */
    public static final String ACCESS_LIST_MARKERS[] = {
        "access-list ", "; ", " elements", " (dynamic)"
    };
    /**
     * Parsed entries in output order; cleared at the start of each accepted load and read by index
     * in refreshView.
     */
    private Vector entries;

	public AccessListPanel() {
		super(new DynamicAclPanel());
        entries = new Vector();
        view = (DynamicAclPanel)super.getView();
        view.table.getSelectionModel().addListSelectionListener(this);
        // The table uses this panel's anonymous model below, which maps columns 0, 1 and 2 to
        // name, value and summed hit count.
        view.table.setModel(model);
        view.table.setShowGrid(true);
        model.setColumnNames(view.columnNames);
        view.table.setColumnWidths(DynamicAclPanel.columnWidths);
        model.setColumnType(1, EntryTableModel.TEXT_TYPE);
        model.setColumnType(2, EntryTableModel.NUMBER_TYPE);
	}

	@Override
	public void reload() {
		// Clears the old description so a reload does not leave the previous selection's text
		// showing.
		view.textArea.setText("");
		super.reload();
	}
	
	@Override
	public void loadData(Object obj) throws Exception {
		String cmd = (String)obj;
		CommandExecutor executor = AsdmMainWindow.getCliRunner();
        String output = executor.execute(cmd);
        int count = 0;
        if(output == null || output.length() <= 0 || output.startsWith("https://"))
            return;
        boolean ok = checkOutput(cmd, output);
        if(!ok)
            return;
        StatusPanel.showStatus(3);
        // Entries are cleared only after the output has passed both checks above.
        entries.removeAllElements();
        BufferedReader in = null;
        ConfigEntry newEntry = null;
        try {
            in = new BufferedReader(new StringReader(output));
            String line = "";
            line = in.readLine();
            do {
                if(isCancelled() || line == null)
                    break;
                // While fewer than 30 entries exist, fireUpdate runs for every line. After that it
                // runs only while the count is a multiple of 30, for example on every line read
                // while there are exactly 60 entries.
                if(entries.size() % 30 == 0 || entries.size() < 30)
                    fireUpdate();
                // A busy-session reply makes the loader wait 3 seconds, run the command again and
                // restart the parse from the first line of the new output. The fourth such reply
                // shows a dialog and returns without adding the pending entry.
                if(line.startsWith("Another session ")) {
                    if(count >= 3) {
                        MessageDialogs.showMessage(Log.getDialogParent(), (new StringBuilder()).append(AsdmDeviceUtils.getProductName()).append(" is temporarily unable to contact the firewall.").toString(), 3);
                        return;
                    }
                    Thread.sleep(3000L);
                    count++;
                    output = executor.execute(cmd);
                    in = new BufferedReader(new StringReader(output));
                    line = in.readLine();
                    continue;
                }
                if(line.length() <= 0) {
                    line = in.readLine();
                    continue;
                }
                int midx = -1;
                // A header line commits the entry being built, if any, and starts a new one.
                if((midx = TextUtils.indexOfAny(line, ACCESS_LIST_MARKERS)) >= 0) {
                    if(newEntry != null)
                        entries.add(newEntry);
                    newEntry = new ConfigEntry();
                    int idx = 0;
                    // Token 0 is skipped, token 1 is read with " ;" as delimiters so the name
                    // stops before the semicolon, and token 2 becomes the value. That delimiter
                    // change persists, so "access-list outside_in; 3 elements" yields name
                    // "outside_in" and value "3".
                    StringTokenizer st = new StringTokenizer(line, " ");
                    do {
                        if(isCancelled() || !st.hasMoreTokens())
                            break;
                        if(idx == 0)
                            st.nextToken();
                        else
                        if(idx == 1)
                            newEntry.name = st.nextToken(" ;");
                        else
                        if(idx == 2) {
                            newEntry.value = st.nextToken();
                            break;
                        }
                        idx++;
                    } while(true);
                    newEntry.description = (new StringBuilder()).append(line).append("\n").toString();
                    line = in.readLine();
                    continue;
                }
                // A following line counts as detail only if it contains the current entry's name
                // and " (hitcnt". Only such lines add to the description and the hit count.
                if(newEntry != null && newEntry.name != null && line.indexOf(newEntry.name) >= 0) {
                    int index = line.indexOf(" (hitcnt");
                    if(index >= 0) {
                        // For a line ending in " (hitcnt=5) ..." the tokens are "hitcnt" and "5",
                        // so 5 is added. A non-numeric count throws, and the outer catch ends the
                        // parse; the pending entry is still added after the finally block.
                        StringTokenizer st = new StringTokenizer(line.substring(index), " ()=");
                        do {
                            if(isCancelled() || !st.hasMoreElements())
                                break;
                            String s1 = st.nextToken();
                            if(s1.equals("hitcnt") && st.hasMoreElements()) {
                                newEntry.index += Integer.parseInt(st.nextToken());
                                break;
                            }
                        } while(true);
                        newEntry.description += (new StringBuilder()).append(line).append("\n").toString();
                    }
                }
                line = in.readLine();
            } while(true);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        finally {
            in.close();
        }
        // Commits the last entry, because entries are otherwise committed only when the next
        // header line appears.
        if(newEntry != null)
            entries.add(newEntry);
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
        // Skips the intermediate events of a drag so the details update once, when the selection
        // settles.
        if(event.getValueIsAdjusting())
            return;
        else
            showSelectedDetails();
	}
	
	public void showSelectedDetails() {
        ConfigEntry entry = null;
        // With no selection the row is -1 and the text area keeps its current text.
        int row = view.table.getSelectedRow();
        if(row >= 0) {
            entry = (ConfigEntry)view.table.getEntryModel().getEntryAt(row);
            if(entry != null)
                view.textArea.setText(entry.description);
        }
    }

	@Override
	public void refreshView() {
        // Starting at the table's row count inserts only entries added since the last refresh.
        int start = view.table.getRowCount();
        int end = entries.size();
        for(int i = start; i < end; i++) {
            ConfigEntry entry = (ConfigEntry)entries.elementAt(i);
            view.table.getEntryModel().insertEntryAt(i, entry);
        }

        showSelectedDetails();
	}


	/**
	 * Column 2 is returned as the decimal string of the entry's index field, which holds the
	 * summed hit count. Any other column shows "".
	 */
	EntryTableModel model = new EntryTableModel() {

        @Override
        public Object getValueAt(int row, int col) {
            ConfigEntry entry = (ConfigEntry)rows.get(row);
            switch(col) {
            default:
                break;

            case 0:
                return entry.name;

            case 1:
                return entry.value;

            case 2:
                return (new StringBuilder()).append("").append(entry.index).toString();
            }
            return "";
        }

	};

	@Override
	public Object getCommand() {
		return SHOW_ACCESS_LIST_CMD;
	}
}
