/*
 * Entry editor for one row of the scansafe inspections table. It wires action controllers for
 * default and class-map matches and opens a ScansafeMatchPanel to manage class maps. It wraps
 * either a class map or a single match, together with an action, into a ScansafeMatchCollection.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.scansafe.ScansafeMatchCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MatchEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;

public class ScansafePolicyPanel extends MatchEditorBase {
    /**
     * Both controllers are built from this same static array, with each entry passed through as
     * constructed.
     */
    private static TypedActionController.ActionConfig[] DEFAULT_CLASSES = {
        new TypedActionController.ActionConfig(8, false, false),
        new TypedActionController.ActionConfig(6, false, false),
    };

    
    ScansafePolicyPanel(ManagerApplet ctrl) {
        super(ctrl);
        // Both action controllers are set before buildPanel, which is the last step of the
        // constructor.
        super.setDefaultActionCtrl(new TypedActionController(DEFAULT_CLASSES));
        setClassMapActionCtrl(new TypedActionController(DEFAULT_CLASSES));
        buildPanel();
    }

    @Override
    public String getSelectorTitle() {
        return "Cloud Web Security";
    }

    @Override
    public String getClassMapType() {
        return "scansafe";
    }


	@Override
	public boolean isClassMapMode() {
		return true;
	}

    @Override
    public ClassMapManagePanel createActionHandler() {
        return  new ScansafeMatchPanel(getOwner());
    }
    
    /**
     * Both factory methods yield a ScansafeMatchCollection. Only the first argument differs: a
     * whole ClassMap here, a single InspectMatch below.
     */
    @Override
    public ClassMatchRule newClassMapEntry(ClassMap classMap, TypedAction action) {
    	return new ScansafeMatchCollection(classMap, action);
    }
    
	@Override
	public ClassMatchRule newMatchEntry(InspectMatch match, TypedAction action) {
		return new ScansafeMatchCollection(match, action);
	}
    
    @Override
    public String getCaption() {
        return "scansafe_inspect_map_view_ae_inspect";
    }
}
