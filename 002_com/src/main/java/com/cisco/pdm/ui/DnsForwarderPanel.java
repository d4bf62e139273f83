/*
 * Builds the DNS forwarder form: a Name field, a DNS servers section, and an other-settings
 * section with timers and a domain name. The servers section places the IP and interface inputs,
 * the Add/Delete stack, the server view and the Move Up/Down stack side by side. The constructor
 * flags decide which server view is placed and whether the expire and poll timer rows are added.
 * Both server views are always created, and every field is package-private for other code to read;
 * this class attaches no listeners.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A UI component for setting up DNS servers. If the useDnsTable argument is
 * set to false the servers are shown in a JList; if it is set to true a table
 * is shown instead. The expire entry and poll timers are only shown when
 * expiryTimers is set.
 */
public final class DnsForwarderPanel extends JPanel {

    /**
     * All final fields without initializers are assigned in the constructor, before any layout
     * code uses them.
     */
    final BoundedTextField domainNameField;
    final NumericField timeoutField;
    final NumericField retriesField;
    final BoundedTextField domainField;
    // Next 2 fields are only shown when expiryTimers is set
    final NumericField expireTimerField;
    final NumericField pollTimerField;
    /**
     * The list and the table each show 6 visible rows to match this text.
     */
    private final JLabel helpLabel = new JLabel("Specify up to 6 DNS servers to which DNS requests can be forwarded.");
    final JButton moveDownButton = new JButton("Move Down");
    final JButton moveUpButton = new JButton("Move Up");
    final JList dnsServerList = new JList();
    final ListTable dnsServerTable = new ListTable();
    /**
     * Both scroll panes are built in every case, but only the one chosen by useDnsTable is added
     * to the layout.
     */
    final JScrollPane dnsListScroll = new JScrollPane(dnsServerList);
    final JScrollPane dnsTableScroll = new JScrollPane(dnsServerTable);
    final JButton addButton = new JButton("Add >>");
    final JButton deleteButton = new JButton("<< Delete");
    final JComboBox<String> interfaceCombo = new JComboBox<>();
    final JTextField serverIpField = new JTextField();

    public DnsForwarderPanel(boolean expiryTimers, boolean useDnsTable) {
        // The domain field has bounds of 0 and 255 and is 20 columns wide; the Name field below
        // has bounds of 0 and 65 and is required.
        domainField = new BoundedTextField(0, 255);
        domainField.setColumns(20);
        // Each numeric field is sized through InputValidator.intDigitLength from a numeric limit:
        // 65535 for the expire and poll timers, 10 for retries and 30 for timeout. All are
        // right-aligned.
        expireTimerField = new NumericField(InputValidator.intDigitLength(65535));
        expireTimerField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        domainNameField = new BoundedTextField(0, 65);
        domainNameField.setColumns(65);
        domainNameField.setRequired(true);
        pollTimerField = new NumericField(InputValidator.intDigitLength(65535));
        pollTimerField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        retriesField = new NumericField(InputValidator.intDigitLength(10));
        retriesField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        timeoutField = new NumericField(InputValidator.intDigitLength(30));
        timeoutField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        dnsServerList.setVisibleRowCount(6);
        dnsServerList.setName("DNS Servers");
        dnsServerTable.setVisibleRowCount(6);
        dnsServerTable.setName("DNS Servers");
        serverIpField.setName("Server IP Addres");
        serverIpField.setColumns(15);
        interfaceCombo.setName("Interface");
        // Makes the list's scroll pane as wide as the IP entry field while keeping its own
        // preferred height. This has to follow serverIpField.setColumns(15), because that call
        // sets the width read here.
        dnsListScroll.setPreferredSize(new Dimension(serverIpField.getPreferredSize().width, dnsListScroll.getPreferredSize().height));
        // The glue rows before and after the inputs take up the spare vertical space around them.
        FormBuilder addDeleteLayout = new FormBuilder("pref, lgap, pref");
        addDeleteLayout.appendGlueRow();
        addDeleteLayout.nextLine();
        addDeleteLayout.append("Server IP Address to Add:");
        addDeleteLayout.appendFullRow(serverIpField);
        addDeleteLayout.append("Source Interface:");
        addDeleteLayout.appendFullRow(interfaceCombo);
        addDeleteLayout.appendGlueRow();
        // Glue above and below centers the Add/Delete stack vertically. The Move stack has glue
        // only below, so its buttons sit at the top.
        ButtonStackBuilder buttonBuilder = new ButtonStackBuilder();
        buttonBuilder.addGlue();
        buttonBuilder.addButtons(new JButton[]{addButton, deleteButton});
        buttonBuilder.addGlue();
        ButtonStackBuilder moveBuilder = new ButtonStackBuilder();
        moveBuilder.addButtons(new JButton[]{moveUpButton, moveDownButton});
        moveBuilder.addGlue();
        // There are eight columns: four pref columns split by gaps, then a filler. The help label
        // spans 7 of them (columns 1 through 7), so it covers every content column and leaves out
        // only the filler.
        FormBuilder listLayout = new FormBuilder("pref, urgap, pref, urgap, pref, rgap, pref, filler", true);
        listLayout.appendSpanning(helpLabel, 7);
        // Together with the append after it, this fills one row in code order: the inputs, the
        // Add/Delete stack, the server view, then the Move Up/Down stack.
        listLayout.append(addDeleteLayout.getPanel(), buttonBuilder.getPanel());
        if (useDnsTable) {
            listLayout.append(dnsTableScroll, moveBuilder.getPanel());
        } else {
            listLayout.append(dnsListScroll, moveBuilder.getPanel());
        }
        // Top-aligns the row just built, so the shorter stacks stay at the top beside the taller
        // server view.
        listLayout.setRowAlignment(FormAlignment.TOP);
        FormBuilder timerLayout = new FormBuilder("pref, lgap, default:grow", true);
        // labelledPanel places a unit text next to a field; Retries has no unit and is only
        // wrapped in a panel.
        timerLayout.appendLabeled("Timeout:", InputValidator.labelledPanel(timeoutField, "seconds"));
        timerLayout.appendLabeled("Retries:", InputValidator.wrapInPanel(retriesField));
        if (expiryTimers) {
            timerLayout.appendLabeled("Expire entry timer:", InputValidator.labelledPanel(expireTimerField, "minutes"));
            timerLayout.appendLabeled("Poll timer:", InputValidator.labelledPanel(pollTimerField, "minutes"));
        }
        timerLayout.appendLabeled("Domain Name:", domainField);
        // The sections are added with a span of 4 so they cover all four columns, including the
        // filler.
        FormBuilder layout = new FormBuilder("pref, lgap, default:grow, filler", this);
        layout.appendLabeled("Name:", domainNameField);
        layout.appendSeparator("DNS Servers");
        layout.appendSpanning(listLayout.getPanel(), 4);
        layout.appendSeparator("Other Settings");
        layout.appendSpanning(timerLayout.getPanel(), 4);
    }
}
