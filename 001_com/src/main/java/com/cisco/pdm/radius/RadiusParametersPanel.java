/*
 * Advanced controller with two tabs, host parameters and other parameters, each backed by its own
 * editor page created together with the panel.
 */
package com.cisco.pdm.radius;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;

public class RadiusParametersPanel extends MatchCriteriaTabs {
  HostParametersEditor hostParams = new HostParametersEditor();

  OtherParametersEditor otherParams = new OtherParametersEditor();

  public RadiusParametersPanel(ManagerApplet context) {
    super(context);

    super.addTab("Host Parameters", hostParams);
    super.addTab("Other Parameters", otherParams);
  }
}
