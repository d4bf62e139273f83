/*
 * Turns a generic RuleEditorPanel into an editor for NAT exemption rules. The constructor relabels
 * and trims that panel, adds the two action choices and listens to them. showRule loads an edited
 * rule, a default rule or blank fields, and in edit mode it snapshots the form so isFormChanged
 * can detect edits later. pdmValidate reads the endpoints through an EndpointPair and calls
 * validateRule, which checks the interfaces and duplicates and then creates or replaces the rule
 * in the source interface's rule list; when validation fails, the endpoint nodes flagged valid are
 * detached.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.cli2.AccessListCommand;
import com.cisco.pdm.gui.widgets.DataHolder;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.ServiceSpec;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.JOptionPane;

/**
 * Manages editing of NAT exemption rules in the rule editor panel.
 */
public class NatExemptionRulePanel implements Labelled, ItemListener {

  /**
   * Supplies the interfaces, feature checks and rule lists used during validation. setDevice
   * replaces it without reloading the form.
   */
  FirewallConfig device;
  /**
   * The editor being adapted; this class works directly on its package-visible widgets and panels.
   */
  RuleEditorPanel ruleDialog;
  /**
   * Reads and writes the source and destination endpoint sections of ruleDialog. It is created in
   * the constructor after the panel titles are set.
   */
  EndpointPair ruleFields;
  NetworkObjectNode sourceEntry;
  NetworkObjectNode destinationEntry;

  static final int INDEX_FIRST = 0;
  static final int NO_INDEX = -1;
  static final int INDEX_SECOND = 1;


  /**
   * In edit mode this is the rule to be replaced. Otherwise it is the reference rule the new one
   * goes before or after, chosen by insertBefore, and it may be null.
   */
  Rule editedRule;
  boolean insertBefore;
  /**
   * editMode and createMode are set only by showRule. validateRule branches on editMode to replace
   * rather than insert.
   */
  boolean editMode;
  boolean createMode;

  static final String NO_RULE_CREATED_MESSAGE =
         "No rule was created.";

  static final String EXEMPT_LABEL = "exempt";
  static final String DO_NOT_EXEMPT_LABEL = "do not exempt";

  /**
   * Snapshot taken by saveFormState right after an existing rule is loaded. isFormChanged compares
   * each live widget against these values.
   */
  String savedAction;
  String savedSourceInterface;
  String savedSourceAddress;
  String savedSourceNetmask;
  String savedDestInterface;
  String savedDestAddress;
  String savedDestNetmask;
  String savedSourceOption;
  String savedDestOption;
  String savedSourceExtra;
  String savedDestExtra;
  String savedDescription;
  Checkbox savedSourceCheckbox;
  Checkbox savedDestCheckbox;



  public NatExemptionRulePanel(FirewallConfig device, RuleEditorPanel rulePanel) {
    this.device = device;
    this.ruleDialog = rulePanel;
    configureLayout();

    // The items are appended as exempt, then do not exempt. showRule selects index 0 by default,
    // and validateRule maps index 0 to inOrOut 1 and any other index to 2, so both depend on this
    // order.
    rulePanel.actionChoice.addItem(EXEMPT_LABEL);
    rulePanel.actionChoice.addItem(DO_NOT_EXEMPT_LABEL);

    rulePanel.actionChoice.addItemListener(this);

    //
    // Set labels
    //
    try {
      // If either setTitle call is vetoed, the exception is swallowed and that title keeps its
      // previous text.
      rulePanel.sourcePanel.setTitle("Host/Network Exempted From NAT");
      rulePanel.destinationPanel.setTitle("When Connecting To");
    }
    catch (PropertyVetoException bleh)
    {
    }

    ruleFields = new EndpointPair(rulePanel);

    // Remove unnecessary stuff from superclass layout
    rulePanel.remove(rulePanel.protocolPanel);
    rulePanel.remove(rulePanel.syslogPanel);
    rulePanel.remove(rulePanel.protoportPanel);

    // When supportsFeature(23) is true, the description widgets move up into the space freed by
    // the removed panels and the editor becomes 661x510. Otherwise they are removed and the editor
    // shrinks to 661x420.
    if (device.supportsFeature(23))
    {
        rulePanel.descriptionLabel.setLocation(24, 412);
        rulePanel.descriptionText.setLocation(24, 440);
        rulePanel.setSize(661, 510);
    }
    else
    {
        rulePanel.remove(rulePanel.descriptionLabel);
        rulePanel.remove(rulePanel.descriptionText);
        rulePanel.setSize(661, 420);
    }

    rulePanel.lockHostFieldsReadOnly();
    rulePanel.lockDestinationFieldsReadOnly();
  }


