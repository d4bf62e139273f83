/*
 * The RTSP traffic class map editor. It edits criteria through an RtspMatchCriterionEditor built
 * with the owner's context. New class maps come from RtspClassMapFactory with an empty name.
 */
package com.cisco.pdm.rtsp.inspect;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.rtsp.inspect.RtspClassMapFactory;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

/**
 * Implements the RTSP classmap panel.
 */
class RtspTrafficClassMap extends MatchCriteriaEditor
{
  RtspTrafficClassMap( ManagerApplet owner )
  {
    super( "rtsp", owner );
  }

  @Override
  public MatchCriterionEditor createMatchEditor()
  {
    return new RtspMatchCriterionEditor( getContext());
  }

  @Override
  public ClassMap createNewMatch()
  {
    return new RtspClassMapFactory().createClassMap( "", true );
  }


  @Override
  public String getMatchKind()
  {
    return "RTSP";
  }


  @Override
  public String getCaption()
  {
    return "ae_rtsp_traffic_class_map";
  }
}
