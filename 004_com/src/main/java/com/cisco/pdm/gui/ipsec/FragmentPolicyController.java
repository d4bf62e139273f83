/*
 * Shows the IPSec pre-fragmentation policy of each active interface in a three-column table and
 * lets the user edit the selected row in a modal dialog. prepare fills row i from active interface
 * i and stores the policy object itself as the value of the first cell. editPolicy reads that
 * object back and passes it to an editor that is built once and then reused. When the user accepts
 * the dialog and the policy has changed, the new policy is written to the interface with the same
 * name, the row is refreshed and the primary button is enabled.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.vpn.IpsecDfBit;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fragmentation policy manager
 */
public class FragmentPolicyController extends ChangeApplier implements ActionListener {
  /**
   * Table view for this page; its edit button is routed to actionPerformed.
   */
  private FragmentationPolicyPanel fragmentPanel;
  /**
   * Editor and its panel start null and are created on the first edit in editPolicy.
   */
  private FragmentationPolicyController policyEditor;
  private PreFragmentPanel policyModel;

  private static final int defaultIndex= 0;
  private static final int secondIndex= 1;
  private static final int thirdIndex= 2;

  public FragmentPolicyController(BasePanel2 kontainer) {
    super(kontainer);
    initPanel();
  }

  private void initPanel()
  {
    fragmentPanel = new FragmentationPolicyPanel();
    fragmentPanel.editButton.addActionListener(this);
  }

  public void actionPerformed(ActionEvent e)
  {
    if( e.getSource() == fragmentPanel.editButton)
        editPolicy();
  }

  public void reset ()
  {
  }

  /**
   * Sets the policy on every active interface whose name equals the name of the policy's owner;
   * with no match or no active interfaces nothing changes.
   */
  public void applyPolicy(IpsecDfBit policy)
  {
    Interface[] ifaces= AppContext.getDevice().getActiveInterfaces();
    if(ifaces.length > 0)
    {
        for(int i= 0; i < ifaces.length; i++)
            if (ifaces[i].getNameIf().equals (policy.getOwner().getNameIf()))
                ifaces[i].setIpsecDfBit(policy);
    }
  }

  public void prepare()
  {
      Interface[] ifaces= AppContext.getDevice().getActiveInterfaces();
      // Clearing first keeps rows from an earlier prepare out of the refreshed table.
      fragmentPanel.policyTable.clear();
      if(ifaces.length  > 0)
      {
        for(int i = 0; i < ifaces.length; i++)
            fillRow(i, ifaces[i].getIpsecDfBit());
        // Selecting row 0 lets updateButtons enable the edit button whenever at least one
        // interface exists.
        fragmentPanel.policyTable.selectRow(0);
      }
      updateButtons();
  }

  /**
   * The policy is kept as the value of cell 0 so editPolicy can fetch it with cellValue; a null
   * policy leaves the row unset.
   */
  private void fillRow (int itemRow, IpsecDfBit policy)
  {
    if(policy != null)
    {
        fragmentPanel.policyTable.setCell( itemRow, 0, policy.getOwner().getNameIf(),policy);
        fragmentPanel.policyTable.setCell( itemRow, 1, (Object) (policy.isFragmentBeforeEncryption() ? "Yes" : "No") );
        fragmentPanel.policyTable.setCell( itemRow, 2, (Object) dfToLabel(policy.getDfBit()));
    }
  }

  /**
   * Maps a DF keyword to its table label, for example "copy-df" to "Copy"; null or an unknown
   * keyword gives null.
   */
  public static String dfToLabel(String s)
  {
    if(s != null)
    {
        if(s.equals("set-df"))
            return "Set";
        else if(s.equals("copy-df"))
            return "Copy";
        else if (s.equals("clear-df"))
            return "Clear";
    }
    return null;
  }
    /**
     * Inverse of dfToLabel, for example "Clear" to "clear-df"; null or an unknown label gives
     * null.
     */
    public static String labelToDf(String s)
  {
    if(s != null)
    {
        if(s.equals("Set"))
            return "set-df";
        else if(s.equals("Copy"))
            return "copy-df";
        else if (s.equals("Clear"))
            return "clear-df";
    }
    return null;
  }

  private void updateButtons()
  {
        // getSelectedRow returns -1 when nothing is selected, and that disables editing.
        fragmentPanel.editButton.setEnabled(fragmentPanel.policyTable.getSelectedRow() != -1);
  }

  public Panel getView() {
    return fragmentPanel;
  }

 /**
  * Returns true unconditionally.
  */
 public boolean isBusy()
 {
    return true;
 }

  private void editPolicy()
  {
    if (policyEditor == null)
    {
      policyModel= new PreFragmentPanel ();
      policyEditor= new FragmentationPolicyController (policyModel);
    }
    IpsecDfBit newPolicy;
    int selRow = fragmentPanel.policyTable.getSelectedRow();
    // With no row selected the dialog is never shown.
    if (selRow == -1)
      return;
    String title= "Edit IPSec Pre-Fragmentation Policy";
    newPolicy= (IpsecDfBit)fragmentPanel.policyTable.cellValue (selRow, 0);

    policyEditor.setPolicy (newPolicy);
    if (FrameDialog.showDefaultDialogNoParentNoHelp (title, policyModel, policyEditor) == FrameDialog.RESULT_OK)
    {
      // Only a changed policy is applied, so accepting the dialog without edits leaves the primary
      // button as it was.
      if (!newPolicy.equals (policyEditor.getPolicy ()))
      {
        applyPolicy (policyEditor.getPolicy ());
        fillRow (selRow, policyEditor.getPolicy ());
        getPrimaryButton().setEnabled (true);
      }
    }
  }
}
