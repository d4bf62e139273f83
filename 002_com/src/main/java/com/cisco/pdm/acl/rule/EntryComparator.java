/*
 * Orders two ServiceGroup entries by comparing their object keys. If either argument is not a
 * ServiceGroup, the pair counts as equal and 0 is returned.
 */
package com.cisco.pdm.acl.rule;

import com.cisco.pdm.filesystem.FileComparator;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;

class EntryComparator implements FileComparator {
    @Override
    public int compare(Object o1, Object o2) {
        if (!(o1 instanceof ServiceGroup)) {
            return 0;
        } else if (!(o2 instanceof ServiceGroup)) {
            return 0;
        } else {
            ServiceGroup e1 = (ServiceGroup)o1;
            ServiceGroup e2 = (ServiceGroup)o2;
            return e1.getObjectKey().compareTo(e2.getObjectKey());
        }
    }
}
