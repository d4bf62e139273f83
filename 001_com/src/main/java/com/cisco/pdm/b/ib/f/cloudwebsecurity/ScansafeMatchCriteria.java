/*
 * Criterion editor offering three scansafe conditions: user, group, and user with group, each a
 * CriterionControl. All three are added before buildPanel, which runs last in the constructor.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

class ScansafeMatchCriteria extends MatchCriterionEditor {
    ScansafeMatchCriteria(ManagerApplet ctrl) {
        super(ctrl);
        addController(new UserMatchCriteria("User"));
        addController(new GroupMatchCriteria("Group"));
        addController(new UserAndGroupMatchCriteria("User And Group"));
        buildPanel();
    }

    @Override
    public String getTypeName() {
        return "Cloud Web Security";
    }
    
	@Override
	public String getCaption() {
		return "ae_scansafe_match_Criterion";
	}
}
