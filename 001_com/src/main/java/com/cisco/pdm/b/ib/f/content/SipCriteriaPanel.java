/*
 * Edits the hop-count check of a SIP inspect map: a check box turns the check on or off and a
 * typed-action selector picks its action. setData reads the map's current action into the widgets
 * and reset writes the widget state back into the same map, so setData must run first.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.classmap.ui.TypedActionController.ActionConfig;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.inspect.sip.SipInspectMap;

import javax.swing.JComponent;

/**
 * Hop count page of the SIP inspect policy-map.
 */
class SipCriteriaPanel implements EditorPage {
                                                                                   
    /**
     * Options configured for the action selector.
     */
    static final ActionConfig[] criteriaOptions = {
          new ActionConfig(1, true,  false)
        , new ActionConfig(2, true,  false)
        , new ActionConfig(3, true,  false)
        , new ActionConfig(7, false, false)
        };

    /**
     * Supplies the check box and the actions panel that receives the selector view.
     */
    SipHopCountPanel       panel            = new SipHopCountPanel();

    /**
     * Selector limited to the four action options in criteriaOptions.
     */
    TypedActionController         criteriaSelector = new TypedActionController(criteriaOptions);

    /**
     * Inspect map being edited.
     */
    SipInspectMap           criterion;
                                                                                   
    public SipCriteriaPanel() {
        // The binding keeps the selector's enabled state in step with later clicks on the check
        // box; setData sets the initial state.
        panel.actionsPanel.add(criteriaSelector.getView());
        new CheckBoxBinding(panel.hopCountCheck, criteriaSelector);
    }

    /**
     * Loads the hop count setting from the inspect map.
     *
     * @param inspectPolicyMap
     */
    @Override
    public void setData(InspectPolicyMap inspectPolicyMap) {
        // Throws ClassCastException unless the map is a SipInspectMap.
        this.criterion = (SipInspectMap) inspectPolicyMap;
                                                                                   
        // A no-action value leaves the box cleared and the selector empty and disabled; any other
        // action selects the box and loads that action into the selector.
        SipInspectionsPanel.syncInvertedCheckBox(criterion.getEnsureHopsGreaterThan0(),
                            panel.hopCountCheck,
                            criteriaSelector);
    }

    /**
     * Stores all infomation gathered by this page.
     */
    @Override
    public void reset() {
        if(panel.hopCountCheck.isSelected()) {
            // Validated before reading, and only when the box is checked.
            criteriaSelector.validate();
            criterion.setEnsureHopsGreaterThan0(criteriaSelector.getTypedAction());
        }
        else {
            // An unchecked box puts the existing action into the no-action state instead of
            // replacing the object.
            criterion.getEnsureHopsGreaterThan0().setNoAction();
        }
    }

    public String getTitle() {
        return "";
    }

    @Override
    public boolean hasChanges() {
        // Always reports changes, whatever the widgets hold.
        return true;
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

}
