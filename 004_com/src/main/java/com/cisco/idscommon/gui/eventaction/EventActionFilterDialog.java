/*
 * Edits one event action filter for four modes held in the inherited result value: add, edit,
 * insert before and insert after an existing filter. setFilter has to run before the dialog is
 * shown. It lays out the form, labels it from the EventActionConfig, picks the working filter for
 * the mode and fills the fields. onOk validates the fields, copies them back into the working
 * filter and stores it in GlobalFilters by mode, then tells the controller. Closing removes
 * tooltips and nulls the four filter and config references, so setFilter must be called again
 * before the next use.
 */
package com.cisco.idscommon.gui.eventaction;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.eventaction.EventActionConfig;
import com.cisco.idscommon.data.eventaction.FilterItem;
import com.cisco.idscommon.data.eventaction.GlobalFilters;
import com.cisco.idscommon.data.signature.RangeItem;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.gui.components.StandardDialog;
import com.cisco.idscommon.strings.TextUtils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.TreeMap;

import tea.set.TooltipManager;

public class EventActionFilterDialog extends StandardDialog {
  public static final String                FILTERS_SCREEN_NAME = "setEventActionFilters";

  private GlobalFilters                     eventActionList         = null;
  private EventActionConfig                 eventActionSet       = null;
  /**
   * Filter the dialog was opened on: the one being edited, or the anchor for insert before/after;
   * null in add mode.
   */
  private FilterItem                        originalFilter      = null;
  /**
   * Working filter the form is filled from and written back into: a fresh template from the list
   * in add and insert modes, a clone of originalFilter in edit mode.
   */
  private FilterItem                        editedFilter        = null;

  private TargetValueRatingForm             form                = null;
  private EventActionFiltersController      parent              = null;

  /**
   * The form is built once here; parent gets applyDialogResult after a changed filter has been
   * stored.
   */
  public EventActionFilterDialog(Frame owner, EventActionFiltersController parent) {
    super(owner, FILTERS_SCREEN_NAME);
    this.parent = parent;
    buildUi();
  }

  // Modes: 0 = add, 1 = edit, 3 = insert before, 4 = insert after
  public void setFilter(EventActionConfig eventActionSet, GlobalFilters eventActionlList,
      FilterItem filter) {
    // Both the config and the list are required because every later step reads from them.
    if ((eventActionSet == null) || (eventActionlList == null)) {
      throw new IllegalArgumentException();
    }

    this.eventActionSet = eventActionSet;
    this.eventActionList = eventActionlList;

    try {
      // The layout depends on whether the config has a deny-attacker percentage, so it runs before
      // any labels or values are set.
      form.layoutForm(this.eventActionSet.hasDenyAttackerPercentage());
      fillChoices();
      if (result == 0) {
        this.originalFilter = null;
        // Add starts from the list's template and keeps no original filter.
        this.editedFilter = eventActionlList.getFilterTemplate();
      } else if (result == 1) {
        this.originalFilter = filter;
        // Edit works on a clone, so the original stays as it was until onOk decides whether to
        // replace it, and hasChanges can compare the two.
        this.editedFilter = (FilterItem) filter.clone();
      } else if (result == 3 || result == 4){
        this.originalFilter = filter;
        // Insert modes keep the given filter only as the anchor and start the new filter from the
        // template.
        this.editedFilter = eventActionlList.getFilterTemplate();
      }
      populateFields();
    } catch (Exception ex) {
      // Any failure while preparing is shown in a message dialog instead of propagating.
      MessageDialog.displayMessage(this.getOwner(), ex.getMessage(), 2);
    }
  }

  /**
   * Throws with a message meant for display; onOk shows it and keeps the dialog open. The name is
   * checked only where it can be edited, which is outside edit mode: '_abc' is rejected, while '
   * abc ' passes after trimming.
   */
  public void validateInput() throws Exception {
    boolean incompleteFields = false;
    if (result == 0
        || result == 3
        || result == 4) {

      String name = form.nameField.getText().trim();
      if (name.length() == 0 || name.indexOf('_') == 0) {
        throw new Exception("Filter name cannot be empty and cannot start with '_' character.");
      }
    }
    String sigId = form.signatureIdField.getText().trim();
    String subSigId = form.subSignatureIdField.getText().trim();
    String attackerAddr = form.attackerAddressField.getText().trim();
    String attackerPort = form.attackerPortField.getText().trim();
    String victimAddr = form.victimAddressField.getText().trim();
    String victimPort = form.victimPortField.getText().trim();
    String minimum = form.minimumField.getText().trim();
    String maximum = form.maximumField.getText().trim();

    // Every range field and both risk-rating bounds must be non-empty after trimming; their
    // content is not checked here.
    if (sigId.length() == 0 || subSigId.length() == 0 || attackerAddr.length() == 0
        || attackerPort.length() == 0 || victimAddr.length() == 0 || victimPort.length() == 0
        || (minimum.length() == 0) || maximum.length() == 0) {
      incompleteFields = true;
    }

    // The deny percentage is required only when the config offers it, matching the layout chosen
    // in setFilter.
    if (this.eventActionSet.hasDenyAttackerPercentage()) {
      String denyAttackerPercentage = form.denyPercentageField.getText().trim();
      if (denyAttackerPercentage.length() == 0) {
        incompleteFields = true;
      }
    }

    if (incompleteFields) {
      throw new Exception("All the required fields cannot be empty.");
    }
  }

