/*
 * Wizard page where the user decides how traffic is classified for the policy named by
 * protocolFilter: a new class built from criteria checkboxes, a rule added to a class in that
 * policy that already matches an ACL, a class map not yet used by the policy, or class-default.
 * disable() resets the panel, preselects the criteria of an edited rule and hides options the
 * device lacks. onActivate() fills the combos when the policy name changes, apply() validates the
 * chosen option, and populate() hands a class map, a rule and a criteria bit mask to
 * protocolFilter, which onDeactivate() clears. actionPerformed limits which criteria may be
 * combined and switches feature tabs on serviceFilter.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * Wizard page for choosing the traffic classification criteria.
 */
public class TrafficClassCriteriaPage extends AbstractRulePanel implements ItemListener, ActionListener {
  
  protected TrafficClassPanel panel = new TrafficClassPanel();
  
  /**
   * Holds the policy name the lists were last filled for; onActivate skips rebuilding when it is
   * unchanged, and disable() sets it to null to force a rebuild.
   */
  private String lastClassName = null;
  
  public TrafficClassCriteriaPage(ManagerApplet result) {
    super(result);
    name = "Traffic Classification Criteria";
    description = "traffic_class_criteria";
    // Radio changes only re-run updateEnabledState; checkbox clicks go through the combination
    // checks in actionPerformed.
    panel.newClassRadio.addItemListener(this);
    panel.addRuleRadio.addItemListener(this);
    panel.useExistingRadio.addItemListener(this);
    panel.classDefaultRadio.addItemListener(this);
    panel.sourceDestCheck.addActionListener(this);
    panel.defaultInspectionCheck.addActionListener(this);
    panel.dscpCheck.addActionListener(this);
    panel.portCheck.addActionListener(this);
    panel.precedenceCheck.addActionListener(this);
    panel.rtpCheck.addActionListener(this);
    panel.tunnelGroupCheck.addActionListener(this);
    panel.anyTrafficCheck.addActionListener(this);
    
  }
  
  @Override
  public JComponent getComponent() {
    return panel;
  }
  
  
  @Override
  public void disable() {
    super.disable();
    lastClassName = null;
    panel.reset();

    if (protocolFilter != null && protocolFilter.getOriginalRule() != null){
      // when an existing rule is edited, preselect its criteria
      selectCriteriaFor(protocolFilter.getOriginalRule().getSource().getDefinition());
    }
    //
    // show the features supported universally on the active device
    //
    Firewall config = MainFrameController.currentDevice();
    // The tunnel group row is shown only on non-FWSM devices that are both phase one and in
    // primary state.
    boolean tunnelgroup = !config.isFwsmFamily()?config.isPhaseOne() && config.isPrimaryState():false;
    ExtendedFormBuilder.setRowVisible(panel.tunnelGroupCheck, tunnelgroup);
    
    // hide the RTP option if the device does not support it
    ExtendedFormBuilder.setRowVisible(panel.rtpCheck, config.isFeatureEnabled(64));

    // Check if current device supports dscp/precedence
    ExtendedFormBuilder.setRowVisible(panel.dscpCheck, config.isFeatureEnabled(65));
    ExtendedFormBuilder.setRowVisible(panel.precedenceCheck, config.isFeatureEnabled(66));
  }
  
  
  @Override
  public void onActivate() {
    // Assumes protocolFilter and its policy map name are non-null when the page is activated.
    if (protocolFilter.getPolicyMapName().equals(lastClassName))
      return;
    lastClassName = protocolFilter.getPolicyMapName();
    // Proposes "<policy>-class", or "global-class" for the global policy, as the new class name.
    panel.newClassNameField.setText(buildDisplayName());
    populateClassLists(protocolFilter.getPolicyMapName());
    // keep the existing rule selected if the current rule belongs to this policy
    PolicyMap policyMap = findClassMapContainer(protocolFilter.getPolicyMapName());
    // An empty name means the global policy. The add-rule option is preselected only when the
    // working rule matches an ACL and is the very object the policy map stores under its class
    // name, compared by identity.
    if (protocolFilter.getPolicyMapName().length() > 0 &&
        policyRule != null &&
        policyRule.getDefinition().getMatchAcl() != null &&
        policyMap != null && policyMap.get3(policyRule.getDefinition().getClassName()) == policyRule){
      panel.addRuleRadio.setSelected(true);
      panel.existingRuleCombo.setSelectedItem(policyRule.getDefinition().getClassName());
    }
    else{
      panel.newClassRadio.setSelected(true);    
    }
    updateEnabledState();
  }
  
