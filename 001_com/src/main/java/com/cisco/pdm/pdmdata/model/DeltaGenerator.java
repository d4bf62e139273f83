package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.Stack;
import java.util.Vector;

/**
 * Allows an object to be compared to a prior version, and knows how to generate the delta in command format.
 */
public interface DeltaGenerator {
    /**
     * Generate commands to remove this object.
     */
    public void generateDelete(Vector<ConfigSetting> result);

    /**
     * Generate commands to change to this object.
     * @param checkpoint the prior version, or null if object is new
     */
    public void generateDelta(ConfigObject checkpoint, Stack<ConfigSetting> prefix, Vector<ConfigSetting> result);
}