  /** Make a different layout for the rule editor panel. */
  private void configureLayout() {
    // The traffic widgets are hidden rather than removed, so they stay in the container.
    ruleDialog.trafficChoice.setVisible(false);
    ruleDialog.trafficLabel.setVisible(false);
    ruleDialog.actionPanel.setBounds(24, 24, 288, 80);
    ruleDialog.actionLabel.setBounds(8, 15, 100, 24);
    ruleDialog.actionChoice.setBounds(110, 15, 155, 25);
    // validate() lays out the action panel again after its children's bounds change.
    ruleDialog.actionPanel.validate();
  }

  /**
   * itemStateChanged is used to adjust the Action Image
   * when the action choice is changed.
   */
  public void itemStateChanged(ItemEvent e) {
    // Only changes to actionChoice matter here. The text "exempt" shows the permit image; any
    // other selection shows the blocked image, with the selected text as caption.
    if (e == null) {
      return;
    }
    if (e.getSource() == ruleDialog.actionChoice) {
      String choiceText = ruleDialog.actionChoice.getSelectedItem();
      if (choiceText.equals(EXEMPT_LABEL)) {
        ruleDialog.flowDiagram.setCenter(PDMImages.permit,choiceText);
      }
      else {
        ruleDialog.flowDiagram.setCenter(PDMImages.blocked,choiceText);
      }
    }
  }


  /**
   * Only the reference changes; widgets already filled for the previous device are not refreshed.
   */
  public void setDevice(FirewallConfig device) {
    this.device = device;
  }


  // Display new one
  public void showRule(boolean createModeParam, AccessControlRule masterRule, boolean mode, boolean before) {
      // These four values stay in force until the next showRule call and drive validateRule's
      // choice between inserting and replacing.
      editedRule = masterRule;
      editMode = mode;
      insertBefore = before;
      createMode = createModeParam;

      //
      // Set default action choice.
      //
      ruleDialog.actionChoice.select(INDEX_FIRST);

      // Clears both endpoint sections and, below, the description, so nothing from the previously
      // shown rule remains before a rule is loaded.
      ruleFields.setEndpoints(null, null);
      ruleFields.setEnabled(true);

      ruleDialog.descriptionText.setText("");

      //
      // If we are editing a rule, fill in the dialog fields
      // before putting up the dialog
      //
      if(editMode){
          // showRuleDetails must run before saveFormState so the snapshot holds the loaded rule's
          // values. Create mode takes no snapshot, which is fine because validateRule calls
          // isFormChanged only in edit mode.
          showRuleDetails(masterRule);
          saveFormState();
      } else if(createMode){ //add a defaultRule
          // Create mode prefills from the shared rule returned by DataHolder.getGlobalData(). When
          // neither flag is set, the fields stay blank.
          showRuleDetails(DataHolder.getGlobalData());
      }

  }


