/*
 * Models one DAP policy row as a HolderModel with fixed child slots for a DescriptionModel key
 * element, the action, the selection criteria and a group-policy reference, plus a DAP attributes
 * slot for named rows only. The row name, description and enabled flag are plain fields, compared
 * in equals, and their setters mark the model modified only on a real change. XML goes through a
 * replaceable inner codec: parse and toElement delegate to it, and it calls back into
 * fromBaseElement and toBaseElement for the slot contents, adding the row name as an attribute.
 */
package com.cisco.pdm.pdmdata.dap;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.attribute.NamedSelectionCriteria;
import com.cisco.pdm.pdmdata.attribute.SelectionCriteria;
import com.cisco.pdm.pdmdata.attribute.SelectionCriteriaRecord;
import com.cisco.pdm.pdmdata.xmlmodel.AbstractModel;
import com.cisco.pdm.pdmdata.xmlmodel.DescriptionModel;
import com.cisco.pdm.pdmdata.xmlmodel.HolderModel;
import com.cisco.pdm.pdmdata.xmlmodel.ValueModel;
import com.cisco.pdm.pdmdata.xmlmodel.XmlModel;

import java.util.Iterator;

import org.jdom.Element;

/**
 * <p>
 * A model for a DAP policy row that may or may not be associated with a Group Policy. A row has a
 * name, a description, an enabled flag, an action and its selection criteria.
 * </p>
 * <p>
 * A row that is not named refers to a group policy by name instead; the group-policy accessors
 * assert that the row is not named. If there is no row name, the group policy name is used as the
 * effective name.
 * </p>
 *
 */
public class PolicyRow extends HolderModel {

    // The various components that make up a row
    protected String rowName;
    protected String description;
    protected boolean enabled = true;
    /**
     * Slot indices come from add3 in constructor order; each accessor casts its slot back to the
     * model type added there.
     */
    protected int keySlot;
    protected int actionSlot;
    protected int policySlot;
    protected int groupPolicySlot;

    // Slot of the DAP attributes; -1 when the row is not named.
    protected int extraSlot = -1;

    /**
     * Inner and transient; subclasses such as DapRecord replace it, and clone rebinds it to the
     * copy.
     */
    protected transient XmlModel codec = new RowXml();

    public PolicyRow(ConfigObject parent, boolean isNamed) {
        super(parent, "row");
        keySlot = add3(new DescriptionModel(this));
        actionSlot = add3(new ActionXml(this));
        policySlot = add3(new SelectionCriteria(this));
        groupPolicySlot = add3(new GroupPolicyXml(this));

        // Named rows, such as DapRecord and aggregate flow rows, get the extra attributes slot;
        // unnamed rows keep extraSlot at -1, which is what the group-policy assertions check.
        if (isNamed) {
            extraSlot = add3(new DapAttributes(this));
        }
    }

    PolicyRow(ConfigObject parent, Element element, boolean isNamed) {
        this(parent, isNamed);
        parse(element);
    }

    PolicyRow(boolean isNamed) {
        this((ConfigObject) null, isNamed);
    }

    public PolicyRow(ConfigObject parent, String groupPolicyName) {
        this(parent, false);
        // Builds an unnamed row identified by its group-policy reference; rowName stays null, so
        // getObjectKey returns null.
        setGroupPolicyName(groupPolicyName);
    }

    public PolicyRow(String key, boolean isNamed) {
        this(isNamed);
        // Sets rowName directly, bypassing setRowName, so the row is not marked modified.
        rowName = key;
    }

    @Override
    public Object clone() {
        PolicyRow that = (PolicyRow) super.clone();
        that.codec = that.new RowXml();
        return that;
    }

    @Override
    public String getObjectKey() {
        // The row name is the key used by aggregate containers; DapRecordListFactory merges a
        // parsed record into an existing one with the same key.
        return rowName;
    }

    public String getEffectiveName() {
        // For a named row with no rowName this falls through to getGroupPolicyName, whose
        // assertion fails when assertions are enabled.
        return rowName == null ? getGroupPolicyName() : rowName;
    }

    public void setRowName(String key) {
        // Only a change marks the model modified, so repeated calls with the same name leave it
        // unmodified.
        if (!bothEqual(rowName, key)) {
            rowName = key;
            setModified();
        }
    }

    public DescriptionModel getKeyElement() {
        return (DescriptionModel) get(keySlot);
    }

    public RowAction getAction() {
        return ((ActionXml) get(actionSlot)).getAction();
    }

    public void setAction(RowAction action) {
        if (action == null) {
            // Checked here because ActionXml would store null, and its toElement would then call
            // toString on it.
            throw new IllegalArgumentException("Action cannot be null");
        }
        ((ActionXml) get(actionSlot)).setAction(action);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        if (!bothEqual(this.description, description)) {
            this.description = description;
            this.setModified();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            this.setModified();
        }
    }

    public String getGroupPolicyName() {
        // Plain assert: with assertions disabled, named rows read the group-policy slot anyway.
        assert extraSlot == -1;
        return ((GroupPolicyXml) get(groupPolicySlot)).getValue();
    }

    public void setGroupPolicyName(String groupPolicyName) {
        assert extraSlot == -1;
        ((GroupPolicyXml) get(groupPolicySlot)).setValue(groupPolicyName);
    }

    public SelectionCriteria getPolicy() {
        return (SelectionCriteria) get(policySlot);
    }

    public void setPolicy(SelectionCriteria policy) {
        AbstractModel.requireNonNull(policy);
        // An equal policy keeps the current object, so the criteria identities seen by
        // containsPolicy do not change.
        if (!bothEqual(policy, getPolicy())) {
            set(policy, policySlot);
        }
    }

