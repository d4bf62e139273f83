/*
 * Runs a crypto statistics command for the protocol chosen in a drop-down and lists the reply's
 * "name: value" lines as two-column rows of a GlobalIkeStatsPanel. buildRequest forms the command
 * from the drop-down, onResult fetches and parses the reply into the stats Vector, and doAction
 * appends the rows past the table's current count. Changing the selection reruns the command, and
 * execute first resets the selection to the first option.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.dmcommon.util.TranslationTable;

public class CryptoStatsPanel extends SelectionPreservingCommand 
	implements ItemListener
{
    private static final String CRYPTO_COMMAND = "show crypto";

    /**
     * Maps each label shown in the drop-down to the text appended to the command, so "IPSec
     * Protocol" gives "show crypto ipsec stats".
     */
    public final static TranslationTable PROTOCOL_OPTIONS = 
	new TranslationTable(new String[][]{
                {"IKE Protocol", "isakmp stats"},
                {"IPSec Protocol", "ipsec stats"}
        });

    private GlobalIkeStatsPanel table;
    private Vector stats = new Vector();

    public CryptoStatsPanel()
    {
        super(new GlobalIkeStatsPanel());
        table = (GlobalIkeStatsPanel) view;
        PROTOCOL_OPTIONS.populateChoice(table.statisticFilter);
        table.statisticFilter.addItemListener(this);
    }


    public void execute()
    {
        // Selecting index 0 before running makes each execute start on the IKE entry.
        table.statisticFilter.select(0);
        super.execute();
    }


    public void onResult(Object param) throws Exception
    {
        // A cancelled run returns before the device is contacted.
        if( isCancelled() )
            return;

        FirewallConfig fc = AppContext.getDevice();
        String response = fc.executeCommand((String) param);
        int errCnt = 0;

        if( response == null || response.length() <= 0 ||
                response.startsWith("https://") )
            return;

        if( !checkAuthorization((String) param, response) )
            return;

        StatusBar.advanceProgress(3);

        stats.removeAllElements();
        BufferedReader br = new BufferedReader(new StringReader(response));
        String line = br.readLine();
        while( !isCancelled() && line != null )
        {
            if( (stats.size() % 30) == 0 || stats.size() < 30 )
            {
                runOnEventThread();
            }
            // A busy reply makes the code retry up to three times, 3 seconds apart; a null retry
            // reply is read as empty text, which ends the loop.
            if( line.startsWith("Another session ") )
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
                br = new BufferedReader(new StringReader(response == null ? "" : response));
                line = br.readLine();
                continue;
            }
            // Blank lines, dashed rules and lines containing Statistics are headings, not data.
            if( line.length() <= 0 || line.startsWith("---") ||
                line.indexOf("Statistics") >= 0 )
            {
                line = br.readLine();
                continue;
            }
            // Only the first two colon-separated tokens are used: "Active Tunnels: 2" gives name
            // "Active Tunnels" and value "2", and a line with no colon becomes a row whose name is
            // the whole line and whose value is null.
            StringTokenizer st = new StringTokenizer(line, ":");
            CryptoStatEntry current = new CryptoStatEntry();
            if( st.hasMoreElements() )
            {
                current.name = st.nextToken();
                stats.add(current);
            }
            if( st.hasMoreElements() )
            {
                current.value = st.nextToken().trim();
            }
            line = br.readLine();
        }
    }


    public void doAction()
    {
        table.getTable().setUpdatesSuspended(true);
        int i, numRows = table.getTable().rowCount();
        int next = 0;
        for( i = numRows; i < stats.size(); i++ )
        {
            CryptoStatEntry entry = (CryptoStatEntry)stats.elementAt(i);
            table.setCellValue(i, next++, entry.name);
            table.setCellValue(i, next++, entry.value);
            // The column index is reset for each row, so every entry fills columns 0 and 1.
            next = 0;
        }
        table.getTable().setUpdatesSuspended(false);
    }


    public synchronized Object buildRequest()
    {
        StringBuffer command = new StringBuffer(CRYPTO_COMMAND);
        command.append(" ");
        command.append(PROTOCOL_OPTIONS.getChoiceValue(table.statisticFilter));
        return command.toString();
    }


    public void itemStateChanged(ItemEvent ie)
    {
        // A new protocol choice fetches fresh data through the base class.
        runCommand();
    }


    /**
     * One parsed line; name is stored as found, and value is trimmed.
     */
    class CryptoStatEntry
    {
        public String name;
        public String value;
    }
}
