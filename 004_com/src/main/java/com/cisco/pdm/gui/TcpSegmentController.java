/*
 * Edits the device's TCP settings through a TcpSettingsPanel. prepare loads the current values
 * into the panel, isBusy checks the two segment size fields, and reset writes the panel's values
 * back into the device's configuration. The interface table opens a per-interface reset dialog for
 * the selected row. Each checkbox change or accepted dialog edit enables the primary button
 * inherited from ChangeApplier, which prepare disables after loading, and a segment size of 0
 * means not set: its field is disabled and shows 0.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.config.ConnectionOptions;
import com.cisco.pdm.pdmdata.config.SystemConfig;

import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class TcpSegmentController extends ChangeApplier implements ItemListener, ActionListener
{

  private TcpSettingsPanel settingsPanel = null;

  public TcpSegmentController(BasePanel2 basePanel)
  {
    super(basePanel);
    settingsPanel = new TcpSettingsPanel();
    addListeners();
  }

  public Panel getView()
  {
    // The settings panel is wrapped in a null-layout Panel of the same size, so it keeps its own
    // bounds; each call makes a new wrapper.
    Panel parent = new Panel(null);
    parent.add(settingsPanel);
    parent.setSize(settingsPanel.getSize());
    return parent;
  }

  public void prepare()
  {

    SystemConfig systemConfig = AppContext.getDevice().getReferences();
    ConnectionOptions tcpOptions = systemConfig.getConnectionOptions();
    // The interface table gets a fresh model holding the device's interfaces, and the first row is
    // selected when there is one, so the edit action has a row to open.
    ResetTableModel tableModel = new ResetTableModel();

    tableModel.setItems(AppContext.getDevice().copyInterfaces());

    settingsPanel.connectionTable.setModel(tableModel);

    if(tableModel.getRowCount() > 0)
    {
      settingsPanel.connectionTable.selectRow(0);
    }
    settingsPanel.sendResetCheckBox.setSelected(systemConfig.isResetOutside());

    // A value of 0 means the option is not set.
    int maxSegSize = tcpOptions.getTcpMss();
    // For each size, the checkbox is ticked and the field enabled only when the stored value is
    // non-zero; the field shows the number either way, so an unset option shows 0.
    settingsPanel.maxSegmentField.setSelected(maxSegSize != 0);
    settingsPanel.maxSegmentSpinner.setEnabled(maxSegSize != 0);
    settingsPanel.maxSegmentSpinner.setText(String.valueOf(maxSegSize));

    int minSegSize = tcpOptions.getTcpMssMinimum();
    settingsPanel.minSegmentField.setSelected(minSegSize != 0);
    settingsPanel.minSegmentSpinner.setEnabled(minSegSize != 0);
    settingsPanel.minSegmentSpinner.setText(String.valueOf(minSegSize));

    boolean OptMode = tcpOptions.getTimewait();
    settingsPanel.timeWaitField.setSelected(OptMode);

    // Loading values must not count as an edit, so the primary button starts disabled.
    getPrimaryButton().setEnabled(false);
  }

  public void reset()
  {
    // Copies the panel's values into the live configuration objects; both size fields go through
    // Integer.parseInt, so text that is not an integer throws NumberFormatException here, while
    // isBusy turns such text into a rejection instead.
    SystemConfig systemConfig = AppContext.getDevice().getReferences();
    ConnectionOptions tcpOptions = systemConfig.getConnectionOptions();
    systemConfig.setResetOutside(settingsPanel.sendResetCheckBox.isSelected());
    tcpOptions.setTcpMss(Integer.parseInt(settingsPanel.maxSegmentSpinner.getTrimmedText()));
    tcpOptions.setTcpMssMinimum(Integer.parseInt(settingsPanel.minSegmentSpinner.getTrimmedText()));
    tcpOptions.setTimewait(settingsPanel.timeWaitField.isSelected());
  }

  public boolean isBusy()
  {

    // Returns true when the inputs are acceptable, and false after showing an error and focusing
    // the bad field. Text that is not an integer becomes -1 before the check, and any non-zero
    // result from validateTcpMss counts as invalid.
    int individualInt;

    String maxSpinnerText = settingsPanel.maxSegmentSpinner.getTrimmedText();

    try
    {
      individualInt = Integer.parseInt(maxSpinnerText);
    }
    catch(Exception ex)
    {
      individualInt = -1;
    }

    if(ConnectionOptions.validateTcpMss(individualInt) != 0)
    {
      String message = "TCP segment size must be between 48 and 65535 bytes.";
      FeatureFlags.showErrorAndFocus(settingsPanel,
                                                  settingsPanel.maxSegmentSpinner,
                                                  message);
      return false;
    }

    String minSpinnerText = settingsPanel.minSegmentSpinner.getTrimmedText();
    int i;

    try
    {
      i = Integer.parseInt(minSpinnerText);
    }
    catch(Exception ex)
    {
      i = -1;
    }

    if(ConnectionOptions.validateTcpMss(i) != 0)
    {
      String message = "TCP segment size must be between 48 and 65535 bytes.";
      FeatureFlags.showErrorAndFocus(settingsPanel,
                                                  settingsPanel.minSegmentSpinner,
                                                  message);
      return false;
    }

    // The max-versus-min cross checks apply only when the edited value differs from the stored one
    // and the maximum is non-zero, so an unset maximum of 0 never conflicts with a minimum. For
    // example, with max 1380 and min 48 stored, a user who keeps max 1380 and enters min 1500
    // skips the first check because max is unchanged, and the second rejects it because 1500 >
    // 1380.
    ConnectionOptions tcpOptions = AppContext.getDevice().getReferences().getConnectionOptions();

    if(((individualInt != tcpOptions.getTcpMss())) &&
            ((individualInt != 0)) &&
            ((individualInt < i)))
    {

      String message = "The maximum TCP segment size specified is less than the minimum segment size.  " +
              "Please specify a maximum TCP segment size which is greater than the miminum segment size.";

      FeatureFlags.showErrorAndFocus(settingsPanel, settingsPanel.maxSegmentSpinner, message);

      return false;

    }

    if(((i != tcpOptions.getTcpMssMinimum())) &&
            ((individualInt != 0)) &&
            ((i > individualInt)))
    {

      String message = "The minimum TCP segment size specified is greater than the maximum segment size.  " +
              "Please specify a minimum TCP segment size which is less than the maximum segment size.";

      FeatureFlags.showErrorAndFocus(settingsPanel, settingsPanel.minSegmentSpinner, message);

      return false;

    }

    return true;

  }

  public void actionPerformed(ActionEvent event)
  {
    // Opens a reset dialog for the interface in the selected row, whether the Edit button or the
    // table sent the action. After OK with a change, the row is redrawn and the primary button
    // enabled.
    TcpResetPanel resetPanel = new TcpResetPanel();
    int selectRow = settingsPanel.connectionTable.getSelectedRow();
    resetPanel.setConfig(((Interface)settingsPanel.connectionTable.getDMModel().getRow(selectRow)));
    int result = FrameDialog.showDefaultDialogNoParentNoHelp(
            resetPanel.getTitle(),
            resetPanel.getComponent(),
            resetPanel);
    if(result == FrameDialog.RESULT_OK &&
            resetPanel.isModified())
    {
      refreshSelectedRow();
      getPrimaryButton().setEnabled(true);

    }
  }

  private void refreshSelectedRow()
  {
    int selectRow = settingsPanel.connectionTable.getSelectedRow();
    Interface config = (Interface)settingsPanel.connectionTable.getDMModel().getRow(selectRow);
    // A row update event makes the table redraw the selected interface with the values the dialog
    // changed.
    settingsPanel.connectionTable.getDMModel().fireTableRowsUpdated(selectRow, selectRow);

  }

  public void itemStateChanged(ItemEvent event)
  {
    // Any registered checkbox enables the primary button; only the two size checkboxes go on to
    // change a field.
    getPrimaryButton().setEnabled(true);
    Object source = event.getSource();
    // The cast relies on every item event source registered here being a JCheckBox.
    JCheckBox checkBox = (JCheckBox)event.getSource();
    TextField field = null;

    if(checkBox == settingsPanel.maxSegmentField)
    {
      field = settingsPanel.maxSegmentSpinner;
    }
    else if(checkBox == settingsPanel.minSegmentField)
    {
      field = settingsPanel.minSegmentSpinner;
    }
    else
    {
      return;
    }

    // Ticking a size box enables its field, fills in a starting value (48 for the minimum, 1380
    // for the maximum) and focuses it; unticking disables the field and writes 0, the value
    // prepare treats as unset.
    field.setEnabled(checkBox.isSelected());
    if(field.isEnabled())
    {
      field.setText(field == settingsPanel.minSegmentSpinner ?
                    String.valueOf(48) :
                    String.valueOf(1380));
      field.requestFocus();
    }
    else
    {
      field.setText(String.valueOf(0));
    }
  }

  private void addListeners()
  {
    settingsPanel.maxSegmentField.addItemListener(this);
    settingsPanel.minSegmentField.addItemListener(this);
    settingsPanel.sendResetCheckBox.addItemListener(this);
    settingsPanel.timeWaitField.addItemListener(this);
    settingsPanel.maxSegmentSpinner.setLinkedButton(getPrimaryButton());
    settingsPanel.minSegmentSpinner.setLinkedButton(getPrimaryButton());
    // The Edit button and the table both send the "Edit" command to actionPerformed, which opens
    // the dialog for the selected row whatever the command is.
    settingsPanel.editButton.addActionListener(this);
    settingsPanel.editButton.setActionCommand("Edit");
    settingsPanel.connectionTable.addActionListener(this);
    settingsPanel.connectionTable.setActionCommand("Edit");
  }
}