  /**
   * Validating before copying keeps invalid text out of editedFilter, and copying before
   * hasChanges lets edit mode compare new values with the original. The dialog closes only when no
   * exception occurs; otherwise the message is shown and the user's input stays in place.
   */
  public void onOk(ActionEvent e) {
    try {
      validateInput();
      copyFieldsTo(editedFilter);
      // If nothing changed in edit mode, the list is left alone and the controller is not
      // notified, but the dialog still closes.
      if (hasChanges()) {
        if (result == 1) {
          eventActionList.replaceFilter(this.originalFilter, editedFilter);
        } else if (result == 0) {
          eventActionList.addFilter(editedFilter);
        } else if (result == 4) {
          // Insert modes place the new filter relative to the anchor filter's object key.
          eventActionList.insertFilterAfter(originalFilter.getObjectKey(), editedFilter);
        } else if (result == 3) {
          eventActionList.insertFilterBefore(originalFilter.getObjectKey(), editedFilter);
        }

        parent.applyDialogResult();
      }
      this.onWindowClosing();
    } catch (Exception ex) {
      MessageDialog.displayMessage(this.getOwner(), ex.getMessage(), 2);
    }
  }

  /**
   * unregisterFields reads eventActionSet, so it has to run before clearReferences sets it to
   * null.
   */
  public void onWindowClosing() {
    unregisterFields();
    this.clearReferences();
    dispose();
  }

  private void clearReferences(){
    eventActionList = null;
    eventActionSet = null;
    originalFilter = null;
    editedFilter   = null;
  }

  /**
   * Edit mode returns the original filter rather than the working copy; the other modes return the
   * working copy. After the dialog has closed, both are null.
   */
  public FilterItem getResultFilter() {
    if (result == 1) {
      return originalFilter;
    }
    else {
      return editedFilter;
    }
  }

  /**
   * Only edit mode can report no change, through FilterItem.equals on the original and the working
   * copy; add and insert always count as a change.
   */
  private boolean hasChanges() {
    if (result == 1) {
      return (!originalFilter.equals(editedFilter));
    }
    else {
      return true;
    }
  }

  /**
   * Writes every form value into target. The name is skipped in edit mode, where it is shown as a
   * read-only label.
   */
  private void copyFieldsTo(FilterItem target) {
    // Set the filter name

    if (result == 0
        || result == 4
        || result == 3) {
      target.setName(form.nameField.getText().trim());
    }

    target.setEnabled(form.activeYes.getState());

    //Update the range
    target.setSignatureIdRange(form.signatureIdField.getText().trim());
    target.setSubsignatureIdRange(form.subSignatureIdField.getText().trim());
    target.setAttackerAddressRange(form.attackerAddressField.getText().trim());
    target.setAttackerPortRange(form.attackerPortField.getText().trim());
    target.setVictimAddressRange(form.victimAddressField.getText().trim());
    target.setVictimPortRange(form.victimPortField.getText().trim());
    TreeMap actionItems = this.eventActionSet.getActionsToRemove().getEntries();
    // The selected action entries are joined through the config's actions-to-remove map before
    // being stored.
    target.setActionsToRemove(TextUtils.joinMappedValues(form.actionsToSubtractField.getSelectedItems(), actionItems));

    if (this.eventActionSet.hasDenyAttackerPercentage()) {
      target.setDenyAttackerPercentage(form.denyPercentageField.getText().trim());
    }

    // Stored as 'min-max', so 3 and 7 become '3-7', the form setRange splits again.
    target.setRiskRatingRange(form.minimumField.getText().trim() + "-"
        + form.maximumField.getText().trim());

    //Update the status
    if (form.enabledYes.getState()) {
      // The config's own yes or no value is stored, not the checkbox label.
      target.setFilterItemStatus(eventActionSet.getFilterItemStatus().getYesValue());
    }else {
      target.setFilterItemStatus(eventActionSet.getFilterItemStatus().getNoValue());
    }

    //Update the stop on match
    if (form.stopOnMatchYes.getState()) {
      target.setStopOnMatch(eventActionSet.getStopOnMatch().getYesValue());
    }
    else {
      target.setStopOnMatch(eventActionSet.getStopOnMatch().getNoValue());
    }

    target.setUserComment(form.commentsField.getText().trim());
  }

