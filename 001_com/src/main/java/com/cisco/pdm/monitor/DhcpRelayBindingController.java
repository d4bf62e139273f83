/*
 * Runs show ipv6 dhcprelay binding, parses the text into binding entries and two totals, and shows
 * them in a four-column table and two labels. doWork fills entries and the totals, performAction
 * rebuilds the table rows from entries, and onComplete writes the totals into the labels and
 * selects the first row. These fields are shared by the three steps, and each run overwrites them.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.TableCommand;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

public class DhcpRelayBindingController extends TableCommand {
    
    String showCommand = "show ipv6 dhcprelay binding";
    private Vector entries;
    private Ipv6DhcpBindingPanel dialog;
    int totalUsed;
    int totalMostlyUsed;
    
    public DhcpRelayBindingController() {
        super(new Ipv6DhcpBindingPanel());
        dialog = (Ipv6DhcpBindingPanel) super.getDialog();
        entries = new Vector();
        // tableModel is set by a field initializer, which runs before this constructor body, so it
        // is already assigned here even though it is declared further down.
        dialog.table.setModel(tableModel);
        dialog.table.setShowGrid(true);
        tableModel.setColumnNames(dialog.columnNames);
        dialog.table.setColumnWidths(Ipv6DhcpBindingPanel.columnWidths);
    }
    
    @Override
    public void execute() {
        // Clears the view's binding table before each run; table itself is cleared in performAction.
        dialog.bindingTable.getRowModel().clearRows();
        super.execute();
    }

    @Override
    public void doWork(Object target) throws Exception {
        CommandExecutor c = MainFrameController.getConfigHelper();
        String result = c.handleWithTimeout(showCommand);
        // If the authorization check fails or there is no output, the method returns before
        // entries are cleared, so the previous results stay.
        if (!checkAuth((String) target, result)) {
            return;
        }
        if(result == null)
        {
            return;
        }
        StatusBar.updateProgress(3);
        entries.removeAllElements();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new StringReader(result));
            String line = br.readLine();
            // The totals are reset on each run, so output without a totals line leaves them at 0.
            totalUsed=0;
            totalMostlyUsed=0;
            while (!isThreadInterrupted() && line != null) {
                if (line.trim().isEmpty()) {
                    line = br.readLine();
                    continue;
                }
                // Splitting on a single space keeps an empty token for each extra space, and the
                // token positions below count those empty tokens too.
                String[] tok = line.trim().split(" ");
                // A totals line has exactly six tokens and a sixth token that starts with used;
                // for the line "2 a b 7 c used", totalUsed becomes 2 and totalMostlyUsed becomes
                // 7.
                if(tok.length == 6 && tok[5].startsWith("used"))
                {
                    totalUsed = Integer.parseInt(tok[0]);
                    totalMostlyUsed = Integer.parseInt(tok[3]);
                } else if(tok[0].startsWith("Client")){
                    BindingEntry entry = new BindingEntry();
                    entry.clientId = tok[1];
                    // The address is the text between the first ( and the last character, so
                    // (fe80::1) gives fe80::1.
                    entry.address = tok[2].substring(tok[2].indexOf("(")+1, tok[2].length()-1);
                    // The line after each Client line holds the details: its second token, with
                    // commas removed, is the expiry, and its fifth token is the state.
                    line = br.readLine().trim();
                    tok = line.split(" ");
                    entry.expiry = tok[1].replace(",", "");
                    entry.state = tok[4];
                    entries.add(entry);
                }
                line = br.readLine();
            }
        } catch (Exception e) {
            // Errors are rethrown once the finally block has closed the reader.
            throw e;
        } finally {
            br.close();
        }
    }

    @Override
    public void performAction() {
        int si = 0;
        int ei = entries.size();
        // Rows are cleared and then rebuilt from entries, so the table matches the latest parse.
        dialog.table.getRowModel().clearRows();
        for (int i = si; i < ei; i++) {
            BindingEntry entry = (BindingEntry) entries.elementAt(i);
            dialog.table.getRowModel().insertRow(i, entry);
        }
    }

    VectorTableModel tableModel = new VectorTableModel() {
        @Override
        public Object getValueAt(int row, int col) {
            BindingEntry binding = (BindingEntry) rows.get(row);
            switch (col) {
                case 0:
                    return (binding.clientId);
                case 1:
                    return (binding.address);
                case 2:
                    return (binding.expiry);
                case 3:
                    return (binding.state);
            }
            return ("");
        }
    };

    public void onSelectionChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
    }

    @Override
    public void onComplete(boolean hasErrors, boolean cancelled) {
        super.onComplete(hasErrors, cancelled);
        // On cancel, the labels keep their earlier text and no row is selected.
        if (!cancelled) {
            dialog.label2.setText("Total Bind Mostly Used: "+totalMostlyUsed);
            dialog.label1.setText("Total Bind Used: "+totalUsed);
            if (dialog.bindingTable.getRowCount() > 0) {
                dialog.bindingTable.selectRow(0);
            }
        }
    }

    @Override
    public Object getTarget() {
        return showCommand;
    }

    static class BindingEntry {

        String clientId = "";
        String address = "";
        String expiry = "";
        String state = "";
    }
}
