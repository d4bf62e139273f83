/*
 * Supplies the shared MD5 key editor with VirtualLinkMd5Key rules, each built with the "VL" tag
 * plus the given rule id and owner id.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.Md5Key;
import com.cisco.pdm.pdmdata.ospf.VirtualLinkMd5Key;
import com.cisco.pdm.ui.ManagerApplet;

class VirtualLinkNetworkEditor extends Md5KeyEditorBase {
    VirtualLinkNetworkEditor(Md5KeysPanel
                                     dialog, ManagerApplet applet) {
        super(dialog, applet);
    }

    /* (non-Javadoc)
    * @see com.cisco.pdm.ospf.Md5KeyEditorBase#createRule(int, java.lang.String)
    */
    @Override
    protected Md5Key createRule(int ruleId, String ownerId) {
        return new VirtualLinkMd5Key("VL", ruleId, ownerId);
    }
}
