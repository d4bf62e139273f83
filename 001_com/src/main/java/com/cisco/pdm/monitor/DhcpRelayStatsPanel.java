/*
 * Runs the IPv6 DHCP relay statistics command and parses its text into two lists of {name, value}
 * rows and one summary string, which performAction then copies into the view's two tables and its
 * status label. doWork and performAction share state only through the messageRows, errorRows and
 * summary fields, so doWork must finish before performAction runs. execute clears the lower table
 * before the command starts. The constructor connects one PairModel to each of the view's tables.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.TableCommand;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

/**
 * IPv6 DHCP relay statistics, shown in Ipv6DhcpStatsPanel the way DhcpStatsPanel shows the DHCP
 * server statistics: relay messages in the upper table, relay errors in the lower one, and any
 * other counter line (such as the bindings total) in the status label.
 */
public class DhcpRelayStatsPanel extends TableCommand
{
    static final String RELAY_COMMAND = "show ipv6 dhcprelay statistics";

    private Vector messageRows = new Vector();
    private Vector errorRows = new Vector();
    private String summary = "";
    private Ipv6DhcpStatsPanel statsPanel;

    public DhcpRelayStatsPanel()
    {
        super(new Ipv6DhcpStatsPanel());
        statsPanel = (Ipv6DhcpStatsPanel) super.getDialog();

        // messageModel and errorModel are declared further down, but field initializers run before
        // this constructor body, so both models already exist here.
        statsPanel.table.setModel(messageModel);
        statsPanel.table.setShowGrid(true);
        messageModel.setColumnNames(statsPanel.columnNames);
        statsPanel.table.setColumnWidths(Ipv6DhcpStatsPanel.columnWidths);

        statsPanel.messageTable.setModel(errorModel);
        statsPanel.messageTable.setShowGrid(true);
        errorModel.setColumnNames(statsPanel.errorColumnNames);
        statsPanel.messageTable.setColumnWidths(Ipv6DhcpStatsPanel.errorColumnWidths);
    }

    public void execute()
    {
        statsPanel.messageTable.getRowProvider().clearRows();
        super.execute();
    }

    public void doWork(Object target) throws Exception
    {
        String rawResponse = MainFrameController.getConfigHelper().handle(RELAY_COMMAND);
        // Returns here before the lists are cleared, so a failed check leaves the previous results
        // in the fields.
        if ( !checkAuth((String) target, rawResponse) )
            return;
        if ( rawResponse == null )
            return;

        StatusBar.updateProgress(3);

        messageRows.removeAllElements();
        errorRows.removeAllElements();
        summary = "";

        BufferedReader reader = new BufferedReader(new StringReader(rawResponse));
        try
        {
            // A header line ("Relay Messages:", "Relay Errors:") opens a section; its indented
            // "name value" lines are its rows. A counter line that is not indented ends the
            // section and goes to the status label.
            Vector section = null;
            String line;
            // An interrupt ends parsing early and keeps the rows read so far.
            while (!isThreadInterrupted() && (line = reader.readLine()) != null)
            {
                String text = line.trim();
                if ( text.length() == 0 )
                    continue;
                if ( text.endsWith(":") )
                {
                    // Any trimmed line ending in a colon is treated as a header: "Relay Errors:"
                    // selects errorRows, and "Relay Messages:" or any other header selects
                    // messageRows.
                    section = (text.indexOf("Error") != -1) ? errorRows : messageRows;
                    continue;
                }
                // The value is the last space-separated word. For example, "Solicit:   12" gives
                // the row {"Solicit", "12"}, and a line with no space becomes {text, ""}.
                int split = text.lastIndexOf(' ');
                String[] row = new String[] {
                    split == -1 ? text : stripColon(text.substring(0, split).trim()),
                    split == -1 ? "" : text.substring(split + 1) };
                // Only the raw line shows the indent, because text is trimmed. The line cannot be
                // empty here, so charAt(0) is safe.
                if ( section != null && Character.isWhitespace(line.charAt(0)) )
                {
                    section.addElement(row);
                }
                else
                {
                    section = null;
                    // Several top-level lines are joined with two spaces. For example, "A 1" and
                    // "B 2" give "A 1  B 2".
                    summary = summary.length() == 0 ? text : summary + "  " + text;
                }
            }
        }
        finally
        {
            reader.close();
        }
    }

    private static String stripColon(String name)
    {
        return name.endsWith(":") ? name.substring(0, name.length() - 1) : name;
    }

    public void performAction()
    {
        // Rows are cleared and then set by index, so each refresh replaces the table contents
        // instead of adding to them.
        statsPanel.table.getRowProvider().clearRows();
        for ( int i = 0; i < messageRows.size(); i++ )
            statsPanel.table.getRowProvider().setRow(i, messageRows.elementAt(i));

        statsPanel.messageTable.getRowProvider().clearRows();
        for ( int i = 0; i < errorRows.size(); i++ )
            statsPanel.messageTable.getRowProvider().setRow(i, errorRows.elementAt(i));

        statsPanel.statusLabel.setText(summary);
    }

    /**
     * Rows are {name, value} pairs.
     */
    private static class PairModel extends VectorTableModel
    {
        public Object getValueAt(int row, int column)
        {
            String[] pair = (String[]) rows.get(row);
            // Any column past the pair's length shows an empty cell.
            return column < pair.length ? pair[column] : "";
        }
    }

    private final VectorTableModel messageModel = new PairModel();

    private final VectorTableModel errorModel = new PairModel();

    public Object getTarget()
    {
        // The target reaches doWork only for checkAuth; the command sent is always RELAY_COMMAND.
        return RELAY_COMMAND;
    }
}
