/*
 * Parameters tab whose constructor builds the form before any setData call.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.classmap.ui.EditorPage;

class DcerpcParametersTab extends DcerpcParametersController implements EditorPage
{
    DcerpcParametersTab() {
    	getPanel();
    }
}