  private void populateClassLists(String policyName) {
    panel.existingRuleCombo.removeAllItems();
    panel.existingClassCombo.removeAllItems();
    // Counts the rules in the policy that match an ACL; only these can take another rule, and a
    // zero count hides the add-rule option.
    int haveRulesCount = 0;
    PolicyMap policyMap = findClassMapContainer(policyName);
    // first, find out which classmaps are already used by existing rules
    if (policyMap != null) {
      Enumeration enuma = policyMap.getValueEnumeration();
      while (enuma.hasMoreElements()) {
        ServicePolicyRule rule = (ServicePolicyRule) enuma.nextElement();
        ClassMap classMap = rule.getDefinition();
        if (classMap.getMatchAcl() != null) {
          panel.existingRuleCombo.addItem(classMap.getClassName());
          haveRulesCount ++;
        }
      }
    }
    // now, populate the list of known classes
    Enumeration enuma = MainFrameController.currentDevice().getClassMapTable().getValueEnumeration();
    while (enuma.hasMoreElements()) {
      ClassMap curClass = (ClassMap) enuma.nextElement();
      // Leaves out class-default and every class the policy already uses, so the combo offers only
      // unused classes.
      if (curClass.getClassName().equals("class-default") || 
          (policyMap != null && policyMap.get3(curClass.getClassName()) != null))
        continue;
      panel.existingClassCombo.addItem(curClass.getClassName());
    }
    ExtendedFormBuilder.setRowVisible(panel.useExistingPanel, panel.existingClassCombo.getItemCount() > 0);
    
    // only show the option if there are already rules matching an ACL
    boolean hasExistingCriteria = panel.newClassRadio.isVisible() && haveRulesCount > 0;
    ExtendedFormBuilder.setRowVisible(panel.ruleNote, hasExistingCriteria);
    ExtendedFormBuilder.setRowVisible(panel.addRulePanel, hasExistingCriteria);
    if (hasExistingCriteria)
      panel.existingRuleCombo.setSelectedIndex(0);

    // show default only if the policy does not use class-default yet
    boolean defaultAvailable = policyMap == null || policyMap.get3("class-default") == null; 
    ExtendedFormBuilder.setRowVisible(panel.defaultPanel, defaultAvailable);
    
    // If the option of the currently selected radio has just been hidden or emptied, the selection
    // falls back to a new class. For example, use-existing selected with no unused classes left
    // selects newClassRadio.
    if ((!hasExistingCriteria && panel.addRuleRadio.isSelected()) ||
        (panel.existingClassCombo.getItemCount() == 0 && panel.useExistingRadio.isSelected()) ||
        (!defaultAvailable && panel.classDefaultRadio.isSelected())) {
      panel.newClassRadio.setSelected(true);
    }
  }
  
  
  
  @Override
  public boolean apply() {
    if (panel.newClassRadio.isSelected()) {
      // Limits the name to 40 characters, and the trimmed name must not already exist in the
      // device's class map table.
      if (!MessageDialogs.validateInputFieldMaxLength(panel, panel.newClassNameField, 40))
        return false;
      String newName = panel.newClassNameField.getText().trim();
      Firewall device = MainFrameController.currentDevice();
      if (device.getClassMapTable().get3(newName) != null) {
        StandardDialog2.showMessage(panel, "Traffic class "+newName+" already exists.  Please enter a different name for new traffic class.", 2);
        return false;
      }
      if (!MessageDialogs.validateInputField(panel, panel.descriptionField, 200, 1))
        return false;
      if (!panel.hasSelectedCriteria()) {
        StandardDialog2.showMessage(panel, "Please select a traffic match criterion.", 2);
        return false;
      }
    } else if (panel.addRuleRadio.isSelected()) {
      // Only the add-rule option needs a check here; use-existing and class-default pass without
      // one.
      if (panel.existingRuleCombo.getSelectedIndex() == -1) {
        StandardDialog2.showMessage(panel, "Please select an existing traffic class from the drop-down list.", 2);
        return false;
      }
    }
    return true;
  }
  
