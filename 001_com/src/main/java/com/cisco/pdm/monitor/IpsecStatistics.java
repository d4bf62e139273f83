/*
 * Fetches IKE or IPsec statistics for the protocol picked in a combo box and lists them as
 * key/value rows in a table. The constructor chooses the protocol table according to whether the
 * current device supports IKEv2, fills the combo from it and listens for changes, and each
 * selection change calls execute. getTarget builds the command from the selected combo key. doWork
 * parses the reply into statRows, and performAction appends to the table any rows beyond its
 * current row count.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.ui.help.TableCommand;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * IpsecStatistics presents a view and controller to show either IKE
 * or IPSec statistics.
 */
public class IpsecStatistics extends TableCommand implements ItemListener
{
    private static final String CRYPTO_COMMAND = "show crypto";

    private StringTranslationTable protocolTable;
    /**
     * Each pair maps a combo label to the suffix that getTarget appends after "show crypto ".
     */
    private static final StringTranslationTable ikeProtocols = new StringTranslationTable(new String[][]{{"IKE Protocol","isakmp stats"},
                                                                                                   {"IPsec Protocol","ipsec stats"}});
    private static final StringTranslationTable ikeV2Protocols = new StringTranslationTable(new String[][]{{"IKE v1 Protocol","ikev1 stats"},
                                                                                                    {"IKE v2 Protocol","ikev2 stats"},
                                                                                                    {"IPsec Protocol","ipsec stats"}});

    private GlobalIkeStatsPanel view;

    private Vector statRows = new Vector();
    
    public IpsecStatistics()
    {
        super(new GlobalIkeStatsPanel());
        view = (GlobalIkeStatsPanel)super.getDialog();

        // Devices that support IKEv2 get separate IKE v1 and v2 entries; all other devices get a
        // single IKE entry.
        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2)) {
            protocolTable = ikeV2Protocols;
        }
        else {
            protocolTable = ikeProtocols;
        }
        protocolTable.populateComboBox(view.targetSelector);
        
        view.targetSelector.addItemListener(this);

        // tableModel is declared further down, but field initializers run before this constructor
        // body, so it is already set here.
        view.table.setModel(tableModel);
        view.table.setShowGrid(true);
        tableModel.setColumnNames(view.columnNames);
        view.table.setColumnWidths(view.columnWidths);

        // Column 1, which holds the value text, is typed as numeric.
        tableModel.setColumnClass(1, VectorTableModel.NUMERIC);
    }

    @Override
    public synchronized void start()
    {
        // JComboBox fires an item event only when the selection actually changes, so this line
        // reaches itemStateChanged only if another entry was selected.
        view.targetSelector.setSelectedIndex(0);
        super.start();
    }

    @Override
    public void doWork(Object target) throws Exception
    {
        if (isThreadInterrupted())
            return;
        CommandExecutor cmd = MainFrameController.getConfigHelper();
        String text = cmd.handleWithTimeout((String)target);
        int retries = 0;
        BufferedReader reader = null;

        // Null, empty or URL-style replies and failed auth return before statRows is cleared, so
        // the previous rows are kept.
        if (text == null || text.length() == 0 || text.startsWith("https://"))
            return;
        if (!checkAuth((String)target, text))
            return;

        StatusBar.updateProgress(3);

        statRows.removeAllElements();

        try
        {
            reader = new BufferedReader(new StringReader(text));

            String line = reader.readLine();
            while (!isThreadInterrupted() && line != null)
            {
                // runOnEdt is called on every line while fewer than 30 rows exist. After that it
                // is called only when the row count is a multiple of 30, for example at 60 but not
                // at 45.
                if (statRows.size() % 30 == 0 || statRows.size() < 30)
                    runOnEdt();
                // A busy reply triggers up to three retries, each after a 3-second sleep; each
                // retry reruns the command and restarts reading from the first line of the new
                // reply. A fourth busy reply shows a message and stops.
                if (line.startsWith("Another session "))
                {
                    if (retries < 3)
                    {
                        Thread.sleep(3000);
                        retries++;
                        text = cmd.handleWithTimeout((String)target);
                        reader = new BufferedReader(new StringReader(text));
                        line = reader.readLine();
                    }
                    else
                    {
                        StandardDialog2.showMessage(DeviceContext.getParentFrame(),
                                                                        AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
                        return;
                    }
                }
                else if (line.length() > 0 && !line.startsWith("---") && line.indexOf("Statistics") < 0)
                {
                    // The line is split on colons, so "  Active Tunnels : 2" gives the key "
                    // Active Tunnels " (untrimmed) and the value "2". A line without a colon
                    // becomes a row whose value stays null, and a line made only of colons yields
                    // no token and no row.
                    StringTokenizer st = new StringTokenizer(line, ":");
                    StatRow row = new StatRow();

                    if (st.hasMoreElements())
                    {
                        row.key = st.nextToken();
                        statRows.add(row);
                    }

                    if (st.hasMoreElements())
                        row.value = st.nextToken().trim();

                    line = reader.readLine();
                }
                else
                    line = reader.readLine();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        finally
        {
            reader.close();
        }
    }

    @Override
    public void performAction()
    {
        // Counting starts at the table's current row count, so each call appends only the rows
        // parsed since the previous call.
        int i = view.table.getRowCount();
        int statRowSize = statRows.size();

        for (; i < statRowSize; i++)
        {
            StatRow row = (StatRow)statRows.elementAt(i);
            view.table.getRowModel().addRowAt(i,row);
        }
    }

    VectorTableModel tableModel = new VectorTableModel() {
            @Override
            public Object getValueAt(int r, int c)
            {
                StatRow row = (StatRow)rows.get(r);
                switch (c)
                {
                case 0: return row.key;
                case 1: return row.value;
                default: return "";
                }
            }
        };

    @Override
    public synchronized Object getTarget()
    {
        // For example, selecting "IKE v2 Protocol" gives "show crypto ikev2 stats".
        return "show crypto " + protocolTable.getSelectedComboKey(view.targetSelector);
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        execute();
    } 
    
    static class StatRow
    {
        public String key;
        public String value;
    }
}
