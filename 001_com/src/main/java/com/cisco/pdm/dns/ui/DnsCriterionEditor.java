/*
 * Assembles the DNS inspection criterion editor by registering six criterion controls with the
 * base editor. The header-flag control gets its own TypedActionController built from
 * ACTION_CONFIGS, and a second controller built from DEFAULT_ACTIONS is installed as the default.
 * The remaining overrides return fixed identifiers, including "dns" as the class-map type, and
 * create a fresh DnsInspectionTab as the action handler.
 */
package com.cisco.pdm.dns.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.classmap.ui.TypedActionController.ActionConfig;
import com.cisco.pdm.classmap.ui.TypedActionController.SecondaryConfig;

/**
 *<p>DNS Inspection Match Criterion Editor</p>
 */
public class DnsCriterionEditor extends MultiCriterionEditorBase {

  /**
   * Used by the last entry of both action tables; SECONDARY_CONFIGS_B has the same first
   * arguments, 0 and 2, and differs only in its boolean flags.
   */
  private static final SecondaryConfig[] SECONDARY_CONFIGS_A = new SecondaryConfig[] {
          new SecondaryConfig(0, true, false, false, false),
          new SecondaryConfig(2, false, false, true, false)
  };

  private static final SecondaryConfig[] SECONDARY_CONFIGS_B = new SecondaryConfig[] {
          new SecondaryConfig(0, true, false, true, false),
          new SecondaryConfig(2, true, false, true, false),
  };

  private static final ActionConfig[] DEFAULT_ACTIONS = new ActionConfig[]{
          new ActionConfig(1, true, false),
          new ActionConfig(2, true, false),
          new ActionConfig(6, true, false, true, false, SECONDARY_CONFIGS_A)
  };

  /**
   * Holds the same three entries as DEFAULT_ACTIONS, plus a leading entry whose first argument is
   * 0 and which carries SECONDARY_CONFIGS_B.
   */
  private static final ActionConfig[] ACTION_CONFIGS = new ActionConfig[]{
          new ActionConfig(0, true, false, true, false, SECONDARY_CONFIGS_B),
          new ActionConfig(1, true, false),
          new ActionConfig(2, true, false),
          new ActionConfig(6, true, false, true, false, SECONDARY_CONFIGS_A)
  };

  private TypedActionController actionController;
  private TypedActionController defaultActionController = new TypedActionController(DEFAULT_ACTIONS);

  DnsCriterionEditor(ManagerApplet context) {
    super(context);

    // The default controller is set before any criterion is added, and buildPanel is called once
    // all six controls are registered.
    actionController = new TypedActionController(ACTION_CONFIGS);
    super.setDefaultActionCtrl(defaultActionController);

    // Only the header-flag control is tied to actionController; the other five go through
    // addCriterionByEntry.
    addCriterionWithCtrl(new HeaderFlagEditor("Header Flag"), actionController);
    addCriterionByEntry(new TypeControl("Type"));
    addCriterionByEntry(new ClassControl("Class"));
    addCriterionByEntry(new QuestionControl("Question"));
    addCriterionByEntry(new ResourceRecordControl("Resource Record"));
    addCriterionByEntry(new DomainNameEditor("Domain Name", context));
    buildPanel();
  }

  @Override
  public String getSelectorTitle() {
    return "DNS";
  }

  @Override
  public String getClassMapType() {
    return "dns";
  }

  @Override
  public boolean isClassMapMode() {
    return true;
  }

  @Override
  public ClassMapManagePanel createActionHandler() {
    return new DnsInspectionTab(getOwner());
  }

  @Override
  public String getCaption() {
    return "dns_inspect_map_advanced_ae_inspect";
  }
}
