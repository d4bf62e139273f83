package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.classmap.ui.PanelCtrl;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

/**
 * Shares the parameters controller; its form is built only on the first getPanel() call.
 */
class DcerpcEmptyParameters extends DcerpcParametersController implements PanelCtrl {

    /** PanelCtrl's name for loading the map: the controller's setData. */
    @Override
    public void setValue(InspectPolicyMap policyMap) {
        setData(policyMap);
    }
}
