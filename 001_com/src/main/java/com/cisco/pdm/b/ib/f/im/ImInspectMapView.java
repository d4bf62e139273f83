/*
 * Multi-criterion editor for IM inspect maps. The constructor installs a typed-action controller,
 * registers eight criterion editors each keyed by the same label it is given, and then builds the
 * panel. The labels matter because IpMatchEditor and RegexMatchEditor choose which match class to
 * build by comparing that label. The view supplies an ImInspectorView as its action handler. It
 * wraps either a whole class map or a single inspect match, paired with a TypedAction, into an
 * ImRuleNode.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.classmap.ui.TypedActionController.ActionConfig;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.im.ImRuleNode;
import com.cisco.pdm.ui.ManagerApplet;

public class ImInspectMapView extends MultiCriterionEditorBase {
  /**
   * Static, so every instance shares it; it is passed as-is to the TypedActionController in the
   * constructor and is not modified here.
   */
  private static ActionConfig[] actionConfigs = {
    new ActionConfig(2, true, false),
    new ActionConfig(3, true, false),
    new ActionConfig(7, false, false)
  };

  ImInspectMapView(ManagerApplet context) {
    super(context);
    setDefaultActionCtrl(new TypedActionController(actionConfigs));
    addCriterionWithDefault("Protocol", new ProtocolMatchEditor("Protocol"));
    addCriterionWithDefault("Service", new ServiceMatchEditor("Service"));
    addCriterionWithDefault("Source IP Address", new IpMatchEditor("Source IP Address"));    
    addCriterionWithDefault("Destination IP Address", new IpMatchEditor("Destination IP Address"));    
    addCriterionWithDefault("Version", new RegexMatchEditor("Version", context));    
    addCriterionWithDefault("Client Login Name", new RegexMatchEditor("Client Login Name", context));    
    addCriterionWithDefault("Client Peer Login Name", new RegexMatchEditor("Client Peer Login Name", context));
    addCriterionWithDefault("Filename", new RegexMatchEditor("Filename", context));    
    
    // buildPanel comes last, once the action controller and all eight criteria are in place.
    buildPanel();
  }

  @Override
  public String getSelectorTitle() {
    return "IM";
  }

  @Override
  public String getClassMapType() {
    return "im";
  }

  @Override
  public boolean isClassMapMode() {
    return true;
  }

  @Override
  public ClassMapManagePanel createActionHandler() {
    return new ImInspectorView(getOwner());
  }

  /**
   * Both factory methods return an ImRuleNode: this one wraps a whole class map, the next a single
   * match entry, each paired with the chosen action.
   */
  @Override
  public ClassMatchRule newClassMapEntry(ClassMap map, TypedAction action) {
    return new ImRuleNode(map, action);
  }

  @Override
  public ClassMatchRule newMatchEntry(InspectMatch entry, TypedAction action) {
    return new ImRuleNode(entry, action);
  }

  @Override
  public String getCaption() {
    return "im_inspect_map_view_ae_inspect";
  }
}
