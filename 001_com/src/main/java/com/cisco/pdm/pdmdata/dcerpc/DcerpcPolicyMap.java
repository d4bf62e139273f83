/*
 * Class-match rule for DCERPC that passes each of its three constructor forms (match alone, class
 * map with action, match with action) on to ClassMatchRule and adds no behaviour.
 */
package com.cisco.pdm.pdmdata.dcerpc;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;

public class DcerpcPolicyMap extends ClassMatchRule {
    public DcerpcPolicyMap(InspectMatch match) {
        super(match);
    }

    public DcerpcPolicyMap(ClassMap map, TypedAction action) {
        super(map, action);
    }

    public DcerpcPolicyMap(InspectMatch match, TypedAction action) {
        super(match, action);
    }
}
