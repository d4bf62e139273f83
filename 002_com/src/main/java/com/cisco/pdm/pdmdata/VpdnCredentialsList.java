/*
 * Runs the keyed-collection delta into local buffers, then appends both the active and the negated
 * commands to the caller's negations vector, leaving the active stack untouched.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Stack;
import java.util.Vector;

class VpdnCredentialsList extends KeyedCollection<VpdnUsername> {

    @Override
    public void generateDelta(ConfigObject other, Stack<ConfigSetting> active, Vector<ConfigSetting> negations) {
        Stack localActive = new Stack();
        Vector localNegated = new Vector();
        super.generateDelta(other, localActive, localNegated);
        negations.addAll(localActive);
        negations.addAll(localNegated);
    }

}
