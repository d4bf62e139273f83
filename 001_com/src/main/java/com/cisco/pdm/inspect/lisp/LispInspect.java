/*
 * Inspect-map editor for LISP, built on InspectMapEditor with the key "lisp" and display name
 * "LISP". It hides the name field and label, supplies no security-level controller, and uses
 * LispInspectEditor for the advanced settings.
 */
package com.cisco.pdm.inspect.lisp;

import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.classmap.ui.SecurityLevelEditor;
import com.cisco.pdm.ui.ManagerApplet;

public class LispInspect extends InspectMapEditor {
        
    public LispInspect(ManagerApplet context) {
        super("lisp", "LISP", context);
        // Both the name field and its label are hidden.
        form.nameField.setVisible(false);
        form.nameLabel.setVisible(false);

    }

    @Override
    public String getPage() {
        return "lisp_inspect_map";
    }

    @Override
    protected SecurityLevelEditor createController() {
        // Returns null in place of a security-level editor.
        return null;
    }

    @Override
    public PanelCtrl createAdvancedController() {
        // A new editor on each call.
        return new LispInspectEditor();
    }

}
