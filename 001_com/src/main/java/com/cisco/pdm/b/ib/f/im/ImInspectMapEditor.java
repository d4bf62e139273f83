/*
 * Match-criteria editor for "im" class maps. The superclass asks it for an ImMatchCriterion as the
 * per-criterion editor, a blank ImNamedElement to fill, and the kind and caption strings it shows.
 */
package com.cisco.pdm.b.ib.f.im;

import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.im.ImNamedElement;
import com.cisco.pdm.ui.ManagerApplet;

class ImInspectMapEditor extends MatchCriteriaEditor {

  ImInspectMapEditor(ManagerApplet context) {
    super("im", context);
  }

  @Override
  public MatchCriterionEditor createMatchEditor() {
    return new ImMatchCriterion(getContext());
  }

  @Override
  public ClassMap createNewMatch() {
    // A new map starts with an empty name; the true flag is passed straight through to
    // ImNamedElement.
    return new ImNamedElement("", true);
  }

  @Override
  public String getMatchKind() {
    return "Instant Messaging (IM)";
  }

  @Override
  public String getCaption() {
    return "ae_im_traffic_class_map";
  }
}
