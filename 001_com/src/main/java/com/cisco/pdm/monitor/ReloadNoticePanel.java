/*
 * Lays out a reload notice panel: a read-only text area, a "don't show again" check box with a
 * separate wrapping explanation, and Refresh, Force Immediate Reload and Close buttons. Every
 * child is placed by explicit bounds in a 515 by 385 panel with a null layout. No listeners are
 * attached here.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ReloadNoticePanel extends JPanel
{

    JTextArea textArea = new JTextArea();

    JScrollPane scrollPane = new JScrollPane(textArea);

    DbFailure forceReloadButton = new DbFailure();

    DbFailure refreshButton = new DbFailure();

    DbFailure closeButton = new DbFailure();

    JCheckBox dontShowCheckBox = new JCheckBox();

    WrappingLabel messageLabel = new WrappingLabel();

    public ReloadNoticePanel()
    {
        // Build errors are printed and not rethrown.
        try
        {
            initComponents();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception
    {

        textArea.setEditable(false);
        textArea.setSelectionStart(9);
        textArea.setBackground(AsdmConstants.controlColor);
        scrollPane.setBounds(10, 10, 495, 280);
        // With the null layout each child keeps the bounds set here, so moving one means editing
        // its numbers.
        setLayout(null);
        setSize(515, 385);
        forceReloadButton.setText("Force Immediate Reload");
        // The buttons share y=353 and run left to right: Refresh at x=53, Force Immediate Reload
        // at x=173, then Close at x=353.
        forceReloadButton.setBounds(173, 353, 170, 26);
        refreshButton.setText("Refresh");
        refreshButton.setBounds(53, 353, 110, 26);
        closeButton.setBounds(353, 353, 110, 26);
        closeButton.setText("Close");
        // The check box has no text of its own; the 40-pixel-high label at x=35 holds the long
        // wrapping message beside it.
        dontShowCheckBox.setBounds(10, 300, 25, 25);
        messageLabel
                .setText("Don't show this dialog again.  To view reload status in the future, go to Tools > System Reload and click the Details button.");
        messageLabel.setVisible(true);
        messageLabel.setBounds(35, 300, 430, 40);

        add(scrollPane, null);
        add(dontShowCheckBox, null);
        add(messageLabel, null);
        add(refreshButton, null);
        add(forceReloadButton, null);
        add(closeButton, null);
    }

}
