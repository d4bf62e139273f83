package com.cisco.pdm.inspect.m3ua;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.ui.trafficmatch.inspect.common.AbstractInspectEditor;
import com.cisco.pdm.ui.trafficmatch.inspect.common.EditablePanel;
import com.cisco.pdm.ui.trafficmatch.inspect.common.InspectTab;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;

/**
 * Editor for M3UA inspect-map entries. It passes the shared settings tab to each sub-tab it
 * creates.
 */
public class M3uaInspectionEditor extends AbstractInspectEditor implements EditablePanel {
    private InspectPolicyMap config = null;
    M3uaSettingsTab settings;

    public M3uaInspectionEditor(ManagerApplet c, M3uaSettingsTab settings) {
        super(0, c);
        this.settings = settings;
        context = c;
    }
    @Override
    public JComponent getComponent() {
        return super.buildPanel();
    }

    @Override
    public boolean isValid() {
        return true;
    }
    
    @Override
    public void applyChanges() {
        super.applyChanges();
        // Entries are written after the base class applies its changes. A non-null map must have
        // been loaded first.
        config.setEntries(buildEntries());
    }

    @Override
    public void loadConfig(InspectPolicyMap c) {
        // A null map leaves any previously loaded config in place.
        if (c == null) {
            return;
        }
        
        this.config = c;
        loadEntries(c.getEntries());
    }

    @Override
    public String getHelpId() {
        return "";
    }
	@Override
	public InspectTab createSubTab() {
		return new M3uaInspection(getContext(),settings);
	}
	
	@Override
	public String getTitle() {
		return "M3UA";
	}
    
}
