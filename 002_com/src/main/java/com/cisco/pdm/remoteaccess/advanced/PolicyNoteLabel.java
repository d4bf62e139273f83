/*
 * Shows a non-focusable link label saying that a setting is enforced through group and user
 * policies, and optionally dynamic access policies, with anchors whose href values name
 * configuration pages. The note texts are built once in the static block, so the assign hint
 * inside them reflects the read-only state of the main window's model when the class is
 * initialized.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.pdm.ui.AsdmMainWindow;

public class PolicyNoteLabel extends LinkLabel {
	public static final String EMPTY = "";
	public static final String GROUP_POLICY_LINK = "<a href='Context!Configuration!Remote Access VPN!!!Clientless SSL VPN Access!Group Policies'>VPN group policy</a>";
	public static final String USER_POLICY_LINK = "<a href='Context!Configuration!Remote Access VPN!!AAA/Local Users!Local Users'>user policy</a>";
	public static final String DYNAMIC_POLICY_LINK;
    public static final String ENFORCED_NOTE;
    public static final String ENFORCED_NOTE_WITH_DAP;
    
    static {
        DYNAMIC_POLICY_LINK = "<a href='Context!Configuration!Remote Access VPN!!Clientless SSL VPN Access!Dynamic Access Policies'>dynamic access policy</a>";
        ENFORCED_NOTE = "This parameter is enforced in "+GROUP_POLICY_LINK+" or a "+USER_POLICY_LINK+" configuration. "+PolicyNoteLabel.getAssignHint();
        ENFORCED_NOTE_WITH_DAP = "This parameter is enforced in either a  "+GROUP_POLICY_LINK+", a "+DYNAMIC_POLICY_LINK+", or a "+USER_POLICY_LINK+" configuration. "+PolicyNoteLabel.getAssignHint();
    }
	
    public PolicyNoteLabel() {
    	this(false);
    }
    
	public PolicyNoteLabel(boolean includeDap) {
		super(includeDap ? ENFORCED_NOTE_WITH_DAP : ENFORCED_NOTE);
		setFocusable(false);
	}

	/**
	 * Returns the empty string when the main window's model is read-only, otherwise a sentence
	 * pointing at the Assign button.
	 */
	public static String getAssignHint() {
        if (AsdmMainWindow.getMainWindow().getModel().isReadOnly()) {
            return EMPTY;
        }
        else {
            return "You can click on Assign button to assign the selected one to them.";
        }
	}
}
