/*
 * Provides the Swing panel for creating or editing one URL-filter inspection rule, adding HTTP,
 * HTTPS or FTP option controls depending on the mode passed in. editRule loads an existing rule,
 * or defaults, into the controls. isActive reads the controls back, builds a rule and checks it
 * for overlaps against the collection under key 63488. It then either attaches a new rule or
 * updates the edited rule in place. The editedRow field links the two calls: only a prior editRule
 * in mode 4 makes isActive update instead of add.
 */
package com.cisco.pdm.nat;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.HttpInspectRule;
import com.cisco.pdm.pdmdata.acl.DuplicateChecker;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.acl.Ipv4AccessRule;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;



final public class FilterRulePanel extends AccessRulePanel3 implements ReorderableItems, ItemListener
{
  /**
   * The selected index is stored directly as the rule's long-URL action and restored with
   * setSelectedIndex, so the item order maps to values 0, 1 and 2; reordering the items changes
   * what gets saved.
   */
  JComboBox actionCombo = new JComboBox();
  JCheckBox allowHttpWhenDownBox = new JCheckBox ("Allow outbound HTTP traffic when URL server is down");
  JCheckBox blockProxyBox = new JCheckBox ("Block users from connecting to a HTTP proxy server");
  JCheckBox truncateCgiBox = new JCheckBox ("Truncate CGI parameters from URL sent to the URL server");
  JCheckBox allowHttpsWhenDownBox = new JCheckBox ("Allow outbound HTTPS traffic when URL server is down");
  JCheckBox allowFtpWhenDownBox = new JCheckBox ("Allow outbound FTP traffic when URL server is down");
  JCheckBox blockInteractiveFtpBox = new JCheckBox ("Block interactive FTP sessions (block if absolute FTP path is not provided)");
  