  /**
   * Must run after the form is filled. Address and mask texts are trimmed here and again in
   * isFormChanged, so adding only surrounding spaces is not a change. Radio selections are stored
   * as Checkbox objects and later compared by identity.
   */
  void saveFormState() {

    savedAction = ruleDialog.actionChoice.getSelectedItem();

    savedSourceCheckbox = ruleDialog.sourcePanel.radioGroup.
                getSelectedCheckbox();
    savedSourceInterface = ruleDialog.sourcePanel.interfaceChoice.
                getSelectedItem();
    savedSourceAddress = ruleDialog.sourcePanel.ipAddressField.
                getText().trim();
    savedSourceNetmask = ruleDialog.sourcePanel.maskField.
                getSelectedText().trim();
    savedSourceOption = (String) ruleDialog.sourcePanel.nameField.getSelectedItem();
    savedDestCheckbox = ruleDialog.destinationPanel.radioGroup.
                getSelectedCheckbox();
    savedDestInterface = ruleDialog.destinationPanel.interfaceChoice.
                getSelectedItem();
    savedDestAddress = ruleDialog.destinationPanel.ipAddressField.
                getText().trim();
    savedDestNetmask = ruleDialog.destinationPanel.maskField.
                getSelectedText().trim();
    savedDestOption = (String) ruleDialog.destinationPanel.nameField.getSelectedItem();
    savedSourceExtra =  (String) ruleDialog.sourcePanel.groupField.getSelectedItem();
    savedDestExtra =  (String) ruleDialog.destinationPanel.groupField.getSelectedItem();

    savedDescription = ruleDialog.descriptionText.getText();

  }


  boolean isFormChanged() {

    if (!savedAction.equals(ruleDialog.actionChoice.getSelectedItem())) {
      return true;
    }

    if (savedSourceCheckbox != ruleDialog.sourcePanel.radioGroup
                .getSelectedCheckbox()) {
      return true;
    }
    if (!savedSourceInterface.equals(ruleDialog.sourcePanel.interfaceChoice.getSelectedItem())) {
      return true;
    }
    if (!savedSourceAddress.equals(
         ruleDialog.sourcePanel.ipAddressField.getText().trim())) {
      return true;
    }
    if (!savedSourceNetmask.equals(
         ruleDialog.sourcePanel.maskField.getSelectedText().trim())) {
      return true;
    }
    // The name and group selections are compared through FirewallUtils.equalObjects, since
    // getSelectedItem returns plain Objects.
    if (!FirewallUtils.equalObjects(savedSourceOption,
       ruleDialog.sourcePanel.nameField.getSelectedItem())) {
      return true;
    }
    if (savedDestCheckbox != ruleDialog.destinationPanel.radioGroup.
                getSelectedCheckbox()) {
      return true;
    }
    if (!savedDestInterface.equals(ruleDialog.destinationPanel.interfaceChoice.getSelectedItem())) {
      return true;
    }
    if (!savedDestAddress.equals(
         ruleDialog.destinationPanel.ipAddressField.getText().trim())) {
      return true;
    }
    if (!savedDestNetmask.equals(
         ruleDialog.destinationPanel.maskField.getSelectedText().trim())) {
      return true;
    }
    if (!FirewallUtils.equalObjects(savedDestOption,
       ruleDialog.destinationPanel.nameField.getSelectedItem())) {
      return true;
    }
    if (!FirewallUtils.equalObjects(savedSourceExtra,
        ruleDialog.sourcePanel.groupField.getSelectedItem())) {
      return true;
    }

    if (!FirewallUtils.equalObjects(savedDestExtra,
        ruleDialog.destinationPanel.groupField.getSelectedItem()))
    {
      return true;
    }

    if (!savedDescription.equals(ruleDialog.descriptionText.getText())) {
      return true;
    }

    return false;
  }




