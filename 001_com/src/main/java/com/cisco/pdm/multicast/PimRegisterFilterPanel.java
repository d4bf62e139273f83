package com.cisco.pdm.multicast;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.multicast.PimConfig;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** <p>
 * Title: PimRegisterFilterPanel
 * </p>
 * 
 * <p>
 * Controller for the PIM register filter panel
 * </p>
 */

public class PimRegisterFilterPanel extends PanelController implements ActionListener, ListSelectionListener {
  /**
   * The controller owns this panel and its buttons, and hands the panel out unchanged through
   * createContent.
   */
  private RegisterFilterPanel ui;

  /**
   * Entry panel and editor are built on the first edit and reused for every later dialog.
   */
  private FilterRulePanel entryPanel = null;
  private PimFilterEntryEditor entryController = null;

  /** flag for entry add */
  public static final int MODE_ADD = 0;

  /** flag for entry edit */
  public static final int MODE_EDIT = 1;

  /** flag for entry insert after */
  public static final int MODE_INSERT_AFTER = 2;

  /** flag for entry insert before */
  public static final int MODE_INSERT_BEFORE = 3;

  /** The single ACL name used to hold all the filters */
  private static final String ACL_NAME = "PIM_ACCPTREG_ACL";

  private EnhancedTable table;
  private BoundaryTableModel tableModel;

  /**
   * create the register filter panel
   * 
   * @param parent
   *        incoming parent
   * @param manager
   *        incoming controller
   */
  public PimRegisterFilterPanel(TabPage parent, ManagerApplet manager) {
    super(parent, manager);

    ui = new RegisterFilterPanel();
    table = ui.filterTable;
    // Widths in pixels for the three columns. Sorting is off so the selected view row is the same
    // index the model is given for insert, set and remove.
    int[] cols = { 108, 157, 157 };
    table.setColumnWidths(cols);
    table.setSortingEnabled(false);

    tableModel = new BoundaryTableModel();
    table.setModel(tableModel);

    initialize();

    // Read-only sessions keep the Edit button, relabelled View, so entries can still be opened but
    // not changed.
    if (manager.isReadOnly()) {
      // read-only: hide the editing buttons
      ui.addButton.setVisible(false);
      ui.editButton.setText("View");
      ui.insertAfterButton.setVisible(false);
      ui.insertBeforeButton.setVisible(false);
      ui.deleteButton.setVisible(false);
    }
  }

  private void initialize() {
    // If the firewall type cannot be read, the label keeps its old text and setup carries on.
    try {
      ui.descriptionLabel.setText("If your " + AsdmDeviceUtils.getFirewallType()
          + " is acting as Rendezvous Point, specify how the PIM "
          + "register messages from various sources " + "should be filtered.");
    } catch (Exception e) {
      e.printStackTrace();
    }

    ui.addButton.addActionListener(this);
    ui.editButton.addActionListener(this);
    ui.insertAfterButton.addActionListener(this);
    ui.insertBeforeButton.addActionListener(this);
    ui.deleteButton.addActionListener(this);

    // make table "action" button be edit
    table.addActionListener(this);
    // Every selection change recomputes which buttons are enabled.
    table.getSelectionModel().addListSelectionListener(this);
  }

  /**
   * With no row selected only Add is enabled, because every other action works on the selected
   * row.
   */
  private void updateButtonStates() {
    if (table.getSelectedRow() < 0) {
      ui.addButton.setEnabled(true);
      ui.editButton.setEnabled(false);
      ui.insertAfterButton.setEnabled(false);
      ui.insertBeforeButton.setEnabled(false);
      ui.deleteButton.setEnabled(false);
    } else {
      ui.deleteButton.setEnabled(true);
      ui.insertAfterButton.setEnabled(true);
      ui.insertBeforeButton.setEnabled(true);
      ui.editButton.setEnabled(true);
      ui.addButton.setEnabled(true);
    }

  }

  // Click handler
  // @param e ActionEvent
  // @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
  @Override
  public void actionPerformed(ActionEvent e) {
    // A table action, such as a double-click, opens the editor only when Edit is enabled, that is
    // when a row is selected.
    Object source = e.getSource();
    if (source == ui.addButton) {
      editEntry(MODE_ADD);
    } else if (source == ui.editButton || (source == table && ui.editButton.isEnabled())) {
      editEntry(MODE_EDIT);
    } else if (source == ui.insertAfterButton) {
      editEntry(MODE_INSERT_AFTER);
    } else if (source == ui.insertBeforeButton) {
      editEntry(MODE_INSERT_BEFORE);
    } else if (source == ui.deleteButton) {
      removeSelectedEntry();
    }
  }

  /**
   * Click handler
   * 
   * @param e
   *        event source
   * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
   */
  @Override
  public void valueChanged(ListSelectionEvent e) {
    updateButtonStates();

  }

