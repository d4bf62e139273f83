/*
 * Builds the tabbed editor for the SIP section of an inspection policy map, one tab per page, and
 * offers two static helpers that load a TypedAction into a check box and its action selector. The
 * helpers differ only in the rule that selects the box: syncInvertedCheckBox selects it for any
 * action except no-action, syncCheckBox only for a mask or log action.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.pdm.classmap.ui.MatchCriteriaTabs;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;

/**
 * Implements content of the sip traffic class in an inspection policy-map.
 */
public class SipInspectionsPanel extends MatchCriteriaTabs {

    /**
     * These pages are built in field initializers; inspections and tvsServer are made in the
     * constructor.
     */
    SipVersionHidingPage               filtering        = new SipVersionHidingPage();
    IpHidePage                         ipPrivacy        = new IpHidePage();
    SipCriteriaPanel                   hopCount         = new SipCriteriaPanel();
    SipRulesPage                       rtpConformance   = new SipRulesPage();
    SipPolicyPage                      sipConformance   = new SipPolicyPage();
    SipMessageInspectPage              fieldMasking     = new SipMessageInspectPage();
    SipInspectPage                     inspections;
    TrustedServerPage                  tvsServer;

    public SipInspectionsPanel(ManagerApplet context) {
        super(context);
        // Needs the applet context, so it is built here rather than in a field initializer.
        inspections = new SipInspectPage(context);
        // Tabs show in the order they are added here.
        super.addTab("Filtering", filtering);
        super.addTab("IP Address Privacy", ipPrivacy);
        super.addTab("Hop Count", hopCount);
        super.addTab("RTP Conformance", rtpConformance);
        super.addTab("SIP Conformance", sipConformance);
        super.addTab("Field Masking", fieldMasking);
        super.addTab("Inspections", inspections);
        
        // The TVS Server tab exists only when the current device supports feature 273; otherwise
        // tvsServer stays null.
        if (MainFrameController.getCurrentDevice().isFeatureSupported(273)){
            tvsServer = new TrustedServerPage();
            super.addTab("TVS Server", tvsServer);
        }     
    }

    /**
     * Inverts logic of enabled flag.
     *
     * @param action   typed action whose "no action" state clears the checkbox
     * @param checkBox
     * @param selector typed action controller
     */
    public static void syncInvertedCheckBox(TypedAction   action,
                                            JCheckBox      checkBox,
                                            TypedActionController selector) {
        // Example: a no-action value clears the box, empties the selector and disables it; any
        // other action selects the box, loads the action and enables the selector.
        checkBox.setSelected(!action.isNoAction());
        if(!action.isNoAction()) {
            selector.setTypedAction(action);
        }
        else {
            // The selector is emptied rather than given the no-action value, so it shows no
            // choice.
            selector.setTypedAction(null);
        }
        selector.setEnabledState(!action.isNoAction());
    }
    
    /**
     * Regular logic of enabled flag.
     *
     * @param action   typed action
     * @param checkBox
     * @param selector typed action controller
     */
    public static void syncCheckBox(TypedAction   action,
                                    JCheckBox     checkBox,
                                    TypedActionController selector) {
        // Only mask and log actions count as set; any other action clears the box, empties the
        // selector and disables it.
        boolean stp =    action.isMask()
        		      || action.isLogAction();
        checkBox.setSelected(stp);
        if(stp) {
            selector.setTypedAction(action);
        }
        else {
            selector.setTypedAction(null);
        }
        selector.setEnabledState(stp);
    }

}
