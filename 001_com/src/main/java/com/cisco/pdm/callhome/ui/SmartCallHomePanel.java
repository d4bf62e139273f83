/*
 * Lays out the call-home settings screen inside a scroll pane: optional anonymous reporting with a
 * connection-test button, the registration section with an e-mail field, optional HTTP proxy and
 * source interface rows, then two collapsible panes holding an advanced property table and the
 * subscription profile table with its toolbar. Which optional sections appear depends on feature
 * ids reported by the current device when the panel is built. The widgets are package-visible
 * fields and this class attaches no listeners to them. The nested CellEditTable keeps row heights
 * in step with cell content and shows validation errors from cell edits.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.grid.EditingNotStoppedException;
import com.jidesoft.grid.PropertyPane;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;

/**
 * Callhome panel for Smart Callhome workflow
 * 
 */
class SmartCallHomePanel extends JScrollPane {
  HyperlinkLabel reportingHelpText = new HyperlinkLabel();
  HyperlinkLabel smartCallHomeHelpText = new HyperlinkLabel();

  JCheckBox anonymousReportingBox = new JCheckBox("<html><b>Enable Anonymous Reporting</b></html>");
  JCheckBox registeredCallHomeBox = new JCheckBox("<html><b>Enable Registered Smart Call-Home</b></html>");
  JCheckBox httpProxyBox = new JCheckBox("<html><b>Enable HTTP Proxy</b></html>");

  TypedTextField proxyServerField = new TypedTextField(10);
  NumberField proxyPortField = new NumberField();
  JLabel emailHintLabel = new JLabel();
  // combo box to select the outgoing Smart Callhome source interface
  JComboBox<String> sourceInterfaceCombo = new JComboBox<String>();
  //smart callhome registration info
  JTextField emailField = new JTextField(15);
  /**
   * Property table for the advanced pane; CellEditTable adds row-height handling and validation
   * error display.
   */
  CellEditTable propertyTable = new CellEditTable();

  EnhancedTable subscriptionProfileTable = new EnhancedTable();

  JideButton addButton = new JideButton("Add");
  JideButton editButton = new JideButton("Edit");
  JideButton deleteButton = new JideButton("Delete");
  JButton testConnectionButton = new JButton("Test Connection");
  JideButton testButton = new JideButton("Test");
  JideButton copyButton = new JideButton("Copy");
  JideButton pasteButton = new JideButton("Paste");

  SmartCallHomePanel() {
    // create the main panel, and contain that in a scroll pane
    this.setViewportView(createMainPanel());
  }

  private JPanel createMainPanel() {
    reportingHelpText
        .setText("Help to improve the ASA platform by enabling anonymous reporting, which allows Northwind to securely receive minimal "
            + " error  and health information from the device. <a href=http://www.northwind.example/go/smartcall>Learn More</a>");

    smartCallHomeHelpText
        .setText("Registering this ASA with Smart Call Home (SCH) allows customers with support contracts to log in to the <a href=http://tools.northwind.example/sch>SCH Portal</a> for a personalized view of all their SCH connected devices. The portal displays messages sent from the device, as well as providing notification of any device that is impacted by a <a href=http://www.northwind.example/go/psirt>PSIRT</a> advisory. Additionally, registering allows one to receive real-time notifications on problems with the device, as well as the proactive creation of a TAC case. <a href=http://www.northwind.example/go/smartcall>Learn More</a>");
    emailHintLabel.setText(" To begin the registration process, please enter your e-mail address below.");

    testConnectionButton.setSize(15, 5);
    emailField.setSize(15, 5);

    // Small two-column form so the test button sits on the same line as the anonymous reporting
    // box.
    ExtendedFormBuilder anHelper = new ExtendedFormBuilder("pref, urgap, pref");
    anHelper.appendLinePair(anonymousReportingBox, testConnectionButton);

    JPanel rv = new JPanel();
    // Six columns, the first an indent column, so indented lines span five columns and top-level
    // lines six.
    ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, urgap, pref, pref, default:grow", rv, true);

    // Read once at construction; a device must be current before the panel is built, since its
    // feature checks run here.
    Firewall currentDevice = MainFrameController.currentDevice();
    // Sections guarded by features 214, 267 and 296 appear only when the device reports those
    // features enabled; the registration section below is always added.
    if (currentDevice.isFeatureEnabled(214)) {
      builder.appendParagraphGap();
      builder.appendLineWithSpan(anHelper.getPanel(), 6);
      builder.indent();
      builder.appendLineWithSpan(reportingHelpText, 5);
      builder.unindent();
    }

    builder.appendParagraphGap();
    builder.appendLineWithSpan(registeredCallHomeBox, 6);
    builder.indent();
    builder.appendLineWithSpan(smartCallHomeHelpText, 5);
    builder.appendLineWithSpan(emailHintLabel, 5);
    builder.appendLabelledLine(" Email Address:", emailField);
    builder.unindent();

    // http proxy
    if (currentDevice.isFeatureEnabled(267)) {
      builder.appendLineWithSpan(httpProxyBox, 6);
      builder.indent();
      builder.appendLabelledLine("Proxy server:", proxyServerField);
      builder.appendLabelledLine("Proxy port:", proxyPortField);
      builder.unindent();
    }

    if (currentDevice.isFeatureEnabled(296)) {
      // source interface
      builder.appendParagraphGap();
      builder.createLabel2("Source Interface:", 2);
      builder.appendLineWithSpan(sourceInterfaceCombo, 2);
    }

    builder.appendParagraphGap();

    builder.appendLineWithSpan(
        new PersistentCollapsiblePane("Advanced System Setup", "SmartCallHomePanel.System Setup",
            createAdvancedSetupPanel()), 6);
    builder.append(new PersistentCollapsiblePane("Configure Subscription Profiles (up to 10)",
        "SmartCallHomePanel.Alert Subscription Profiles", createSubscriptionProfilesPanel()), 6);
    // The row holding the profiles pane uses the growing row spec before the line is closed.
    builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    builder.nextLine();

    return rv;
  }

