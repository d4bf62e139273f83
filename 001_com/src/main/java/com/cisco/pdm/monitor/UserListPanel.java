/*
 * Builds the user database view. A filter panel sits above the supplied user table, with an action
 * button and an Export button beside the table. Below them are a status row of active, inactive
 * and IP address counts and a centred refresh button. The panel only arranges these components; no
 * text is set here on the action button or the count labels.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.help.BaseDialog;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Panel listing the users in the user database, with counts of active
 * users, inactive users and IP addresses.
 */
 public final class UserListPanel extends BaseDialog {

    final FilterPanel2 userPanel;

    final EnhancedTable userTable;
    final JLabel activeLabel, ipLabel, inactiveLabel;
    final JButton actionButton, exportButton;

    public UserListPanel(EnhancedTable userTable, ManagerApplet manager) {

        // The table comes from the caller and is wrapped in a scroll pane below.
        this.userTable = userTable;

        this.userPanel = new FilterPanel2(manager);

        this.actionButton = new JButton();
        this.exportButton = new JButton("Export");

        this.activeLabel = new JLabel();
        this.ipLabel = new JLabel();
        this.inactiveLabel = new JLabel();

        this.content.setText("Users in the User Database");

        ButtonStackBuilder buttonStackBuilder = new ButtonStackBuilder();
        buttonStackBuilder.addGridded(this.actionButton);
        buttonStackBuilder.addUnrelatedGap();
        buttonStackBuilder.addGridded(this.exportButton);
        // Column spec: the table column grows, then a related gap, then the button stack at its
        // preferred width.
        ExtendedFormBuilder tableBuilder = new ExtendedFormBuilder(
                "default:grow, rgap, pref");

        tableBuilder.appendLine(this.userPanel);
        tableBuilder.append(new JScrollPane(this.userTable), buttonStackBuilder
                .getPanel());
        // Marks the table row as growable, so extra height goes to the table.
        tableBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);

        // Three label/value pairs, each value column at least 20 dlu wide, so the counts keep
        // their place even when empty.
        ExtendedFormBuilder statusBuilder = new ExtendedFormBuilder(
                "pref, lgap, max(default;20dlu), urgap, pref, lgap, max(default;20dlu), urgap, pref, lgap, max(default;20dlu)");
        statusBuilder.append("Active users: ", this.activeLabel);
        statusBuilder.append("Inactive users: ", this.inactiveLabel);
        statusBuilder.appendLabelledLine("IP addresses: ", this.ipLabel);

        // Passing this makes the builder lay out directly into this panel, in one growing column.
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
                "default:grow", this);

        mainBuilder.appendLine(this.content);
        mainBuilder.appendParagraphGap();
        mainBuilder.append(tableBuilder.getPanel());
        // Only the table panel's row grows; the description, status and button rows keep their
        // preferred height.
        mainBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);

        mainBuilder.nextLine();
        mainBuilder.appendLine(statusBuilder.getPanel());
        mainBuilder.appendLine(ButtonBarFactory.buildCenteredBar(this
                .getRefreshButton()));

        // Asks for focus on the refresh button; Swing grants it only once the window is showing
        // and focusable.
        this.getRefreshButton().requestFocusInWindow();
    }
}
