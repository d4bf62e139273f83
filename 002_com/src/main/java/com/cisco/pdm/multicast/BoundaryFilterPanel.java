/*
 * Edits the multicast boundary filter of one interface, which is a table of interface, network and
 * wildcard rows plus an Auto-RP checkbox, backed by a standard ACL. populate sets the combo, the
 * checkbox and the table from a filter config and its ACL list. Button clicks open a shared editor
 * dialog, and an accepted entry is inserted into or replaced in the table model. saveFilter writes
 * the table back by clearing the ACL and rebuilding it with one rule per row. selectedFilter and
 * selectedGroup carry state from populate to saveFilter, and validate refuses Auto-RP when the
 * table is empty.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AceTypes;
import com.cisco.pdm.pdmdata.acl.AclList;
import com.cisco.pdm.pdmdata.acl.AclRule;
import com.cisco.pdm.pdmdata.db.AclRuleBuilder;
import com.cisco.pdm.pdmdata.db.BoundaryFilterConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BoundaryFilterPanel implements ActionListener, ListSelectionListener, OrderableListListener {
  public BoundaryFilterView view;
  private BoundaryFilterEditorDialog filterDialog = null;
  private BoundaryFilterModel filterModel = null;
  private BoundaryFilterConfig selectedFilter = null;
  private AclList selectedGroup = null;

  public int tableMode = 0;
  /**
   * Action codes passed to showFilterDialog; they choose the dialog title and where an accepted
   * row goes in the table.
   */
  public static final int ACTION_ADD = 1;
  public static final int ACTION_INSERT = 2;
  public static final int ACTION_EDIT = 3;
  public static final int ACTION_DELETE = 4;

  private BoundaryFilterTableModel tableModel;

  public BoundaryFilterPanel(BoundaryFilterView view) {
    this.view = view;

    this.view.table.setColumnBounds(110, 83, 140, 110);
    // Sorting stays off so the visible row order is the order in which saveFilter adds rules to
    // the ACL.
    this.view.table.setSortingEnabled(false);

    tableModel = new BoundaryFilterTableModel();
    this.view.table.setModel(tableModel);

    // Runs once from the constructor, so each listener below is registered only once.
    populateInterfaces();

  }

  private void populateInterfaces() {

    // Cleared first so the combo lists exactly the device's interfaces.
    view.interfaceCombo.removeAllItems();

    FirewallInterface[] interfaces =AsdmMainWindow.getFirePowerDevice().getAllInterfaces();
    for (int i = 0; i < interfaces.length; i++) {
      view.interfaceCombo.addItem(interfaces[i].getNameIf());
    }

    // The user cannot change the interface here; only populate selects it.
    view.interfaceCombo.setEnabled(false);
    view.addButton.addActionListener(this);
    view.insertButton.addActionListener(this);
    view.editButton.addActionListener(this);
    view.deleteButton.addActionListener(this);
    // Action events from the table come back through actionPerformed, which treats them as an edit
    // while Edit is enabled.
    view.table.addListener(this);
    view.table.getSelectionModel().addListSelectionListener(this);


  }

  public Container getComponent() {
    return view;
  }


  public void populate( String interfaceName, BoundaryFilterConfig filter, AclList group ) {
    selectedFilter = filter;
    selectedGroup = group;


    // With a filter, the combo and checkbox come from the filter and interfaceName is ignored;
    // without one, interfaceName is selected and Auto-RP starts off.
    if ( null != selectedFilter ) {
      String selectedName = selectedFilter.getInterface().getNameIf();
      view.interfaceCombo.setSelectedItem(selectedName);
      view.autoRpCheckBox.setSelected(selectedFilter.isAutoRp());

    } else {
      view.interfaceCombo.setSelectedItem(interfaceName);
      view.autoRpCheckBox.setSelected(false);

    }

    // A null group leaves the table empty rather than failing.
    if(group == null)
      tableModel.clearRows();
    else
      tableModel.setRows(group);

    // Selecting the first row lets updateButtons enable the buttons straight away.
    if (view.table.getRowCount() > 0)
      view.table.selectRow(0);

    updateButtons();

  }

  public AclList getSelectedGroup() {
    return selectedGroup;
  }
  public BoundaryFilterConfig getSelectedFilter() {
    return selectedFilter;
  }

  /**
   * Looks up the device's filter for the interface chosen in the combo, by its raw display name,
   * before linking an ACL to it.
   */
  public void saveFilter(  ) {
    String selectedItem = (String)view.interfaceCombo.getSelectedItem();
    AclList group = null;
    String aclName = "";

    selectedFilter = AsdmMainWindow.getFirePowerDevice().getConfig().getBoundaryFilters().
                         getFilterForInterface(AsdmMainWindow.getFirePowerDevice().getInterfaceByName(selectedItem).getDisplayNameRaw());

    // Use selected filter's group name, if possible
    String currentAcl = selectedFilter.getAclName();
    // Only a non-empty ACL name is looked up; an empty name keeps whatever group populate stored.
    if (currentAcl.compareTo("") != 0) {
      selectedGroup = AsdmMainWindow.getFirePowerDevice().getAclLists().getAclList(currentAcl);
    }

    //if filter's group wasn't valid, create a group and then set in the filter
    if ( selectedGroup == null ) {
      // Reached when the filter had no usable ACL; the new list gets a generated name based on the
      // interface, and the filter is pointed at it.
      String newName = AsdmMainWindow.getFirePowerDevice().getNameGenerator().generateName(
                               524288, selectedFilter.getInterface().getNameIf(), false);

      //create the acl to back this boundary filter and set it into the boundary filter to complete
      // the connection
      selectedGroup = AsdmMainWindow.getFirePowerDevice().getAclLists().createAclList(newName, AceTypes.STANDARD);
      selectedFilter.setAclName(selectedGroup.getName());
    }

    //set the autoRp value on the filter
    selectedFilter.setAutoRp(view.autoRpCheckBox.isSelected());
    // Every existing rule is dropped and rebuilt from the table in row order; for example, three
    // rows give an ACL of exactly three rules in the same order.
    selectedGroup.clear();

    BoundaryFilterRow row;

    for (int i = 0; i < view.table.getRowCount(); i++) {
      row = (BoundaryFilterRow) view.table.getRowModel().getRowData(i);
      AclRule rule = AclRuleBuilder.create(selectedGroup, row.interfaceName, row.network, row.wildcard);
      selectedGroup.add(rule);
    }

    // An empty table unlinks the ACL from the filter; the emptied list itself is not removed here.
    if ( view.table.getRowCount() == 0 ) {
      selectedFilter.setAclName("");
    }

  } /*saveFilter */

  @Override
  public void actionPerformed(ActionEvent evt) {
    Object src = evt.getSource();

    // A table event counts as an edit only while Edit is enabled, that is, while a row is
    // selected.
    if ( src == view.editButton || (src == view.table && view.editButton.isEnabled()) ) {
      showFilterDialog(ACTION_EDIT);
    } else if ( src == view.insertButton) {
      showFilterDialog(ACTION_ADD);
    } else if ( src == view.deleteButton) {
      deleteFilter();
    } else if ( src == view.addButton) {
      showFilterDialog(ACTION_INSERT);
    }

  }

  private void showFilterDialog(int action) {

    // The model and dialog are built on the first call and reused afterwards.
    if (filterDialog == null) {
      filterModel = new BoundaryFilterModel();
      filterDialog = new BoundaryFilterEditorDialog(filterModel);
    }

    String title;
    BoundaryFilterRow row = null;
    String interfaceName = null;
    String network = null;
    String wildcard = null;

    switch (action) {
    case BoundaryFilterPanel.ACTION_ADD:
      title = "Add Neighbour Filter Entry";
      break;

    case BoundaryFilterPanel.ACTION_EDIT:
      title = "Edit Neighbour Filter Entry";
      break;

    // Any code other than ADD and EDIT gets the Insert title.
    default:
      title = "Insert Neighbour Filter Entry";
    }

    // The selection is read for every action, but its values prefill the dialog only for EDIT.
    int currentRow = view.table.getSelectedRow();

    if (currentRow >= 0) {
      row = (BoundaryFilterRow) tableModel.getRow(currentRow) ;
      interfaceName = row.interfaceName;
      network = row.network;
      wildcard = row.wildcard;

    }

    if(action == BoundaryFilterPanel.ACTION_EDIT) {
        filterDialog.setValues(tableModel, interfaceName, network, wildcard);
    } else {
        // Non-edit actions open a blank dialog; the table model is passed in both cases.
        filterDialog.setValues(tableModel, null, null, null);
    }

    //Show the dialog
    int result = DialogHelper.showDialog(title, filterModel, filterDialog);

    // Only a result of 1 from the dialog changes the table.
    if (result == 1) {
      String sNetwork = filterDialog.getNetwork();
      String sWildcard = filterDialog.getWildcard();
      String sInterfaceName = filterDialog.getInterfaceName();
      //use settings from dialog
      row = new BoundaryFilterRow(sInterfaceName, sNetwork, sWildcard);
      switch (action) {
      case BoundaryFilterPanel.ACTION_ADD:
        // Appends after the last row; with four rows the new row goes to index 4.
        currentRow = view.table.getRowCount();
        tableModel.insertRow(currentRow, row);
        break;
      case BoundaryFilterPanel.ACTION_INSERT:
        // Puts the row at the selected index and pushes the rest down.
        tableModel.insertRow(currentRow, row);
        break;

      case BoundaryFilterPanel.ACTION_EDIT:
        // Edit re-reads the selection and overwrites that row in place.
        currentRow = view.table.getSelectedRow();
        tableModel.replaceRow(currentRow, row);
        break;
      }

      // The new or changed row becomes the selection.
      view.table.selectRow(currentRow);
    }

  } /* showFilterDialog */

  private void deleteFilter() {
    int row = view.table.getSelectedRow();

    if (row >= 0) {
      tableModel.removeRow(row);

      // Keeps the same index unless the last row was removed; for example, deleting index 2 of 3
      // leaves 2 rows, so index 1 is selected.
      if (view.table.getRowCount() > 0)
        view.table.selectRow((row == view.table.getRowCount()) ? (row - 1) : row);
    }

    updateButtons();
  }

  /**
   * Add, Edit and Delete are all enabled only while a row is selected.
   */
  private void updateButtons() {

    if (view.table.getSelectedRow() >= 0) {
      view.addButton.setEnabled(true);
      view.editButton.setEnabled(true);
      view.deleteButton.setEnabled(true);
    } else {
      view.addButton.setEnabled(false);
      view.editButton.setEnabled(false);
      view.deleteButton.setEnabled(false);
    }
  }

  /** Implements ListSelectionListener */
  @Override
  public void valueChanged(ListSelectionEvent evt) {
    // Keeps the buttons in step with every selection change.
    updateButtons();
  }

  @Override
  public boolean validate() {

    // Auto-RP requires at least one boundary filter
    if(view.table.getRowCount() == 0 && view.autoRpCheckBox.isSelected()) {
      MessageDialogs.showMessage(this,"Auto-RP option can not be enabled without any boundary filters. Please add atleast one boundary filter",
                                        2);
      return false;
    }

    return true;
  }
  
  @Override
  public boolean isHelpEnabled() {
      return true;
  }
  
  @Override
  public String getHelpId() {
    return "edit_boundary_filter";
}

}
