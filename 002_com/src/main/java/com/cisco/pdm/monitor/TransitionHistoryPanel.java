/*
 * Dialog that shows a history ListTable in a scroll pane along the top edge, with a centred
 * refresh button below it unless the constructor is told to suppress it. getSessionCount asks the
 * current device for its active session count.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TransitionHistoryPanel extends BaseDialog {

    public static final String TITLE = "Transistion History";

    public ListTable historyTable = new ListTable();
    public JScrollPane scrollPane = new JScrollPane(historyTable);
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));

    public TransitionHistoryPanel(boolean suppressRefreshButtons) {
        super();
        setLayout(new BorderLayout(300, 300));
        setPreferredSize(new Dimension(810, 183));

        JPanel tableOne = new JPanel(new BorderLayout());

        historyTable.setVisibleRows(5, 25);

        tableOne.add(scrollPane, BorderLayout.CENTER);
        add(tableOne, BorderLayout.NORTH);


        // Returning here means the button panel is never added, so no refresh button appears.
        if (suppressRefreshButtons) {
            return;
        }
        add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(getRefreshButton());
    }


    int getSessionCount() {
        // Stays -1 when the lookup throws, because the exception is swallowed.
        int count = -1;

        try {
            count = MainFrameController.currentDevice().getVpnSystemOption().getActiveSessions();


        } catch (Exception e) {
        }
        return count;
    }
}
