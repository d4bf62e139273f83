package com.cisco.pdm.pdmdata.dap;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import org.jdom.Element;

/**
 * A stub class for the DAP configuration that represents the System Default Policy logical row.
 *
 */
public class DefaultGroupPolicyAssignment extends PolicyStage {

    public static final String DEFAULT_POLICY_TAG = "dfltGroupPolicyAssignment";

    DefaultGroupPolicyAssignment(ConfigObject parent) {
        super(parent, DEFAULT_POLICY_TAG, "System Default Policy");
        setInherited(true);
    }

    DefaultGroupPolicyAssignment(Element element) {
        // The element is not read; the result matches a new instance with no parent.
        this((ConfigObject) null);
    }

    /**
     * Returns an empty element for this field.
     *
     * @return always returns an empty element
     */
    @Override
    public Element toElement() {
        // Only the tag is written; none of the inherited state is serialized.
        return new Element(getElementName2());
    }

    @Override
    public boolean equals(Object o) {
        // The PolicyStage comparison runs first, and only then is the concrete type checked.
        if (!super.equals(o)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof DefaultGroupPolicyAssignment)) {
            return false;
        }

        return true;
    }

}
