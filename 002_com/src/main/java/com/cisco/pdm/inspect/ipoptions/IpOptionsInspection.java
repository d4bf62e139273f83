/*
 * Sets up the IP-options inspection: it registers under the ip-options id and IP-Options title,
 * hides the view's source and target fields, supplies an IpOptionsEditor as its editor and
 * provides no details table.
 */
package com.cisco.pdm.inspect.ipoptions;

import com.cisco.pdm.ui.trafficmatch.inspect.common.BaseInspection;
import com.cisco.pdm.ui.trafficmatch.inspect.common.InspectDetails;
import com.cisco.pdm.ui.trafficmatch.inspect.common.InspectEditor;
import com.cisco.pdm.ui.ManagerApplet;

public class IpOptionsInspection extends BaseInspection {
    public IpOptionsInspection(ManagerApplet context) {
        super("ip-options", "IP-Options", context);
        view.sourceField.setVisible(false);
        view.targetField.setVisible(false);
    }

    @Override 
    public InspectEditor createEditor() {
        return new IpOptionsEditor();
    }

    @Override 
    protected InspectDetails createDetailsTable() {
        return null;
    }

    @Override
    public String getEditorId() {
        return "ip_options_inspect_map_edit";
    }
}
