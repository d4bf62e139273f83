/*
 * Lists the certificates of the local CA server and lets the user revoke or unrevoke the selected
 * one. refresh clears the table, sets a wait cursor and passes the panel to CommandRunner.execute.
 * loadData stores the trimmed output of the cert-db CLI command in certDbOutput, and fillTable
 * parses whatever loadData last stored into CertEntry rows. Selecting a row sets the Revoke and
 * Unrevoke buttons from its status column. Each button sends the matching CLI command with the
 * row's serial and then refreshes. In restricted mode the table is never wired up and refresh does
 * nothing.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CertServerPanel extends ConfigPanel
    implements KeyListener, ActionListener, ListSelectionListener, Activatable
{
    /**
     * Created in both modes, so getComponent always has a view to return.
     */
    private RevocationPanel view;
    public static final String CERT_DB_COMMAND = "show crypto ca server cert-db";
    /**
     * Read once in the constructor from the device info; it gates both initTable and refresh.
     */
    public boolean restrictedMode;


    /**
     * Written by loadData and read by fillTable; it holds the raw command output, trimmed at both
     * ends.
     */
    String certDbOutput;



    /**
     * One parsed certificate record; all fields start as empty strings, never null.
     */
    static class CertEntry
    {

        public CertEntry(){}

        public String username="";
        public String serial="";
        public String status = "";
    }

    /**
     * Table model for the certificate table.
     */
    EntryTableModel certTableModel =
            new EntryTableModel()
            {
                @Override
                public Object getValueAt(int row, int col)
                {
                    // Columns 0, 1 and 2 map to username, serial and status; any other column
                    // index yields an empty string.
                    CertEntry entry = (CertEntry) entries.get(row);
                    switch (col)
                    {
                    case 0:
                        return entry.username;
                    case 1:
                        return entry.serial;
                    case 2:
                        return entry.status;
                    default:
                        return "";
                    }
                }
            };

    /**
     * Constructor
     */
    public CertServerPanel(PageHost ph, ManagerApplet cfg)
    {
        super(ph, cfg);

        restrictedMode = AsdmMainWindow.getFirePowerDevice().getDeviceInfo().isRestrictedMode();

        view = new RevocationPanel(restrictedMode);

        // In restricted mode no model, listeners or column names are set, and both buttons keep
        // their defaults.
        if (!restrictedMode) {
          initTable();
        }

    }

    private void initTable()
    {
        String[] colHeads = { "Username", "Certificate Serial Number", "Status" };

        view.table.setModel(certTableModel);
        view.revokeButton.addActionListener(this);
        view.unrevokeButton.addActionListener(this);
        view.table.addTableListener(this);
        view.table.getSelectionModel().addListSelectionListener(this);
        view.table.getSelectionModel().addListSelectionListener(this);

        // Both buttons stay disabled until valueChanged sees a selected row.
        view.unrevokeButton.setEnabled(false);
        view.revokeButton.setEnabled(false);

        view.table.setModel(certTableModel);
        view.table.setShowGrid(true);

        certTableModel.setColumnNames(colHeads);
    }

    @Override
    public void onClose()
    {
    }

    @Override
    public void refresh()
    {
        if (!restrictedMode)
        {
            // Clearing first makes fillTable, which appends after the current row count, start
            // inserting at row 0.
            view.table.getListModel().removeAllRows();

            // The wait cursor is reset at the end of fillTable, unless singleItem is set.
            view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            CommandRunner.execute(this);
        }
    }

    @Override
    public void loadData(Object data) throws Exception
    {
        // A cancelled run skips the fetch, and certDbOutput keeps its previous value.
        if (CommandRunner.isCancelled()) return;
        certDbOutput = AsdmMainWindow.getCliRunner().sendCommand(CERT_DB_COMMAND).trim();
    }

    @Override
    public void fillTable(boolean updateOnly, boolean singleItem)
    {
        BufferedReader in = null;
        try
        {
            in = new BufferedReader(new StringReader(certDbOutput));
            if (in == null) return;

            String line = in.readLine();
            String user="";
            String serial="";
            String status = "";

            // New rows go after any rows already present.
            int row = view.table.getRowCount();
            CertEntry entry = new CertEntry();

            // Username and serial lines only store values, and a status line turns them into a
            // row; user and serial carry over to the next record if a later record omits those
            // lines.
            while (!CommandRunner.isCancelled() && line != null)
            {
                String trimmed = line.trim();
                // The next line must be read before continue, or the loop would see the same blank
                // line again.
                if (trimmed.length() <= 0)
                {
                    line = in.readLine();
                    continue;
                }
                if (trimmed.startsWith("Username"))
                {
                    // Splitting on ':' keeps the leading space, so "Username: x" stores " x"; the
                    // value is never trimmed here.
                    StringTokenizer st = new StringTokenizer(trimmed, ":");
                    st.nextToken();
                    if (st.hasMoreElements())
                    {
                        user = st.nextToken();
                    }
                }
                // The match is case-sensitive, so only lines starting with lowercase "serial" are
                // read.
                if (trimmed.startsWith("serial"))
                {
                    StringTokenizer st = new StringTokenizer(trimmed, ":");
                    st.nextToken();
                    if (st.hasMoreElements())
                    {
                        serial = st.nextToken();
                    }
                }
                // a status line completes one certificate entry
                if (trimmed.startsWith("status"))
                {
                    StringTokenizer st = new StringTokenizer(trimmed, ":");
                    st.nextToken();
                    if (st.hasMoreElements())
                    {
                        status = st.nextToken();
                        // Colons inside the status would split it, so the rest of the line is
                        // rejoined: with "status: Revoked x:y", the tokens are " Revoked x" and
                        // then ":y" (the delimiter is switched to newline), which gives " Revoked
                        // x:y".
                        if (!status.endsWith("Not Revoked") && st.hasMoreTokens()) {
                          status += st.nextToken("\n");
                        }
                        entry.serial = serial;
                        entry.username = user;
                        entry.status = status;

                        // Inserting at a running index keeps the rows in the same order as the
                        // command output.
                        view.table.getListModel().insertRow(row, entry);
                        row++;
                        // The inserted object now belongs to the table, so the next record needs a
                        // new instance.
                        entry = new CertEntry();
                    }
                }
                line = in.readLine();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try {
              if (in != null) in.close();
            } catch (IOException ex) {
            }
        }

        // Selecting the first row fires valueChanged, which sets the button states for that row.
        if (!updateOnly && view.table.getRowCount() > 0)
        {
            view.table.selectRow(0);
        }
        if (!singleItem)
        {
            view.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    @Override
    public Container getComponent()
    {
        return view;
    }

    @Override
    public boolean needsRefresh()
    {
        // Always true, so the data is fetched again each time the panel is shown.
        return true;
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
    }

    /** Interface ListSelectionListener */
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        int selected = view.table.getSelectedRow();
        if (selected >= 0)
        {
            // Column 2 holds the parsed status, which carries the leading space from the colon
            // split, hence the trim.
            String str = (String) view.table.getValueAt(selected, 2);
            String status = str.trim();
            status = status.trim();

            // An exact "Not Revoked" enables only Revoke; any other status, including an empty
            // one, enables only Unrevoke.
            if (status.equals("Not Revoked"))
            {
                view.unrevokeButton.setEnabled(false);
                view.revokeButton.setEnabled(true);
            }
            else
            {
                view.unrevokeButton.setEnabled(true);
                view.revokeButton.setEnabled(false);
            }

        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        String cmd = null;

        int selected = view.table.getSelectedRow();

        String serial;

        if (source == view.revokeButton) try
        {
            serial = (String) view.table.getValueAt(selected, 1);
            // The serial is trimmed because the parser keeps the space that follows the colon.
            cmd = "crypto ca server revoke " + serial.trim();
            AsdmMainWindow.getCliRunner().sendCommand(cmd);
            // Reloads the table so that the changed status shows; if sendCommand is interrupted,
            // the exception is swallowed and no refresh happens.
            refresh();
        }
        catch (InterruptedException ex)
        {

        }
        else if (source == view.unrevokeButton) try
        {
            serial = (String) view.table.getValueAt(selected, 1);
            cmd = "crypto ca server unrevoke " + serial.trim();
            AsdmMainWindow.getCliRunner().sendCommand(cmd);
            refresh();
        }
        catch (InterruptedException ex)
        {

        }
    }


}
