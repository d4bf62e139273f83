/*
 * Registers HTTP as a class-map type in the class map manager. It supplies the title, the display
 * name "HTTP" and the key "http", and builds an HttpTrafficClassMapType for the current context as
 * the match-criteria editor. Button states are refreshed from the current selection.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.ClassMapPanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;

public class HttpEditorTab extends ClassMapManagePanel {
    HttpEditorTab(ManagerApplet contextApplet) {
        super("HTTP " + ClassMapPanel.DEFAULT_MAP_MESSAGE, contextApplet);
    }

    @Override
    protected MatchCriteriaEditor createEditPanel() {
        return new HttpTrafficClassMapType(getContext());
    }

    @Override
    public String getMapDisplayName() {
        return "HTTP";
    }

    @Override
    public String getCaption() {
        return (String) null;
    }

    @Override
    public String getMapTypeKey() {
        return "http";
    }

    @Override
    protected void updateActionStates() {
        updateButtonsForSelection();
    }
}
