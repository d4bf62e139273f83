/*
 * Asks each value of the collection, in the order getValueEnumeration yields them, to write its
 * class-match commands; every value must be an InspectPolicyMap or the cast fails.
 */
package com.cisco.pdm.pdmdata.classmatch;

import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Enumeration;

public class ActionBucketList extends SortedCollection {

    public void runAll() {
        Enumeration policyMapEnum = getValueEnumeration();
        while (policyMapEnum.hasMoreElements()) {
            InspectPolicyMap policyMap = (InspectPolicyMap) policyMapEnum.nextElement();
            policyMap.writeClassMatchCommands();
        }
    }
}
