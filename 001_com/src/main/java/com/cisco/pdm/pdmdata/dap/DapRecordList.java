package com.cisco.pdm.pdmdata.dap;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.xmlmodel.CompositeModel;
import com.cisco.pdm.pdmdata.xmlmodel.SyncableModel;

import org.jdom.Element;

/**
 * A <DFN> data model </DFN> for a policy function that aggregates DAP records without specifying Group Policies.
 *
 */
public class DapRecordList extends FlowBlock {

    static final String DAP_RECORD_LIST_TAG = "dapRecordList";

    public DapRecordList(ConfigObject parent) {
        super(parent, "Aggregable Policies", true);
        // The FlowBlock constructor has already called the overridden createSlot(), so the
        // record-list factory is in place before this codec is set.
        codec = new DapRecordListXml();
    }

    @Override
    public Object clone() {
        DapRecordList that = (DapRecordList) super.clone();
        that.codec = that.new DapRecordListXml();
        return that;
    }

    @Override
    protected void createSlot() {
        // Ignores flowType; this list always uses the dapRecord factory.
        listSlot = add3(new DapRecordListFactory(this));
    }

    // ************************************************************
    // Helper classes
    // ************************************************************

    protected static class DapRecordListFactory extends CompositeModel {

        DapRecordListFactory(ConfigObject parent) {
            super(parent, DAP_RECORD_LIST_TAG, "dapRecord");
        }

        // Records with a name seen before are merged into the existing record.
        @Override
        public SyncableModel createChild(Element element) {
            // Records are keyed by row name. A repeated name moves the new record's criteria into
            // the earlier row, and null is returned instead of the new record.
            PolicyRow child = new DapRecord(this, element);
            PolicyRow found = (PolicyRow) get3(child.getObjectKey());
            if (found != null) {
                found.setPolicy(child.getPolicy());
                return null;
            }
            return child;
        }
    }
}
