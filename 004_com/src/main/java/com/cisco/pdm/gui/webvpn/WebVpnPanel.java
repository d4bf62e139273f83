/*
 * Builds the fixed-position WebVPN access form. At the top are a description and an interface
 * table in a scroll pane, with Enable and Disable buttons to its right. Below are rows for the
 * port, the idle timeout in seconds, the session limit and the memory size, beside which sits a
 * tunnel-group combo box, and at the bottom a checkbox for the tunnel-group list on the login
 * page. The panel only creates and places components and holds no data of its own.
 */
package com.cisco.pdm.gui.webvpn;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.m.widget.SizedWidget;

public class WebVpnPanel extends JPanel
{
    TextLabel description = new TextLabel();
    DMTable table = new DMTable();
    JScrollPane tableScroll = new JScrollPane(table);
    JButton enableButton = new JButton();
    JButton disableButton = new JButton();
    PairWidget sessionLimitField = new PairWidget();
    JLabel sessionLimitLabel = new JLabel();
    JLabel memorySizeLabel = new JLabel();
    PairWidget memorySizeField = new PairWidget();
    JComboBox tunnelGroupCombo = new JComboBox();
    JLabel idleTimeoutLabel = new JLabel();
    PairWidget idleTimeoutField = new PairWidget();
    JLabel secondsLabel = new JLabel();
    JLabel portLabel = new JLabel();
    SizedWidget portField = new SizedWidget();
    JCheckBox tunnelGroupCheck = new JCheckBox();

    public WebVpnPanel()
    {
        try {
            // Exceptions from initComponents are printed, not thrown, so the constructor always
            // returns a panel.
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception
    {
        // A null layout means every child keeps the bounds set below inside the 580 by 380 area.
        this.setLayout(null);
        this.setSize(new Dimension(580, 380));
        description.setText("Configure access parameters for WebVPN.  (Note: The WebVPN features in this software release are currently provided as a free trial, and future major software releases will require the purchase and installation of a WebVPN feature license.)");
        description.setBounds(new Rectangle(10, 10, 560, 56));
        // The table spans x 10 to 458 and y 76 to 216. The buttons start at x 470, with Enable
        // level with the table's top.
        tableScroll.setBounds(new Rectangle(10, 76, 448, 140));
        enableButton.setText("Enable");
        enableButton.setBounds(new Rectangle(470, 76, 100, 25));
        disableButton.setText("Disable");
        disableButton.setBounds(new Rectangle(470, 114, 100, 25));
        sessionLimitField.setText("");
        sessionLimitField.setLabelText("WebVPN sessions limit");
        sessionLimitField.setBounds(new Rectangle(147, 291, 70, 25));
        sessionLimitLabel.setText("Max. Sessions Limit:");
        sessionLimitLabel.setBounds(new Rectangle(10, 289, 136, 28));
        memorySizeLabel.setText("WebVPN Memory Size:");
        memorySizeLabel.setBounds(new Rectangle(10, 324, 125, 25));
        memorySizeField.setText("");
        memorySizeField.setBounds(new Rectangle(147, 324, 70, 25));
        // The field's label text is copied from the visible label, so the label's text must be set
        // first, as it is a few lines above; the idle-timeout field below relies on the same
        // order.
        memorySizeField.setLabelText(memorySizeLabel.getText());
        // The combo shares the memory row and starts at x 227, 10 pixels past the memory field's
        // right edge at 217.
        tunnelGroupCombo.setBounds(new Rectangle(227, 324, 184, 24));
        idleTimeoutLabel.setText("Default Idle Timeout:");
        idleTimeoutLabel.setBounds(new Rectangle(10, 262, 115, 16));
        // Fields share x 147 and width 70. The rows run down from y 225 (port) through 258 (idle
        // timeout) and 291 (session limit) to 324 (memory size).
        idleTimeoutField.setBounds(new Rectangle(147, 258, 70, 25));
        idleTimeoutField.setLabelText(idleTimeoutLabel.getText());
        secondsLabel.setText("seconds");
        secondsLabel.setBounds(new Rectangle(231, 262, 62, 16));
        portLabel.setText("Port Number:");
        portLabel.setBounds(new Rectangle(10, 225, 109, 25));
        portField.setLabelText("WebVPN port number");
        portField.setBounds(new Rectangle(147, 225, 70, 25));
        tunnelGroupCheck.setToolTipText("");
        tunnelGroupCheck.setText("Enable Tunnel Group Drop-down List on WebVPN Login Page");
        // The checkbox row at y 355, 25 high, ends exactly at the panel's height of 380.
        tunnelGroupCheck.setBounds(new Rectangle(10, 355, 387, 25));
        this.add(description, null);
        this.add(tableScroll, null);
        this.add(enableButton, null);
        this.add(disableButton, null);
        this.add(portLabel, null);
        this.add(portField, null);
        this.add(idleTimeoutLabel);
        this.add(idleTimeoutField);
        this.add(secondsLabel);
        this.add(sessionLimitLabel, null);
        this.add(sessionLimitField, null);
        this.add(memorySizeLabel, null);
        this.add(memorySizeField, null);
        this.add(tunnelGroupCombo, null);
        this.add(tunnelGroupCheck);
    }
}
