package com.cisco.pdm.pdmdata.attribute;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.xmlmodel.AbstractModel;
import com.cisco.pdm.pdmdata.xmlmodel.DescriptionModel;
import com.cisco.pdm.pdmdata.xmlmodel.TextElement;
import org.jdom.Element;

/**
 *
 * A SelectionCriteriaRecord represents the condition(criteria) of an DAP rule, which reifies the basic view needed by the GUI.
 * A SelectionCriteriaRecord can be viewed as a named criteria, which can be referenced by other criteria components in DAP.
 *
 */
public class SelectionCriteriaRecord extends SelectionCriteria {
    public static final String          RECORD_TAG = "selectionCriteriaRecord";
    static final String          NAME_ELEMENT = "name";

    protected String             name;
    protected DescriptionModel   description;

    /**
     * Constructor for SelectionCriteriaRecord.
     *
     * @param name
     * @param view
     * @throws IllegalArgumentException
     */
    public SelectionCriteriaRecord(String name, ConditionGroup view) {
        super(RECORD_TAG);
        AbstractModel.requireNonNull(name);
        AbstractModel.requireNonNull(view);
        this.name = name;
        // The description is owned by this record.
        description = new DescriptionModel(this);
        setBasicView(view);
    }

    /**
     * Constructor for SelectionCriteriaRecord.
     *
     * @param element
     */
    public SelectionCriteriaRecord(Element element) {
        // The superclass constructor calls the overridden parse below. name and description have
        // no field initializers, so the values parse sets are not overwritten afterwards.
        super(RECORD_TAG, element);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SelectionCriteriaRecord)) return false;
        SelectionCriteriaRecord o = (SelectionCriteriaRecord) obj;
        // Records are equal only if the name and description match as well as the criteria
        // content.
        if (!bothEqual(name, o.name)) return false;
        if (!bothEqual(description, o.description)) return false;
        return super.equals(obj);
    }

    @Override
    public Object clone() {
        SelectionCriteriaRecord rtn = (SelectionCriteriaRecord) super.clone();
        // The description is cloned so that edits through the copy do not change this record's
        // description.
        rtn.description = (DescriptionModel) description.clone();
        rtn.description.setOwner(rtn);
        return rtn;
    }

    // GETTERS AND SETTERS

    /**
     *
     * @return the name of this criteria.
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     */
    public void setName(String name) {
        if (!bothEqual(name, this.name)) {
            // The owning collection is keyed by name. The old name is removed before the field
            // changes, so this must run before the assignment.
            if (getOwner() instanceof KeyedCollection) {
                KeyedCollection owner = (KeyedCollection) getOwner();
                owner.remove2(this.name);
                owner.put2(name, this);
            }
            this.name = name;
            setModified();
        }
    }

    /**
     *
     * @return the description model of this criteria.
     */
    public DescriptionModel getDescription() {
        return description;
    }

    /**
     * @see com.cisco.pdm.pdmdata.xmlmodel.AbstractModel#getObjectKey()
     */
    @Override
    public String getObjectKey() {
        return getName();
    }

    /**
     * @see com.cisco.pdm.pdmdata.xmlmodel.AbstractModel#toString()
     */
    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Element toElement() {
        // The layout is selectionCriteria-record > name, description, selectionCriteria.
        // super.toElement builds an element under RECORD_TAG, which is renamed to CRITERIA_TAG for
        // the inner part.
        Element rtn = new Element(RECORD_TAG);
        Element child = super.toElement();
        rtn.addContent(new TextElement(NAME_ELEMENT, name));
        rtn.addContent(description.toElement());
        child.setName(CRITERIA_TAG);
        rtn.addContent(child);
        return rtn;
    }

    @Override
    public void parse(Element element) {
        Element child;
        // The record element itself is not passed to super.parse. The criteria content is read
        // from the selectionCriteria child.
        name = element.getChildTextTrim(NAME_ELEMENT);
        description = new DescriptionModel(this);
        description.parse(element.getChild("description"));
        child = element.getChild(CRITERIA_TAG);
        super.parse(child);
    }
}
