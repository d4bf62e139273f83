/*
 * Builds a statistics dialog whose content is a single-column form holding, in append order, a
 * description header, an interface selector, a scrolled statistics table, a button row and a
 * footer with the inherited refresh button. The constructor lays these out once and prints, rather
 * than throws, any failure from that step. initComponents puts nothing in this dialog's center
 * region. setDetailsShown later swaps either the whole form or a hyperlink placeholder into the
 * BorderLayout center, so a caller must invoke it before any content appears there.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.help.BaseDialog;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class BtfStatisticsPanel extends BaseDialog {
    public static final String TITLE = "Statistics";

    //member vars
    JLabel descriptionLabel = new JLabel();
    JLabel showForLabel = new JLabel();
    JComboBox interfaceCombo = new JComboBox();
    EnhancedTable statsTable = new EnhancedTable();    

    JPanel bottomPanel = new JPanel();
    JPanel detailsPanel = new JPanel();
    JPanel clearPanel = new JPanel();
    JLabel statusLabel = new JLabel();
    JButton clearButton = new JButton();
    JButton detailsButton = new JButton();
    HyperlinkLabel placeholder = new HyperlinkLabel();

    JPanel headerPanel = new JPanel();
    JPanel interfacePanel = new JPanel();
    JPanel selectorPanel = new JPanel();
    JScrollPane tableScroll = new JScrollPane(statsTable);
    JPanel footerPanel = new JPanel();

    ExtendedFormBuilder cardPanel; // will contain everything but the placeholder

    /**
     * Fourteen headers: interface and classification, then four groups of Total, Ingress and
     * Egress.
     */
    public String[] columnNames = { "Interface", "Traffic\nClassification", "Total", "Ingress",
            "Egress", "Total", "Ingress", "Egress", "Total", "Ingress", "Egress", "Total",
            "Ingress", "Egress" };

    /**
     * Sixteen headers in the same layout as columnNames, except that the third and fourth groups
     * carry a Dropped column after Total, giving 2 + 3 + 3 + 4 + 4 columns.
     */
    public String[] columnNamesWithDropped = { "Interface", "Traffic\nClassification", "Total", "Ingress",
            "Egress", "Total", "Ingress", "Egress", "Total", "Dropped", "Ingress", "Egress", "Total",
            "Dropped", "Ingress", "Egress" };

    public BtfStatisticsPanel() {
        super(TITLE,"");
        try {
            initComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        this.setLayout(new BorderLayout());
        this.cardPanel = new ExtendedFormBuilder("pref:grow", new JPanel());
        descriptionLabel.setText("Displays BTF connection statistics per interface");
        headerPanel.setLayout(new BorderLayout());
        headerPanel.add(descriptionLabel, BorderLayout.WEST);
        showForLabel.setText("Show Statistics For: ");
        selectorPanel.add(showForLabel);
        selectorPanel.add(interfaceCombo);
        interfacePanel.setLayout(new BorderLayout());
        interfacePanel.add(selectorPanel, BorderLayout.WEST);
        // The preferred size goes on the table itself, so the scroll pane's view reports 700 by
        // 300 and scrolls when the viewport is smaller.
        statsTable.setPreferredSize(new Dimension(700, 300));
        detailsPanel.setLayout(new FlowLayout());
        detailsButton.setText("Details...");
        detailsPanel.add(detailsButton);
        clearPanel.setLayout(new FlowLayout());
        clearPanel.add(statusLabel);
        clearButton.setText("Clear Statistics");
        clearPanel.add(clearButton);
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(detailsPanel, BorderLayout.WEST);
        bottomPanel.add(clearPanel, BorderLayout.EAST);
        // The refresh button comes from BaseDialog and sits alone in the footer.
        footerPanel.add(this.getRefreshButton());
        cardPanel.append(headerPanel);
        cardPanel.append(interfacePanel);
        cardPanel.append(tableScroll);
        cardPanel.append(bottomPanel);
        cardPanel.append(footerPanel);

        // Keeps keyboard focus off the placeholder.
        placeholder.setFocusable(false);     
    }

    //shows the details panel or the placeholder
    public void setDetailsShown(boolean show) {
        // Each branch adds the incoming component to CENTER before removing the outgoing one.
        // Swing's add reparents a component already present and remove ignores a non-child, so
        // repeating a call, e.g. setDetailsShown(true) twice, still leaves one copy of the form
        // and no placeholder.
        if(show == false) {
            this.add(placeholder, BorderLayout.CENTER);
            this.remove(cardPanel.getPanel());
        } else {
            this.add(cardPanel.getPanel(), BorderLayout.CENTER);
            this.remove(placeholder);
        }
    }
}
