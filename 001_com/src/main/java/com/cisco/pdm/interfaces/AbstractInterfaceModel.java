/*
 * Base for interface pages shown in a tabbed panel. It gives an empty title, a no-op initialize
 * and an always-false modified flag. Subclasses must supply the edited settings, the interface and
 * its member interfaces, which the cluster editor reads.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.TabbedPanel;

import java.util.Vector;

public abstract class AbstractInterfaceModel extends TabbedPanel {
    
    public AbstractInterfaceModel(ManagerApplet applet) {
        super(applet);

    }
    
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void initialize(int type, Object source, Object data) {
    }
    
    @Override
    public boolean isModified3() {
        return false;
    }
    
    
    public abstract InterfaceSettings getInterfaceConfig();
    public abstract InterfaceBase getInterface();
    public abstract Vector<InterfaceBase> getMemberInterfaces();
    
    
    
}