  /**
   * Prefers getSrcObj and getDstObj, falling back to getSrcRuleObj and getDstRuleObj when those
   * are null. A group goes to the value setter; anything else is cast to NetworkObjectNode and
   * passed to the record setter.
   */
  void fillEndpoints(Rule rule) {
    Object source = rule.getSrcObj();
    Object destination = rule.getDstObj();

    if (source == null) {
      source = rule.getSrcRuleObj();
    }
    if (destination == null) {
      destination = rule.getDstRuleObj();
    }

    if (source instanceof NetworkObjectGroup)
    {
        ruleFields.setSourceValue((NetworkObjectGroup) source);
    }
    else
    {
        ruleFields.setSourceRecord((NetworkObjectNode) source);
    }
    if (destination instanceof NetworkObjectGroup)
    {
      ruleFields.setDestinationValue((NetworkObjectGroup)destination);
    }
    else
    {
      ruleFields.setDestinationRecord((NetworkObjectNode)destination);
    }
  }

  //
  // Show details of this rule in the panel.
  //
  void showRuleDetails(Rule rule) {

    fillEndpoints(rule);


    ruleDialog.descriptionText.setText(rule.getRemark());

    // Only an AccessControlRule carries an action. For other rule types the action choice stays as
    // showRule left it.
    if(rule instanceof AccessControlRule)
    {
        AccessControlRule ruleObj = (AccessControlRule)rule;

          // An action of 1 selects "exempt"; any other value selects "do not exempt".
          String choiceText = ruleObj.action == 1 ?
                  EXEMPT_LABEL :  DO_NOT_EXEMPT_LABEL;
          ruleDialog.actionChoice.select(choiceText);
          // The diagram is updated here because a programmatic Choice.select fires no ItemEvent,
          // so itemStateChanged would not run.
          if (choiceText.equals(EXEMPT_LABEL)) {
              ruleDialog.flowDiagram.setCenter(PDMImages.permit,choiceText);
          }
          else {
              ruleDialog.flowDiagram.setCenter(PDMImages.blocked,choiceText);
          }
      }
  }



    /**
     * Returns the rule list of the given kind for this interface,
     * creating it if it wasn't found there.
     */
    public static AccessControlList findOrCreateGroup(FirewallConfig dev, Interface iface, int inOrOut) {
        // validateRule passes kind (32 or 64) as inOrOut. When no list of that kind exists, one is
        // created on the device under a name built from the interface name and that kind, then
        // attached. A CommandException from setAcl is ignored and the new list is still returned.
        AccessControlList ruleset = iface.getAclByType(inOrOut, null);
        if (ruleset == null) {
                ruleset = dev.addGlobalPool(FirewallConfig.buildObjectName(iface.getNameIf(), inOrOut), inOrOut);
                try {
                    iface.setAcl(ruleset, inOrOut);
                }
                catch(CommandException e)
                {
                }
        }
        return ruleset;
    }



  /**
   * Checks the user input and creates or updates the rule.
   * Returns true on success; otherwise shows a message and
   * returns false.
   */
  public boolean pdmValidate() {

    ruleFields.resetSource();
    ruleFields.resetDestination();

    Object source = ruleFields.getSource();
    // A null source ends validation with false, and nothing is detached.
    if (source == null) {
        return false;
    }

    Object destination = ruleFields.getDestination();
    if(destination == null){
        // If isSourceValid reports true, the source node is detached with removeFromParent, so it
        // does not stay in its parent after the failed attempt.
        if  (ruleFields.isSourceValid()) {
             ((NetworkObjectNode)source).removeFromParent();
        }

        return false;
    }

    NetworkObjectGroup sourceGroup = null;
    NetworkObjectGroup destinationGroup = null;
    NetworkObjectNode sourceRule = null;
    NetworkObjectNode destinationRule = null;

    // Each endpoint is either a NetworkObjectGroup or a NetworkObjectNode, so exactly one local in
    // each pair below ends up non-null.
    if(source instanceof NetworkObjectGroup)
    {
        sourceGroup = (NetworkObjectGroup)source;
    }else
    {
        sourceRule = (NetworkObjectNode)source;
    }

    if(destination instanceof NetworkObjectGroup)
    {
        destinationGroup = (NetworkObjectGroup)destination;
    }else
    {
        destinationRule = (NetworkObjectNode)destination;
    }

    // A node's interface comes from getOwner and a group's from getTree.
    Interface sourceInterface = sourceGroup==null? sourceRule.getOwner() : sourceGroup.getTree();

    Interface destinationInterface = destinationGroup==null? destinationRule.getOwner() : destinationGroup.getTree();

    // validateRule both checks the input and, on success, creates or replaces the rule. On
    // failure, the endpoints flagged valid are detached so they do not stay in their parents.
    if (!validateRule(source, destination, sourceInterface, destinationInterface)) {
      //
      // Discard the endpoint objects created for this rule.
      //
      if  (ruleFields.isSourceValid()) {
         sourceRule.removeFromParent();
      }

      if  (ruleFields.isDestinationValid()) {
        destinationRule.removeFromParent();
      }

      return false;
    }

    // After success, an "Add" event goes to each interface's routeHolder for the endpoints flagged
    // valid, and any destination node gets its location flag set.
    if  (ruleFields.isSourceValid()) {
        sourceInterface.routeHolder.fireActionEvent(sourceRule, "Add");
     }
     if  (ruleFields.isDestinationValid()) {
         destinationInterface.routeHolder.fireActionEvent(destinationRule, "Add");
     }
      if(destinationRule != null)
          destinationRule.setAsdmLocation(true);

    return true;


  }

