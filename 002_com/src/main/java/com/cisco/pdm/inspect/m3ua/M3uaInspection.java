package com.cisco.pdm.inspect.m3ua;

import com.cisco.pdm.ui.trafficmatch.inspect.common.InspectDetailsFactory;
import com.cisco.pdm.ui.trafficmatch.inspect.common.InspectFormPanel;
import com.cisco.pdm.ui.trafficmatch.inspect.common.TabbedInspection;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Tabbed M3UA match criteria. The class ID tab uses the two-column form panel, and the OPC, DPC
 * and service indicator tabs share the one-column panel.
 */
public class M3uaInspection extends TabbedInspection {

    private static final InspectFormPanel.Spec[] ENDPOINT_COLUMN_SPECS =
        new InspectFormPanel.Spec[] {
            new InspectFormPanel.Spec(5, false, false),
            new InspectFormPanel.Spec(1, true, false)
        };
    
    private static final InspectFormPanel.Spec[] SESSION_COLUMN_SPECS =
        new InspectFormPanel.Spec[] {
            new InspectFormPanel.Spec(1, true, false)
    };
  
    
	private InspectFormPanel endpointColumns;
	private InspectFormPanel sessionColumns;
	
	M3uaSettingsTab settings;
	
    public M3uaInspection(ManagerApplet ctx, M3uaSettingsTab settings) {
        super(ctx);
        this.settings = settings;
        endpointColumns = new InspectFormPanel(ENDPOINT_COLUMN_SPECS); 
        sessionColumns = new InspectFormPanel(SESSION_COLUMN_SPECS); 
        // The initial form panel matches the first tab added.
        setFormPanel(endpointColumns);

		addTab(new ClassIdTab(ctx), endpointColumns);
		// The OPC tab reads the selected SS7 variant from the settings tab to choose its ranges.
		addTab(new OpcTab(this.settings), sessionColumns);
		addTab(new DpcPanel(this.settings), sessionColumns);
		addTab(new ServiceIndicatorTab(), sessionColumns);
		
		// Called once, after all tabs are added.
		layoutTabs();      
    }

    @Override
    public String getTitle() {
        return "M3UA";
    }

    @Override
    public String getKey() {
        return "m3ua";
    }

    @Override
    public String getHelpId() {
        return "ae_m3ua_inspect";
    }

	@Override
	public InspectDetailsFactory getDetailsFactory() {
		// M3UA has no details view.
		return null;
	}
	
	@Override
	public boolean isDetailsEnabled() {
		return false;
	}
}