  /**
   * Only checks boxes and never clears them, so it depends on panel.reset() running first. A
   * programmatic setSelected fires no action event, so neither the combination checks nor
   * serviceFilter react to it.
   */
  private void selectCriteriaFor(ClassMap classMap){
    if (classMap.getMatchAcl() != null){
      panel.sourceDestCheck.setSelected(true);
    }
    if (classMap.getDefaultInspection()){
      panel.defaultInspectionCheck.setSelected(true);
    }
    if (classMap.getMatchPort() != null){
      panel.portCheck.setSelected(true);
    }
    if (classMap.getRtpMinPort() != -1){
      panel.rtpCheck.setSelected(true);
    }
    if (classMap.getTunnelGroup() != null){
      panel.tunnelGroupCheck.setSelected(true);
    }
    if (classMap.getPrecedences().size() > 0){
      panel.precedenceCheck.setSelected(true);
    }
    if (classMap.getDscpValues().size() > 0){
      panel.dscpCheck.setSelected(true);
    }
    if (classMap.getMatchAny()){
      panel.anyTrafficCheck.setSelected(true);
    }
  }
  
  
  @Override
  public void populate() {
    ClassMap classMap;
    ServicePolicyRule rule;
    // Each checked criterion sets its own bit, with the same values that actionPerformed passes as
    // feature. For example, source/destination plus default inspection gives 1 | 2 = 3.
    int criteria = 0;
    if (panel.newClassRadio.isSelected()) {
      String newName = panel.newClassNameField.getText().trim();
      classMap = new ClassMap(newName);
      classMap.setDescription(panel.descriptionField.getText().trim());
      rule = new ServicePolicyRule(classMap);
      if (panel.sourceDestCheck.isSelected())
        criteria |= 1;
      if (panel.defaultInspectionCheck.isSelected())
        criteria |= 2;
      if (panel.portCheck.isSelected())
        criteria |= 4;
      if (panel.rtpCheck.isSelected())
        criteria |= 8;
      if (panel.tunnelGroupCheck.isSelected())
        criteria |= 0x10;
      if (panel.precedenceCheck.isSelected())
        criteria |= 0x20;
      if (panel.dscpCheck.isSelected())
        criteria |= 0x40;
      if (panel.anyTrafficCheck.isSelected())
        criteria |= 0x80;
    } else if (panel.addRuleRadio.isSelected()) {
      String selection = (String) panel.existingRuleCombo.getSelectedItem();
      classMap = MainFrameController.currentDevice().getClassMapTable().get3(selection);
      rule = findClassMapContainer(protocolFilter.getPolicyMapName()).get3(selection);
      // Classes offered for add-rule always match an ACL, so bit 1 is always set; bit 2 is added
      // when the class has default inspection. The existing rule is taken from the policy map
      // rather than created.
      criteria = 1;
      if (classMap.getDefaultInspection())
        criteria |= 2;
        
    } else if (panel.useExistingRadio.isSelected()) {
      String selection = (String) panel.existingClassCombo.getSelectedItem();
      classMap = MainFrameController.currentDevice().getClassMapTable().get3(selection);
      rule = new ServicePolicyRule(classMap);
      // A reused class map carries no new criteria, so the mask is 0.
      criteria = 0;
    } else {
      classMap = MainFrameController.currentDevice().getClassMapTable().get3("class-default");
      // Creates class-default when the device table has none.
      if (classMap == null)
        classMap = new ClassMap("class-default");
      rule = new ServicePolicyRule(classMap);
      criteria = 512;
    }
    // The class map goes to setPolicyMap and the rule to setClassMap, with the mask as the edit
    // flags.
    protocolFilter.setPolicyMap(classMap);
    protocolFilter.setClassMap(rule);
    protocolFilter.setEditFlags(criteria);

  }
  
  @Override
  public void onDeactivate() {
    // Undoes what populate set, so backing out of the page leaves no selection behind in
    // protocolFilter.
    protocolFilter.setPolicyMap(null); 
    protocolFilter.setClassMap(null); 
    protocolFilter.setEditFlags(0); 
  }
    

  private String buildSecondCriterionMessage(JToggleButton selectedBox){
    // Lists the allowed pairs; the tunnel group line is added only for non-FWSM devices.
    String message = "You have selected "+selectedBox.getText()+" as second traffic match criterion.  " +
                     "A second traffic match criterion can only be specified in " +
                     "following situations:\n" + " - " + panel.defaultInspectionCheck.getText() + " and " + panel.sourceDestCheck.getText() + ".\n";
    if(!MainFrameController.currentDevice().isFwsmFamily())
      message += "- " + panel.tunnelGroupCheck.getText() + " and one of " +
                       panel.portCheck.getText() + ", " + panel.rtpCheck.getText() + ", " + panel.dscpCheck.getText() + ", " + panel.precedenceCheck.getText() + "."; 
    return message;
  }
  
  @Override
  public void itemStateChanged(ItemEvent event) {
    updateEnabledState();
  }  
  
