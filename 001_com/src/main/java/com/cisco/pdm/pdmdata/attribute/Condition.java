package com.cisco.pdm.pdmdata.attribute;

import com.cisco.pdm.pdmdata.xmlmodel.HolderModel;
import org.jdom.Element;

/**
 *
 * A Condition represents an generic rule decision point which reifies the advanced view needed by the GUI.
 *
 */
public abstract class Condition extends HolderModel {

    public static final String ENDPOINT_PREFIX = EndpointAttribute.ENDPOINT_TAG;

    protected String                  category2;
    protected String                  key2;

    Condition() {
        super("condition");
    }

    Condition(String category) {
        this();
        category2 = category;
    }

    Condition(String category, String key) {
        this(category);
        key2 = key;
    }

    /**
     *
     * @return the category of the condition.
     */
    public String getCategory2() {
        return category2;
    }

    /**
     *
     * @return the key of the condition.
     */
    public String getKey2() {
        return key2;
    }

    /**
     *
     *
     * @param val
     *            the condition's key.
     */
    public void setKey2(String val) {
        if (!bothEqual(val, this.key2)) {
            this.key2 = val;
            setModified();
        }
    }

    /**
     * Get the object key String for a condition. This is the category, plus a dot and the key if there is one.
     *
     * @see com.cisco.pdm.pdmdata.xmlmodel.AbstractModel#getObjectKey()
     */
    @Override
    public String getObjectKey() {
        // Example: category "endpoint.device" and key "MAC" give "endpoint.device.MAC". A null key
        // leaves the category alone.
        String rtn = category2;
        if (key2 != null) rtn += '.' + key2;
        return rtn;
    }

    abstract boolean matches(ConditionGroup attrSet);

    /**
     * @see com.cisco.pdm.pdmdata.xmlmodel.AbstractModel#toElement()
     */
    @Override
    public Element toElement() {
        Element rtn = super.toElement();
        // matchPolicy is always written as AND, whatever the subclass holds.
        rtn.setAttribute("matchPolicy", ConditionGroup.MatchOperator.AND.toString());
        return rtn;
    }
}
