/*
 * Keyed collection of ClassifyRule objects. A null rule is rejected on add and ignored on remove,
 * and removal looks up the rule's object key, which is its interface name.
 */
package com.cisco.pdm.pdmdata.dynamicfilter;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class ClassifyRuleContainer extends KeyedCollection {

    public ClassifyRuleContainer() {
        this(null);
    }

    public ClassifyRuleContainer(ConfigObject parent) {
        super(parent);
    }

    public ConfigObject addClassifyRule(ClassifyRule rule) {
        if (rule == null)
            throw new IllegalArgumentException();
        return addEntry(rule);
    }

    public void removeClassifyRule(ClassifyRule rule) {
        if (rule != null)
            remove(rule.getObjectKey());
    }

}
