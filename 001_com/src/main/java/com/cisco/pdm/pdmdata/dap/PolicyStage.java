/*
 * Abstract base for one stage of an access sequence: a name, a description of entries, editability
 * flags and links to access sequences. The name is written as an attribute, but parse reads it
 * back only when the enclosing DapConfig has a version, so version-less stages keep the name their
 * constructor gave them. updateReferences replaces each linked sequence with the instance of the
 * same name in the root's flows. Navigation uses the stage's position in its owning list, which
 * must be a ChildList.
 */
package com.cisco.pdm.pdmdata.dap;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.xmlmodel.DescriptionModel;
import com.cisco.pdm.pdmdata.xmlmodel.HolderModel;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.ArrayList;

import org.jdom.Element;

/**
 * This class defines a policy stage in a dynamic access policy
 */
public abstract class PolicyStage extends HolderModel {
    static final String NAME_TAG = "name";

    protected String name;

    /**
     * Slot index of the entries description, which is created with this stage as its owner.
     */
    protected int entries;

    /**
     * Whether this stage is inherited; not persisted.
     */
    protected transient boolean inherited = false;

    /**
     * Combined with inherited in isEditable. Like inherited, it is transient and not persisted.
     */
    protected transient boolean userEditable = true;

    /**
     * After updateReferences, each element is the root flow instance with the same sequence name.
     */
    protected ArrayList<AccessSequence> children = new ArrayList<>();

    PolicyStage(String tag) {
        this((ConfigObject) null, tag);
    }

    /**
     * Uses the tag as the default name.
     */
    PolicyStage(ConfigObject owner, String tag) {
        this(owner, tag, tag);
    }

    /**
     * @param tag
     *            XML tag of the stage element
     * @param name
     *            value written to the NAME_TAG attribute
     */
    PolicyStage(String tag, String name) {
        this(null, tag, name);
    }

    PolicyStage(ConfigObject owner, String tag, String name) {
        super(owner, tag);
        this.name = name;
        entries = add(new DescriptionModel(this));
    }

    PolicyStage(Element elem) {
        // Both tag and name start as null, and parse then fills the stage from the element.
        this((String) null);
        parse(elem);
    }

    /**
     * Moves this stage and every linked sequence to the same owner.
     */
    public void setOwnerRecursive(ConfigObject owner) {
        super.setOwner(owner);
        for (AccessSequence flow : children) {
            flow.setOwner(owner);
        }
    }

    @Override
    public boolean equals(Object stage) {
        if (!super.equals(stage)) {
            return false;
        }
        if (this == stage) {
            return true;
        }

        if (!(stage instanceof PolicyStage)) {
            return false;
        }

        PolicyStage that = (PolicyStage) stage;
        // Beyond the inherited equality check, stages must match by name and by their sequence
        // lists, compared element by element in order.
        if (!this.name.equals(that.name)) {
            return false;
        }
        return children.equals(that.children);
    }

    @Override
    public void updateReferences() {
        super.updateReferences();
        // Needs a DapConfig ancestor; the lookup runs once per linked sequence.
        DapConfig dap = getDapRoot();
        for (int i = 0; i < children.size(); i++) {
            AccessSequence seq = children.get(i);
            children.set(i, (AccessSequence) dap.getFlows().get(
                    seq.getSequenceName()));
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Marks the stage modified only when the name actually changes.
        if (!this.name.equals(name)) {
            this.name = name;
            setModified();
        }
    }

    public boolean isInherited() {
        return inherited;
    }

    protected void setInherited(boolean inherit) {
        inherited = inherit;
    }

    public boolean isEditable() {
        // For example, ServerAssignedPolicy clears userEditable, so it is never editable even when
        // not inherited.
        return !inherited && userEditable;
    }

    protected void setUserEditable(boolean editable) {
        userEditable = editable;
    }

    /* Read-only property */
    public DescriptionModel getEntries() {
        return (DescriptionModel) get(entries);
    }

    public int getChildCount() {
        // Returns 0 when this is the last stage; otherwise the linked sequences plus one for the
        // next stage. With two linked sequences and a following stage, the result is 3.
        PolicyStage next = getNextStage(0);
        if (next == null) {
            return 0;
        }
        return children.size() + 1;
    }

    /* Returns the stage following this one in the owning list */
    public PolicyStage getNextStage(int index) {
        // Only index 0 is handled; it returns the next sibling in the owning list, or null when
        // this stage is last.
        if (index == 0) {
            ChildList sibblings = (ChildList) getOwner();
            int position = sibblings.indexOf(this);
            if (position == sibblings.size() - 1) {
                return null;
            } else {
                return (PolicyStage) sibblings.get(position + 1);
            }
        } else {
            throw new IllegalAccessError("PolicyStage.getChildAt(" + index
                    + " not ready!");
        }
    }

    public void addChild(PolicyStage flow) {
        throw new IllegalAccessError("PolicyStage.add: not ready!");
    }

    /*
     * SyncableModel's implementation override to support group policy name
     */
    @Override
    public void parse(Element elem) {
        super.parse(elem);

        // Requires a DapConfig ancestor, because getDapRoot returns null when none is found.
        if (getDapRoot().hasVersion()) { // not for the last flow
            name = elem.getAttributeValue("name");
        }
    }

    @Override
    public Element toElement() {
        Element elem = super.toElement();
        elem.setAttribute(NAME_TAG, name);
        return elem;
    }

    protected DapConfig getDapRoot() {
        // Walks up the owner chain and returns the first DapConfig it reaches, or null at the top.
        ModelObject root = getOwner();
        while (root != null) {
            if (root instanceof DapConfig) {
                return (DapConfig) root;
            }
            root = root.getOwner();
        }

        return null;
    }
}
