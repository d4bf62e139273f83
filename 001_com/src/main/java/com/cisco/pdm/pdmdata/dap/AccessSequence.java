/*
 * Models one named access sequence: a selection-criteria description plus an ordered list of
 * policy stages. Parsing reads the name attribute and hands the whole element to a private factory
 * that builds each stage from its element name. Serializing writes the name back and lifts the
 * stages out of the list's wrapper element, so the stages sit directly under the sequence element,
 * which is the same layout parsing expects. buildStages fills the list with a fixed default set of
 * five stages. Renaming keeps an owning keyed collection indexed under the current name.
 */
package com.cisco.pdm.pdmdata.dap;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.xmlmodel.ChildFactory;
import com.cisco.pdm.pdmdata.xmlmodel.DescriptionModel;
import com.cisco.pdm.pdmdata.xmlmodel.HolderModel;
import com.cisco.pdm.pdmdata.xmlmodel.ListModel2;
import com.cisco.pdm.pdmdata.xmlmodel.SyncableModel;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

/**
 * This class defines dynamic access policy
 */
public class AccessSequence extends HolderModel {
    /**
     * Shared by the sequence element and the stage list's element, so toElement can find the
     * list's wrapper by the same tag.
     */
    static final String SEQUENCE_TAG = "sequence";

    static final String NAME_TAG = "name";

    protected String sequenceName;

    /**
     * add returns the slot index of the new child, and get(index) reads it back later. Field
     * initializers run in declaration order, so the criteria slot comes before the stage list.
     */
    protected int selectionCriteria = add(new DescriptionModel());

    protected int stages = add(new ElementFactory());

    AccessSequence(ConfigObject owner) {
        super(owner, SEQUENCE_TAG);
    }

    public AccessSequence(String name) {
        this((ConfigObject) null);
        sequenceName = name;
    }

    /**
     * Delegating to this(owner) runs the field initializers first, so both child slots exist
     * before parse fills them.
     */
    AccessSequence(ConfigObject owner, Element element) {
        this(owner);
        parse(element);
    }

    /**
     * The key under which a keyed collection stores this sequence; for example, DapConfig finds
     * the main flow by the name "main".
     */
    @Override
    public String getObjectKey() {
        return getSequenceName();
    }

    @Override
    public String toString() {
        return getSequenceName();
    }

    public String getSequenceName() {
        return sequenceName;
    }

    public void setSequenceName(String name) {
        // An unchanged name returns early, so the entry is not re-keyed and the model is not
        // marked modified.
        if (bothEqual(sequenceName, name)) {
            return;
        }
        ModelObject owner = getOwner();
        // The entry is re-keyed by removing it under the old name and putting it under the new
        // one, so lookups by name still find it. With any other owner, only the field changes.
        if (owner instanceof KeyedCollection) {
            ((KeyedCollection) getOwner()).remove(sequenceName);
            ((KeyedCollection) owner).put(name, this);
        }
        sequenceName = name;
        setModified();
    }

    public DescriptionModel getSelectionCriteria() {
        return (DescriptionModel) get(selectionCriteria);
    }

    public PolicyStage getFirstPolicy() {
        // An empty stage list gives null; otherwise the first stage in list order, cast to
        // PolicyStage.
        if (getStages().size() == 0) {
            return null;
        }
        return (PolicyStage) getStages().get(0);
    }

    public ChildList getStages() {
        return (ChildList) get(stages);
    }

    @Override
    public void parse(Element elem) {
        super.parse(elem);
        sequenceName = elem.getAttributeValue(NAME_TAG);
        ((ElementFactory) getStages()).parse(elem);
    }

    @Override
    public Element toElement() {
        Element elem = super.toElement();
        elem.setAttribute(NAME_TAG, sequenceName);
        // super.toElement nests the stage list in a child tagged "sequence". Its content is
        // detached with removeContent, because JDOM content must be detached before it can be
        // added to another parent, and is then appended here. Only the first such child is
        // unwrapped.
        Element seq = elem.getChild(SEQUENCE_TAG);
        if (seq != null) {
            elem.removeChild(SEQUENCE_TAG);
            elem.addContent(seq.removeContent());
        }
        return elem;
    }

    /**
     * DapConfig treats the last stage of this list as the block it parses a version-less document
     * into, so the record list must stay in the final position.
     */
    void buildStages() {
        PolicyStage defaultAssignment = new DefaultGroupPolicyAssignment(this);
        PolicyStage tunnelPolicies = new TunnelGroupPolicies(this);
        PolicyStage userPolicy = new UserGroupPolicy(this);
        PolicyStage serverPolicy = new ServerAssignedPolicy(this);
        PolicyStage records = new DapRecordList(this);
        ChildList stageList = getStages();
        // Existing stages are dropped first, so calling this again leaves exactly the five new
        // stages.
        stageList.clear();
        PolicyStage[] allStages = { defaultAssignment, tunnelPolicies,
                userPolicy, serverPolicy, records };
        for (PolicyStage stage : allStages) {
            stageList.add(stage);
        }
    }

    /**
     * A stage list whose children are built by looking up each child element's name in a map. The
     * map is filled once, in the constructor.
     */
    private static class ElementFactory extends ListModel2 {
        protected Map<String, ChildFactory> factories = new HashMap<>();

        ElementFactory() {
            super(AccessSequence.SEQUENCE_TAG, null);
            registerDefaults();
        }

        @Override
        public SyncableModel createChild(Element child) {
            ChildFactory factory = factories.get(child.getName());
            if (factory == null) {
                // Names with no registered factory give null. For example, a "userGroupPolicy"
                // element has no entry here.
                return null;
            }
            return factory.createChild(child);
        }

        private void registerFactory(String name, ChildFactory factory) {
            // A second registration under the same name replaces the first.
            factories.put(name, factory);
        }

        private void registerDefaults() {
            registerFactory("dfltGroupPolicyAssignment",
                    new ChildFactory() {
                        @Override
                        public SyncableModel createChild(Element child) {
                            return new DefaultGroupPolicyAssignment(child);
                        }
                    });
            registerFactory("tunnelGroupPolicies",
                    new ChildFactory() {
                        @Override
                        public SyncableModel createChild(Element child) {
                            return new TunnelGroupPolicies(child);
                        }
                    });
            registerFactory(ServerAssignedPolicy.SERVER_ASSIGNED_TAG,
                    new ChildFactory() {
                        @Override
                        public SyncableModel createChild(Element child) {
                            return new ServerAssignedPolicy(child);
                        }
                    });
            registerFactory("flowBlock", new ChildFactory() {
                @Override
                public SyncableModel createChild(Element child) {
                    // Only this factory passes the list itself as the new child's owner; the
                    // others build their stages without one.
                    return new FlowBlock(ElementFactory.this, child);
                }
            });

        }
    }
}
