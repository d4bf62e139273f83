/*
 * Builds the match-criteria editor for GTP inspect maps. The constructor sets a one-spec rule
 * model as the default, registers the criterion editors in display order, and gives the message ID
 * editor its own two-spec rule model. It then creates the rule table model after every editor has
 * been added. The MSISDN and selection-mode editors are added only when the current device
 * supports feature 420. The overridden getters report a GTP selector title and class-map type, no
 * class-map mode and no linked map.
 */
package com.cisco.pdm.gtp;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.inspect.gtp.GtpMessageIdPage;

/** 
 *  Match criteria editor for a GTP inspect map.
 */
public class GtpMatchCriteriaPanel extends com.cisco.pdm.ui.trafficmatch.inspectmaps.common.InspectCriteriaPanel {
    
    private static final com.cisco.pdm.ui.trafficmatch.inspectmaps.common.InspectFormPanel.RuleSpec[] defaultRules = {
            new com.cisco.pdm.ui.trafficmatch.inspectmaps.common.InspectFormPanel.RuleSpec(1,true,false)
      };
      
      // Advanced rules.
     private static final com.cisco.pdm.ui.trafficmatch.inspectmaps.common.InspectFormPanel.RuleSpec[] advancedRules = {
            new com.cisco.pdm.ui.trafficmatch.inspectmaps.common.InspectFormPanel.RuleSpec(1,true,false),
            new com.cisco.pdm.ui.trafficmatch.inspectmaps.common.InspectFormPanel.RuleSpec(5,false,false) 
      };
    
      private com.cisco.pdm.ui.trafficmatch.inspectmaps.common.InspectFormPanel basicRules = new com.cisco.pdm.ui.trafficmatch.inspectmaps.common.InspectFormPanel(defaultRules);
      private com.cisco.pdm.ui.trafficmatch.inspectmaps.common.InspectFormPanel messageIdRules = new com.cisco.pdm.ui.trafficmatch.inspectmaps.common.InspectFormPanel(advancedRules);
      GtpMessageIdPage messageIdPanel;

    public GtpMatchCriteriaPanel(ManagerApplet configContext) {
       super(configContext);
       
      // set basic rules
      setRuleModel(basicRules);
      
      // add the match editors
      addEditor(new RegexEditor("Access Point Name", configContext));
      
      // Unlike the other editors, the message ID editor is registered with messageIdRules, so it
      // uses the two-spec rule set instead of the basic one set above.
      addRuleEditor(new GtpMessageIdPage("Message ID"), messageIdRules); 
      
      addEditor(new LengthRangeEditor("Message Length"));
      addEditor(new GtpVersionEditor("Version"));

      // The device is checked once, in the constructor, so the editor list does not change for
      // this panel afterwards.
      if (MainFrameController.currentDevice().supportsFeature(420)) {
        addEditor(new RegexClassEditor("MSISDN", configContext));
        addEditor(new SelectionModeEditor("Selection-Mode"));
      }
    
      // create the criteria rule table model. 
      createRuleTableModel();
     
       
    }
    
  @Override
  public String getSelectorTitle() {
    return "GTP"; 
  } 

  @Override
  public String getClassMapType() {    
    return "gtp"; 
  } 
  
  @Override
  public boolean isClassMapMode(){
    return false;     
  }
  
  @Override
  public com.cisco.pdm.ui.trafficmatch.inspectmaps.common.LinkedMap getLinkedMap(){
      return null;     
  }
  
  @Override
  public String getCaption() {
        return "inspect_maps_gtp_advanced_ae_inspect";
  }

}