  private JComponent createAdvancedSetupPanel() {
    PropertyPane pane = new PropertyPane(propertyTable);
    // The toolbar is hidden; edits happen directly in the Value column, as the label says.
    pane.setShowToolBar(false);
    ExtendedFormBuilder p = new ExtendedFormBuilder("default:grow");
    p.appendLabelLine("(Click on a cell in the Value column to make changes)");
    p.appendLine(pane);
    return p.getPanel();
  }

  private JComponent createSubscriptionProfilesPanel() {
    JToolBar toolBar = new ButtonToolBar(addButton, editButton, deleteButton, copyButton, pasteButton);
    // The glue pushes Test to the far right, away from the editing buttons.
    toolBar.add(Box.createHorizontalGlue());
    toolBar.add(testButton);
    testButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
    // top pane contains the button tool bar
    ExtendedFormBuilder topBuilder = new ExtendedFormBuilder("default:grow");
    topBuilder.appendLine(toolBar);
    // The vertical scroll bar is always shown, the horizontal one only when needed.
    JScrollPane jsp = new JScrollPane(subscriptionProfileTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    topBuilder.append(jsp);
    topBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    topBuilder.nextLine();
    return topBuilder.getPanel();
  }

  // Lets an exception from JTable.editingStopped(event) be caught, and displays the error message
  static class CellEditTable extends PropertyTable {
    /**
     * Header size captured at construction, for resetHeaderHeight to restore.
     */
    protected Dimension headerSize;

    public CellEditTable() {
      // Column order is fixed.
      getTableHeader().setReorderingAllowed(false);
      headerSize = getTableHeader().getPreferredSize();
    }

    /**
     * Restores the header's preferred size captured at construction.
     */
    public void resetHeaderHeight() {
      getTableHeader().setPreferredSize(headerSize);
    }

    /**
     * Sizes every row to the tallest preferred height of its cells' renderers, as removeEditor
     * does for the edited row.
     */
    public void refreshRowHeights() {
      // Each row starts from the table's default row height and takes the maximum over its cells,
      // so rows never shrink below the default; a default of 16 with renderer heights 16, 32 and
      // 20 gives 32.
      for (int row = 0; row < getRowCount(); row++) {
        int height = getRowHeight();
        for (int column = 0; column < getColumnCount(); column++) {
          height = Math.max(height, prepareRenderer(getCellRenderer(row, column), row, column)
              .getPreferredSize().height);
        }
        setRowHeight(row, height);
      }
    }

    @Override
    public void removeEditor() {
      if (isEditing()) {
        int row = getEditingRow();
        int column = getEditingColumn();
        Object value = getCellEditor().getCellEditorValue();
        // The edited row's height becomes the renderer's preferred height for the new value in
        // that one cell, so a multi-line value keeps its height and a short one can shrink the row
        // even below the default.
        setRowHeight(row,
            getCellRenderer(row, column).getTableCellRendererComponent(this, value, false, false, row, column)
                .getPreferredSize().height);
      }
      // The height is set before super.removeEditor because the editing row and column are still
      // known at this point.
      super.removeEditor();
    }

    @Override
    public void editingStopped(ChangeEvent e) {
      try {
        super.editingStopped(e);
      } catch (EditingNotStoppedException x) {
        // The exception is caught here, so it does not reach the code that stopped editing.
        MessageDialogs.showErrorAndFocus(this, this.getEditorComponent(), x.getValidationResult().getMessage());
      }
    }
  }
}
