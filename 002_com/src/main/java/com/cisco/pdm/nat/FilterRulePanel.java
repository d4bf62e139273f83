package com.cisco.pdm.nat;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.AdvancedNatRule;
import com.cisco.pdm.pdmdata.acl.DuplicateChecker;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;



/**
 * Edits HTTP, HTTPS and FTP filter rules; which option controls are shown depends on the mode
 * passed to the constructor.
 */
final public class FilterRulePanel extends AccessRulePanel3 implements OrderableListListener, ItemListener
{
  JComboBox actionCombo = new JComboBox();
  JCheckBox allowHttpWhenDownBox = new JCheckBox ("Allow outbound HTTP traffic when URL server is down");
  JCheckBox blockProxyBox = new JCheckBox ("Block users from connecting to a HTTP proxy server");
  JCheckBox truncateCgiBox = new JCheckBox ("Truncate CGI parameters from URL sent to the URL server");
  JCheckBox allowHttpsWhenDownBox = new JCheckBox ("Allow outbound HTTPS traffic when URL server is down");
  JCheckBox allowFtpWhenDownBox = new JCheckBox ("Allow outbound FTP traffic when URL server is down");
  JCheckBox blockInteractiveFtpBox = new JCheckBox ("Block interactive FTP sessions (block if absolute FTP path is not provided)");
  
  int ruleType;
  RuleRow2 editedRow = null;
  
  public FilterRulePanel (int mode, Firewall policy, ManagerApplet context)
  {
    super (mode, policy, context);
    // 8192 = HTTP, 32768 = HTTPS, 16384 = FTP
    if (mode == 8192)
    {
      actionCombo.addItem("Drop HTTP traffic");
      actionCombo.addItem("Truncate URL sent to URL server");   
      actionCombo.addItem("Block HTTP traffic");
      FormBuilder b = new FormBuilder("pref, lgap, pref");
      b.addLabeled("When URL exceeds maximum permitted size:", actionCombo);
      outerBuilder.appendSeparator("HTTP Options");
      outerBuilder.add(b.getPanel());
      outerBuilder.add(allowHttpWhenDownBox);
      outerBuilder.add(blockProxyBox);
      outerBuilder.add(truncateCgiBox);
    }
    else if (mode == 32768)
    {
      outerBuilder.appendSeparator("HTTPS Options");
      outerBuilder.add(allowHttpsWhenDownBox);
    }
    else if (mode == 16384)
    {
      outerBuilder.appendSeparator("FTP Options");
      outerBuilder.add(allowFtpWhenDownBox);
      outerBuilder.add(blockInteractiveFtpBox);
    }
    // Both radio buttons are listened to, so the service field follows whichever button becomes
    // selected.
    permitButton.addItemListener(this);
    denyButton.addItemListener(this);
    serviceField.setSelectionMode(2);
    // The service field accepts only this one value.
    serviceField.setAllowedValues(new int[] {6});
  }
  


  @Override
  public void itemStateChanged(ItemEvent e)
  {
    // Only permit rules take a service. Deny rules get the mode's default service in saveRule, so
    // the field is disabled here.
    boolean isAllow = permitButton.isSelected();
    serviceLabel.setEnabled(isAllow);
    serviceField.setEnabled(isAllow);
  }
  
  
  /**
   * Only ruleType 4 makes saveRule edit the given row in place. Other types leave editedRow as it
   * was.
   */
  public void editRule (int ruleType, RuleRow2 rule)
  {
    this.ruleType = ruleType;
    if (ruleType == 4)
      this.editedRow = rule;
    if (rule != null)
    {
      NatRule r = rule.rule;
      // An enabled rule is shown as deny. saveRule reads the deny button back as the enabled flag,
      // so both places must change together.
      if (r.isEnabled())
        denyButton.setSelected (true);
      else
        permitButton.setSelected (true);
      
      setCriteria(null, (TrafficRule) r.getCriteria());
      if (ruleType == 8192)
      {      
        AdvancedNatRule an = (AdvancedNatRule)rule.rule;      
        allowHttpWhenDownBox.setSelected(an.isAllowWhenDown());
        blockProxyBox.setSelected(an.isBlockProxy());
        truncateCgiBox.setSelected(an.isTruncateCgi());  
        // The combo index is stored directly as the URL action, so the item order above must match
        // the action values.
        actionCombo.setSelectedIndex(an.getUrlAction());
      }
      else if (ruleType == 32768)
      {
        AdvancedNatRule an = (AdvancedNatRule)rule.rule;      
        allowHttpsWhenDownBox.setSelected(an.isAllowWhenDown());
      }
      else if (ruleType == 16384)
      {
        AdvancedNatRule an = (AdvancedNatRule)rule.rule;      
        allowFtpWhenDownBox.setSelected(an.isAllowWhenDown());
        blockInteractiveFtpBox.setSelected(an.isBlockInteractiveFtp());
      }
    }
    else
    {
      permitButton.setSelected(true);
      setCriteria(null, null);
      serviceField.setValue(NatRule.getDefaultValue(ruleType));
    }
  }

  
  
