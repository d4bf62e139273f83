/*
 * Dialog with two session tables, one for product, HTTPS and Telnet connections and one for Secure
 * Shell, each in a scroll pane with a Disconnect button, plus a refresh button at the bottom. The
 * tables, three sets of column headers and matching width arrays are public fields; the class
 * builds the layout and fills no rows itself. The index constants give positions within the header
 * arrays.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SessionsPanel extends BaseDialog
{

    public SessionsPanel()
    {
        sshTable = new EnhancedTable();
        connectionTable = new EnhancedTable();
        sshScrollPane = new JScrollPane(sshTable);
        sshLabel = new WrappingLabel("Currently Connected Secure Shell Sessions.");
        connectionScrollPane = new JScrollPane(connectionTable);
        // The label text includes the product name read at run time.
        connectionLabel = new WrappingLabel((new StringBuilder()).append("Currently Connected ").append(AsdmDeviceUtils.getProductName()).append("/HTTPS/Telnet Sessions").toString());
        sshDisconnectButton = new DbFailure("Disconnect");
        connectionDisconnectButton = new DbFailure("Disconnect");
        // FlowLayout alignment 1 is centered, with a 400-pixel horizontal gap and no vertical gap.
        buttonPanel = new JPanel(new FlowLayout(1, 400, 0));
        // Three header sets: a three-column summary, nine session columns, and a detailed set of
        // fourteen that adds five rekey columns; a "\n" splits a header over two lines.
        summaryColumns = (new String[] {
            "Type", "Session ID", "IP Address"
        });
        sessionColumns = (new String[] {
            "Client", "User", "State", "Version", "Encryption (In)", "Encryption (Out)", "HMAC (In)", "HMAC (Out)", "SID"
        });
        detailedSessionColumns = (new String[] {
            "Client", "User", "State", "Version", "Encryption (In)", "Encryption (Out)", "HMAC (In)", "HMAC (Out)", "SID", "Remaining Rekey\nData (bytes)", "Remaining Rekey\nTime (seconds)",
            "Data-Based\nRekeys", "Time-Based\nRekeys", "Last Rekey Time (UTC)"
        });
        // Layout errors are printed and ignored so construction still completes.
        try
        {
            layoutComponents();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void layoutComponents()
    {
        // Each scroll pane is wrapped by a ScrollPaneFormBuilder together with one button;
        // setGrowRow lets the table's row take extra height.
        connectionScrollPane.setPreferredSize(new Dimension(100, 100));
        ScrollPaneFormBuilder connectionBuilder = new ScrollPaneFormBuilder(connectionScrollPane, new JButton[] {
            sshDisconnectButton
        });
        connectionBuilder.setGrowRow();
        sshDisconnectButton.setSize(sshDisconnectButton.getPreferredSize());
        // Both Disconnect buttons start disabled; nothing in this class enables them.
        sshDisconnectButton.setEnabled(false);
        sshScrollPane.setPreferredSize(new Dimension(200, 100));
        ScrollPaneFormBuilder sshBuilder = new ScrollPaneFormBuilder(sshScrollPane, new JButton[] {
            connectionDisconnectButton
        });
        sshBuilder.setGrowRow();
        connectionDisconnectButton.setSize(connectionDisconnectButton.getPreferredSize());
        connectionDisconnectButton.setEnabled(false);
        add(buttonPanel, "South");
        // getRefreshButton is not defined in this class, so it comes from BaseDialog.
        buttonPanel.add(getRefreshButton());
        // Three form columns, preferred, filler and growing; each table panel spans all three, and
        // growDefaultRow lets each table row stretch.
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref,filler,pref:grow", this);
        formBuilder.appendSeparator((new StringBuilder()).append("Currently Connected ").append(AsdmDeviceUtils.getProductName()).append("/HTTPS/Telnet Sessions").toString());
        formBuilder.append(connectionBuilder.getPanel(), 3);
        formBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        formBuilder.nextLine();
        formBuilder.appendSeparator("Currently Connected Secure Shell Sessions");
        formBuilder.append(sshBuilder.getPanel(), 3);
        formBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        formBuilder.nextLine();
        formBuilder.append(buttonPanel);
    }

    public JButton getSshDisconnectButton()
    {
        return sshDisconnectButton;
    }

    public JButton getConnectionDisconnectButton()
    {
        return connectionDisconnectButton;
    }

    public EnhancedTable sshTable;
    public EnhancedTable connectionTable;
    JScrollPane sshScrollPane;
    WrappingLabel sshLabel;
    JScrollPane connectionScrollPane;
    WrappingLabel connectionLabel;
    DbFailure sshDisconnectButton;
    DbFailure connectionDisconnectButton;
    JPanel buttonPanel;
    public String summaryColumns[];
    public String sessionColumns[];
    public String detailedSessionColumns[];
    /**
     * Nine widths, one per entry in sessionColumns.
     */
    public static final int sessionColumnWidths[] = {
        100, 70, 100, 60, 95, 100, 65, 75, 40
    };
    /**
     * Fourteen widths, one per entry in detailedSessionColumns.
     */
    public static final int detailedColumnWidths[] = {
        90, 60, 90, 50, 75, 80, 45, 45, 40, 70, 
        70, 50, 50, 120
    };
    /**
     * Three widths, one per entry in summaryColumns.
     */
    public static final int summaryColumnWidths[] = {
        100, 100, 100
    };
    /**
     * Positions in sessionColumns and detailedSessionColumns; 9 to 13 exist only in the detailed
     * set.
     */
    public static final int CLIENT_COLUMN = 0;
    public static final int USER_COLUMN = 1;
    public static final int STATE_COLUMN = 2;
    public static final int VERSION_COLUMN = 3;
    public static final int ENCRYPTION_IN_COLUMN = 4;
    public static final int ENCRYPTION_OUT_COLUMN = 5;
    public static final int HMAC_IN_COLUMN = 6;
    public static final int HMAC_OUT_COLUMN = 7;
    public static final int SID_COLUMN = 8;
    public static final int REMAINING_REKEY_DATA_COLUMN = 9;
    public static final int REMAINING_REKEY_TIME_COLUMN = 10;
    public static final int DATA_BASED_REKEYS_COLUMN = 11;
    public static final int TIME_BASED_REKEYS_COLUMN = 12;
    public static final int LAST_REKEY_TIME_COLUMN = 13;
    /**
     * Positions in summaryColumns; the values overlap those above, so the header set in use
     * decides which column is meant.
     */
    public static final int TYPE_COLUMN = 0;
    public static final int SESSION_ID_COLUMN = 1;
    public static final int IP_ADDRESS_COLUMN = 2;
}
