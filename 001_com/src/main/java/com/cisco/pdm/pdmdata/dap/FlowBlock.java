/*
 * Holds the policy rows of one flow stage in a single child slot whose model depends on the block
 * type: by default an aggregate block keeps named rows in a CompositeModel, and an assign block
 * keeps unnamed rows in a ListModel2. The type must be known before createSlot runs, so the
 * constructors set flowType first and the XML codec reads the type before creating the slot.
 * Parsing and serialization go through a swappable inner codec, which uses toBaseElement for the
 * PolicyStage part and flattens the slot's wrapper so rows sit directly under the block element.
 */
package com.cisco.pdm.pdmdata.dap;

import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.attribute.SelectionCriteriaRecord;
import com.cisco.pdm.pdmdata.xmlmodel.CompositeModel;
import com.cisco.pdm.pdmdata.xmlmodel.ListModel2;
import com.cisco.pdm.pdmdata.xmlmodel.SyncableModel;
import com.cisco.pdm.pdmdata.xmlmodel.XmlModel;

import java.util.ArrayList;

import org.jdom.Element;

/**
 * A <DFN> data model </DFN> for a policy function that holds policy rows, either as an assigned
 * list or as an aggregate.
 *
 */
public class FlowBlock extends PolicyStage {

    /**
     * Index returned by add3 for the row container; getRowList and getAggregateRows both read this
     * slot and cast it to the type matching flowType.
     */
    protected int listSlot;
    protected FlowBlockType flowType = FlowBlockType.ASSIGN;

    /**
     * Transient and inner, so clone rebuilds it; subclasses such as DapRecordList assign their own
     * codec.
     */
    protected transient XmlModel codec = new FlowBlockXml();

    public FlowBlock(ConfigObject parent, String label) {
        this(parent, label, false);
    }

    public FlowBlock(ConfigObject parent, String label, boolean isAggregate) {
        this(parent);
        name = label;
        flowType = (isAggregate) ? FlowBlockType.AGGREGATE : FlowBlockType.ASSIGN;
        // createSlot reads isAggregate, so flowType has to be assigned before this call.
        createSlot();
    }

    FlowBlock(ConfigObject parent, Element element) {
        this(parent);
        // No slot exists yet; the codec's parse sets flowType from the element and then creates
        // the slot.
        parse(element);
    }

    private FlowBlock(ConfigObject parent) {
        super(parent, "flowBlock");
    }

    @Override
    public Object clone() {
        FlowBlock that = (FlowBlock) super.clone();
        // Bind a fresh codec to the clone so it does not keep serializing the original block.
        that.codec = that.new FlowBlockXml();
        return that;
    }

    public boolean isAggregate() {
        return flowType == FlowBlockType.AGGREGATE;
    }

    public ChildList getRowList() {
        return (ChildList) get(listSlot);
    }

    public KeyedCollection getAggregateRows() {
        return (KeyedCollection) get(listSlot);
    }

    /**
     * Retrieves all rows within this flow block that contain the specified policy criteria.
     *
     * @param criteria a criteria used by one or more policy rows in this flow block
     * @return an array of {@code PolicyRow}s having the specified criteria or {@code null} if no rows with the specified
     *         criteria exist in this flow block
     */
    public PolicyRow[] getRowsWithPolicy(SelectionCriteriaRecord criteria) {
        ArrayList<PolicyRow> matches = new ArrayList<PolicyRow>();

        if (isAggregate()) {
            for (Object obj : getAggregateRows()) {
                PolicyRow row = (PolicyRow) obj;
                // containsPolicy matches by object identity of the criteria, not by equals.
                if (row.containsPolicy(criteria)) {
                    matches.add(row);
                }
            }
        } else {
            ChildList rows = getRowList();
            for (int i = 0; i < rows.size3(); i++) {
                PolicyRow row = (PolicyRow) rows.get4(i);
                if (row.containsPolicy(criteria)) {
                    matches.add(row);
                }
            }
        }

        // An empty result is reported as null rather than an empty array, so callers must
        // null-check.
        if (matches.size() == 0) {
            return null;
        } else {
            return matches.toArray(new PolicyRow[matches.size()]);
        }
    }

