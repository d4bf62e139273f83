/*
 * Pairs a destination and a source object-group name for one "permit response" rule of a GTP map.
 * equals compares both names by value, which lets GtpMap find and remove pairs using freshly built
 * instances, and the two diff methods emit the rule or its "no" form through ValidatorBase
 * helpers.
 */
package com.cisco.pdm.pdmdata.gtpmap;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class ObjectGroupPair extends ValidatorBase
{
        private String toObjectGroup;
        private String fromObjectGroup;

        public ObjectGroupPair()
        {

        }

        public ObjectGroupPair(String to, String from)
        {
            toObjectGroup = to;
            fromObjectGroup = from;
        }

        public String getToObjectGroup()
        {
            return toObjectGroup;
        }

        public String getFromObjectGroup()
        {
            return fromObjectGroup;
        }

        public boolean equals(Object other)
        {
            if(other != null && other instanceof ObjectGroupPair)
            {
                ObjectGroupPair otherPair = (ObjectGroupPair)other;
                // A null name matches only another null name; otherwise String.equals decides, so
                // both parts must match for the pairs to be equal.
                if((toObjectGroup == null ? otherPair.toObjectGroup == null : toObjectGroup.equals(otherPair.toObjectGroup))
                    && (fromObjectGroup == null ? otherPair.fromObjectGroup == null : fromObjectGroup.equals(otherPair.fromObjectGroup)))
                {
                    return true;
                }
            }
            return false;
        }

        public void collectChanges(java.util.Vector retVal)
        {
            // Removal repeats both group names, since the rule is identified by the pair.
            addNewMessage(retVal, "no " +
            //not localized
            "permit response to-object-group " + toObjectGroup +
            " from-object-group " + fromObjectGroup);
        }

        public void diffAgainst(ValidatorBase other, Vector retVal)
        {
            if(other != null && !(other instanceof ObjectGroupPair))
            {
                throw new IllegalArgumentException();
            }
            if(other == null)
            {
                // With no older pair both older names are taken as empty strings, and
                // compareStringArrays gets old and new names together with {0} and {1} templates
                // and the flag false.
                other = new ObjectGroupPair("", "");
            }
            ObjectGroupPair alter = (ObjectGroupPair)other;
            //not localized
            compareStringArrays(retVal,
                new String[]{alter.toObjectGroup, alter.fromObjectGroup},
                new String[]{toObjectGroup, fromObjectGroup},
                //not localized
                "permit response to-object-group {0} from-object-group {1}",
                //not localized
                "no permit response to-object-group {0} from-object-group {1}",
                false);
        }
}
