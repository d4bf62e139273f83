/*
 * Adapts the system resources panel to a blade by naming the "Blade CPU" and "Blade Memory"
 * resources and taking total memory from AppState.getSize().
 */
package com.cisco.pdm.b.i.c.blade;

import com.cisco.pdm.cluster.monitor.SystemResourcesPanel;
import com.cisco.pdm.support.AppState;

public class BladeResourcePanel extends SystemResourcesPanel {
  @Override
  protected String getCpuResourceName() { return "Blade CPU"; }

  @Override
  protected  String getMemoryResourceName() { return "Blade Memory"; }

  @Override
  protected long getTotalMemory() {
    return AppState.getSize();
  }
}
