/*
 * A match criterion editor offering the URL filter and request method controls. They are added in
 * that order before buildPanel lays them out.
 */
package com.cisco.pdm.rtsp.inspect;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

class RtspMatchCriterionEditor extends MatchCriterionEditor
{
  RtspMatchCriterionEditor( ManagerApplet owner )
  {
    super( owner );

    addController( new UrlFilterPage( owner ));
    addController( new RequestMethodPage());
    buildPanel();
  }


  @Override
  public String getTypeName()
  {
    return "RTSP";
  }


  @Override
  public String getCaption()
  {
    return "ae_rtsp_match_criterion";
  }
}
