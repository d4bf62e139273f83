/*
 * Builds the connections view: a toolbar with Save, Copy, Clear and Print, a find field, an
 * editable filter combo, Show All and Refresh, laid out above a scrollable table. The constructor
 * creates the widgets and, unless the log reports headless mode, the six actions. It then calls
 * initComponents, which wraps each action in a non-focusable button and stacks the toolbar and the
 * table in a single growing column. Two sets of column indices and header arrays describe a short
 * seven-column layout and an extended eleven-column one.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.gui.forms.FormBorders;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.panels.BasePanel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.resources.IconResources;
import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public final class ConnectionsPanel extends BasePanel {
   /**
    * Package-visible, like the buttons and filter widgets, so other classes in this package can
    * reach them. It is created at declaration so the constructor can already wrap it in the scroll
    * pane.
    */
   final ListTable connectionTable = new ListTable();
   private final JScrollPane tableScroll;
   private final CommandBar toolBar;
   ToolbarButton saveButton;
   ToolbarButton copyButton;
   ToolbarButton clearButton;
   ToolbarButton printButton;
   ToolbarButton showAllButton;
   ToolbarButton refreshButton;
   final JComboBox filterCombo;
   private final JLabel filterLabel;
   private final JLabel findLabel;
   final JideButton findButton;
   final JideButton filterButton;
   final JTextField findField;
   JTextComponent editor;
   private SaveLogAction saveAction;
   private CopyAction copyAction;
   private ClearAction clearAction;
   private PrintAction printAction;
   private ShowAllAction showAllAction;
   private RefreshAction refreshAction;
   /**
    * Indices into shortColumnNames; for example DEST_IP_COLUMN 3 selects "Destination IP".
    */
   static final int PROTOCOL_COLUMN = 0;
   static final int SOURCE_IP_COLUMN = 1;
   static final int SOURCE_PORT_COLUMN = 2;
   static final int DEST_IP_COLUMN = 3;
   static final int DEST_PORT_COLUMN = 4;
   static final int IDLE_TIME_COLUMN = 5;
   static final int SENT_RECEIVED_COLUMN = 6;
   /**
    * Indices into columnNames, where each side has its own tag, name, IP and port. For example
    * SECOND_IP_COLUMN 7 selects the second "IP" and IDLE_TIME_EXTENDED_COLUMN 9 selects the idle
    * time header.
    */
   static final int PROTOCOL_COLUMN_EXTENDED = 0;
   static final int SECURITY_TAG_COLUMN = 1;
   static final int SECURITY_NAME_COLUMN = 2;
   static final int IP_COLUMN = 3;
   static final int PORT_COLUMN = 4;
   static final int SECOND_SECURITY_TAG_COLUMN = 5;
   static final int SECOND_SECURITY_NAME_COLUMN = 6;
   static final int SECOND_IP_COLUMN = 7;
   static final int SECOND_PORT_COLUMN = 8;
   static final int IDLE_TIME_EXTENDED_COLUMN = 9;
   static final int SENT_RECEIVED_EXTENDED_COLUMN = 10;
   final String[] shortColumnNames;
   final String[] columnNames;

   public ConnectionsPanel() {
      super("This Panel displays the connections", "");
      this.tableScroll = new JScrollPane(this.connectionTable);
      this.toolBar = new CommandBar();
      this.filterCombo = new JComboBox<>();
      this.filterLabel = new JLabel("Filter");
      this.findLabel = new JLabel("Find");
      this.findButton = new JideButton();
      this.filterButton = new JideButton();
      this.findField = new JTextField();
      // Actions start null and stay null in headless mode, so initComponents then builds its
      // buttons with no action.
      this.saveAction = null;
      this.copyAction = null;
      this.clearAction = null;
      this.printAction = null;
      this.showAllAction = null;
      this.refreshAction = null;
      this.shortColumnNames = new String[]{"Protocol", "Source IP", "Source Port", "Destination IP", "Destination Port", "Idle Time Since Last Packet", "Sent/Received"};
      this.columnNames = new String[]{"Protocol", "Security Tag", "Security Name", "IP", "Port", "Security Tag", "Security Name", "IP", "Port", "Idle Time Since Last Packet", "Sent/Received"};
      if (!Log.isHeadless()) {
         this.printAction = new PrintAction();
         this.saveAction = new SaveLogAction();
         this.copyAction = new CopyAction();
         this.clearAction = new ClearAction();
         this.showAllAction = new ShowAllAction();
         this.refreshAction = new RefreshAction();
      }

      // A failure in initComponents is printed and the panel is left as built so far; the
      // preferred scroll size is set only when building succeeds.
      try {
         this.initComponents();
         this.tableScroll.setPreferredSize(new Dimension(150, 150));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void initComponents() throws Exception {
      // One column sized to preference and allowed to grow. Each append adds a row, so the toolbar
      // sits above the table.
      FormBuilder builder = new FormBuilder("pref:grow", this, true);
      this.saveButton = new ToolbarButton(this.saveAction);
      // The text set here replaces the action's name on the button, so the button shows "Save"
      // rather than "Save Log...".
      this.saveButton.setText("Save");
      this.toolBar.add(this.saveButton);
      this.toolBar.addSeparator();
      this.copyButton = new ToolbarButton(this.copyAction);
      this.copyButton.setText("Copy");
      this.toolBar.add(this.copyButton);
      this.toolBar.addSeparator();
      this.clearButton = new ToolbarButton(this.clearAction);
      this.clearButton.setText("Clear");
      this.toolBar.add(this.clearButton);
      this.toolBar.addSeparator();
      this.printButton = new ToolbarButton(this.printAction);
      this.printButton.setText("Print");
      this.toolBar.add(this.printButton);
      this.toolBar.addSeparator();
      // Editable, so a filter value that is not in the list can be typed.
      this.filterCombo.setEditable(true);
      this.filterCombo.getAccessibleContext().setAccessibleName("Filter By");
      this.findButton.setIcon(IconResources.FIND_ICON);
      this.filterButton.setText("Filter");
      this.filterButton.setIcon(IconResources.FILTER_ICON);
      // Gives the empty find field a preferred width of 100 pixels in the toolbar.
      this.findField.setPreferredSize(new Dimension(100, 0));
      this.toolBar.add(this.findLabel);
      this.toolBar.add(this.findField);
      this.toolBar.add(this.findButton);
      this.toolBar.addSeparator();
      this.toolBar.add(this.filterLabel);
      this.toolBar.add(this.filterCombo);
      this.toolBar.add(this.filterButton);
      this.toolBar.addSeparator();
      this.showAllButton = new ToolbarButton(this.showAllAction);
      this.showAllButton.setText("Show All");
      this.toolBar.add(this.showAllButton);
      this.toolBar.addSeparator();
      this.refreshButton = new ToolbarButton(this.refreshAction);
      this.refreshButton.setText("Refresh");
      this.toolBar.add(this.refreshButton);
      // Hides the base panel's default button; every command here goes through the toolbar.
      this.getDefaultButton().setVisible(false);
      builder.append(this.toolBar);
      builder.append(this.tableScroll);
      builder.applyBorder(FormBorders.PANEL);
   }

   /**
    * Not focusable, so clicking a toolbar button leaves keyboard focus where it was, such as in
    * the find field or the table.
    */
   public final class ToolbarButton extends JideButton {
      private ToolbarButton(AbstractAction action) {
         super(action);
         this.setFocusable(false);
      }
   }

   private final class RefreshAction extends AbstractAction {
      private RefreshAction() {
         // Refresh gets a mnemonic but no accelerator, unlike the other five actions.
         super("Refresh", IconResources.REFRESH_ICON);
         this.putValue("ShortDescription", "Refresh");
         // Replaces the tooltip just set with the action's Name value, which is also "Refresh".
         this.putValue("ShortDescription", this.getValue("Name"));
         this.putValue("MnemonicKey", new Integer(82));
      }

      @Override
      public void actionPerformed(ActionEvent e) {
      }
   }

   private final class ShowAllAction extends AbstractAction {
      private ShowAllAction() {
         super("ShowAll", IconResources.SHOW_ALL_ICON);
         this.putValue("ShortDescription", "ShowAll");
         this.putValue("MnemonicKey", new Integer(65));
         // The accelerator pairs the key code with the platform's menu shortcut modifier, so the
         // binding follows each system's convention.
         this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(65, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      }

      @Override
      public void actionPerformed(ActionEvent e) {
      }
   }

   private final class PrintAction extends AbstractAction {
      private PrintAction() {
         // Wraps an image resource in an ImageIcon, while the other actions take a ready icon.
         super("Print", new ImageIcon(IconResources.PRINT_IMAGE));
         this.putValue("ShortDescription", "Print");
         this.putValue("MnemonicKey", new Integer(80));
         this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(80, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      }

      @Override
      public void actionPerformed(ActionEvent e) {
      }
   }

   private final class ClearAction extends AbstractAction {
      private ClearAction() {
         super("Clear..", IconResources.CLEAR_ICON);
         this.putValue("ShortDescription", "Clear");
         this.putValue("MnemonicKey", new Integer(84));
         this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(84, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      }

      @Override
      public void actionPerformed(ActionEvent e) {
      }
   }

   private final class CopyAction extends AbstractAction {
      private CopyAction() {
         super("Copy ..", IconResources.COPY_ICON);
         this.putValue("ShortDescription", "Copy");
         this.putValue("MnemonicKey", new Integer(67));
         this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(67, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      }

      @Override
      public void actionPerformed(ActionEvent e) {
      }
   }

   private final class SaveLogAction extends AbstractAction {
      private SaveLogAction() {
         // The long name and tooltip stay on the action; the toolbar button overrides only its
         // text.
         super("Save Log...", IconResources.SAVE_ICON);
         this.putValue("ShortDescription", "Save log to local file");
         this.putValue("MnemonicKey", new Integer(83));
         this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(83, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      }

      @Override
      public void actionPerformed(ActionEvent e) {
      }
   }
}
