/*
 * Titled panel where the user types a start port and an optional end port for filtering a named
 * protocol; the input is turned into a PortMatch. loadFrom fills the fields from an existing
 * service. getPortRange validates the text, shows any error in a message dialog and returns null
 * in that case. The fields sit in one GridBag row: label, start, "to", end, then a stretching
 * spacer.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class PortFilterPanel extends TitledPanel {
    JLabel filterLabel = new JLabel();
    JTextField startPortField = new JTextField();
    JLabel toLabel = new JLabel();
    JTextField endPortField = new JTextField();
    JLabel spacerLabel = new JLabel();
    GridBagLayout layout = new GridBagLayout();
    String protocol;


    /**
     * Sets the default protocol name used in the title and labels.
     */
    public PortFilterPanel() {
        this("Active X");
    }


    public PortFilterPanel(String protocol) {
        super(protocol);
        this.protocol = protocol;
        try {
            initComponents();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // Both fields are fixed at 60 pixels wide and use the start field's preferred height.
        Dimension startPortFieldDimension = startPortField.getPreferredSize();
        startPortField.setPreferredSize(new Dimension(60, startPortFieldDimension.height));
        endPortField.setPreferredSize(new Dimension(60, startPortFieldDimension.height));
    }

    private void initComponents() throws Exception {
        filterLabel.setText("Filter " + protocol + " on the following port(s):");
        toLabel.setText("to");
        setTitle(protocol + " Filtering Option");
        this.setLayout(layout);
        this.add(toLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 4, 4), 0, 0));
        this.add(startPortField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
        this.add(endPortField, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
        // The spacer is the only cell with weightx, so it absorbs the extra width and keeps the
        // fields packed to the left.
        this.add(spacerLabel, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
        this.add(filterLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 4, 4), 0, 0));
    }

    public void loadFrom(NetworkService port) {
        // Only a service whose flags equal 2 is read, as a PortMatch; any other service leaves the
        // fields unchanged.
        if (port.getFlags() == 2) {
            PortMatch portMatcher = (PortMatch)port;
            int start = portMatcher.getDestinationPort();
            // operator 5 is a port range
            int end = portMatcher.getOperator() == 5 ?
                    portMatcher.getHighPort() : start;
            startPortField.setText(String.valueOf(start));
            endPortField.setText(String.valueOf(end));
        }
    }

    public NetworkService getPortRange() {
        try {
            return buildFilter();
        }
        catch (IllegalArgumentException ex) {
            // The exception message completes the sentence: for protocol Java with an empty start
            // field it reads "Filter Java port cannot be empty."
            JOptionPane.showMessageDialog(this, "Filter " + protocol + " port " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }


    private NetworkService buildFilter() {
        String startText = startPortField.getText().trim();
        String endText = endPortField.getText().trim();

        // The checks run in order: empty start, then "any" in start, then "any" in end; the field
        // that fails gets focus with its text selected before the throw.
        if (startText.length() == 0) {
            MessageDialogs.focusAndSelectText(startPortField);
            throw new IllegalArgumentException("cannot be empty.");
        }
        else if (startText.equalsIgnoreCase("any")) {
            MessageDialogs.focusAndSelectText(startPortField);
            throw new IllegalArgumentException("cannot be any.");
        }
        else if (endText.equalsIgnoreCase("any")) {
            MessageDialogs.focusAndSelectText(endPortField);
            throw new IllegalArgumentException("cannot be any.");
        }

        // A blank end, or an end whose text equals the start, gives operator 1, otherwise 5; after
        // trimming, " 80" equals "80", but "080" and "80" still count as different text.
        int matcherOp = (endText.length() == 0 || startText.equals(endText)) ?
                1 : 5;
        try {
            // Parsing and range checks are left to PortMatch; any IllegalArgumentException it
            // throws focuses the start field, whichever text caused it, and is rethrown for
            // getPortRange to report.
            return new PortMatch(6, matcherOp, startText, endText);
        }
        catch (IllegalArgumentException ex) {
            MessageDialogs.focusAndSelectText(startPortField);
            throw ex;
        }
    }
}
