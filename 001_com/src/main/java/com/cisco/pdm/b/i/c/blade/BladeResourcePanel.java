package com.cisco.pdm.b.i.c.blade;

import com.cisco.pdm.cluster.monitor.SystemResourcesPanel;
import com.cisco.pdm.support.AppState;

/**
 * Supplies blade-specific metric keys, and the memory size from AppState, to the shared resources
 * panel.
 */
public class BladeResourcePanel extends SystemResourcesPanel {
  @Override
  protected String getCpuKey() { return "Blade CPU"; }

  @Override
  protected  String getMemoryKey() { return "Blade Memory"; }

  @Override
  protected long getMemorySize() {
    return AppState.getSize();
  }
}