  @Override
  public void actionPerformed(ActionEvent e){
    // Only criteria checkboxes are registered as action sources, so the cast holds.
    JCheckBox selectedBox = (JCheckBox)e.getSource();    
    boolean defaultInspection = panel.defaultInspectionCheck.isSelected();
    boolean tunnelGroup          = panel.tunnelGroupCheck.isSelected();
    boolean sourceDest = panel.sourceDestCheck.isSelected();
    boolean dscp = panel.dscpCheck.isSelected();
    boolean port = panel.portCheck.isSelected();
    boolean precedence = panel.precedenceCheck.isSelected();
    boolean rtp = panel.rtpCheck.isSelected();
    boolean additionlCriteria = dscp || port || precedence || rtp;
    
    // a second criterion is only allowed in the combinations listed in the message
    int numSelected = countSelectedCriteria();
    
    // Runs after the click has already changed the box, so the count includes it. Two criteria
    // pass only as default inspection with source/destination, or tunnel group with one of DSCP,
    // port, precedence or RTP. For example, port plus DSCP gives 2 with neither pair, so the
    // clicked box is unchecked again.
    if ((numSelected == 2 && !(defaultInspection && sourceDest) && !(tunnelGroup && additionlCriteria))){
      StandardDialog2.showMessage(panel, buildSecondCriterionMessage(selectedBox), 0);
      selectedBox.setSelected(false);
    } else if (numSelected > 2){
      StandardDialog2.showMessage(panel, "You cannot select more than two traffic match criteria.", 0);
      selectedBox.setSelected(false);
    } else{
       //
      // update service filter if necessary
      int feature = 0;
      if (selectedBox == panel.sourceDestCheck){
        feature = 1;
      } else if (selectedBox == panel.defaultInspectionCheck){
        feature = 2;
      } else if (selectedBox == panel.portCheck){
        feature = 4;
      } else if (selectedBox == panel.rtpCheck){        
        feature = 8;
      } else if (selectedBox == panel.tunnelGroupCheck){
        feature = 16;
      } else if (selectedBox == panel.precedenceCheck){
        feature = 32;
      } else if (selectedBox == panel.dscpCheck){
        feature = 64;
      }
      // The any-traffic box keeps feature at 0 and switches no tab; no tab is switched either
      // while serviceFilter is null.
      if (feature != 0 && serviceFilter != null){
        serviceFilter.setFeatureTabs(feature, selectedBox.isSelected());
      }
    }    
  }
  
  protected int countSelectedCriteria(){
    int numSelected = 0;

    // Counts over panel.criteriaBoxes, so the limits cover exactly the boxes that the panel lists
    // there.
    for (int i = 0; i < panel.criteriaBoxes.length;i++){
      if (panel.criteriaBoxes[i].isSelected()){
        numSelected++;
      }
    }    
    return numSelected;
  }
  
  private void updateEnabledState() {
    // When the new-class radio is hidden, the page acts as if a new class were chosen, keeping the
    // name, description and criteria editable.
    boolean newTraffic = !panel.newClassRadio.isVisible() || panel.newClassRadio.isSelected();
    panel.newClassNameField.setEnabled(newTraffic);
    panel.newClassNameField.setEditable(newTraffic);
    panel.descriptionLabel.setEnabled(newTraffic);
    panel.descriptionField.setEnabled(newTraffic);
    panel.descriptionField.setEditable(newTraffic);
    MessageDialogs.setEnabledRecursively(panel.criteriaPanel, newTraffic);
    boolean existingTraffic = panel.addRuleRadio.isSelected();
    panel.existingRuleCombo.setEnabled(existingTraffic);
    panel.existingClassCombo.setEnabled(panel.useExistingRadio.isSelected());
  }
  
  private PolicyMap findClassMapContainer(String context) {
    ServicePolicy policy = null;
    // An empty name selects the device's global service policy, otherwise the named extension; the
    // result is null when no policy is found.
    if (context.length() == 0)
      policy = MainFrameController.currentDevice().getGlobalServicePolicy();
    else
      policy = MainFrameController.currentDevice().findExtensionByName(context);
    return policy != null ? policy.getPolicyMap() : null;
  }

  
  private String buildDisplayName() {
    Firewall device = MainFrameController.currentDevice();
    // Passes the base name and the current device to AsdmDeviceUtils.uniqueName.
    return AsdmDeviceUtils.uniqueName((protocolFilter.getPolicyMapName().length() > 0 ?  protocolFilter.getPolicyMapName() : "global")+"-class", device);
  }
  
}
