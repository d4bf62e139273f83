/*
 * Keyed collection of BlacklistRule objects. A null rule is rejected on add and ignored on remove,
 * and removal uses the rule's key, which is its generated command text.
 */
package com.cisco.pdm.pdmdata.dynamicfilter;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class DropRuleContainer extends KeyedCollection {

    public DropRuleContainer() {
        this(null);
    }

    public DropRuleContainer(ConfigObject parent) {
        super(parent);
    }

    public ConfigObject addRule(BlacklistRule rule) {
        if (rule == null)
            throw new IllegalArgumentException();
        return addEntry(rule);
    }

    public void removeRule(BlacklistRule rule) {
        if (rule != null)
            remove(rule.getObjectKey());
    }


}
