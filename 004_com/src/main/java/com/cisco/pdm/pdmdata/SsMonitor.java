package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * A section of FirewallConfig, created, cloned and compared like its sibling sections. Nothing in
 * this tree parses into it or reads it yet, so it holds no entries.
 */
public class SsMonitor extends ElementContainer {

    public SsMonitor(ValidatorBase parent) {
        super(parent);
    }
}
