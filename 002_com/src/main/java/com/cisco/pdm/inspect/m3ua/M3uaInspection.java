/*
 * Match-criterion editor for M3UA entries, offering class ID, OPC, DPC and service indicator
 * criteria. The class ID criterion uses the endpoint action controller, which is also the default
 * controller, while the other three share the session controller. The OPC and DPC criteria receive
 * the settings tab so they can read the selected SS7 variant.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.ui.ManagerApplet;

public class M3uaInspection extends MultiCriterionEditorBase {

    /**
     * The endpoint controller gets two action configurations and the session controller gets one,
     * shared by every criterion bound to it.
     */
    private static final TypedActionController.ActionConfig[] ENDPOINT_COLUMN_SPECS =
        new TypedActionController.ActionConfig[] {
            new TypedActionController.ActionConfig(5, false, false),
            new TypedActionController.ActionConfig(1, true, false)
        };
    
    private static final TypedActionController.ActionConfig[] SESSION_COLUMN_SPECS =
        new TypedActionController.ActionConfig[] {
            new TypedActionController.ActionConfig(1, true, false)
    };
  
    
	private TypedActionController endpointColumns;
	private TypedActionController sessionColumns;
	
	M3uaSettingsTab settings;
	
    public M3uaInspection(ManagerApplet ctx, M3uaSettingsTab settings) {
        super(ctx);
        this.settings = settings;
        endpointColumns = new TypedActionController(ENDPOINT_COLUMN_SPECS); 
        sessionColumns = new TypedActionController(SESSION_COLUMN_SPECS); 
        // The default controller is set and all four criteria are registered before buildPanel
        // lays out the panel.
        setDefaultActionCtrl(endpointColumns);

		addCriterionWithCtrl(new ClassIdTab(ctx), endpointColumns);
		addCriterionWithCtrl(new OpcTab(this.settings), sessionColumns);
		addCriterionWithCtrl(new DpcPanel(this.settings), sessionColumns);
		addCriterionWithCtrl(new ServiceIndicatorTab(), sessionColumns);
		
		buildPanel();      
    }

    @Override
    public String getSelectorTitle() {
        return "M3UA";
    }

    @Override
    public String getClassMapType() {
        return "m3ua";
    }

    @Override
    public String getCaption() {
        return "ae_m3ua_inspect";
    }

	/**
	 * Supplies no action handler.
	 */
	@Override
	public ClassMapManagePanel createActionHandler() {
		return null;
	}
	
	@Override
	public boolean isClassMapMode() {
		return false;
	}
}
