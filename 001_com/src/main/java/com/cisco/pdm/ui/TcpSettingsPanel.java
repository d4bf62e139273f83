/*
 * Ties a TCP options view to the current device's system and sysopt settings. onOpen copies the
 * stored values into the checkboxes, the MSS number fields and the per-interface reset table;
 * onUpdate writes the widgets back; isValid checks the two segment sizes. Any checkbox change, or
 * an edited reset entry, enables Apply, which onOpen disables again at its end. The edit button
 * and the reset table both send their actions to actionPerformed, which opens a dialog for the
 * selected interface.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.SysoptSettings;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.swing.field.NumberField;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class TcpSettingsPanel extends PanelController implements
    ItemListener, ActionListener {

  private TcpOptionsPanel view = null;

  public TcpSettingsPanel(TabPage tabPage, ManagerApplet asaContext) {
    super(tabPage, asaContext);

    // The inbound layout (global reset-inbound and the options of features 190/192/199) is the
    // FWSM family's; the others get the per-interface reset table.
    view = new TcpOptionsPanel(MainFrameController.getCurrentDevice()
        .isFwsmFamily());

    initListeners();
    if (asaContext.isReadOnly()) {
      // Only the label changes in read-only mode; the button still opens the entry dialog through
      // actionPerformed.
      view.editButton.setText("View");
    }
  }

  @Override
  public Container createContent() {
    return view;
  }

  @Override
  public void onOpen() {

    SystemSettings sett = MainFrameController.getCurrentDevice().getSystemSettings();
    SysoptSettings sett0 = sett.getSysoptSettings();
    ServerResetTableModel model = new ServerResetTableModel();
    model.setRows(new java.util.Vector<Object>(java.util.Arrays.asList(MainFrameController.getCurrentDevice().getFirewallInterfaces())));
    view.resetTable.setModel(model);
    // Skipped for a device with no interfaces, where row 0 would not exist.
    if (model.getRowCount() > 0) {
      view.resetTable.scrollToRow(0);
    }

    view.denyResetCheck.setSelected(sett.isResetOutside());
    view.resetInboundCheck.setSelected(sett.isResetInbound());
    view.resetDeletedCheck.setSelected(sett
        .isResetConnectionMarkedForDeletion());
    view.resetNonSynCheck.setSelected(sett.isResetNoConnection());
    view.dropArpUdpCheck.setSelected(sett0.getUdpCreateArpUnresolvedConn());

    int value = sett0.getTcpMss();
    // A stored size of 0 means the limit is off. Changing the checkbox here fires
    // itemStateChanged, which writes a default (1380 or 0) into the field, so the stored value is
    // written after it in order to win.
    view.maxMssField.setSelected(value != 0);
    view.maxMssSpinner.setEnabled(value != 0);
    view.maxMssSpinner.setEditable(value != 0);
    view.maxMssSpinner.setText(String.valueOf(value));

    value = sett0.getTcpMssMinimum();
    view.minMssField.setSelected(value != 0);
    view.minMssSpinner.setEnabled(value != 0);
    view.minMssSpinner.setEditable(value != 0);
    view.minMssSpinner.setText(String.valueOf(value));

    view.timeWaitCheck.setSelected(sett0.getTimeWait());

    // This runs last because the setSelected calls above fire itemStateChanged, which enables
    // Apply.
    getApplyButton().setEnabled(false);
  }

  @Override
  public void onUpdate() {

   SystemSettings sett = MainFrameController.getCurrentDevice().getSystemSettings();
   SysoptSettings sett0 = sett.getSysoptSettings();
   sett.setResetOutside(view.denyResetCheck.isSelected());
   sett.setResetInbound(view.resetInboundCheck.isSelected());
   sett.setResetConnectionMarkedForDeletion(view.resetDeletedCheck
        .isSelected());
   sett.setResetNoConnection(view.resetNonSynCheck.isSelected());
   sett0.setUdpCreateArpUnresolvedConn(view.dropArpUdpCheck.isSelected());

   // parseInt throws NumberFormatException on text that is not an integer; isValid rejects such
   // text through the same parse. A field that is switched off holds "0", which is saved as 0.
   sett0.setTcpMss(Integer.parseInt(view.maxMssSpinner.getTrimmedText()));
   sett0.setTcpMssMinimum(Integer
        .parseInt(view.minMssSpinner.getTrimmedText()));
   sett0.setTimeWait(view.timeWaitCheck.isSelected());
  }

  @Override
  public boolean isValid() {
    String text = view.maxMssSpinner.getTrimmedText();
    // Text that cannot be parsed becomes -1, so it goes through checkTcpMss like any other value
    // instead of escaping as an exception.
    int max = 0;
    try {
      max = Integer.parseInt(text);
    } catch (Exception e1) {
      max = -1;
    }
    if (SysoptSettings.checkTcpMss(max) != 0) {
      MessageDialogs
          .showErrorAndFocus(view, view.maxMssSpinner,
              "TCP segment size must be between 48 and 65535 bytes.");
      return false;
    }

    text = view.minMssSpinner.getTrimmedText();
    int min = 0;
    try {
      min = Integer.parseInt(text);
    } catch (Exception e1) {
      min = -1;
    }
    if (SysoptSettings.checkTcpMss(min) != 0) {
      MessageDialogs
          .showErrorAndFocus(view, view.minMssSpinner,
              "TCP segment size must be between 48 and 65535 bytes.");
      return false;
    }

    SysoptSettings sett0 = MainFrameController.getCurrentDevice()
        .getSystemSettings().getSysoptSettings();
    // The order checks apply only to a value the user changed, and only while a maximum is set (0
    // means none). Example: stored max 1380 with new max 500 and min 600 fails here on the max
    // field. Keeping max at 1380 and raising min to 1500 passes this check but fails the next one
    // on the min field.
    if (max != sett0.getTcpMss() && max != 0 && max < min) {
      MessageDialogs
          .showErrorAndFocus(view, view.maxMssSpinner,
              "The maximum TCP segment size cannot be less than the minimum segment size.");
      return false;
    }
    if (min != sett0.getTcpMssMinimum() && max != 0 && min > max) {
      MessageDialogs
          .showErrorAndFocus(view, view.minMssSpinner,
              "The minimum TCP segment size cannot be greater than the maximum segment size.");
      return false;
    }

    return true;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    TcpResetPanel dialog = new TcpResetPanel();
    // With nothing selected the row is -1 and the event is ignored.
    int row = view.resetTable.getSelectedRow();
    if (row < 0) {
      return;
    }
    dialog
        .loadEntry((FirewallInterface) view.resetTable
            .getSortableModel().getValue(row));

    int result = FrameDialog.showDialog(dialog.getTitle(),
        dialog.getComponent(), dialog);
    if (result == FrameDialog.RESULT_OK && dialog.isModified()) {
      getApplyButton().setEnabled(true);
    }
  }

  @Override
  public void itemStateChanged(ItemEvent e) {

    // Apply is enabled for every registered checkbox; only the two MSS checkboxes go on to change
    // a field.
    getApplyButton().setEnabled(true);

    JCheckBox source = (JCheckBox) e.getSource();
    NumberField field = null;

    if (source == view.maxMssField) {
      field = view.maxMssSpinner;
    }
    else if (source == view.minMssField) {
      field = view.minMssSpinner;
    }
    else {
      return;
    }

    // Example: ticking the min checkbox makes its field editable with 48 and focused; unticking it
    // locks the field at 0, which onUpdate then saves.
    field.setEnabled(source.isSelected());
    field.setEditable(source.isSelected());
    // A newly enabled field starts at its default segment size; a disabled one means "off" (0)
    if (field.isEnabled()) {
      field.setText(field == view.minMssSpinner ? String.valueOf(48)
          : String.valueOf(1380));
      field.requestFocus();
    }
    else {
      field.setText(String.valueOf(0));
    }
  }

  private void initListeners() {
    view.maxMssField.addItemListener(this);
    view.minMssField.addItemListener(this);
    view.denyResetCheck.addItemListener(this);
    view.resetInboundCheck.addItemListener(this);
    view.resetDeletedCheck.addItemListener(this);
    view.resetNonSynCheck.addItemListener(this);
    view.timeWaitCheck.addItemListener(this);
    view.dropArpUdpCheck.addItemListener(this);

    view.maxMssSpinner.bindButton(getApplyButton());
    view.minMssSpinner.bindButton(getApplyButton());

    view.editButton.addActionListener(this);
    view.editButton.setActionCommand("Edit");
    view.resetTable.addActionListener(this);
    view.resetTable.setStateKey("Edit");
  }
}
