/*
 * List page for M3UA inspect maps: it registers the m3ua id and M3UA title with its base class and
 * opens each map in an M3uaView built with the base's context.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.PageHost;

public class M3uaInspectionFactory extends ClassMapListPanel {
    public M3uaInspectionFactory(PageHost host, ManagerApplet ctx) {
        super(host, ctx, "m3ua", "M3UA");
    }

    @Override protected InspectMapEditor createInspectMapEditor() {
        return new M3uaView(getContext());
    }
}