  /**
   * In edit mode the name is a read-only label and the active choice mirrors the filter. In add
   * and insert modes the name is editable and active starts as yes.
   */
  private void populateFields() {
    if ((result != 0)
        && (result != 4)
        && (result != 3)) {
      form.nameValueLabel.setText(editedFilter.getName());
      form.nameValueLabel.setVisible(true);
      form.nameField.setVisible(false);
      if(editedFilter.isEnabled()) {
        form.activeYes.setState(true);
        form.activeNo.setState(false);
      }
      else {
        form.activeYes.setState(false);
        form.activeNo.setState(true);
      }
    }
    else {
      form.nameField.setText(editedFilter.getName());
      form.nameField.setVisible(true);
      form.nameValueLabel.setVisible(false);
      form.activeYes.setState(true);
      form.activeNo.setState(false);
    }
    //The active choice is locked when inserting before/after.
    if ((result != 4) && (result != 3)) {
      form.activeYes.setEnabled(true);
      form.activeNo.setEnabled(true);
    } else {
      form.activeYes.setEnabled(false);
      form.activeNo.setEnabled(false);
    }
    //Populate the ranges
    form.signatureIdField.setText(editedFilter.getSignatureIdRange());
    form.subSignatureIdField.setText(editedFilter.getSubsignatureIdRange());
    form.attackerAddressField.setText(editedFilter.getAttackerAddressRange());
    form.attackerPortField.setText(editedFilter.getAttackerPortRange());
    form.victimAddressField.setText(editedFilter.getVictimAddressRange());
    form.victimPortField.setText(editedFilter.getVictimPortRange());
    TreeMap actionItems = this.eventActionSet.getActionsToRemove().getEntries();
    ComponentFactory.populateList(form.actionsToSubtractField, actionItems,
        editedFilter.getActionsToRemove());

    if (this.eventActionSet.hasDenyAttackerPercentage()) {
      form.denyPercentageField.setText(editedFilter.getDenyAttackerPercentage());
    }
    setRange(editedFilter.getRiskRatingRange());

    //Status
    if (editedFilter.getFilterItemStatus().equals(eventActionSet.getFilterItemStatus().getNoValue()) ) {
      form.enabledYes.setState(false);
      form.enabledNo.setState(true);
    }
    else {
      form.enabledYes.setState(true);
      form.enabledNo.setState(false);
    }

    //StopOnMatch
    if (editedFilter.getStopOnMatch().equals(eventActionSet.getStopOnMatch().getNoValue())) {
      form.stopOnMatchYes.setState(false);
      form.stopOnMatchNo.setState(true);
    }
    else {
      form.stopOnMatchYes.setState(true);
      form.stopOnMatchNo.setState(false);
    }

    form.commentsField.setText(editedFilter.getUserComment());
  }

  /**
   * Splits a stored risk-rating range into the two fields, and an empty range falls back to the
   * config's full range. A dash after the first character splits it, so '3-7' gives 3 and 7.
   * Without a dash, or with a leading one as in '-5', the whole text goes into both fields, so '5'
   * shows as 5 to 5.
   */
  private void setRange(String range) {
    if (range.length() == 0) {
      long min = this.eventActionSet.getRiskRatingRange().getMinimum();

      form.minimumField.setText(Long.toString(min));
      long max = this.eventActionSet.getRiskRatingRange().getMaximum();

      form.maximumField.setText(Long.toString(max));
    }
    else {
      int divider = range.indexOf("-");
      if (divider > 0) {

        form.minimumField.setText(range.substring(0, divider));
        form.maximumField.setText(range.substring(divider + 1));
      }
      else {
        form.minimumField.setText(range);
        form.maximumField.setText(range);
      }
    }
  }

