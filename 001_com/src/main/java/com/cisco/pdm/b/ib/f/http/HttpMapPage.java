/*
 * Class map page for the "http" type: it passes the type key and an "HTTP" default-map message to
 * ClassMapPanel, edits criteria with an HttpTrafficClassMapType, and limits action updates to the
 * default-map actions.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapPanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.panel.TabPage;

public class HttpMapPage extends ClassMapPanel {
    public static final String TYPE_NAME = "HTTP";

    public HttpMapPage(TabPage tabPage, ManagerApplet applet) {
        super(tabPage, applet, "http", "HTTP " + DEFAULT_MAP_MESSAGE);
    }

    @Override
    protected MatchCriteriaEditor createCriteriaEditor() {
        return new HttpTrafficClassMapType(getContext());
    }

    @Override
    public String getMapDisplayName() { return "HTTP"; }

    @Override
    protected void updateActionStates() { updateDefaultMapActions(); }
}
