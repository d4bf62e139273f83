/*
 * Runs a device command that lists access lists, parses the text reply into AclEntry records and
 * shows them in a DynamicAclPanel table with a detail area. buildRequest supplies the command,
 * onResult fetches and parses the reply into the shared entries Vector, and doAction appends the
 * entries beyond the table's current row count, so rows fill in while parsing continues. Selecting
 * a row fires itemStateChanged, which copies that entry's collected text into the content area,
 * and runCommand clears that area before each run.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.ScreenUtil;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class AccessListPanel extends SelectionPreservingCommand
        implements ItemListener
{
    final static String ACCESS_LIST_COMMAND = "show access-list";
    /**
     * ScreenUtil.indexOfSequence checks each line against these markers, and a matching line
     * starts a new entry; other lines are only examined as possible rule lines of the current
     * entry.
     */
    final static public String[] ACCESS_LIST_MARKERS = {
        "access-list ",
        "; ",
        " elements",
        " (dynamic)"
    };

    private DynamicAclPanel table;
    /**
     * Written by onResult and read by doAction, which only turns entries past the table's row
     * count into rows.
     */
    private Vector entries = new Vector();

    public AccessListPanel()
    {
        super(new DynamicAclPanel());
        // view holds the panel passed to super; the cast keeps a typed reference for contentArea
        // and setCellValue.
        table = (DynamicAclPanel) view;
        table.getTable().addItemListener(this);
    }

    public void runCommand()
    {
        table.contentArea.setText("");
        super.runCommand();
    }

    public void onResult(Object param) throws Exception
    {
        FirewallConfig fc = AppContext.getDevice();
        String response = fc.executeCommand((String) param);
        String next;
        int errCnt = 0;

        if( response == null || response.length() <= 0 ||
                response.startsWith("https://") )
            return;

        if( !checkAuthorization((String) param, response) )
            return;

        StatusBar.advanceProgress(3);
        // Cleared only after the checks above pass, so a rejected or empty reply keeps the
        // previous entries.
        entries.removeAllElements();

        BufferedReader br = new BufferedReader(new StringReader(response));
        next = "";
        AclEntry current = null;
        StringTokenizer st;
        String prev = br.readLine();

        while( !isCancelled() && prev != null )
        {
            // While fewer than 30 entries exist the event thread is triggered for every line, and
            // after that only while the count is a multiple of 30; at 45 entries no update
            // happens, and at 60 one happens for each line until the 61st entry is added.
            if( (entries.size() % 30) == 0 || entries.size() < 30 )
            {
                runOnEventThread();
            }
            // A busy reply makes the code rerun the same command up to three times, 3 seconds
            // apart, and restart from the new reply's first line; the fourth busy line shows an
            // error dialog and returns.
            if( prev.startsWith("Another session ") )
            {
                if( errCnt >= 3 )
                {
                    PromptDialog.displayMessage(CliContext.getFrame(),
                        FirewallUtils.getProductName() +
                        " is temporarily unable to contact the firewall.",
                        3);
                    return;
                }
                Thread.sleep(3000);
                errCnt++;
                response = fc.executeCommand((String) param);
                br = new BufferedReader(new StringReader(response));
                prev = br.readLine();
                continue;
            }
            if( prev.length() <= 0 )
            {
                prev = br.readLine();
                continue;
            }
            if( ScreenUtil.indexOfSequence(prev, ACCESS_LIST_MARKERS) >= 0 )
            {
                // An entry is stored only when the next header arrives; the last one is added
                // after the loop.
                if( current != null )
                    entries.add(current);
                current = new AclEntry();
                st = new StringTokenizer(prev, " ");
                // parse out fields
                for( int i = 0; !isCancelled() && st.hasMoreTokens(); i++ )
                {
                    if( i == 0 )
                    {
                        // do nothing with the access-list token
                        st.nextToken();
                    }
                    else if( i == 1 )
                    {
                        //next token gets set as access-list name
                        current.name = st.nextToken(" ;");
                    }
                    else if( i == 2 )
                    {
                        //next token are set as description
                        current.description = st.nextToken();
                    }
                    else
                    {
                        break;
                    }
                }
                // The header line starts the text that is later shown for this entry in the
                // content area.
                current.aclName = prev + "\n";
            }
            else
            {
               // Only lines that contain the current entry's name and a hit-count part are kept;
               // lines before the first header are ignored.
               if( current != null && current.name != null &&
                    prev.indexOf(current.name) >= 0 )
                {
                    int htIndex = prev.indexOf(" (hitcnt");
                    if( htIndex >= 0 )
                    {
                        // Splitting on " ()=" turns " (hitcnt=12)" into hitcnt and 12, so 12 is
                        // added to id, which sums the hit counts of all the entry's rule lines; a
                        // non-numeric count makes parseInt throw out of onResult.
                        st = new StringTokenizer(prev.substring(htIndex), " ()=");
                        while( !isCancelled() && st.hasMoreElements() )
                        {
                            String tok = st.nextToken();
                            if( tok.equals("hitcnt") && st.hasMoreElements() )
                            {
                                current.id += Integer.parseInt(
                                        st.nextToken());
                                break;
                            }
                        }
                        current.aclName += prev + "\n";
                    }
                }
            }
            prev = br.readLine();
        }
        if( current != null )
            entries.add(current);
    }

    public void itemStateChanged(ItemEvent ie)
    {
        showSelectedEntry();
    }

    public void showSelectedEntry()
    {
        // Column 0 holds the AclEntry itself, set by doAction, so the selected row leads straight
        // back to its parsed text; with no selection the content area is left unchanged.
        int row = table.getTable().getSelectedRow();
        AclEntry currEntry = null;

        if( row >= 0 )
        {
            currEntry = (AclEntry) table.getTable().cellValue(row, 0);
            if( currEntry != null )
            {
                table.contentArea.setText(currEntry.aclName);
            }
        }
    }

    public void doAction()
    {
        // Updates are suspended while rows are written. Starting at rowCount means only entries
        // added since the last call become new rows, and existing rows are not rewritten.
        table.getTable().setUpdatesSuspended(true);
        int i, numRows = table.getTable().rowCount();
        for( i = numRows; i < entries.size(); i++ )
        {
            AclEntry aclentry = (AclEntry) entries.elementAt(i);
            // setCell stores the name as the text and the entry as the cell value that
            // showSelectedEntry reads back.
            table.getTable().setCell(i, 0, aclentry.name, aclentry);
            table.setCellValue(i, 1, aclentry.description);
            table.setCellValue(i, 2, "" + aclentry.id);
        }
        table.getTable().setUpdatesSuspended(false);

        // show the selected entry in the text area
        showSelectedEntry();
    }

    public Object buildRequest()
    {
        return ACCESS_LIST_COMMAND;
    }
}
