/*
 * Handles a request to edit the remark of the selected rule. Rules held in an access control list
 * get an edit dialog; AAA and NAT rules outside one get a message explaining why not.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.core.MainFrame;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.AAARule;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.PolicyNATRule;
import com.cisco.pdm.pdmdata.Rule;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edits the description (remark) of the rule selected in a rules panel.
 */
public class RuleDescriptionListener
  implements ActionListener
{
 
  RulePanelBase rulesPanel;
  
  public RuleDescriptionListener(RulePanelBase rulesPanel)
  {
    this.rulesPanel = rulesPanel; 
  }
  
  public void actionPerformed(ActionEvent e) {
    // An ActionObjectEvent whose source is a MenuItem is ignored, and the handler returns without
    // doing anything.
    if (e instanceof tea.set.ActionObjectEvent)
      if (e.getSource() instanceof MenuItem){
        return;
      }
    Rule rule = rulesPanel.getSelectedRule();
    // With no rule selected the request is dropped silently.
    if (rule == null) return;
    if (rule.isImplicit()){      
      PromptDialog.displayMessage(AppContext.getInstance(), "You are not allowed to add description for implicit rules.",
        1);
      return;
    }
    // The container test comes first, so any rule held in an access control list is editable,
    // whatever its own type.
    if (rule.getRuleContainer() instanceof AccessControlList){
      DescriptionPanel descPanel = new DescriptionPanel(rule.getRemark());
      int choice = FrameDialog.showDialog(MainFrame.getContext(),
        "Edit Rule Description",
        true,descPanel,"OK","Cancel",
        null,
        descPanel, null);
      // Nothing happens unless OK was pressed and the text actually differs from the current
      // remark.
      if (choice==FrameDialog.RESULT_OK && !rule.getRemark().equals(descPanel.getDescription())){
        rule.setRemark(descPanel.getDescription());
        rulesPanel.focusRule(rule);
        // The rule is marked for update after its remark is set, so the new remark is what gets
        // sent.
        rule.setNeedUpdate();
        
        if (rule instanceof PolicyNATRule) {
        	PolicyNATRule r = (PolicyNATRule) rule;
				// For policy NAT, type 1 marks the dynamic policy modified and type 2 the static
				// one; any other type changes only the rule itself.
				switch (r.getType()) {
				case 1:
					r.getDynamicPolicy().propagateModified();
					break;
				case 2:
					r.getStaticPolicy().propagateModified();
					break;
				default:
					break;
				}
       }
       
      }
    }
    else if (rule instanceof AAARule) {
      PromptDialog.displayMessage(AppContext.getInstance(), "Your configuration implements AAA rules using the old syntax. Description is not configurable for these commands. " + 
          MessageStrings.accessListAlternativeShortMessage, 1);
    }
    else if (rule instanceof NATRule) {
      PromptDialog.displayMessage(AppContext.getInstance(), "The Description option is only available for Dynamic or Static Policy NAT rules.",
                                  1);
    }
      
      
  }

  
}
