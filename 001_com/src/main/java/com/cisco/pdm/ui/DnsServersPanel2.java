/*
 * Lays out a DNS server settings form in three parts: a required name field, a server picker, and
 * a block of timeout, retry, optional timer and domain settings. The picker pairs an IP entry
 * column with Add/Delete buttons and an ordered server view with Move Up/Down. The showTimers flag
 * decides whether the expire and poll timer rows appear. The useTable flag decides whether servers
 * show in an EnhancedTable or a JList; both views are always built, but only one is placed. No
 * listeners or values are set here; other classes in the package reach the widgets through the
 * package-private fields.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.dnd.EnhancedTable;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.wizard.control.TextField;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class DnsServersPanel2 extends JPanel {
   final TextField nameField;
   final NumberField timeoutField;
   final NumberField retriesField;
   final TextField domainNameField;
   final NumberField expireTimerField;
   final NumberField pollTimerField;
   final JButton moveDownButton;
   final JButton moveUpButton;
   final JList dnsServerList;
   final EnhancedTable dnsServerTable;
   final JScrollPane dnsServerListScroll;
   final JScrollPane dnsServerTableScroll;
   final JButton addServerButton;
   final JButton deleteServerButton;
   final JComboBox<String> sourceInterfaceCombo;
   final JTextField serverIpField;
   private final JLabel descriptionLabel;

   public DnsServersPanel2(boolean showTimers, boolean useTable) {
      super();
      this.descriptionLabel = new JLabel("Specify up to 6 DNS servers to which DNS requests can be forwarded.");
      this.moveDownButton = new JButton("Move Down");
      this.moveUpButton = new JButton("Move Up");
      this.dnsServerList = new JList();
      this.dnsServerTable = new EnhancedTable();
      this.dnsServerListScroll = new JScrollPane(this.dnsServerList);
      this.dnsServerTableScroll = new JScrollPane(this.dnsServerTable);
      this.addServerButton = new JButton("Add >>");
      this.deleteServerButton = new JButton("<< Delete");
      this.sourceInterfaceCombo = new JComboBox<>();
      this.serverIpField = new JTextField();
      // Domain name text is limited to 0–255 characters; the name field below allows up to 65 and
      // is marked required.
      this.domainNameField = new TextField(0, 255);
      this.domainNameField.setColumns(20);
      // Each numeric field is sized by digitCount of its maximum (65535 for both timers, 10 for
      // retries, 30 for timeout) and right-aligned, since 4 is SwingConstants.RIGHT.
      this.expireTimerField = new NumberField(MessageDialogs.digitCount(65535));
      this.expireTimerField.setHorizontalAlignment(4);
      this.nameField = new TextField(0, 65);
      this.nameField.setColumns(65);
      this.nameField.setRequired(true);
      this.pollTimerField = new NumberField(MessageDialogs.digitCount(65535));
      this.pollTimerField.setHorizontalAlignment(4);
      this.retriesField = new NumberField(MessageDialogs.digitCount(10));
      this.retriesField.setHorizontalAlignment(4);
      this.timeoutField = new NumberField(MessageDialogs.digitCount(30));
      this.timeoutField.setHorizontalAlignment(4);
      // Both server views show six visible rows, matching the six-server limit in the description.
      this.dnsServerList.setVisibleRowCount(6);
      this.dnsServerList.setName("DNS Servers");
      this.dnsServerTable.setVisibleRows(6);
      this.dnsServerTable.setName("DNS Servers");
      this.serverIpField.setName("Server IP Addres");
      this.serverIpField.setColumns(15);
      this.sourceInterfaceCombo.setName("Interface");
      // The list scroll pane keeps its own preferred height but takes the IP field's preferred
      // width.
      this.dnsServerListScroll.setPreferredSize(new Dimension(this.serverIpField.getPreferredSize().width, this.dnsServerListScroll.getPreferredSize().height));
      ExtendedFormBuilder extendedFormBuilder = new ExtendedFormBuilder("pref, lgap, pref");
      // Glue rows before and after the IP and interface rows let that pair float vertically beside
      // the Add/Delete stack.
      extendedFormBuilder.appendGlueRow();
      extendedFormBuilder.nextLine();
      extendedFormBuilder.append("Server IP Address to Add:");
      extendedFormBuilder.appendLine(this.serverIpField);
      extendedFormBuilder.append("Source Interface:");
      extendedFormBuilder.appendLine(this.sourceInterfaceCombo);
      extendedFormBuilder.appendGlueRow();
      final ButtonStackBuilder buttonStackBuilder = new ButtonStackBuilder();
      // Glue on both sides centers Add and Delete vertically. The move stack below has glue only
      // at its end, so Move Up and Move Down sit at its top.
      buttonStackBuilder.addGlue();
      buttonStackBuilder.addButtons(new JButton[] { this.addServerButton, this.deleteServerButton });
      buttonStackBuilder.addGlue();
      final ButtonStackBuilder buttonStackBuilder2 = new ButtonStackBuilder();
      buttonStackBuilder2.addButtons(new JButton[] { this.moveUpButton, this.moveDownButton });
      buttonStackBuilder2.addGlue();
      final ExtendedFormBuilder extendedFormBuilder2 = new ExtendedFormBuilder("pref, urgap, pref, urgap, pref, rgap, pref, filler", true);
      // The description spans the seven columns that come before the filler.
      extendedFormBuilder2.appendLineWithSpan(this.descriptionLabel, 7);
      extendedFormBuilder2.append(extendedFormBuilder.getPanel(), buttonStackBuilder.getPanel());
      // Only one of the two prepared scroll panes joins the layout, chosen by useTable.
      if (useTable) {
         extendedFormBuilder2.append(this.dnsServerTableScroll, buttonStackBuilder2.getPanel());
      } else {
         extendedFormBuilder2.append(this.dnsServerListScroll, buttonStackBuilder2.getPanel());
      }
      // The server block's last row keeps its preferred height instead of growing.
      extendedFormBuilder2.setLastRowSpec(FormSpecs.prefRow);
      final ExtendedFormBuilder extendedFormBuilder3 = new ExtendedFormBuilder("pref, lgap, default:grow", true);
      extendedFormBuilder3.appendLabelledLine("Timeout:", MessageDialogs.withUnitLabel(this.timeoutField, "seconds"));
      extendedFormBuilder3.appendLabelledLine("Retries:", MessageDialogs.wrapField(this.retriesField));
      // Without showTimers the expire and poll fields are still created but are never added to the
      // panel.
      if (showTimers) {
         extendedFormBuilder3.appendLabelledLine("Expire entry timer:", MessageDialogs.withUnitLabel(this.expireTimerField, "minutes"));
         extendedFormBuilder3.appendLabelledLine("Poll timer:", MessageDialogs.withUnitLabel(this.pollTimerField, "minutes"));
      }
      extendedFormBuilder3.appendLabelledLine("Domain Name:", this.domainNameField);
      // This outer builder fills the panel itself; the server block and the settings block each
      // span all four of its columns under their separators.
      final ExtendedFormBuilder extendedFormBuilder4 = new ExtendedFormBuilder("pref, lgap, default:grow, filler", this);
      extendedFormBuilder4.appendLabelledLine("Name:", this.nameField);
      extendedFormBuilder4.appendSeparator("DNS Servers");
      extendedFormBuilder4.appendLineWithSpan(extendedFormBuilder2.getPanel(), 4);
      extendedFormBuilder4.appendSeparator("Other Settings");
      extendedFormBuilder4.appendLineWithSpan(extendedFormBuilder3.getPanel(), 4);
   }
}
