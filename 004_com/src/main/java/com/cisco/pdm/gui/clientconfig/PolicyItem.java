package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;

interface PolicyItem {

    public void save( GroupPolicyAttributes gpa );
    public void load( GroupPolicyAttributes gpa );
    public String validate( GroupPolicyAttributes gpa );

}
