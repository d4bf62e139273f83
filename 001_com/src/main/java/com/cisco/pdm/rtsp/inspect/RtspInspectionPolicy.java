/*
 * The RTSP class map panel under the "rtsp" key; it edits criteria through RtspTrafficClassMap.
 * PROTOCOL_NAME is the display name that the map config and inspection config also return.
 */
package com.cisco.pdm.rtsp.inspect;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.classmap.ui.ClassMapPanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;

public class RtspInspectionPolicy extends ClassMapPanel
{
    public static final String PROTOCOL_NAME = "RTSP";


    public RtspInspectionPolicy( TabPage tabPage, ManagerApplet owner )
    {
        super( tabPage, owner, "rtsp" );
    }


    @Override
    protected MatchCriteriaEditor createCriteriaEditor()
    {
        return new RtspTrafficClassMap( getContext() );
    }


    @Override
    public String getMapDisplayName()
    {
        return PROTOCOL_NAME;
    }
}
