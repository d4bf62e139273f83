/*
 * Drives the rule editor dialog by loading an access control rule, or blank defaults, into the
 * dialog's widgets, checking the entries on OK and turning them back into a rule. loadRule sets
 * the mode and fills the form. pdmValidate then checks the host and service selections and the
 * description before calling buildRule, which either creates a new rule or updates the loaded one.
 * getRule hands the result back. Host, service, time-range and log settings are each handled by a
 * helper object built in the constructor, and the inner LogOptions holds the log values between
 * its popup dialog and buildRule.
 */
package com.cisco.pdm.gui.acl;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.GroupChoiceHandler;
import com.cisco.pdm.gui.RuleLoggingPanel;
import com.cisco.pdm.gui.ServicePortEditor;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.ManagedItem;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.acl.AclManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.util.Vector;

/**
 * Controller for the extended access list rule editor.
 */
class RuleEditorController extends KeyAdapter implements Labelled, ActionListener {
  public static final int MODE_NEW = 0;
  public static final int MODE_EDIT = 1;
  /**
   * Set by loadRule, MODE_NEW when given null and MODE_EDIT otherwise; buildRule branches on it.
   */
  private int mode;
  private RuleEditorPanel dialog;
  private ServicePortEditor serviceSelector;
  private AclSourceDestination hostSelector;
  /**
   * Holds the rule being edited, or the one made by buildRule in new mode. In edit mode it is the
   * object returned by rule.clone(), not the argument itself.
   */
  private AccessControlRule currentRule;
  private LogOptions logOptions;
  private GroupChoiceHandler timeRangeChooser;

  /**
   * Constructor
   *
   * @param dialog the parent dialog
   */
  RuleEditorController(RuleEditorPanel dialog) {
    this.dialog = dialog;
    this.timeRangeChooser = new GroupChoiceHandler(this.dialog.ruleOptionsPanel);

    this.dialog.sourcePanel.maskField.addActionListener(this);
    this.dialog.sourcePanel.ipAddressField.addActionListener(this);

    // set up action listeners
    this.logOptions = new LogOptions();
    // The Log Options button opens the popup through LogOptions.actionPerformed, which writes the
    // chosen values back into logOptions for buildRule to read.
    this.dialog.moreOptionsButton.addActionListener(logOptions);

    this.serviceSelector = new ServicePortEditor(this.dialog.serviceGroup);
    this.hostSelector = new AclSourceDestination(this.dialog);
  }

  /**
   * Reset the form, setting default values
   */
  private void resetForm() {
    // New rules default to permit, with no host names, reset services, default logging, no time
    // range and an empty description.
    this.dialog.permitCheck.setState(true);
    hostSelector.setNames(null, null);
    serviceSelector.reset();
    logOptions.reset();
    // The model is reloaded from the current device before the selection is cleared, so the
    // time-range list reflects that device.
    timeRangeChooser.setModel(AppContext.getDevice());
    timeRangeChooser.select((String)null);
    this.dialog.descriptionArea.setText("");
  }

  /**
   * Load a rule for editing
   *
   * @param rule the rule entry to edit. If null, the form is reset.
   */
  public void loadRule(AccessControlRule rule) {
    if (rule == null) {
      mode = MODE_NEW;
      resetForm();
    }
    else {
      mode = MODE_EDIT;
      hostSelector.setNames(null, null);
      serviceSelector.reset();
      logOptions.reset();
      currentRule = (AccessControlRule)rule.clone();

      // action 1 permits, anything else denies
      if (currentRule.getAction() == 1)
        this.dialog.permitCheck.setState(true);
      else
        this.dialog.denyCheck.setState(true);

      loadNetworkObjects(currentRule);

      hostSelector.setEnabled(true);

      serviceSelector.setItem(currentRule.getSrcService(), currentRule.getDstService());
      logOptions.loadFromRule(currentRule);
      this.timeRangeChooser.setModel(AppContext.getDevice());
      this.timeRangeChooser.select(currentRule.getTimeRangeName());
      this.dialog.descriptionArea.setText(currentRule.getRemark());
    }
  }

  /**
   * Load the source and destination network objects.
   */
  void loadNetworkObjects(AccessControlRule rule) {
    Object srcObj = rule.getSrcObj();
    Object dstObj = rule.getDstObj();
    // Source and destination each fall back to their rule object.
    if (srcObj == null) {
        srcObj = rule.getSrcRuleObj();
    }
    if (dstObj == null) {
        dstObj = rule.getDstRuleObj();
    }
    
    NetworkObjectNode srcNode;
    NetworkObjectNode dstNode;

    // Anything that is not a NetworkObjectNode, including a null left by both getters, goes to the
    // else branch as a NetworkObjectGroup.
    if (srcObj instanceof com.cisco.pdm.pdmdata.NetworkObjectNode) {
      srcNode = (NetworkObjectNode)srcObj;

      // A node taken from getSrcRuleObj because getSrcObj was null is rebuilt with the same name,
      // destination address and rule key, but bound to the device's inside interface. A node from
      // getSrcObj is used as it is, and the destination side gets no such rebuild.
      if (rule.getSrcObj() == null) {
        srcNode = new NetworkObjectNode(srcNode.getName(),
                        AppContext.getDevice().findInsideInterface(),
                        srcNode.getDestinationAddress(), srcNode.getRuleKey());
      }
      hostSelector.setSourceRule(srcNode);
    }
    else {
      hostSelector.setSourceObject((NetworkObjectGroup)srcObj);
    }

    if (dstObj instanceof NetworkObjectNode) {
      dstNode = (NetworkObjectNode)dstObj;
      hostSelector.setDestinationRule(dstNode);
    }
    else {
      hostSelector.setDestinationObject((NetworkObjectGroup)dstObj);
    }
  }