  /**
   * Fixed size of 480 by 665; the form fills the single grid cell in both directions.
   */
  private void buildUi() {
    this.setSize(new Dimension(480, 665));

    // Create the main form that holds all the fields.
    form = new TargetValueRatingForm();
    // Done with the main form. Adding it to the dialog.
    this.add(form, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Takes every label from the EventActionConfig rather than fixed strings. The deny percentage
   * label and its tooltip, which describes the allowed range, are set only when the config has
   * that field.
   */
  private void fillChoices() {
    String txt = null;
    // Component labels.

    txt = eventActionSet.getSignatureIdRange().getLabel();
    ComponentFactory.setLocalizedText(form.signatureIdLabel, txt);

    txt = eventActionSet.getSubsignatureIdRange().getLabel();
    ComponentFactory.setLocalizedText(form.subSignatureIdLabel, txt);

    txt = eventActionSet.getAttackerAddressRange().getLabel();
    ComponentFactory.setLocalizedText(form.attackerAddressLabel, txt);

    txt = eventActionSet.getAttackerPortRange().getLabel();
    ComponentFactory.setLocalizedText(form.attackerPortLabel, txt);

    txt = eventActionSet.getVictimAddressRange().getLabel();
    ComponentFactory.setLocalizedText(form.victimAddressLabel, txt);

    txt = eventActionSet.getVictimPortRange().getLabel();
    ComponentFactory.setLocalizedText(form.victimPortLabel, txt);

    RangeItem range = eventActionSet.getRiskRatingRange();
    ComponentFactory.setLocalizedText(form.riskRatingLabel, range.getLabel());

    txt = eventActionSet.getActionsToRemove().getLabel();
    ComponentFactory.setLocalizedText(form.actionsToSubtractLabel, txt);

    // Deny attacker percentage label and tooltip
    if (eventActionSet.hasDenyAttackerPercentage()) {
      RangeItem denyRange = eventActionSet.getDenyAttackerPercentage();

      ComponentFactory.setLocalizedText(form.denyPercentageLabel, denyRange.getLabel());
      TooltipManager tipMgr = TooltipManager.getInstance();

      tipMgr.register(form.denyPercentageField, denyRange.describeRange());
    }

    // Status
    txt = eventActionSet.getFilterItemStatus().getLabel();
    ComponentFactory.setLocalizedText(form.enabledLabel, txt);

    txt = eventActionSet.getFilterItemStatus().getYesLabel();
    ComponentFactory.setLocalizedText(form.enabledYes, txt);

    txt = eventActionSet.getFilterItemStatus().getNoLabel();
    ComponentFactory.setLocalizedText(form.enabledNo, txt);

    //StopOnMatch
    txt = eventActionSet.getStopOnMatch().getLabel();
    ComponentFactory.setLocalizedText(form.stopOnMatchLabel, txt);

    txt = eventActionSet.getStopOnMatch().getYesLabel();
    ComponentFactory.setLocalizedText(form.stopOnMatchYes, txt);

    txt = eventActionSet.getStopOnMatch().getNoLabel();
    ComponentFactory.setLocalizedText(form.stopOnMatchNo, txt);

    //Comments
    txt = eventActionSet.getUserComment().getLabel();
    ComponentFactory.setLocalizedText(form.commentsLabel, txt);

    // minimum value
    txt = ">=" + range.getMinimum();
    // The bound fields get texts built from the config's risk rating range, e.g. '>=0' when the
    // minimum is 0 and '<=100' when the maximum is 100.
    ComponentFactory.setLocalizedText(form.minimumField, txt);

    // maximum value
    txt = "<=" + range.getMaximum();
    ComponentFactory.setLocalizedText(form.maximumField, txt);
  }

  /**
   * Removes the form's labels and fields from the shared TooltipManager. The deny percentage pair
   * is handled only when the config has it, as in fillChoices.
   */
  private void unregisterFields() {
    TooltipManager tipMgr = TooltipManager.getInstance();
    tipMgr.unregister(form.signatureIdLabel);
    tipMgr.unregister(form.subSignatureIdLabel);
    tipMgr.unregister(form.attackerAddressLabel);
    tipMgr.unregister(form.attackerPortLabel);
    tipMgr.unregister(form.victimAddressLabel);
    tipMgr.unregister(form.victimPortLabel);
    tipMgr.unregister(form.riskRatingLabel);
    tipMgr.unregister(form.actionsToSubtractLabel);

    if (eventActionSet.hasDenyAttackerPercentage()) {
      tipMgr.unregister(form.denyPercentageLabel);
      tipMgr.unregister(form.denyPercentageField);
    }

    tipMgr.unregister(form.enabledLabel);
    tipMgr.unregister(form.enabledYes);
    tipMgr.unregister(form.enabledNo);
    tipMgr.unregister(form.stopOnMatchLabel);
    tipMgr.unregister(form.stopOnMatchYes);
    tipMgr.unregister(form.stopOnMatchNo);
    tipMgr.unregister(form.commentsLabel);
    tipMgr.unregister(form.minimumField);
    tipMgr.unregister(form.maximumField);
  }
}
