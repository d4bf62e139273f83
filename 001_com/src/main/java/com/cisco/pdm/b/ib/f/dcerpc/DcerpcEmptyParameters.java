package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.classmap.ui.PanelCtrl;

/**
 * Shares the parameters controller; its form is built only on the first getPanel() call.
 */
class DcerpcEmptyParameters extends DcerpcParametersController implements PanelCtrl {

}
