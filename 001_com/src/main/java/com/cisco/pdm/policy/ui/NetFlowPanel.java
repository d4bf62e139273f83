/*
 * Edits the NetFlow export actions of a service policy rule, listing each NetflowExport action in
 * a table with add, edit and delete buttons. disable chooses the rule to work on and loads the
 * table from it. The button handlers change that rule's actions directly and reload the table, so
 * apply and populate have nothing left to do. getValue reports the table's row count.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.policy.ConfigObject;
import com.cisco.pdm.pdmdata.policy.NetflowExport;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NetFlowPanel extends AbstractRulePanel
  implements ActionListener, ListSelectionListener, ValueSource
{
  private final NetFlowMatchPanel view = new NetFlowMatchPanel();
  private final FlowEventTypeTableModel tableModel = new FlowEventTypeTableModel();
  private NetflowCollectorsPage editDialog;
  /**
   * Rule whose actions are listed and edited; it is set in disable, and every handler below
   * assumes disable has already run.
   */
  private ServicePolicyRule profile;

  public NetFlowPanel(ManagerApplet applet)
  {
    super(applet);
    this.name = "NetFlow";
    this.description = "spr_wiz_rule_actions_netflow_tab";
    this.view.netFlowTable.setModel(this.tableModel);

    this.view.addButton.addActionListener(this);
    this.view.editButton.addActionListener(this);
    this.view.deleteButton.addActionListener(this);
    this.view.netFlowTable.addActionListener(this);

    this.view.netFlowTable.getSelectionModel().addListSelectionListener(this);

    updateButtons();
  }

  @Override
  public void disable()
  {
    super.disable();

    // When a protocol filter carries an original rule, that rule's source is edited; otherwise the
    // panel's own policyRule is.
    if (this.protocolFilter == null || this.protocolFilter.getOriginalRule() == null)
      this.profile = this.policyRule;
    else {
      this.profile = this.protocolFilter.getOriginalRule().getSource();
    }

    loadFlows();
  }

  private void loadFlows() {
    // Only NetflowExport actions are listed; actions of other types remain on the rule untouched.
    Vector flows = new Vector();

    ConfigObject[] actions = this.profile.getActionArray();
    for (int i = 0; i < actions.length; i++) {
      ConfigObject action = actions[i];

      if ((action instanceof NetflowExport)) {
        flows.add((NetflowExport)action);
      }
    }

    this.tableModel.setRows(flows);
    if (this.tableModel.getRowCount() > 0)
      this.view.netFlowTable.scrollToRow(0);
  }

  @Override
  public JComponent getComponent()
  {
    return this.view;
  }

  @Override
  public void populate()
  {
  }

  @Override
  public boolean apply()
  {
    return true;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();

    if (source == this.view.deleteButton)
    {
      // The delete button is enabled only while a row is selected, through updateButtons.
      this.profile.removeObject(this.tableModel.getRowAt(this.view.netFlowTable.getSelectedRow()));
      loadFlows();
    }

    else {
      // The collectors page is built on first use and reused for every later add or edit.
      if (this.editDialog == null) {
        this.editDialog = new NetflowCollectorsPage(getContext());
      }

      // Any source other than the delete and add buttons, including the table's own action event,
      // is treated as an edit of the selected row.
      NetflowExport flowEvent = source == this.view.addButton ? null : this.tableModel.getRowAt(this.view.netFlowTable.getSelectedRow());
      this.editDialog.loadFlowEvent(flowEvent);

      if (ConfirmDialog.showOkCancel(this.view, source == this.view.addButton ? "Add Flow Event" : "Edit Flow Event", this.editDialog.form, this.editDialog) == ConfirmDialog.RESULT_OK)
      {
        // An edit removes the old action and then adds the page's result, so an event whose
        // destinations are all removed during an edit disappears from the rule.
        if (source != this.view.addButton) {
          this.profile.removeObject(flowEvent);
        }

        flowEvent = this.editDialog.getFlowEvent();

        // an event without destinations is not kept
        if (flowEvent.getDestinations().size() > 0)
        {
          this.profile.addAction(flowEvent);
        }

        loadFlows();
      }
    }
  }

  @Override
  public void valueChanged(ListSelectionEvent event)
  {
    updateButtons();
  }

  private void updateButtons() {
    this.view.editButton.setEnabled(this.view.netFlowTable.getSelectedRowCount() > 0);
    this.view.deleteButton.setEnabled(this.view.netFlowTable.getSelectedRowCount() > 0);
  }

  /**
   * Returns the table's row count, so zero means the rule has no NetFlow export actions.
   */
  @Override
  public int getValue()
  {
    return this.tableModel.getRowCount();
  }
}
