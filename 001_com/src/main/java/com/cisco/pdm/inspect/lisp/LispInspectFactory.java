/*
 * List panel for LISP inspect maps, set up with key "lisp" and name "LISP", that opens each map in
 * a new LispInspect editor.
 */
package com.cisco.pdm.inspect.lisp;

import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

public class LispInspectFactory extends ClassMapListPanel {

    public LispInspectFactory(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context, "lisp", "LISP");
    }
    
    @Override
    protected InspectMapEditor createInspectMapEditor() {
        // A new editor with this panel's context on each call.
        return new LispInspect(getContext());
    } 

}
