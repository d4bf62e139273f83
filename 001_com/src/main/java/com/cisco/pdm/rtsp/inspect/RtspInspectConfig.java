/*
 * Edits one RTSP inspection entry by registering the URL filter and request method criteria, each
 * tied to an action group. Three TypedActionController groups are built from the static configs.
 * fullGroup is the default and also governs URL filters, while singleGroup governs request
 * methods. When a class map name is entered, onTextChanged looks the map up on the current device
 * under the "rtsp" type. It counts the map's criteria of each type and switches the class-map
 * action group according to those counts.
 */
package com.cisco.pdm.rtsp.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.rtsp.inspect.RequestMethodMatch;
import com.cisco.pdm.pdmdata.rtsp.inspect.RtspClassMap;
import com.cisco.pdm.pdmdata.rtsp.inspect.UrlFilterMatch;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.HierarchyEditorCallback;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;

/**
 * The controller object for a single RTSP inspection in an inspect map.
 */
public class RtspInspectConfig extends MultiCriterionEditorBase
  implements HierarchyEditorCallback
{
  /**
   * The action configurations of the criterion groups.
   */
  private static final TypedActionController.ActionConfig[] FULL_CRITERIA = new TypedActionController.ActionConfig[] {
    new TypedActionController.ActionConfig( 2, true, false ),
    new TypedActionController.ActionConfig( 7, false, false )
  };

  /**
   * Used when the class map has a narrow set of criteria; it holds one config, where the full
   * group holds two.
   */
  private static final TypedActionController.ActionConfig[] SINGLE_CRITERIA = new TypedActionController.ActionConfig[] {
    new TypedActionController.ActionConfig( 5, false, false )
  };

  private static final TypedActionController.ActionConfig[] EMPTY_CRITERIA = new TypedActionController.ActionConfig[] {
    new TypedActionController.ActionConfig( 6, false, false )
  };

  private TypedActionController fullGroup;
  private TypedActionController singleGroup;
  private TypedActionController emptyGroup;


  public RtspInspectConfig( ManagerApplet owner )
  {
    super( owner );
    // The groups must exist before setDefaultActionCtrl and addCriterionWithCtrl use them.
    // buildPanel runs last, after both criteria are registered.
    fullGroup = new TypedActionController( FULL_CRITERIA );
    singleGroup = new TypedActionController( SINGLE_CRITERIA );
    emptyGroup = new TypedActionController( EMPTY_CRITERIA );

    setDefaultActionCtrl( fullGroup );

    setSelectionListener( this );
    addCriterionWithCtrl( new UrlFilterPage( owner ), fullGroup );
    addCriterionWithCtrl( new RequestMethodPage(), singleGroup );
    buildPanel();
  }


  @Override
  public String getSelectorTitle()
  {
    return RtspInspectionPolicy.PROTOCOL_NAME;
  }


  @Override
  public String getClassMapType()
  {
    return "rtsp";
  }


  @Override
  public boolean isClassMapMode()
  {
    return true;
  }


  @Override
  public ClassMapManagePanel createActionHandler()
  {
    return new RtspInspectMapConfig( getOwner());
  }


  @Override
  public String getCaption()
  {
    return "ae_rtsp_inspect";
  }


  @Override
  public void onTextChanged( String mapKey )
  {
    RtspClassMap matchMap;

    // An unknown key yields null, and then the current action group is kept.
    matchMap = ( RtspClassMap )MainFrameController.currentDevice().getClassEntry( "rtsp", mapKey );
    if( matchMap == null )
      return;

    // Count the criteria of each type in the class map.
    int urlFilterCount = 0;
    int requestMethodCount = 0;
    ChildList matches = matchMap.getMatchObjectList();

    // Each entry is expected to be a URL filter or a request method; any other type trips the
    // assertion when assertions are enabled.
    for( int index = 0; index < matches.size(); index++ )
    {
      InspectMatch match = ( InspectMatch )( matches.get( index ));

      if( match instanceof UrlFilterMatch )
        ++urlFilterCount;
      else if( match instanceof RequestMethodMatch )
        ++requestMethodCount;
      else
        assert false : match;
    }

    // Worked cases: 1 URL filter and 1 request method without match-all gives singleGroup. 1 URL
    // filter with 0 methods, 2 URL filters, or match-all set each give fullGroup.
    if( urlFilterCount >= 1 )
    {
      // Only one URL filter together with one request method, without
      // match-all, selects the single group.
      if( matchMap.isMatchAll() ||
          urlFilterCount > 1 ||
          requestMethodCount != 1 )
        setClassMapActionCtrl( fullGroup );
      else
        setClassMapActionCtrl( singleGroup );
    }
    else
    {
      // Worked cases: 0 URL filters and 2 request methods gives singleGroup, and a map with no
      // criteria gives emptyGroup.
      if( urlFilterCount + requestMethodCount == 0 ) // no criteria at all
        setClassMapActionCtrl( emptyGroup );
      else
        setClassMapActionCtrl( singleGroup );
    }
  }


  @Override
  public void onControlChanged( MatchCriterionEditor.CriterionControl editor )
  {
  }
}
