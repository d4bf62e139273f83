package com.cisco.pdm.dns.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;

/**
 * <p>DnsInspectMapEditor.</p>
 */
public class DnsInspectMapEditor extends InspectMapEditor {

  /**
   * <p>Constructor for DnsInspectMapEditor.</p>
   *
   * @param context a {@link com.cisco.pdm.ui.ManagerApplet} object.
   */
  public DnsInspectMapEditor(ManagerApplet context) {
    super("dns", "DNS", context);
  }

  /**
   * <p>createAdvancedController.</p>
   *
   * @return a {@link com.cisco.pdm.classmap.ui.PanelCtrl} object.
   */
  @Override
  public PanelCtrl createAdvancedController() {
    // The advanced view is a DnsInspectionPage built on the same context.
    return new DnsInspectionPage(getContext());
  }

  /**
   * <p>createController.</p>
   *
   * @return a {@link com.cisco.pdm.classmap.ui.SecurityLevelEditor} object.
   */
  @Override
  protected SecurityLevelEditor createController() {
    // Passes false as defaultMap, while DnsInspectPanel's own instance passes true.
    return new DnsSecurityLevelEditor(false, getContext());
  }

  /**
   * {@inheritDoc}
   *
   * <p>getPage.</p>
   */
  @Override
  public String getPage() {
    // The page id follows the basic/advanced radio at call time, so it changes as the user
    // switches views.
    return (form.securityLevelButton.isSelected() ? "dns_inspect_map_basic" : "dns_inspect_map_advanced");
  }

}
