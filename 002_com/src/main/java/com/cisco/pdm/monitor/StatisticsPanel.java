/*
 * Lays out a statistics form (an interface chooser, a table in a scroll pane, Details and Clear
 * Statistics buttons and a footer) inside a form builder panel, and lets the caller swap that
 * whole form for a disabled view. The form panel is not attached in the constructor;
 * setTableVisible places either it or the disabled view in the center of this BorderLayout panel.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.LinkLabel;
import com.cisco.common.swing.components.table.ListTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel showing BTF connection statistics per interface, with a
 * replacement view shown while the table is disabled.
 */
public final class StatisticsPanel extends TitledPanel {
    public static final String TITLE = "Statistics";

    JLabel descriptionLabel = new JLabel();
    JLabel showForLabel = new JLabel();
    JComboBox interfaceCombo = new JComboBox();
    ListTable statsTable = new ListTable();
    JPanel bottomPanel = new JPanel();
    JPanel detailsPanel = new JPanel();
    JPanel clearPanel = new JPanel();
    JLabel clearPanelLabel = new JLabel();
    JButton clearButton = new JButton();
    JButton detailsButton = new JButton();
    LinkLabel disabledView = new LinkLabel();
    JPanel topPanel = new JPanel();
    JPanel filterPanel = new JPanel();
    JPanel interfacePanel = new JPanel();
    JScrollPane tableScroll = new JScrollPane(statsTable);
    JPanel footerPanel = new JPanel();

    FormBuilder formBuilder;
    /**
     * Fourteen headers: interface, traffic classification, then four groups of Total, Ingress and
     * Egress.
     */
    public String[] headersStandard = {
        "Interface", "Traffic\nClassification",
        "Total", "Ingress", "Egress",
        "Total", "Ingress", "Egress",
        "Total", "Ingress", "Egress",
        "Total", "Ingress", "Egress",
    };
    /**
     * Sixteen headers: like the standard set, but the last two groups add a Dropped column after
     * Total.
     */
    public String[] headersWithDropped = {
        "Interface", "Traffic\nClassification",
        "Total", "Ingress", "Egress",
        "Total", "Ingress", "Egress",
        "Total", "Dropped", "Ingress", "Egress",
        "Total", "Dropped", "Ingress", "Egress",
    };
    
    public StatisticsPanel() {
        super(TITLE, "");
        // Any build error is printed and swallowed, leaving the panel partly built.
        try {
            buildUi();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void buildUi() throws Exception {
        setLayout(new BorderLayout());
        formBuilder = new FormBuilder("pref:grow", new JPanel());

        descriptionLabel.setText("Displays BTF connection statistics per interface");
        topPanel.setLayout(new BorderLayout());

        showForLabel.setText("Show Statistics For: ");
        interfacePanel.add(showForLabel);
        interfacePanel.add(interfaceCombo);

        filterPanel.setLayout(new BorderLayout());
        filterPanel.add(interfacePanel, BorderLayout.WEST);

        // The table asks for 700 by 300 pixels inside its scroll pane.
        statsTable.setPreferredSize(new Dimension(700, 300));

        detailsPanel.setLayout(new FlowLayout());
        detailsButton.setText("Details...");
        detailsPanel.add(detailsButton);

        clearPanel.setLayout(new FlowLayout());
        clearPanel.add(clearPanelLabel);
        clearButton.setText("Clear Statistics");
        clearPanel.add(clearButton);

        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(detailsPanel, BorderLayout.WEST);
        bottomPanel.add(clearPanel, BorderLayout.EAST);
        footerPanel.add(createFooter());

        // The sections are appended in top-to-bottom order: top, filter, table, buttons, footer.
        formBuilder.append(topPanel);
        formBuilder.append(filterPanel);
        formBuilder.append(tableScroll);
        formBuilder.append(bottomPanel);
        formBuilder.append(footerPanel);
        disabledView.setFocusable(false);
    }

    /**
     * Passing false puts the disabled view in the center and takes the form out; passing true does
     * the reverse. Container.remove does nothing for a component that is not a child, so the first
     * call works whichever view was shown before, or if neither was.
     */
    public void setTableVisible(boolean shouldSet) {
        if (!shouldSet) {
            add(disabledView, BorderLayout.CENTER);
            remove(formBuilder.getPanel());
        } else {
            add(formBuilder.getPanel(), BorderLayout.CENTER);
            remove(disabledView);
        }
    }
    
}
