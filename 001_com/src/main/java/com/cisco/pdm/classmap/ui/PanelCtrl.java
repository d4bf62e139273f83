/*
 * Contract for a panel controller: load a policy map, validate, reset, expose its component.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

import javax.swing.JComponent;

public interface PanelCtrl
{
    void  setValue(InspectPolicyMap policyMap);
    boolean isValid();
    void  reset();
    JComponent getPanel();
}
