/*
 * Class-map panel for type "scansafe" whose help text links to the Identity Options page. Its
 * criteria editor is a ScansafeTrafficClassEditor, and DISPLAY_NAME is the caption returned by
 * getMapDisplayName.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapPanel;
import com.cisco.pdm.classmap.ui.MatchCriteriaEditor;
import com.cisco.pdm.panel.TabPage;

public class ScansafeInspectPolicyPanel extends ClassMapPanel {
    public static final String DISPLAY_NAME = "Cloud Web Security";

    public ScansafeInspectPolicyPanel(TabPage theFrame, ManagerApplet controller) {
        // The help string embeds an HTML anchor whose href names a navigation path with '!'
        // separators.
        super(theFrame, controller, "scansafe",
        	"To associate user group match value, " +
    		"go to <a href='Context!Configuration!Firewall!Identity Options'>Cloud Web Security Configuration</a> " +
    		"section under Identity Options.");
    }

    @Override
    protected MatchCriteriaEditor createCriteriaEditor() {
        return new ScansafeTrafficClassEditor(getContext());
    }

    @Override
    public String getMapDisplayName(){
        return DISPLAY_NAME;
    }
}
