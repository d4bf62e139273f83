/*
 * Lays out a panel for syslog rate limits with two tables: one for logging levels with an Edit
 * button, and one for individually limited messages with Add, Edit and Delete buttons. The
 * components are package-private fields; this class only places them under a description label and
 * two separators, and it adds no listeners or table models.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RateLimitPanel extends JPanel {
    EnhancedTable individualTable = new EnhancedTable();
    JScrollPane individualScroll = new JScrollPane(individualTable);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");
    EnhancedTable levelTable = new EnhancedTable();
    JScrollPane levelScroll = new JScrollPane(levelTable);
    JButton levelEditButton = new JButton("Edit");
    WrappingLabel descriptionLabel = new WrappingLabel("Assign rate limits for" +
    " all the syslog messages in a logging level or assign it individually to specific syslog messages.");

    /**
     * A layout failure is printed rather than thrown, so the panel can come out partly built
     * without the caller knowing.
     */
    public RateLimitPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // Each scroll pane asks for a preferred size of 100 by 150 pixels; the grow rows below let
        // the tables take extra height.
        levelScroll.setPreferredSize(new Dimension(100, 150));
        ScrollPaneFormBuilder levelBuilder = new ScrollPaneFormBuilder(levelScroll, new JButton[]{levelEditButton});
        levelBuilder.setGrowRow();

        individualScroll.setPreferredSize(new Dimension(100, 150));
        ScrollPaneFormBuilder individualBuilder = new ScrollPaneFormBuilder(individualScroll, new JButton[]{addButton, editButton, deleteButton});
        individualBuilder.setGrowRow();

        // The form has two columns, "pref, filler"; the label and both table panels span both of
        // them.
        ExtendedFormBuilder extendedFormBuilder = new ExtendedFormBuilder("pref, filler", this, true);
        extendedFormBuilder.appendLineWithSpan(descriptionLabel, 2);
        extendedFormBuilder.appendSeparator("Rate Limits for Syslog Logging Levels");
        extendedFormBuilder.append(levelBuilder.getPanel(), 2);
        // Setting the row spec right after each table panel is appended makes that table's row
        // grow, so extra height goes to the tables rather than to the label or the separators.
        extendedFormBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        extendedFormBuilder.nextLine();
        extendedFormBuilder.appendSeparator("Individually Rate Limited Syslog Messages");
        extendedFormBuilder.append(individualBuilder.getPanel(), 2);
        extendedFormBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }
}