  /**
   * Non-null only after editRule in mode 4. isActive then updates this row's rule instead of
   * attaching a new one, and clears it when the deny/permit choice no longer matches.
   */
  RuleRow3 editedRow = null;
  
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
    // Listening on both buttons keeps the service controls in step whichever button changes
    // selection.
    permitButton.addItemListener(this);
    denyButton.addItemListener(this);
    serviceBox.setEditorColumns(2);
    // Protocol 6 is TCP in IP protocol numbering, so only TCP services can be chosen.
    serviceBox.setProtocols(new int[] {6});
  }
  


  @Override
  public void itemStateChanged(ItemEvent e)
  {
    // Choosing deny disables the service controls; isActive then forces the service to the default
    // for ruleType before building the rule.
    boolean isAllow = permitButton.isSelected();
    serviceLabel.setEnabled(isAllow);
    serviceBox.setEnabled(isAllow);
  }
  
  
  /**
   * Only mode 4 (edit) makes saveRule edit the given row in place. Other modes leave editedRow as
   * it was. The rule's type (ruleType) is the one the panel was made for.
   */
  public void editRule (int mode, RuleRow3 rule)
  {
    if (mode == 4)
      this.editedRow = rule;
    // A null rule means a new rule: the else branch selects permit, clears the criteria and
    // preselects the type's default service.
    if (rule != null)
    {
      Ipv4AccessRule r = rule.rule;
      if (r.isExcept())
        denyButton.setSelected (true);
      else
        permitButton.setSelected (true);
      
      setRuleWithInterface(null, (TrafficRule) r.getOwnedObject());
      if (ruleType == 8192)
      {      
        // For these three types the row's rule is read as an HttpInspectRule, matching how
        // isActive creates them.
        HttpInspectRule an = (HttpInspectRule)rule.rule;      
        allowHttpWhenDownBox.setSelected(an.isAllowed());
        blockProxyBox.setSelected(an.isProxyBlock());
        truncateCgiBox.setSelected(an.isCgiTruncate());  
        actionCombo.setSelectedIndex(an.getLongUrlAction());
      }
      else if (ruleType == 32768)
      {
        HttpInspectRule an = (HttpInspectRule)rule.rule;      
        allowHttpsWhenDownBox.setSelected(an.isAllowed());
      }
      else if (ruleType == 16384)
      {
        HttpInspectRule an = (HttpInspectRule)rule.rule;      
        allowFtpWhenDownBox.setSelected(an.isAllowed());
        blockInteractiveFtpBox.setSelected(an.isInteractBlock());
      }
    }
    else
    {
      permitButton.setSelected(true);
      setRuleWithInterface(null, null);
      serviceBox.selectService(Ipv4AccessRule.serviceForType(ruleType));
    }
  }

  
  
  @Override
  public boolean isActive()
  {
    AccessPolicy cd = device.getFailover();
    // The deny state becomes the flag passed to the new rule and is compared with the edited
    // rule's isExcept further down.
    boolean enableRule = denyButton.isSelected();
    if (enableRule)
      serviceBox.selectService(Ipv4AccessRule.serviceForType(ruleType));
    TrafficRule natRuleCriteria = buildRule();
    // A null result from buildRule makes isActive return false, so nothing is added or changed.
    if (natRuleCriteria == null)
      return false;
    Ipv4AccessRule newRule;
    boolean allowWhenDown = false;
    boolean blockProxy = false;
    boolean truncateCgi = false;
    int action = 0;
    boolean blockInteractiveFtp = false;

    // Only the options belonging to ruleType are read; the rest keep their defaults, e.g. an HTTPS
    // rule gets blockProxy false and action 0.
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
      newRule = new HttpInspectRule (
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
      newRule = new Ipv4AccessRule (ruleType, natRuleCriteria, enableRule);
    
    // If no collection is found under this key, the overlap check is skipped and the rule is still
    // saved.
    DuplicateChecker filterRules = (DuplicateChecker) cd.findRule(63488, "");
    if (filterRules != null)
    {
      // Passing the edited row's rule lets the check leave out the rule being edited, so an
      // unchanged edit does not count as its own overlap.
      Ipv4AccessRule r = filterRules.findDuplicate(newRule, editedRow != null ? editedRow.rule : null);
      if (r != null)
      {
        // The overlapping rule is shown in a usage panel and false is returned, so the panel's
        // contents are not saved.
        UsagePanel wu = new UsagePanel (this, getContext());
        String prefix = "The " + RuleType.nameFor(ruleType) + " Rule you are trying to create is overlapping with following existing rule:";
        wu.addFilterUsage(new Ipv4AccessRule[] {r}, prefix);
        return false;    
      }
    }
    // process() is called on the old rule and editedRow is cleared, so the next block attaches
    // newRule as a fresh rule.
    if (editedRow != null && enableRule != editedRow.rule.isExcept())
    {
      // Rules have different values of enabled flag, so don't modify editedRow object
      editedRow.rule.process();
      editedRow = null;
    }
    if (editedRow == null)
    {
      cd.attachRule(newRule);
    }
    else
    {
      // In-place update: criteria and type-specific options are written onto the existing rule
      // object, whose flag already equals enableRule here.
      editedRow.rule.setOwnedObject(natRuleCriteria);
      if (ruleType == 8192 || ruleType == 32768 || ruleType == 16384)
      {
        HttpInspectRule an = (HttpInspectRule) editedRow.rule;
        switch (ruleType)
        {
          case 8192:
            an.setAllowed(allowWhenDown);
            an.setProxyBlock(blockProxy);
            an.setCgiTruncate(truncateCgi);
            an.setLongUrlAction(action);
            break;
          case 32768:
            an.setAllowed(allowWhenDown);
            break;
          case 16384:
            an.setAllowed(allowWhenDown);
            an.setInteractBlock(blockInteractiveFtp);
        }          
      }
    }
    return true;
  }
  
  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }
  
  @Override
  public String getCaption ()
  {
    return "ae_filter_rule";
  }
}