  public void actionPerformed(ActionEvent event) {
  }

  /**
   * @return Returns the currentRule.
   */
  public AccessControlRule getRule() {
    return currentRule;
  }

  /**
   * Build a new rule, or update the edited one, from the current form entries.
   */
  public void buildRule() {
    // Permit checked gives action 1 and anything else gives 2, matching the test in loadRule where
    // 1 means permit.
    int action = dialog.permitCheck.getState()
         ? 1
         : 2;

    if (mode == MODE_NEW) {
      // In new mode the host names and service items feed the constructor and are also written to
      // the rule-object and NATed-service fields.
      currentRule = new AccessControlRule(action,
          hostSelector.getSourceName(),
          hostSelector.getDestinationName(),
          serviceSelector.getSourceItem(),
          serviceSelector.getDestinationItem());

      currentRule.setSrcRuleObj(hostSelector.getSourceName());
      currentRule.setDstRuleObj(hostSelector.getDestinationName());

      currentRule.setNATedSrcService(serviceSelector.getSourceItem());
      currentRule.setNATedDstService(serviceSelector.getDestinationItem());

      currentRule.setLogStatus(logOptions.logStatus);
      // Level and interval are written only when the status is 2, the status the log label shows
      // as enabled; otherwise they keep whatever the rule already holds.
      if (logOptions.logStatus == 2) {
        currentRule.setLogLevel(logOptions.logLevel);
        currentRule.setLogInterval(logOptions.logInterval);
      }
      currentRule.setTimeRangeName(timeRangeChooser.getValue());
      currentRule.setRemark(AclManager.trimBlankLines(dialog.descriptionArea.getText()));

      currentRule.restoreFromPIX();
    }
    else {
      // Edit mode updates the loaded rule in place, writing the same names to both the object and
      // rule-object fields, then calls needUpdate instead of restoreFromPIX.
      currentRule.setAction(action);

      currentRule.setSrcObj(hostSelector.getSourceName());
      currentRule.setDstObj(hostSelector.getDestinationName());

      currentRule.setSrcRuleObj(hostSelector.getSourceName());
      currentRule.setDstRuleObj(hostSelector.getDestinationName());

      currentRule.setSrcService(serviceSelector.getSourceItem());
      currentRule.setDstService(serviceSelector.getDestinationItem());
      currentRule.setNATedSrcService(serviceSelector.getSourceItem());
      currentRule.setNATedDstService(serviceSelector.getDestinationItem());

      currentRule.setLogStatus(logOptions.logStatus);
      if (logOptions.logStatus == 2) {
        currentRule.setLogLevel(logOptions.logLevel);
        currentRule.setLogInterval(logOptions.logInterval);
      }
      currentRule.setTimeRangeName(timeRangeChooser.getValue());
      currentRule.setRemark(AclManager.trimBlankLines(dialog.descriptionArea.getText()));

      currentRule.needUpdate();
    }
  }

  /**
   * Validate all pdm data before allowing pressing OK.
   * @return true if data is valid, false otherwise.
   */
  public boolean pdmValidate() {
    // The rule is built only after every check passes, so a failed OK leaves currentRule as it
    // was.
    if (!validateSelections())
      return false;

    String message;
    // validateDescription returns null when the text is acceptable and a message otherwise, and
    // that message is shown in a dialog.
    if ((message = FirewallUtils.validateDescription(dialog.descriptionArea.getText())) != null) {
      PromptDialog.displayMessage(this, message, 2);
      return false;
    }

    buildRule();
    return true;
  }

  /**
   * Called when the dialog is cancelled.
   * @return always true.
   */
  public boolean pdmCancel() {
    return true;
  }

  /**
   * Get the help URL for this component.
   * @return the URL for info on this dialog.
   */
  public String pdmGetHelpURL() {
    return "ae_extended_access_list_rule";
  }