    @Override
    public boolean equals(Object otherObject) {
        if (otherObject == this) {
            return true;
        }
        if (!(otherObject instanceof FlowBlock)) {
            return false;
        }
        FlowBlock that = (FlowBlock) otherObject;
        if (flowType != that.flowType) {
            return false;
        }

        return super.equals(otherObject);
    }

    @Override
    public String getElementName2() {
        return codec.getElementName2();
    }

    @Override
    public void parse(Element element) {
        super.parse(element);
        codec.parse(element);
    }

    @Override
    public Element toElement() {
        return codec.toElement();
    }

    /**
     * Gives the codec PolicyStage's serialization; calling toElement here would recurse back into
     * the codec.
     */
    protected Element toBaseElement() {
        return super.toElement();
    }

    /**
     * This enum represents the type of flow block:
     *
     * <ul>
     * <li>ASSIGN - rows kept as an assigned list.</li>
     * <li>AGGREGATE - rows kept as an aggregate.</li>
     * </ul>
     */
    public enum FlowBlockType {

        ASSIGN, AGGREGATE;

        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }

        static FlowBlockType fromString(String s) {
            for (FlowBlockType type : values()) {
                // Exact, case-sensitive match against the lowercase names, so "aggregate" matches,
                // but "Aggregate" or a missing attribute gives null.
                if (type.toString().equals(s)) {
                    return type;
                }
            }
            return null;
        }
    }
    // ************************************************************
    // XML Codec
    // ************************************************************

    protected class FlowBlockXml extends DapRecordListXml {

        static final String FLOW_BLOCK_TAG = "flowBlock";
        static final String TYPE_ATTR = "type";

        protected FlowBlockXml() {
            super();
        }

        @Override
        public String getElementName2() {
            return FLOW_BLOCK_TAG;
        }

        @Override
        public void parse(Element element) {
            // A null type is kept as is; createSlot then builds an assign list, and toElement
            // omits the type attribute.
            flowType = FlowBlockType.fromString(element.getAttributeValue(TYPE_ATTR));
            createSlot();
            ((SyncableModel) get(listSlot)).parse(element);
        }

        @Override
        public Element toElement() {
            Element element = super.toElement();
            if (flowType != null) {
                element.setAttribute(TYPE_ATTR, flowType.toString());
            }
            return element;
        }
    }

    protected class DapRecordListXml implements XmlModel {

        static final String DAP_RECORD_LIST_TAG = "dapRecordList";

        @Override
        public String getElementName2() {
            return DAP_RECORD_LIST_TAG;
        }

        @Override
        public void parse(Element element) {
            // This codec always makes an aggregate block, whatever the element's attributes say.
            flowType = FlowBlockType.AGGREGATE;
            createSlot();
            ((SyncableModel) get(listSlot)).parse(element);
        }

        @Override
        public Element toElement() {
            Element element = toBaseElement();
            // remove the wrapper if needed
            Element child = element.getChild(getElementName2());
            if (child != null) {
                element.removeChild(getElementName2());
                // removeContent detaches every child of the wrapper so they can be re-added under
                // the outer element.
                element.addContent(child.removeContent());
            }
            return element;
        }
    }

    // ************************************************************
    // Helper classes
    // ************************************************************

    protected void createSlot() {
        // Aggregate blocks get a CompositeModel of named rows, assign blocks a ListModel2 of
        // unnamed rows.
        listSlot = add3(isAggregate() ? new AggregateFlowFactory(this) : new AssignFlowFactory(this));
    }

    protected static class AggregateFlowFactory extends CompositeModel {

        AggregateFlowFactory(ConfigObject parent) {
            super(parent, "flowBlock", "row");
        }

        @Override
        public SyncableModel createChild(Element element) {
            // Aggregate rows are built named, so each has a DAP attributes slot and is keyed by
            // its row name.
            return new PolicyRow(this, element, true);
        }
    }

    protected static class AssignFlowFactory extends ListModel2<PolicyRow> {

        AssignFlowFactory(ConfigObject parent) {
            super(parent, "flowBlock", "row");
        }

        @Override
        public SyncableModel createChild(Element element) {
            // Assign rows are built unnamed and refer to a group policy instead.
            return new PolicyRow(this, element, false);
        }
    }
}
