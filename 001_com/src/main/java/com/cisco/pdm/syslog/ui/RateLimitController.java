/*
 * Runs the rate-limit page, with one table of per-level limits and one of per-message limits, both
 * loaded from the current device's logging config when the page opens. Add, Edit, View and row
 * actions all go through showRateLimitDialog. It picks one of two reusable edit panels, loads a
 * copy of the chosen row into a single shared SyslogRateLimitEditor and, on OK, lets saveRateLimit
 * write the result to both the device config and the table model. Selected rows are kept in fields
 * but read again from the tables before use. In read-only mode Add and Delete are hidden and both
 * edit buttons read "View".
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.RateLimit;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Syslog - Rate Limit Controller.
 */
public class RateLimitController
  extends PanelController
  implements ActionListener
{
  /**
   * Row indexes last taken from the level and message tables; -1 means no row.
   */
  private int selectedLevelRow = -1;
  private int selectedMessageRow = -1;

  private RateLimitPanel view = null;
  /**
   * The two edit panels are built once and reused for every dialog; the editor is created on the
   * first dialog and rebound to a panel afterwards.
   */
  private RateLimitEditPanel messagePanel = null;
  private RateLimitEditPanel levelPanel = null;
  private SyslogRateLimitEditor editor = null;

  //---------------------------------------------------------------------------
  public RateLimitController(TabPage tabPage, ManagerApplet manager)
  {
    super(tabPage, manager);
    // The view must exist before initListeners, which installs the table models and registers
    // listeners on its components.
    view = new RateLimitPanel();
    initListeners();

    if (manager.isReadOnly())
    {
      // The edit buttons stay visible as "View", so the dialog can still be opened to inspect a
      // limit.
      view.addButton.setVisible(false);
      view.deleteButton.setVisible(false);
      view.editButton.setText("View");
      view.levelEditButton.setText("View");
    }

    // Argument 1 builds the form with a message-ID field; 0 builds the form with a logging-level
    // label.
    messagePanel = new RateLimitEditPanel(1);
    levelPanel = new RateLimitEditPanel(0);
  }

  //---------------------------------------------------------------------------
  /**
   * Initialize action listeners for components.
   */
  protected void initListeners()
  {
    // Models are installed before listeners and column widths, so the widths apply to these
    // models' columns.
    view.levelTable.setModel(new LoggingLevelTableModel());
    view.individualTable.setModel(new RateLimitTableModel());

    // The tables are registered as action sources, so a table action opens the matching edit
    // dialog.
    view.individualTable.addActionListener(this);
    view.addButton.addActionListener(this);
    view.editButton.addActionListener(this);
    view.deleteButton.addActionListener(this);

    view.levelTable.addActionListener(this);
    view.levelEditButton.addActionListener(this);

    // Pixel widths, three for the level table's three columns and four for the message table.
    view.levelTable.setColumnWidths(198, 125, 110);
    view.individualTable.setColumnWidths(130, 100, 110, 105);
  }

  //---------------------------------------------------------------------------
  /**
   * Return the view container.
   */
  @Override
  public Container createContent()
  {
    return view;
  }

  //---------------------------------------------------------------------------
  /**
   * Loads the level and message rate limits into the tables.
   */
  @Override
  public void onOpen()
  {
    SyslogSettingsPanel.resetSyslogMessages();
    // Rows come from the current device each time the page opens, so edits not written to the
    // config are replaced.
    KeyedCollection.CollectionEnumerator levelEnum = MainFrameController.currentDevice()
      .getExtraSettings().getLoggingConfig()
      .getLevelEntries().getValueEnumeration();
    view.levelTable.getSortableModel().setRows(levelEnum);

    KeyedCollection.CollectionEnumerator trapEnum = MainFrameController.currentDevice()
      .getExtraSettings().getLoggingConfig()
      .getTrapEntries().getValueEnumeration();
    view.individualTable.getSortableModel().setRows(trapEnum);

    // Apply starts disabled because the tables now match the config; saving or deleting enables
    // it.
    getApplyButton().setEnabled(false);
    // Scrolls both tables to the top and enables the edit buttons only for tables that have rows.
    updateButtonStates();
  }

  //---------------------------------------------------------------------------
  /**
   * Listener method
   */
  @Override
  public void actionPerformed(ActionEvent event)
  {
    // Dispatches by source identity against the components registered in initListeners; other
    // sources are ignored.
    Object source = event.getSource();
    if (source == view.addButton) onAddClick(event);
    else if (source == view.editButton) onEditClick(event);
    else if (source == view.deleteButton) onDeleteClick(event);
    else if (source == view.levelEditButton) onLevelEditClick(event);
    else if (source == view.individualTable) onMessageRowClick(event);
    else if (source == view.individualTable) onMessageRowClick(event);
    else if (source == view.levelTable) onLevelRowClick(event);
  }

  //---------------------------------------------------------------------------
  /**
   * Event Handlers
   */
  private void onAddClick(ActionEvent e)
  {
    // Clears the message row; mode 0 loads no existing limit, and saveRateLimit appends the new
    // row at the end.
    selectedMessageRow = -1;
    showRateLimitDialog(0);
  }

  //---------------------------------------------------------------------------
  /**
   * Event Handlers
   */
  private void onEditClick(ActionEvent e)
  {
    // Mode 1 edits the message row selected when the dialog opens.
    showRateLimitDialog(1);
  }

  //---------------------------------------------------------------------------
  /**
   * Event Handlers
   */
  private void onDeleteClick(ActionEvent e)
  {
    // Removes the selected message limit from both the config and the table.
    deleteMessageRateLimit();
  }

  //---------------------------------------------------------------------------
  /**
   * Event Handlers
   */
  private void onLevelEditClick(ActionEvent e)
  {
    // Mode 2 edits the level row selected when the dialog opens.
    editLevelRateLimit();
  }

  //---------------------------------------------------------------------------
  /**
   * Event Handlers
   */
  private void onMessageRowClick(ActionEvent e)
  {
    // A row action in the message table behaves like the Edit button.
    showRateLimitDialog(1);
  }

  //---------------------------------------------------------------------------
  /**
   * Event Handlers
   */
  private void onLevelRowClick(ActionEvent e)
  {
    // A row action in the level table behaves like the level Edit button.
    editLevelRateLimit();
  }

  //---------------------------------------------------------------------------
  /**
   * Copy of the level rate limit in the given row, with an unlimited rate
   * stored as null.
   */
  private RateLimit getLevelRateLimit(int row)
  {
    // The copy is what saveRateLimit compares against the editor's output to decide whether
    // anything changed, and what is passed to removeLevelEntry.
    String type = "level";
    RateLimit item =
      (RateLimit)view.levelTable.getSortableModel().getRow(row);

    String rate = item.getRate();
    rate = rate.equals(RateLimit.UNLIMITED) ? null : rate;

    // A new object is returned, so the editor never works on the row object itself.
    return new RateLimit(type, rate, item.getId(), item.getTime());
  }

  //---------------------------------------------------------------------------
  /**
   * Copy of the message rate limit in the given row, with an unlimited rate
   * and an empty interval stored as null.
   */
  private RateLimit getMessageRateLimit(int row)
  {
    String type = "message";
    RateLimit item =
      (RateLimit)view.individualTable.getSortableModel().getRow(row);

    String rate = item.getRate();
    rate = rate.equals(RateLimit.UNLIMITED) ? null : rate;

    String id = item.getId();
    String time = item.getTime();
    // An empty interval becomes null, so a row holding "" and an editor result holding null
    // compare as equal in saveRateLimit.
    time = (time != null && time.equals("")) ? null : time;

    return new RateLimit(type, rate, id, time);
  }

  //---------------------------------------------------------------------------
  private void editLevelRateLimit()
  {
    // Mode 2 selects the level panel and the level row.
    showRateLimitDialog(2);
  }

  //---------------------------------------------------------------------------
  /**
   * Shows the rate limit dialog. Mode 0 adds a message rate limit, 1 edits
   * the selected message rate limit, 2 edits the selected level rate limit.
   */
  private void showRateLimitDialog(int mode)
  {
    RateLimit item = null;
    Object parent = null;
    RateLimitEditPanel panel;

    // Mode 2 uses the level form; modes 0 and 1 share the message form.
    panel = (mode == 2) ?
      levelPanel : messagePanel;

    // A single editor is reused; setForm rebinds it to the panel chosen for this mode.
    if (this.editor == null) this.editor = new SyslogRateLimitEditor(panel);
    else this.editor.setForm(panel);

    String title;
    String helpKey;

    if (mode == 1)
    {
      title = "Edit Rate Limit for Syslog Message";
      // The selection is read from the table at the moment the dialog opens.
      selectedMessageRow = view.individualTable.getSelectedRow();
      item = getMessageRateLimit(selectedMessageRow);
      helpKey = "ae_rate_limit_for_syslog_message";
    }
    else if (mode == 2)
    {
      title = "Edit Rate Limit for Syslog Logging Level";
      selectedLevelRow = view.levelTable.getSelectedRow();
      item = getLevelRateLimit(selectedLevelRow);
      helpKey = "edit_rate_limit_for_syslog_logging_level";
    }
    else
    {
      title = "Add Rate Limit for Syslog Message";
      helpKey = "ae_rate_limit_for_syslog_message";
    }

    // In mode 0 the item is still null, so the editor receives no existing limit.
    this.editor.loadRateLimit(item);

    // Only OK saves; on any other result the config and tables are left as they were.
    if (FrameDialog.showPanelDialog(title, panel, this.editor, helpKey) == FrameDialog.RESULT_OK)
    {
      saveRateLimit(mode);
      // Apply is enabled on every OK, including when saveRateLimit found no change.
      getApplyButton().setEnabled(true);
    }
  }

  //---------------------------------------------------------------------------
  private void updateButtonStates()
  {
    int levelRowCount = view.levelTable.getRowCount();

    // Scrolls only when rows exist; with zero rows the level Edit button is disabled.
    if (levelRowCount > 0) view.levelTable.scrollToRow(0);
    view.levelEditButton.setEnabled(levelRowCount != 0);

    int messageRowCount = view.individualTable.getRowCount();
    if (view.individualTable.getRowCount() > 0)
      view.individualTable.scrollToRow(0);

    // Edit and Delete need a message row, so both are disabled when the table is empty.
    view.editButton.setEnabled(messageRowCount != 0);
    view.deleteButton.setEnabled(messageRowCount != 0);
  }

  //---------------------------------------------------------------------------
  private void selectLevelRow()
  {
    // Only scrolls; the row itself was already read from the table in saveRateLimit.
    if (selectedLevelRow >= 0)
      view.levelTable.scrollToRow(selectedLevelRow);

    // After a save the level table has at least the edited row, so Edit stays enabled.
    view.levelEditButton.setEnabled(true);
  }

  //---------------------------------------------------------------------------
  private void selectMessageRow()
  {
    // Reads the selection again after an insert or replace, then scrolls to it when one exists.
    selectedMessageRow = view.individualTable.getSelectedRow();
    if (selectedMessageRow >= 0)
      view.individualTable.scrollToRow(selectedMessageRow);

    view.editButton.setEnabled(true);
    view.deleteButton.setEnabled(true);
  }

  //---------------------------------------------------------------------------
  /**
   * Stores the edited rate limit, replacing the old entry when it changed.
   */
  private void saveRateLimit(int mode)
  {
    // The branch is chosen by the built limit's own type via isLevel(), not by the dialog mode.
    RateLimit item = editor.buildRateLimit();

    if (item.isLevel())
    {
      selectedLevelRow = view.levelTable.getSelectedRow();
      // If the copy of the selected row equals the editor's result, nothing is written and the row
      // stays as it is.
      if (getLevelRateLimit(selectedLevelRow).equalsRateLimit(item) == false)
      {
        // The old entry is removed by value first, so the config does not keep both the old and
        // the new limit for this level.
        MainFrameController.currentDevice().getExtraSettings()
          .getLoggingConfig().removeLevelEntry(
            getLevelRateLimit(selectedLevelRow));

        saveToDevice(item);
        // The row is replaced at the same index, keeping its position in the table.
        view.levelTable.getSortableModel().setRow(selectedLevelRow, item);
      }

      selectLevelRow();
    }
    else // message type
    {
      selectedMessageRow = view.individualTable.getSelectedRow();

      if (mode == 0)
      {
        // New rows are appended: with four rows, the new one is inserted at index 4, written to
        // the config and scrolled into view.
        selectedMessageRow = view.individualTable.getRowCount();
        saveToDevice(item);
        view.individualTable.getSortableModel().insertRow(selectedMessageRow,
          item);
        view.individualTable.scrollToRow(selectedMessageRow);
      }
      else
      {
        // Editing works like the level branch: the selected row is compared, and the old entry is
        // removed and replaced only when the values differ.
        if (getMessageRateLimit(selectedMessageRow).equalsRateLimit(item)
          == false)
        {
          MainFrameController.currentDevice().getExtraSettings()
            .getLoggingConfig().removeTrapEntry(
              getMessageRateLimit(selectedMessageRow));

          saveToDevice(item);
          view.individualTable.getSortableModel().setRow(
            selectedMessageRow, item);
        }
      }

      selectMessageRow();
    }
  }

  //---------------------------------------------------------------------------
  private void saveToDevice(RateLimit item)
  {
    // Type "level" goes to the level entries; any other type, including "message", goes to the
    // trap entries.
    if (item.getType().equals("level"))
    {
      MainFrameController.currentDevice().getExtraSettings().
        getLoggingConfig().addLevelEntry(item);
    }
    else
    {
      MainFrameController.currentDevice().getExtraSettings()
        .getLoggingConfig().addTrapEntry(item);
    }

    // Every write enables Apply, so the change can be sent.
    getApplyButton().setEnabled(true);
  }

  //---------------------------------------------------------------------------
  private void deleteMessageRateLimit()
  {
    selectedMessageRow = view.individualTable.getSelectedRow();
    // With no selection there is nothing to delete, and the buttons are left unchanged.
    if (selectedMessageRow < 0) return;

    RateLimit item = getMessageRateLimit(selectedMessageRow);
    // Removes the config entry by value, using a copy built from the row.
    MainFrameController.currentDevice().getExtraSettings()
      .getLoggingConfig().removeTrapEntry(item);

    view.individualTable.getSortableModel().removeRow(selectedMessageRow);
    getApplyButton().setEnabled(true);
    // Scrolls back to the top and disables Edit and Delete if the table is now empty.
    updateButtonStates();
  }

  //--------------------------------------------------------------------------
  /**
   * Nothing needs to be done.
   */
  @Override
  public void onUpdate()
  {
  }

  //---------------------------------------------------------------------------
  /**
   * Always valid.
   */
  @Override
  public boolean isValid()
  {
    return true;
  }
}