  /**
   * Look up a network object node by name; null unless exactly one matches.
   */
  NetworkObjectNode lookupObject(String name) {
    // Returns null for a null or empty name, and also when the device holds no rule of that name
    // or more than one, for example two nodes with the same name. Only a single match is cast and
    // returned.
    if (name == null || name.length() == 0)
      return null;

    Vector v = new Vector();
    AppContext.getDevice().collectRulesByName(name, v);
    if (v.size() == 0 || v.size() > 1)
      return null;

    return (NetworkObjectNode)v.firstElement();
  }

  /**
   * Validate source and destination selections.
   * @return true if the selections and services can be used in a rule.
   */
  public boolean validateSelections() {
    // Missing host names fail quietly with no message, unlike the service checks below.
    if (hostSelector.getSourceName() == null) {
      return false;
    }

    if (hostSelector.getDestinationName() == null) {
      return false;
    }

    ManagedItem src;
    ManagedItem dst;
    // The service getters can throw IllegalArgumentException for bad entries; its message is shown
    // and validation fails.
    try {
      src = serviceSelector.getSourceItem();
      dst = serviceSelector.getDestinationItem();
    } catch (IllegalArgumentException e) {
      PromptDialog.displayMessage(dialog, e.getMessage(), 2);
      return false;
    }
    if (src == null || dst == null) {
      return false;
    }
    else if (src.isDeletable()) {
      PromptDialog.displayMessage(dialog, "The source service group is empty and cannot be used in a rule.", 2);
      return false;
    }
    else if (dst.isDeletable()) {
      PromptDialog.displayMessage(dialog, "The destination service group is empty and cannot be used in a rule.", 2);
      return false;
    }
    else {
      return true;
    }
  }

  /**
   * Handles the log options popup dialog.
   */
  class LogOptions implements ActionListener {
    /**
     * logStatus, logLevel and logInterval are the current settings read by buildRule. The saved
     * values are the snapshot that hasChanges compares against, and loadedStatus is set alongside
     * logStatus.
     */
    int logStatus;
    int savedStatus;
    int loadedStatus;

    int logLevel;
    int savedLevel;
    int logInterval;
    int savedInterval;

    // Texts for the syslog status label
    private final String defaultLabel = "Default Syslog";
    private final String enabledLabel = "Syslog Enabled";
    private final String disabledLabel = "Syslog Disabled";

    /**
     * void reset()
     *
     * Reset the settings to the defaults.
     */
    void reset() {
      // The defaults are status 0 (shown as the default syslog label), level 6 and interval 300.
      // The snapshot is taken at once, so hasChanges starts out false.
      dialog.syslogLabel.setText(defaultLabel);
      loadedStatus = logStatus = 0;
      logLevel = 6;
      logInterval = 300;
      saveSnapshot();
    }

    void loadFromRule(Rule r) {
      // Anything but an AccessControlRule is ignored, and the current values, usually those from
      // reset, are kept.
      if (r instanceof AccessControlRule) {
        AccessControlRule acr = (AccessControlRule)r;
        logStatus = loadedStatus = acr.getLogStatus();

        switch (logStatus) {
          case 2:
            dialog.syslogLabel.setText(enabledLabel);
            break;

          case 1:
            dialog.syslogLabel.setText(disabledLabel);
            break;

          default:
            dialog.syslogLabel.setText(defaultLabel);
        }

        logLevel = acr.getLogLevel();
        logInterval = acr.getLogInterval();
        saveSnapshot();
      }
    }

    void saveSnapshot() {
      savedStatus = logStatus;
      savedLevel = logLevel;
      savedInterval = logInterval;
    }

    /**
     * boolean hasChanges()
     *
     * Return true if the values have changed since the last snapshot.
     */
    boolean hasChanges() {
      // Level and interval count only while the status is 2. For example, snapshot (2, 6, 300)
      // against current (2, 4, 300) gives true, but (0, 6, 300) against (0, 4, 300) gives false.
      return savedStatus != logStatus ||
             (logStatus == 2 &&
             (savedLevel != logLevel ||
              savedInterval != logInterval));
    }

    /**
     * Show the log options dialog and handle any resulting changes.
     */
    public void actionPerformed(ActionEvent e) {
      // The popup is seeded with the current values, and only an OK result copies the new mode,
      // level index and interval back. No snapshot is taken, so hasChanges then reports the edit,
      // while Cancel leaves everything unchanged.
      RuleLoggingPanel logDialog = new RuleLoggingPanel();
      logDialog.setValues(logStatus, logLevel, logInterval);
      if (FrameDialog.showDialog(dialog, "Log Options", true, logDialog, "OK", "Cancel", "Help", logDialog, null) == FrameDialog.RESULT_OK) {
        logStatus = loadedStatus = logDialog.getLoggingMode();
        switch (logStatus) {
          case 2:
            dialog.syslogLabel.setText(enabledLabel);
            break;

          case 1:
            dialog.syslogLabel.setText(disabledLabel);
            break;

          default:
            dialog.syslogLabel.setText(defaultLabel);
        }
        logLevel = logDialog.getSyslogLevelIndex();
        logInterval = logDialog.getIntervalValue();
      }
    }
  }
}