  /**
   * Check user input for error.  Make a dialog box
   * if there is a problem. Return true if OK.
   *
   */
  boolean validateRule(Object source, Object destination, Interface sourceInterface, Interface destinationInterface) {

    // Example: selecting index 0 gives inOrOut 1 and index 1 gives 2; this action value goes to
    // findRuleIndex and createDenyRule. kind is 32 when the source interface is less secure than
    // the destination, otherwise 64, and it selects the rule list.
    int inOrOut = ruleDialog.actionChoice.getSelectedIndex() == 0
                    ? 1
                    : 2;

    // The rule list kind depends on the relative security of the two interfaces
    int kind = sourceInterface.isLessSecureThan(destinationInterface)
                    ? 32
                                : 64;

      Interface problemInterface = null;
      // The source is checked first, so when both interfaces are management-only the message names
      // the source.
      if (sourceInterface.isMgmtOnly())
      {
          problemInterface = sourceInterface;
      } else if (destinationInterface.isMgmtOnly()) {
          problemInterface = destinationInterface;
      }
      if (problemInterface !=  null)
      {
           StringBuffer buf = new StringBuffer();
           buf.append(" The interface ");
           buf.append(problemInterface.getNameIf());
           buf.append(" is a management only interface.  You cannot select management only interfaces for NAT rules.");
           PromptDialog.displayMessage(ruleDialog, buf.toString(), JOptionPane.WARNING_MESSAGE);
           return false;
      }

    // Using the same interface for source and destination is refused unless the device's
    // connection options allow same-security intra-interface traffic.
    if ((sourceInterface.getNameIf() == destinationInterface.getNameIf()) &&
        !device.getReferences().getConnectionOptions().getSameSecurityIntraInterface()) {
      PromptDialog.displayMessage(
                ruleDialog,
                "A rule cannot use the same interface as both the source and the destination.  Please select a different interface for either the source or the destination.",
                JOptionPane.WARNING_MESSAGE);
      return false;
    }

    // Interfaces of equal security level are accepted only when supportsFeature(11) is true.
    if (sourceInterface.isSameSecurityLevel(destinationInterface)) {
      if (!device.supportsFeature(11)) {
        StringBuffer errBuf = new StringBuffer();
        errBuf.append("Outside NAT, also called bidirectional NAT, is not "
                + "supported by your current ");
        errBuf.append(FirewallUtils.getPlatformName());
        errBuf.append(" image. The host or network which is to be exempted "
                + "from NAT must reside on a higer security interface.");
        PromptDialog.displayMessage(ruleDialog, errBuf.toString(),
                JOptionPane.WARNING_MESSAGE);
        return false;
      }
    }

        //
        // Make sure that the old rule and the proposed rule
        // are both nat exemption rules for the same interface.
        //
        if (editedRule != null) {
            // The existing rule's container must have the same interface and kind as the new
            // source interface and kind. The new rule goes into that list, whether it replaces
            // editedRule or is placed next to it.
            AccessControlList oldList = (AccessControlList ) editedRule.getRuleContainer();
            if (oldList.getIface() != sourceInterface || oldList.getKind() != kind) {
                StringBuffer msg = new StringBuffer();
                msg.append("NAT Exemption rules on the ");
                msg.append(FirewallUtils.getPlatformName());
                msg.append(" are grouped by interface, and then further grouped by inbound or outbound. The new rule you specified cannot be grouped with the rule you selected as the reference point before or after which the new rule is to be inserted.");
                PromptDialog.displayMessage(ruleDialog, msg.toString(), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }


    // Description field plausible?
    String errmsg = FirewallUtils.validateDescription(ruleDialog.descriptionText
                           .getText());

    // The description is checked before findOrCreateGroup, so a bad description creates no list.
    // The checks after that call run once the list may already exist.
    if (errmsg != null) {
        PromptDialog.displayMessage(this, errmsg, JOptionPane.WARNING_MESSAGE);
        return false;
    }

    //
    // Get or create the rule list for the source interface.
    //
    AccessControlList list = findOrCreateGroup(device, sourceInterface, kind);

    if (!FeatureFlags.confirmEditSharedRule(list))
    {
      return false;
    }


    // The lookup uses ServiceSpec.ANY for both services. checkDuplicateRule then decides from this
    // index, editMode and editedRule whether to continue.
    int groupIndex = list.findRuleIndex(inOrOut, source, destination, ServiceSpec.ANY, ServiceSpec.ANY);


    if (!FeatureFlags.checkDuplicateRule(groupIndex, list,
                                        editMode, editedRule)) {
      return false;
    }


    Rule newRule = null;
    if (editMode) {

      // An edit with no form changes returns true without touching the rule or the list.
      if (!isFormChanged()) {
        return true;
      }

      //
      // Remove the old rule before creating its replacement.
      //
      editedRule.cleanup();
      // After cleanup, the old rule is flagged for update. It is then passed as the last argument
      // of createDenyRule, while the reference and insert-position arguments are null and false.
      editedRule.setNeedUpdate();

      //
      // Replace the rule.
      //
      newRule = AccessListCommand.createDenyRule(null, device, list, inOrOut,
          source, destination, ServiceSpec.ANY, ServiceSpec.ANY,
          null, false, editedRule);

    }else {
      // In create mode, editedRule is the position reference and insertBefore picks the side; the
      // last argument stays null.
      newRule = AccessListCommand.createDenyRule(null, device, list, inOrOut,
          source, destination, ServiceSpec.ANY, ServiceSpec.ANY,
          editedRule, insertBefore, null);
    }

    // A null result means no rule was made, so the message is shown and false is returned.
    if (newRule == null) {
          PromptDialog.displayMessage(ruleDialog, NO_RULE_CREATED_MESSAGE,
                JOptionPane.INFORMATION_MESSAGE);
        return false;
    }


    //
    // Apply the description if it changed.
    //
    if (!newRule.getRemark().equals(ruleDialog.descriptionText.getText())) {
      // The remark is set only when it differs, and notifyContainer then tells the list holding
      // the rule.
      newRule.setRemark(ruleDialog.descriptionText.getText());
      newRule.notifyContainer();
    }


    return true;
  }





  /**
   * Nothing to undo on cancel.
   */
  public boolean pdmCancel() {
    return true;
  }


  /**
   * Assists with context-sensitive help.
   */
  public String pdmGetHelpURL() {
    return "ae_address_exemption_rule";
  }
}
