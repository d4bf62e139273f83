/*
 * Scrollable smart tunnel settings page whose content depends on what the connected device
 * supports. Without clientless support it shows only the note and the application table with its
 * button bar. Otherwise it stacks collapsible sections in this order: log-off method (when
 * networks are supported), VDI data leak options (at webvpn level 3), the application list, the
 * auto sign-on list and networks (when supported). Each table has its own Add, Edit, Delete and
 * Bind buttons, but the ButtonTablePanel getters expose only the application table's set. The
 * nested VdiPolicyPanel maps checkboxes to client restrictions and copies them to and from a
 * ClientRestrictions object.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.webvpn.ClientRestrictions;
import com.cisco.pdm.pdmdata.webvpn.ClientRestrictions.Restriction;
import com.cisco.pdm.pdmdata.webvpn.ClientlessCheck;
import com.cisco.pdm.pdmdata.webvpn.FeatureCheck;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.bookmark.template.SmartTunnelPlatform;
import com.cisco.pdm.subscription.PersistentCollapsiblePane;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.panels.PolicyTableWrapper;
import com.jidesoft.swing.JideButton;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class SmartTunnelPanel extends JScrollPane implements ButtonTablePanel {
   /**
    * Shown at the top of every variant of the page, whatever the device supports.
    */
   final String NOTE_TEXT =
      "For Smart Tunnel Application List, Auto Sign-on Server List, and Networks, you can"
         + " enforce them to group policy or user policy by clicking on the Assign button above the respective table.";
   WrappedLabel noteLabel = new WrappedLabel(this.NOTE_TEXT);
   JRadioButton logoffOnParentExit =
      new JRadioButton("Logoff the smart-tunnel when its parent process, such as a browser, terminates");
   JRadioButton logoffFromTray =
      new JRadioButton("Click on smart-tunnel logoff icon in the system tray");
   /**
    * Built once and exists either way, but it is added as a section only when the device passes
    * the level 3 check.
    */
   SmartTunnelPanel.VdiPolicyPanel vdiOptions = new SmartTunnelPanel.VdiPolicyPanel();
   ListTable appTable = new ListTable();
   JideButton appAddButton = new JideButton("Add");
   JideButton appEditButton = new JideButton("Edit");
   JideButton appDeleteButton = new JideButton("Delete");
   JideButton appBindButton = new JideButton("Bind");
   ListTable autoSignonTable = new ListTable();
   JideButton autoSignonAddButton = new JideButton("Add");
   JideButton autoSignonEditButton = new JideButton("Edit");
   JideButton autoSignonDeleteButton = new JideButton("Delete");
   JideButton autoSignonBindButton = new JideButton("Bind");
   ListTable networksTable = new ListTable();
   JideButton networksAddButton = new JideButton("Add");
   JideButton networksEditButton = new JideButton("Edit");
   JideButton networksDeleteButton = new JideButton("Delete");
   JideButton networksBindButton = new JideButton("Bind");

   /**
    * Errors while building are printed and swallowed, leaving whatever sections were added before
    * the failure.
    */
   public SmartTunnelPanel() {
      try {
         this.buildLayout();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   private void buildLayout() throws Exception {
      // Queried once, so the log-off and networks sections are both decided by the same answer.
      boolean networksSupported = FeatureCheck.isNetworksSupported(AsdmMainWindow.getFirePowerDevice());
      this.appTable.setVisibleRows(5);
      this.autoSignonTable.setVisibleRows(5);
      this.networksTable.setVisibleRows(5);
      // The panel is itself a JScrollPane, so the form is built in a separate content panel that
      // becomes its viewport view.
      JPanel content = new JPanel();
      this.setViewportView(content);
      FormBuilder builder = new FormBuilder("default:grow", content, true);
      builder.addComponent(this.noteLabel);
      builder.newRow();
      JComponent section;
      // Devices without clientless support get a flat layout: no collapsible sections, just the
      // button bar and the application table under the note.
      if (!ClientlessCheck.isSupported(AsdmMainWindow.getFirePowerDevice())) {
         builder.newRow();
         section = this.buildButtonBar(this.appTable);
         builder.addComponent(section);
         builder.addComponent(new JScrollPane(this.appTable));
      } else {
         if (networksSupported) {
            section = this.createSection("Method to Log Off Smart Tunnel Session", "pdm.com.cisco.gui.vpn.SmartTunnelPanel.LogOffMethod", this.buildLogoffPanel());
            builder.addComponent(section);
         }

         // The VDI section sits between the log-off and application sections only when this webvpn
         // level check passes.
         if (WebvpnConfig.supportsLevel(AsdmMainWindow.getFirePowerDevice(), 3)) {
            section = this.createSection("Data Leak Prevention for VID (Virtual Desktop Infrastructure) Access", "pdm.com.cisco.gui.vpn.SmartTunnelPanel.VDIDataLeakPrevention", this.vdiOptions);
            builder.addComponent(section);
         }

         section = this.createSection("Smart Tunnel Application List", "pdm.com.cisco.gui.vpn.SmartTunnelPanel.ApplicationList", this.buildButtonBar(this.appTable), new JScrollPane(this.appTable));
         builder.addComponent(section);
         // When auto sign-on is restricted on the platform, a note label is placed above the
         // button bar and table, so the section stacks three parts instead of two.
         if (!SmartTunnelPlatform.isAutoSignonUnrestricted(AsdmMainWindow.getFirePowerDevice())) {
            section = this.createSection("Smart Tunnel Auto Sign-on Server List", "pdm.com.cisco.gui.vpn.SmartTunnelPanel.AutoSignonServerList", new JLabel("Smart tunnel auto sign-on only works with Internet Explorer running on Windows operating systems."), this.buildButtonBar(this.autoSignonTable), new JScrollPane(this.autoSignonTable));
            builder.addComponent(section);
         } else {
            section = this.createSection("Smart Tunnel Auto Sign-on Server List", "pdm.com.cisco.gui.vpn.SmartTunnelPanel.AutoSignonServerList", this.buildButtonBar(this.autoSignonTable), new JScrollPane(this.autoSignonTable));
            builder.addComponent(section);
         }

         // Uses the same flag as the log-off section, so the networks and log-off method sections
         // appear or disappear together.
         if (networksSupported) {
            section = this.createSection("Smart Tunnel Networks", "pdm.com.cisco.gui.vpn.SmartTunnelPanel.Networks", this.buildButtonBar(this.networksTable), new JScrollPane(this.networksTable));
            builder.addComponent(section);
         }
      }

   }

   /**
    * All four ButtonTablePanel methods refer to the application table and its buttons; the auto
    * sign-on and networks buttons are reachable only through the package-visible fields.
    */
   @Override
   public AbstractButton getAddButton() {
      return this.appAddButton;
   }

   @Override
   public AbstractButton getDeleteButton() {
      return this.appDeleteButton;
   }

   @Override
   public AbstractButton getEditButton() {
      return this.appEditButton;
   }

   @Override
   public ListTable getTable() {
      return this.appTable;
   }

   /**
    * The two radio buttons share a group, so exactly one stays selected; parent-process exit is
    * preselected.
    */
   private JPanel buildLogoffPanel() {
      FormBuilder builder = new FormBuilder("pref");
      builder.addComponent(this.logoffOnParentExit);
      builder.addComponent(this.logoffFromTray);
      ButtonGroup group = new ButtonGroup();
      group.add(this.logoffOnParentExit);
      group.add(this.logoffFromTray);
      this.logoffOnParentExit.setSelected(true);
      return builder.getPanel();
   }

   /**
    * Wraps the parts in a PersistentCollapsiblePane with the given title and key. A single part is
    * used directly; two or more are stacked top to bottom in a new panel (BoxLayout axis 1 is
    * Y_AXIS). For example, the restricted auto sign-on section stacks the label, the button bar
    * and the scroll pane in that order.
    */
   private JComponent createSection(String title, String key, JComponent... components) {
      Object unused = null;
      JComponent content;
      if (components.length == 1) {
         content = components[0];
      } else {
         content = new JPanel();
         content.setLayout(new BoxLayout(content, 1));
         JComponent[] parts = components;
         int count = components.length;

         for(int index = 0; index < count; ++index) {
            JComponent part = parts[index];
            content.add(part);
         }
      }

      return new PersistentCollapsiblePane(title, key, content);
   }

   /**
    * Picks the button set by table identity: the application and auto sign-on tables get their own
    * buttons, and any other table falls through to the networks buttons. A Swing component can
    * have only one parent, so each table's bar should be built once.
    */
   private JComponent buildButtonBar(JTable table) {
      JPanel panel = new JPanel();
      ButtonBar buttonBar;
      if (table == this.appTable) {
         buttonBar = new ButtonBar(this.appAddButton, this.appEditButton, this.appDeleteButton, this.appBindButton);
      } else if (table == this.autoSignonTable) {
         buttonBar = new ButtonBar(this.autoSignonAddButton, this.autoSignonEditButton, this.autoSignonDeleteButton, this.autoSignonBindButton);
      } else {
         buttonBar = new ButtonBar(this.networksAddButton, this.networksEditButton, this.networksDeleteButton, this.networksBindButton);
      }

      panel.add(buttonBar);
      // The table is also handed to a PolicyTableWrapper placed beside the buttons.
      panel.add(new PolicyTableWrapper(table));
      ((FlowLayout)panel.getLayout()).setAlignment(0);
      return panel;
   }

   /**
    * Three VDI restriction checkboxes, each tied to one ClientRestrictions.Restriction through
    * restrictionMap, which drives the layout, the listeners and both copy directions.
    */
   static class VdiPolicyPanel extends JPanel {
      private JCheckBox clipboardBox = new JCheckBox("Disable Access to Clipboard");
      private JCheckBox printerBox = new JCheckBox("Disable Access to Printer");
      private JCheckBox printScreenBox = new JCheckBox("Disable Printing Screen");
      /**
       * LinkedHashMap keeps insertion order, so the checkboxes appear and are processed as
       * clipboard, printer, print screen.
       */
      Map<JCheckBox, ClientRestrictions.Restriction> restrictionMap = new LinkedHashMap<>();

      VdiPolicyPanel() {
         this.restrictionMap.put(this.clipboardBox, Restriction.NO_CLIPBOARD);
         this.restrictionMap.put(this.printerBox, Restriction.NO_PRINT_ACCESS);
         this.restrictionMap.put(this.printScreenBox, Restriction.NO_PRINT_SCREEN);
         this.setLayout(new BoxLayout(this, 1));
         Iterator iterator = this.restrictionMap.keySet().iterator();

         while(iterator.hasNext()) {
            JCheckBox box = (JCheckBox)iterator.next();
            this.add(box);
         }

      }

      /**
       * Enables the given button when any checkbox is clicked, and nothing here disables it again.
       * A null button adds no listeners, and each call adds another listener to every checkbox.
       */
      void enableOnChange(final JButton button) {
         if (button != null) {
            ActionListener listener = new ActionListener() {
               @Override
               public void actionPerformed(ActionEvent event) {
                  button.setEnabled(true);
               }
            };
            Iterator iterator = this.restrictionMap.keySet().iterator();

            while(iterator.hasNext()) {
               JCheckBox box = (JCheckBox)iterator.next();
               box.addActionListener(listener);
            }

         }
      }

      /**
       * Makes the three mapped restrictions match the checkboxes, adding each checked one and
       * removing each unchecked one; restrictions outside the map are left as they are.
       */
      void writeTo(ClientRestrictions restrictions) {
         Iterator iterator = this.restrictionMap.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            if (((JCheckBox)entry.getKey()).isSelected()) {
               restrictions.add((Restriction)entry.getValue());
            } else {
               restrictions.remove((Restriction)entry.getValue());
            }
         }

      }

      /**
       * Checks each box exactly when its restriction is present. Calling setSelected does not fire
       * action events, so loading values does not enable the button wired by enableOnChange.
       */
      void readFrom(ClientRestrictions restrictions) {
         Iterator iterator = this.restrictionMap.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            ((JCheckBox)entry.getKey()).setSelected(restrictions.contains((Restriction)entry.getValue()));
         }

      }
   }
}
