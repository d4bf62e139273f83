package com.cisco.pdm.pdmdata.device.services;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * A section of FirewallConfig, created, cloned, compared and asked for object usage like its
 * sibling sections. Nothing in this tree parses into it or reads it yet, so it holds no entries.
 */
public class ServiceSettings extends ElementContainer {

    public ServiceSettings(ValidatorBase parent) {
        super(parent);
    }
}
