/*
 * Builds a Swing form for turning on authentication of administrator access, with one enable
 * checkbox per access type (privileged mode, HTTP, serial, SSH, telnet), each followed by a server
 * group combo and a checkbox for falling back to LOCAL. The constructor lays the rows out first,
 * then fills the product name into the description and the HTTP label, and hides the serial row
 * when the current device lacks feature 19. The add, edit and delete buttons and the table are
 * handed out through the ToolbarButtons getters.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel for the authentication settings of administrator access.
 */
public class AuthenticationPanel
	extends JPanel implements ToolbarButtons
{
  /**
   * The {0} placeholder is filled with the product name in the constructor, after the layout is
   * built.
   */
  WrappingLabel adminAuthDescription = new WrappingLabel("Enable authentication for administrator access to the {0}.");
  JCheckBox enablePrivCheckBox = new JCheckBox("Enable");
  JComboBox privServerGroupCombo = new JComboBox();
  /**
   * One label shared by all five fallback checkboxes.
   */
  private static final String LOCAL_FALLBACK_LABEL = "Use LOCAL when server group fails";
  JCheckBox privLocalFallbackCheckBox = new JCheckBox(LOCAL_FALLBACK_LABEL);

  /**
   * The text ends with a slash because the constructor appends the product name, giving a label
   * such as "HTTP/" followed by that name.
   */
  JCheckBox httpConnCheckBox = new JCheckBox("HTTP/");
  JComboBox httpServerGroupCombo = new JComboBox();
  JCheckBox httpLocalFallbackCheckBox = new JCheckBox(LOCAL_FALLBACK_LABEL);

  JCheckBox serialCheckBox = new JCheckBox("Serial");
  JComboBox serialServerGroupCombo = new JComboBox();
  JCheckBox serialLocalFallbackCheckBox = new JCheckBox(LOCAL_FALLBACK_LABEL);

  JCheckBox sshCheckBox = new JCheckBox("SSH");
  JComboBox sshServerGroupCombo = new JComboBox();
  JCheckBox sshLocalFallbackCheckBox = new JCheckBox(LOCAL_FALLBACK_LABEL);

  JCheckBox telnetCheckBox = new JCheckBox("Telnet");
  JComboBox telnetServerGroupCombo = new JComboBox();
  JCheckBox telnetLocalFallbackCheckBox = new JCheckBox(LOCAL_FALLBACK_LABEL);

  // common fields for serverTables
  JButton deleteButton = new JButton("Delete");
  JButton addButton = new JButton("Add");
  JButton editButton = new JButton("Edit");
  EnhancedTable table = new EnhancedTable();
  JScrollPane tableScrollPane = new JScrollPane(table);
  JPanel panel = new JPanel();

  public AuthenticationPanel()
  {
    // A failure in buildLayout is printed and swallowed, so construction goes on and the text
    // updates below still run.
    try {
      buildLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    // Reads the raw text so the {0} placeholder is still there to be formatted.
    adminAuthDescription.setText(MessageDialogs.formatWithProductName(adminAuthDescription.getRawText()));
    httpConnCheckBox.setText(httpConnCheckBox.getText() + AsdmDeviceUtils.getProductName());

    // Must run after buildLayout, because hiding the serial row needs that row to exist in the
    // form.
    if (!MainFrameController.currentDevice().supportsFeature(19)) {
      disableSerialCheckBox();
    }
  }

  void buildLayout() throws Exception
  {
    // Two label and field column pairs with gaps between them, ending in a filler column that
    // takes the spare width.
    ExtendedFormBuilder optionsLayout = new ExtendedFormBuilder(
				"pref, rgap, pref, lgap, " + "pref, rgap, pref, filler", panel, true);
    optionsLayout.setDefaultDialogBorder();
    optionsLayout.unindent();
    // The description is unindented and spans 9 columns across the form; indent() then applies to
    // every row that follows.
    optionsLayout.appendLineWithSpan(adminAuthDescription, 9);
    optionsLayout.indent();

    optionsLayout.appendSeparator("Require authentication to allow use of privileged mode commands");
    optionsLayout.append(enablePrivCheckBox);
    // Each access type takes two rows: its enable checkbox, then "Server Group:" with its combo
    // and its fallback checkbox on one line.
    optionsLayout.appendLabelledLinePair("Server Group:", privServerGroupCombo,
																				 privLocalFallbackCheckBox);

    optionsLayout.appendSeparator("Require authentication for the following types of connections");

    optionsLayout.append(httpConnCheckBox);
    optionsLayout.appendLabelledLinePair("Server Group:", httpServerGroupCombo,
                                         httpLocalFallbackCheckBox);

    optionsLayout.append(serialCheckBox);
    optionsLayout.appendLabelledLinePair("Server Group:", serialServerGroupCombo,
                                         serialLocalFallbackCheckBox);

    optionsLayout.append(sshCheckBox);
    optionsLayout.appendLabelledLinePair("Server Group:", sshServerGroupCombo,
                                         sshLocalFallbackCheckBox);

    optionsLayout.append(telnetCheckBox);
    optionsLayout.appendLabelledLinePair("Server Group:", telnetServerGroupCombo,
                                         telnetLocalFallbackCheckBox);

    // Places the finished options panel into this panel as a single growing column.
    ExtendedFormBuilder addressLayout = new ExtendedFormBuilder("pref:grow ", this);
    addressLayout.appendLine(optionsLayout.getPanel());
  }

  private void disableSerialCheckBox()
  {
    // Hides the form row that holds the serial checkbox.
    ExtendedFormBuilder.setRowVisible(serialCheckBox, false);
  }

  /**
   * This getter and the three below return the shared toolbar buttons and table to ToolbarButtons
   * callers.
   */
  @Override
  public AbstractButton getAddButton()
  {
    return addButton;
  }

  @Override
  public AbstractButton getDeleteButton()
  {
    return deleteButton;
  }

  @Override
  public AbstractButton getEditButton()
  {
    return editButton;
  }

  @Override
  public EnhancedTable getTable()
  {
    return table;
  }
}
