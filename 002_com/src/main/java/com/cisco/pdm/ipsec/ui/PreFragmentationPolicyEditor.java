/*
 * Edits a single fragmentation policy through widgets owned by an InterfaceOptionsPanel. The
 * constructor fills the DF-bit combo with three action labels; loadPolicy stores the object
 * returned by clone() and shows its interface name, DF-bit action and pre-fragmentation flag;
 * commit writes the combo and checkbox back into that stored object, which getPolicy returns. As
 * an OrderableListListener, it always reports itself valid and always commits successfully.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.pdm.pdmdata.vpn.FragmentationPolicy;
import com.cisco.pdm.widgets.OrderableListListener;

class PreFragmentationPolicyEditor implements OrderableListListener
{
  /**
   * Null until loadPolicy receives a non-null policy; until then updatePolicy does nothing and
   * getPolicy returns null.
   */
  private FragmentationPolicy policy;
  private InterfaceOptionsPanel panel;



  public PreFragmentationPolicyEditor(InterfaceOptionsPanel panel)
  {
    this.panel = panel;

    populateActions();
  }



  public void updatePolicy()
  {
    if (policy != null)
    {
      // Turns the selected combo label back into a stored action value, the reverse of the
      // toActionLabel call used when loading.
      policy.setDfBitPolicy(FragmentationOptions.toActionValue((String)panel.dfBitCombo.getSelectedItem()));

      policy.setPreFragmentation(panel.preFragmentationBox.isSelected());
    }
  }



  public void loadPolicy(FragmentationPolicy policy_)
  {
      // A null argument is ignored, leaving the previous policy and widget values in place.
      if (policy_ != null)
      {
        // The editor keeps the clone() result, not the argument, so updatePolicy changes only that
        // object.
        policy = (FragmentationPolicy)policy_.clone();
        panel.interfaceValue.setText(policy.getInterface().getNameIf());
        panel.dfBitCombo.setSelectedItem(FragmentationOptions.toActionLabel(policy.getDfBitPolicy()));
        panel.preFragmentationBox.setSelected(policy.isPreFragmentation());
      }
  }



  private void populateActions()
  {
    panel.dfBitCombo.addItem("Copy");
    panel.dfBitCombo.addItem("Clear");
    panel.dfBitCombo.addItem("Set");
  }



  public FragmentationPolicy getPolicy()
  {
    return policy;
  }


  /********************************************************************
   *  OrderableListListener methods
   ********************************************************************/
  @Override
  public boolean commit()
  {
    updatePolicy();
    return true;
  }

  @Override
  public boolean isValid()
  {
    return true;
  }

  @Override
  public String getHelpKey()
  {
    return "edit_ipsec_pre_fragmentation_policy";
  }
}
