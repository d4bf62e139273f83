/*
 * Class-map manage panel for the "im" type. Its edit panel is an ImInspectMapEditor built from the
 * context, and it reports "Instant Messaging (IM)" as the display name and no caption.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.ui.ManagerApplet;

public class ImInspectorView extends ClassMapManagePanel {

  public ImInspectorView(ManagerApplet context) {
    super(context);
  }

  @Override
  protected MatchCriteriaEditor createEditPanel() {
    return new ImInspectMapEditor(getContext());
  }

  @Override
  public String getMapDisplayName() {
    return "Instant Messaging (IM)";
  }

  @Override
  public String getMapTypeKey() {
    return "im";
  }

  @Override
  public String getCaption() {
    return null;
  }
}