    public boolean containsPolicy(SelectionCriteriaRecord policy) {
        // Scans the basic view of the selection criteria; only NamedSelectionCriteria entries
        // count, and a match needs the very same criteria object (==), not an equal one.
        Iterator it = getPolicy().getBasicView().iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if ((item instanceof NamedSelectionCriteria)
                    && (policy == ((NamedSelectionCriteria) item).getCriteria())) {
                return true;
            }
        }
        return false;
    }

    public DapAttributes getExtraElement() {
        return (DapAttributes) get(extraSlot);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PolicyRow)) {
            return false;
        }
        PolicyRow that = (PolicyRow) o;
        // Check inherent values first
        if (!bothEqual(this.rowName, that.rowName)) {
            return false;
        }
        if (!bothEqual(this.description, that.description)) {
            return false;
        }
        if (this.enabled != that.enabled) {
            return false;
        }
        return super.equals(o);
    }

    @Override
    public String getElementName2() {
        return codec.getElementName2();
    }

    @Override
    public void parse(Element element) {
        codec.parse(element);
    }

    @Override
    public Element toElement() {
        return codec.toElement();
    }

    /**
     * Finds the nearest owner of this row that is the dynamic access config. If this node is not
     * connected to the model, returns {@code null}.
     *
     * @return root (top level) node of the model or {@code null} if node isn't connected to the
     *         model
     */
    protected DapConfig findRoot() {
        // Starts at the owner, not at this row, and climbs until a DapConfig is found or the chain
        // ends.
        ModelObject node = getOwner();
        while (node != null) {
            if (node instanceof DapConfig) {
                return (DapConfig) node;
            }
            node = node.getOwner();
        }
        return null;
    }

    // ************************************************************
    // XML Codec Methods
    // ************************************************************
    protected Element toBaseElement() {
        // Exposes HolderModel's slot serialization to the codec; the codec cannot use this class's
        // toElement, which would recurse into itself.
        return super.toElement();
    }

    protected void fromBaseElement(Element element) {
        // Likewise for parsing: fills the slot models from the element without going back through
        // codec.parse.
        super.parse(element);
    }

    protected class RowXml implements XmlModel {

        static final String ROW_TAG = "row";
        static final String NAME_ATTR = "name";

        @Override
        public String getElementName2() {
            return ROW_TAG;
        }

        @Override
        public void parse(Element element) {
            fromBaseElement(element);
            // A missing name attribute gives null, which makes the row unnamed for keying and for
            // getEffectiveName.
            rowName = element.getAttributeValue(NAME_ATTR);
        }

        @Override
        public Element toElement() {
            Element element = toBaseElement();
            // Unnamed rows are written without a name attribute, so parse reads them back as null.
            if (rowName != null) {
                element.setAttribute(NAME_ATTR, rowName);
            }
            return element;
        }
    }

    private static class GroupPolicyXml extends ValueModel {

        static final String GROUP_POLICY_TAG = "group-policy";
        static final String NAME_ATTR = "name";

        private GroupPolicyXml(ConfigObject parent) {
            super(parent, GROUP_POLICY_TAG);
        }

        @Override
        public Element toElement() {
            // Writes a group-policy element whose name attribute, not its text, holds the value;
            // parse reads it back from the same attribute.
            Element element = new Element(GROUP_POLICY_TAG);
            element.setAttribute(NAME_ATTR, value);
            return element;
        }

        @Override
        public void parse(Element e) {
            // A missing attribute stores null.
            value = e.getAttributeValue(NAME_ATTR);
        }
    }

    private static class ActionXml extends AbstractModel {

        static final String ACTION_TAG = "action";
        static final String TYPE_ATTR = "type";

        private RowAction action = RowAction.DEFAULT;

        private ActionXml(ConfigObject parent) {
            super(parent, ACTION_TAG);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ActionXml)) {
                return false;
            }
            ActionXml that = (ActionXml) o;
            // Compares only the action; == is enough for enum constants.
            return this.action == that.action;
        }

        public RowAction getAction() {
            return action;
        }

        public void setAction(RowAction action) {
            if (action != this.action) {
                this.action = action;
                this.setModified();
            }
        }

        @Override
        public Element toElement() {
            // The default action produces no element, so a row with CONTINUE has no action child
            // in its XML.
            if (action == RowAction.DEFAULT) {
                return null;
            }
            Element element = new Element(ACTION_TAG);
            element.setAttribute(TYPE_ATTR, action.toString());
            return element;
        }

        @Override
        public void parse(Element e) {
            // An unknown or missing type attribute falls back to the default action.
            action = RowAction.fromString(e.getAttributeValue(TYPE_ATTR));
            if (action == null) {
                action = RowAction.DEFAULT;
            }
        }
    }

    public enum RowAction {

        CONTINUE, TERMINATE, FINISH;

        /**
         * DEFAULT aliases CONTINUE, so an == test against either name is the same test.
         */
        public static final RowAction DEFAULT = CONTINUE;

        @Override
        public String toString() {
            // Lowercase names such as terminate are what toElement writes into the type attribute.
            return super.toString().toLowerCase();
        }

        static RowAction fromString(String s) {
            for (RowAction action : values()) {
                // The match ignores case: "Terminate" finds TERMINATE.
                if (action.toString().equalsIgnoreCase(s)) {
                    return action;
                }
            }
            // A null argument never matches, since equalsIgnoreCase(null) is false, so it also
            // ends here.
            return null;
        }
    }
}
