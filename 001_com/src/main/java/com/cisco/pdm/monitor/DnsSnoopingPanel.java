/*
 * Builds the DNS snooping view, which shows either a monospaced text area in a scroll pane with a
 * button row below, or a hyperlinked notice saying the feature is not configured. The constructor
 * only assembles the pieces. Nothing is placed on the panel itself until setDataVisible chooses
 * one of the two views.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DnsSnoopingPanel extends BaseDialog {

    public static final String DNS_NOT_CONFIGURED_HTML = "<p>DNS Snooping is not configured on this Security Appliance. To configure DNS Snooping, go to <a href='Context!Configuration!Firewall!Botnet Traffic Filter!DNS Snooping'>DNS Snooping</a>.";
    HyperlinkLabel notConfiguredView = new HyperlinkLabel();
    JLabel infoLabel = new JLabel();
    JTextArea textArea = new JTextArea();
    JScrollPane scrollPane;
    JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JPanel buttonPanel = new JPanel();
    JButton clearButton = new JButton();

    public DnsSnoopingPanel() {
        super("DNS Snooping", "");
        // Layout errors are printed and swallowed, so the panel is still created even if it is
        // only partly built.
        try {
            buildLayout();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        setLayout(null);
        infoLabel.setText("Displays BTF DNS Snooping Details");
        infoLabel.setBounds(new Rectangle(25, 19, 560, 22));
        textArea.setFont(UiConstants.MONOSPACED_FONT);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        buttonPanel.setLayout(new BorderLayout());
        clearButton.setText("Clear DNS Snoop Entries");
        buttonPanel.add(clearButton);
        buttonPanel.setBounds(new Rectangle(25, 361, 560, 25));
        notConfiguredView.setBounds(new Rectangle(25, 20, 650, 150));
        notConfiguredView.setText(DNS_NOT_CONFIGURED_HTML);
        notConfiguredView.setFocusable(false);
        // This replaces the null layout set at the start, so BorderLayout positions anything added
        // to this panel, and bounds set earlier do not place those components.
        this.setLayout(new BorderLayout(5, 10));
        scrollPane = new JScrollPane(textArea);
        scrollPane.setPreferredSize(new Dimension(700, 600));
        bottomPanel.add(buttonPanel);
        // getRefreshButton comes from BaseDialog and sits next to the clear-button panel.
        bottomPanel.add(getRefreshButton());
    }

    public void setDataVisible(boolean isVisible) {
        if (!isVisible) {
            // Because it is added without a constraint, BorderLayout puts the notice in the
            // center.
            this.add(notConfiguredView);
            this.remove(scrollPane);
            this.remove(bottomPanel);
        } else {
            // Removing a component that is not on the panel does nothing, so either branch can run
            // first or run repeatedly.
            this.add(scrollPane, BorderLayout.CENTER);
            this.add(bottomPanel, BorderLayout.SOUTH);
            this.remove(notConfiguredView);
        }
    }
}
