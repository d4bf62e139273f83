/*
 * Lays out two session tables, one for product-name/HTTPS/Telnet sessions and one for Secure Shell
 * sessions. Each table sits in a scroll pane with a Disconnect button attached through a
 * ButtonBar2, and a footer panel sits below them. The tables and the column-name and width arrays
 * are public, and the panel itself sets no model on either table. Both Disconnect buttons start
 * disabled and are reached through the two getters.
 */
package com.cisco.pdm.monitor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.widgets.ClearButton;

public class SessionsPanel extends TitledPanel {
    public ListTable sshTable = new ListTable();
    public ListTable httpsTable = new ListTable();
    JScrollPane sshScrollPane = new JScrollPane(sshTable);
    WrappedLabel sshLabel = new WrappedLabel("Currently Connected Secure Shell Sessions.");
    JScrollPane httpsScrollPane = new JScrollPane(httpsTable);
    WrappedLabel httpsLabel = new WrappedLabel("Currently Connected " + AsdmDeviceUtils.getProductName() + "/HTTPS/Telnet Sessions");
    ClearButton httpsDisconnectButton = new ClearButton("Disconnect");
    ClearButton sshDisconnectButton = new ClearButton("Disconnect");
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 400, 0));
    /**
     * Pairs with summaryColumnWidths and with the TYPE_COLUMN, SESSION_ID_COLUMN and
     * IP_ADDRESS_COLUMN indexes.
     */
    public String[] summaryColumnNames = {"Type", "Session ID", "IP Address"};
    /**
     * The nine basic SSH columns, matched one-to-one by the nine values in sshColumnWidths and by
     * indexes CLIENT_COLUMN through SID_COLUMN.
     */
    public String[] sshColumnNames = {"Client", "User", "State", "Version", "Encryption (In)", "Encryption (Out)", "HMAC (In)", "HMAC (Out)", "SID"};
    /**
     * Repeats the nine basic columns and adds five rekey columns, fourteen in all, matching the
     * fourteen values in sshDetailColumnWidths and indexes 0 to 13. Several names embed a newline
     * in the header text.
     */
    public String[] sshDetailColumnNames = {"Client", "User", "State", "Version", "Encryption (In)", "Encryption (Out)", "HMAC (In)", "HMAC (Out)", "SID", "Remaining Rekey\nData (bytes)", "Remaining Rekey\nTime (seconds)", "Data-Based\nRekeys", "Time-Based\nRekeys", "Last Rekey Time (UTC)"};
    public static final int[] sshColumnWidths = new int[]{100, 70, 100, 60, 95, 100, 65, 75, 40};
    public static final int[] sshDetailColumnWidths = new int[]{90, 60, 90, 50, 75, 80, 45, 45, 40, 70, 70, 50, 50, 120};
    public static final int[] summaryColumnWidths = new int[]{100, 100, 100};
    /**
     * Indexes 0 to 13 address the detail SSH column list, and the first nine also fit the basic
     * list.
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
     * These three reuse values 0 to 2 for the summary columns, so they equal CLIENT_COLUMN,
     * USER_COLUMN and STATE_COLUMN numerically and only make sense against a summary table.
     */
    public static final int TYPE_COLUMN = 0;
    public static final int SESSION_ID_COLUMN = 1;
    public static final int IP_ADDRESS_COLUMN = 2;

    /**
     * Any exception from buildUi is printed and swallowed, leaving the panel with whatever had
     * been added before the failure.
     */
    public SessionsPanel() {
        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildUi() {
        httpsScrollPane.setPreferredSize(new Dimension(100, 100));

        // attach the disconnect button to the table's button bar
        ButtonBar2 bb = new ButtonBar2(httpsScrollPane, new JButton[]{httpsDisconnectButton});  // The button bar
        bb.layoutButtons();
        // Sized to its preferred size and disabled. Nothing in this class enables it again.
        httpsDisconnectButton.setSize(httpsDisconnectButton.getPreferredSize());
        httpsDisconnectButton.setEnabled(false);

        sshScrollPane.setPreferredSize(new Dimension(200, 100));

        // attach the disconnect button to the table's button bar
        ButtonBar2 sb = new ButtonBar2(sshScrollPane, new JButton[]{sshDisconnectButton});  // The button bar
        sb.layoutButtons();
        sshDisconnectButton.setSize(sshDisconnectButton.getPreferredSize());
        sshDisconnectButton.setEnabled(false);

        this.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(getFooterComponent());

        // Uses a three-column layout. Each table's button-bar panel goes under a separator naming
        // its session type and uses FILL alignment.
        String layoutDef = "pref,filler,pref:grow";
        FormBuilder builder = new FormBuilder(layoutDef, this);
        builder.appendSeparator("Currently Connected " + AsdmDeviceUtils.getProductName() + "/HTTPS/Telnet Sessions");
        builder.append(bb.getPanel(), 3);
        builder.setAlignment(FormAlignment.FILL);
        builder.nextLine();
        builder.appendSeparator("Currently Connected Secure Shell Sessions");
        builder.append(sb.getPanel(), 3);
        builder.setAlignment(FormAlignment.FILL);
        builder.nextLine();

        builder.append(buttonPanel);
    }

    public JButton getHttpsDisconnectButton() {
        return httpsDisconnectButton;
    }

    public JButton getSshDisconnectButton() {
        return sshDisconnectButton;
    }
}
