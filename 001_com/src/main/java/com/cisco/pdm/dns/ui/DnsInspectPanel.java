package com.cisco.pdm.dns.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;

/**
 * <p>DnsInspectPanel</p>
 */
public class DnsInspectPanel extends ClassMapListPanel {

  /**
   * <p>Constructor for DnsInspectPanel.</p>
   *
   * @param owner a {@link com.cisco.pdm.panel.TabPage} object.
   * @param context a {@link com.cisco.pdm.ui.ManagerApplet} object.
   */
  public DnsInspectPanel(TabPage owner, ManagerApplet context) {
    // The list panel's own summary editor uses defaultMap true; editors from
    // createInspectMapEditor use false.
    super(owner, context, "dns", "DNS",
          new DnsSecurityLevelEditor(true, context));
  }

  /** {@inheritDoc} */
  @Override
  protected InspectMapEditor createInspectMapEditor() {
    // Returns a new editor on each call, sharing this panel's context.
    return new DnsInspectMapEditor(getContext());
  }
  
}
