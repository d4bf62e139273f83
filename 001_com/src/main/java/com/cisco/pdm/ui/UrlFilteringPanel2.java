/*
 * Builds the form for choosing a URL filtering server type and listing the servers. Two exclusive
 * radio buttons select the server type, a numeric field takes the port, and a scrolling table has
 * Add, Insert, Edit and Delete buttons. Only the layout and starting state are set up here; the
 * panel adds no listeners and loads no data.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.swing.field.NumberField;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class UrlFilteringPanel2 extends JPanel {
    ButtonGroup serverTypeGroup = new ButtonGroup();

    JRadioButton websenseButton = new JRadioButton();

    JRadioButton smartFilterButton = new JRadioButton();

    /**
     * Five-column numeric entry paired with the port label.
     */
    NumberField layout = new NumberField(5);

    JLabel smartFilterPortLabel = new JLabel();

    EnhancedTable serverTable = new EnhancedTable();

    JScrollPane tableScroll = new JScrollPane(serverTable);

    WrappingLabel descriptionText = new WrappingLabel();

    JButton addButton = new JButton();

    JButton insertButton = new JButton();

    JButton editButton = new JButton();

    JButton deleteButton = new JButton();

    String description;

    public UrlFilteringPanel2() {
        try {
            // Any exception during setup is printed and swallowed, so a failure leaves a partly
            // built panel instead of failing construction.
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        description = "Specify the Websense or Secure Computing SmartFilter "
                + " server(s) and parameters used for URL filtering. " + " At any particular time, the "
                + AsdmDeviceUtils.getFirewallType() + " can be configured to use URL servers from only one vendor; "
                + "that is, the URL servers from different vendors cannot co-exist on the "
                + AsdmDeviceUtils.getFirewallType() + ".  Switching between Secure Computing SmartFilter and Websense "
                + "will drop all previously specified URL servers.";

        descriptionText.setText(description);
        websenseButton.setText("Websense");
        // Websense starts selected; the ButtonGroup makes the two radio buttons exclusive, so
        // choosing the other deselects it.
        websenseButton.setSelected(true);
        smartFilterButton.setText("Secure Computing SmartFilter");
        serverTypeGroup.add(websenseButton);
        serverTypeGroup.add(smartFilterButton);
        smartFilterPortLabel.setText("Secure Computing SmartFilter Port:");
        addButton.setText("Add");
        insertButton.setText("Insert");
        // Insert, Edit and Delete start disabled; Add is the only server-table button enabled at
        // first.
        insertButton.setEnabled(false);
        editButton.setText("Edit");
        editButton.setEnabled(false);
        deleteButton.setText("Delete");
        deleteButton.setEnabled(false);

        // The leading indent column lets unindent and indent move rows left or right; the
        // description is added unindented so it spans the full width.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, lgap, pref, filler", this, true);
        builder.unindent();
        builder.appendLineWithSpan(descriptionText, 6);
        builder.indent();
        builder.appendSeparator("URL Filtering Server Type");
        builder.appendLineWithSpan(websenseButton, 5);
        builder.appendLineWithSpan(smartFilterButton, 5);
        builder.indent();
        // The port row gets an extra indent so it sits under the radio buttons.
        builder.appendLinePair(smartFilterPortLabel, layout);
        builder.unindent();
        builder.appendSeparator("URL Filtering Servers");
        builder.appendLineWithSpan(new ScrollPaneFormBuilder(tableScroll, new JButton[] { addButton, insertButton,
                editButton, deleteButton }, true).getPanel(), 5);
        // A trailing empty label line closes the form after the server table.
        builder.appendLabelLine("");
    }
}