  @Override
  public boolean saveRule()
  {
    AccessPolicy cd = policy.getCdRegistry();
    boolean enableRule = denyButton.isSelected();
    // This runs before buildRule so that deny criteria always carry the default service, whatever
    // was typed.
    if (enableRule)
      serviceField.setValue(NatRule.getDefaultValue(ruleType));
    TrafficRule natRuleCriteria = buildRule();
    if (natRuleCriteria == null)
      return false;
    NatRule newRule;
    boolean allowWhenDown = false;
    boolean blockProxy = false;
    boolean truncateCgi = false;
    int action = 0;
    boolean blockInteractiveFtp = false;

    // Modes other than the three filter modes keep the false/0 defaults above.
    switch (ruleType)
    {
      case 8192:
        allowWhenDown = allowHttpWhenDownBox.isSelected();
        blockProxy = blockProxyBox.isSelected();
        truncateCgi = truncateCgiBox.isSelected();
        action = actionCombo.getSelectedIndex();
        break;
      case 32768:
        allowWhenDown = allowHttpsWhenDownBox.isSelected();
        break;
      case 16384:
        allowWhenDown = allowFtpWhenDownBox.isSelected();
        blockInteractiveFtp = blockInteractiveFtpBox.isSelected();
        break;
    }
    
    if (ruleType == 8192 || ruleType == 32768 || ruleType == 16384)
    {
      newRule = new AdvancedNatRule (
          ruleType, 
          natRuleCriteria, 
          enableRule, 
          allowWhenDown, 
          blockProxy, 
          action, 
          truncateCgi, 
          blockInteractiveFtp);
    }
    else
      newRule = new NatRule (ruleType, natRuleCriteria, enableRule);
    
    DuplicateChecker filterRules = (DuplicateChecker) cd.findRule(63488, "");
    if (filterRules != null)
    {
      // The edited rule itself is excluded, so re-saving an unchanged rule does not report an
      // overlap with itself.
      NatRule r = filterRules.findOverlap(newRule, editedRow != null ? editedRow.rule : null);
      if (r != null)
      {
        UsagePanel wu = new UsagePanel (this, getContext());
        String prefix = "The " + NatActions.getTypeName(ruleType) + " Rule you are trying to create is overlapping with following existing rule:";
        wu.show(new NatRule[] {r}, prefix);
        // This runs before anything is detached or replaced, so a rejected save leaves the
        // existing rule untouched.
        return false;    
      }
    }
    // A change of the enabled flag is saved as a new rule: the old one is detached and newRule is
    // added in its place.
    if (editedRow != null && enableRule != editedRow.rule.isEnabled())
    {
      // Rules have different values of enabled flag, so don't modify editedRow object
      editedRow.rule.detachAll();
      editedRow = null;
    }
    if (editedRow == null)
    {
      cd.addObject(newRule);
    }
    else
    {
      // When editing in place, newRule served only for the overlap check. The existing object is
      // updated so its references stay valid.
      editedRow.rule.replaceCriteria(natRuleCriteria);
      if (ruleType == 8192 || ruleType == 32768 || ruleType == 16384)
      {
        AdvancedNatRule an = (AdvancedNatRule) editedRow.rule;
        switch (ruleType)
        {
          case 8192:
            an.setAllowWhenDown(allowWhenDown);
            an.setBlockProxy(blockProxy);
            an.setTruncateCgi(truncateCgi);
            an.setUrlAction(action);
            break;
          case 32768:
            an.setAllowWhenDown(allowWhenDown);
            break;
          case 16384:
            an.setAllowWhenDown(allowWhenDown);
            an.setBlockInteractiveFtp(blockInteractiveFtp);
        }          
      }
    }
    return true;
  }
  
  @Override
  public boolean isValidOnSave()
  {
    return true;
  }
  
  @Override
  public String getTabKey ()
  {
    return "ae_filter_rule";
  }
}
