/*
 * Declares save, load and validate over a group policy attribute list, the three calls
 * ClientConfigTab makes on each row.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

interface PolicyItem {

    public void save( GroupPolicyAttributeList gpa );
    public void load( GroupPolicyAttributeList gpa );
    public String validate( GroupPolicyAttributeList gpa );

}
