package com.cisco.pdm.pdmdata.attribute;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.dap.DapConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.xmlmodel.AbstractModel;
import com.cisco.pdm.pdmdata.xmlmodel.TextElement;
import org.jdom.Element;

/**
 *
 *
 * The NamedSelectionCriteria is a specialized wrapper that represents a reference to a SelectionCriteriaRecord by its name.
 *
 */
public class NamedSelectionCriteria extends AbstractModel {

    public static final String   NAMED_TAG  = "namedSelectionCriteria";                                      //$NON-NLS-1$

    protected SelectionCriteriaRecord criteria;
    /**
     * This holds the name read from XML until updateReferences resolves it to a record.
     */
    private transient String         criteriaName;

    /**
     * Constructor for NamedSelectionCriteria.
     *
     * @param criteria
     * @throws IllegalArgumentException
     */
    public NamedSelectionCriteria(SelectionCriteriaRecord criteria) {
        super(NAMED_TAG);
        requireNonNull(criteria);
        // The referenced record must already have a name, since the reference is stored and
        // written by name.
        requireNonNull(criteria.getName());
        this.criteria = criteria;
    }

    NamedSelectionCriteria(ConfigObject owner, Element element) {
        super(owner, NAMED_TAG);
        // Only a namedSelectionCriteria element is accepted, and its trimmed text is the record
        // name.
        if (!NAMED_TAG.equals(element.getName())) throw new IllegalArgumentException("Wrong element for NamedSelectionCriteria"); //$NON-NLS-1$
        criteriaName = element.getTextTrim();
    }

    /**
     *
     *
     * @return the name of the criteria this refers to.
     */
    public String getCriteriaName() {
        // The live record's name is preferred, so a renamed record is reported under its new name.
        return criteria == null ? criteriaName : criteria.getName();
    }

    /**
     *
     * @return the reference to the criteria model. It is resolved by updateReferences().
     */
    public SelectionCriteriaRecord getCriteria() {
        return criteria;
    }

    /**
     * Returns the name of the criteria this refers to.
     *
     * @see com.cisco.pdm.pdmdata.xmlmodel.AbstractModel#toString()
     */
    @Override
    public String toString() {
        return getCriteriaName();
    }

    /**
     * @see com.cisco.pdm.pdmdata.xmlmodel.AbstractModel#getObjectKey()
     */
    @Override
    public String getObjectKey() {
        return getCriteriaName();
    }

    /**
     * @see com.cisco.pdm.pdmdata.model.ConfigObject#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof NamedSelectionCriteria)) return false;
        NamedSelectionCriteria o = (NamedSelectionCriteria) obj;
        // Both references must be resolved (criteria non-null) before comparing. Equality is that
        // of the referenced records.
        return criteria.equals(o.criteria);
    }

    /*
     * @see com.cisco.pdm.pdmdata.xmlmodel.AbstractModel#toElement()
     */
    @Override
    public Element toElement() {
        // criteria must be resolved here, because only its current name is written.
        return new TextElement(getElementName2(), criteria.getName());
    }

    @Override
    public void updateReferences() {
        DapConfig dap = findRoot();
        // The name is refreshed from the current record first, so a rename is followed when the
        // reference is looked up again.
        if (criteria != null) criteriaName = criteria.getName();
        // The object must sit under a DapConfig. The record is looked up by name in the root's
        // criteria list.
        criteria = (SelectionCriteriaRecord) dap.getCriteriaList().get3(criteriaName);
    }

    private DapConfig findRoot() {
        ModelObject o = getOwner();
        // The search starts from the owner, not from this object, so an owner is required. It
        // returns null if no DapConfig is found up the chain.
        do {
            if (o instanceof DapConfig) return (DapConfig) o;
        } while ((o = o.getOwner()) != null);
        return null;
    }
}
