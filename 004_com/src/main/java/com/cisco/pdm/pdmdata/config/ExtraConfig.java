package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * A slot of SystemConfig (getExtraConfig), added like its sibling slots. Nothing in this tree
 * parses into it or reads it yet, so it holds no entries.
 */
public class ExtraConfig extends ElementContainer {

    public ExtraConfig(ValidatorBase parent) {
        super(parent);
    }
}