  private void editEntry(int mode) {
    final String title = "Request Filter Entry";
    ExtendedAccessList acl = null;
    ExtendedAccessRule entry = null;
    ExtendedAccessRule newEntry = null;
    // -1 when nothing is selected; only Add is usable then, and it does not read this row.
    int index = table.getSelectedRow();

    if (null == entryController) {
      // create controller first
      entryPanel = new FilterRulePanel();
      entryController = new PimFilterEntryEditor(entryPanel);
    }

    // pass in entry
    if (mode == MODE_EDIT) {
      entry = (ExtendedAccessRule) tableModel.getRowObject(index);
    }

    // pass in ACL
    String aclName = MainFrameController.getCurrentDevice().getMulticastRouting().getInterfaces().getAcceptRegisterList();
    // An empty name means no register list is assigned, so the editor is given a null ACL.
    if (aclName.compareTo("") != 0) {
      acl = (ExtendedAccessList) MainFrameController.getCurrentDevice().getAccessListManager().findObject(aclName);
    }
    entryController.loadEntry(acl, entry);

    // Rows change only when the dialog returns 1; any other result leaves the table as it was.
    if (FrameDialog.showDialog(title, entryPanel, entryController) == FrameDialog.RESULT_OK) {
      newEntry = entryController.getEntry();
      if (null == acl) {
        // The first accepted entry creates the list ACL_NAME and points PIM at it.
        acl = MainFrameController.getCurrentDevice().getExtendedAccessLists().addNewEntry(ACL_NAME);
        MainFrameController.getCurrentDevice().getMulticastRouting().getInterfaces().setAcceptRegisterList(acl.getName());
        tableModel.setGroup(acl);
      }
      switch (mode) {
        case MODE_ADD:
          // Appends after the last row, e.g. with 3 rows the new entry becomes row 3.
          index = table.getRowCount();
          tableModel.insertRow(index, newEntry);
          break;
        case MODE_EDIT:
          tableModel.setRow(index, newEntry);
          break;
        case MODE_INSERT_AFTER:
          tableModel.insertAfter(index, newEntry);
          // The new row lands one below the selection, e.g. selected 2 gives row 3, so scroll to
          // it.
          index++;
          break;
        case MODE_INSERT_BEFORE:
          tableModel.insertBefore(index, newEntry);
          // The new row takes the selected index and pushes the old row down, so index already
          // points at it.
          break;
      }
      table.scrollToRow(index);
      getApplyButton().setEnabled(true);
    }
  }

  private void removeSelectedEntry() {
    int selectedRow = table.getSelectedRow();

    if (selectedRow >= 0) {
      tableModel.removeRow(selectedRow);
      // keep a valid row selected after the removal
      if (table.getRowCount() > 0) {
        // After the last row is removed, the old index equals the new count. Step back one, e.g.
        // removing row 2 of 3 scrolls to row 1.
        table.scrollToRow((selectedRow == table.getRowCount()) ? (selectedRow - 1) : selectedRow);
      }
    }
    updateButtonStates();
    getApplyButton().setEnabled(true);
  }

  /**
   * Binds the table to the configured register list. If that name finds no list, the table is
   * empty and the list is created with its first entry (editEntry).
   */
  private void loadAcl() {
    Firewall config = MainFrameController.getCurrentDevice();
    String aclName = config.getMulticastRouting().getInterfaces().getAcceptRegisterList();
    AclEntryList acl = config.getAccessListManager().findObject(aclName);

    tableModel.setGroup(acl);
    if (table.getRowCount() > 0) {
      table.scrollToRow(0);
    }
  }

  /**
   * Drops a stale access list reference and offers to enable multicast
   */
  @Override
  public void onUpdate() {
    // check to see if we have a valid AccessList
    PimConfig pim = MainFrameController.getCurrentDevice().getMulticastRouting().getInterfaces();
    // Empty means no list is referenced, and the lookup is skipped.
    String aclName = pim.getAcceptRegisterList();
    if (aclName.compareTo("") != 0) {
      AclEntryList acl = MainFrameController.getCurrentDevice().getAccessListManager().findObject(aclName);
      // A missing list, or one with no entries, is unreferenced, so PIM is never left pointing at
      // an empty or absent list.
      if (null == acl || acl.getMaxSize() == 0) {
        // remove the reference to the access list
        pim.setAcceptRegisterList("");
      }
    }

    // offer to enable multicast if filters exist but multicast is disabled.
    if ((table.getRowCount() > 0)
        && MainFrameController.getCurrentDevice().getMulticastRouting().isMulticastEnabled() == false) {
      // A return of 1 is taken as Yes; any other answer leaves multicast disabled and the filters
      // in place.
      if (FrameDialog.confirm(DeviceContext.getParentFrame(), "Warning",
          ValidationMessages.multicastNotEnabled, JOptionPane.YES_NO_OPTION, "Yes", "No", null, null, null,
          false) == FrameDialog.RESULT_OK) {

        // enable multicast
        MainFrameController.getCurrentDevice().getMulticastRouting().setMulticastEnabled(true);
      }
    }
  }

  /**
   * Loads the access list into the table and resets the buttons
   */
  @Override
  public void onOpen() {
    loadAcl();
    // A fresh load counts as unchanged, so Apply starts disabled.
    getApplyButton().setEnabled(false);
    if (table.getRowCount() > 0) {
      ui.insertBeforeButton.requestFocus();
    } else {
      ui.addButton.requestFocus();
    }
    updateButtonStates();
  }

  /**
   * @see com.cisco.pdm.panel.PanelController#createContent()
   */
  @Override
  public Container createContent() {
    return ui;
  }

  /**
   * @see com.cisco.pdm.panel.PanelController#isValid()
   */
  @Override
  public boolean isValid() {
    // No panel-level check; this panel always reports valid.
    return true;
  }

}
