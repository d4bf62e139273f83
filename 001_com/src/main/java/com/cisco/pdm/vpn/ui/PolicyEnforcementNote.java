/*
 * Hyperlink label that states where a VPN parameter is enforced, linking to the group policy and
 * user policy pages and, when dynamic access is enabled, the dynamic access policy page. The href
 * targets are '!'-separated configuration paths. The label is not focusable.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.pdm.ui.MainFrameController;

public class PolicyEnforcementNote extends HyperlinkLabel {

	static public final String EMPTY_TEXT = "";
	public final static String GROUP_POLICY_LINK = "<a href='Context!Configuration!Remote Access VPN!!!Clientless SSL VPN Access!Group Policies'>VPN group policy</a>";
	public final static String USER_POLICY_LINK = "<a href='Context!Configuration!Remote Access VPN!!AAA/Local Users!Local Users'>user policy</a>";
	public final static String DYNAMIC_ACCESS_POLICY_LINK = "<a href='Context!Configuration!Remote Access VPN!!Clientless SSL VPN Access!Dynamic Access Policies'>dynamic access policy</a>";
	/**
	 * Both notes are static finals built when the class initializes, so assignHint is evaluated
	 * once, against the config model's editable state at that moment; later changes don't reach
	 * the text.
	 */
	public final static String NOTE_WITHOUT_DAP = "This parameter is enforced in " + GROUP_POLICY_LINK + " or a " + USER_POLICY_LINK + " configuration. " + assignHint();
	public final static String NOTE_WITH_DAP = "This parameter is enforced in either a  " + GROUP_POLICY_LINK + ", a " + DYNAMIC_ACCESS_POLICY_LINK + ", or a " + USER_POLICY_LINK + " configuration. " + assignHint();

	public PolicyEnforcementNote() {
		// The no-argument form omits the dynamic access policy link.
		this(false);
	}

	public PolicyEnforcementNote(boolean isDynamicAccessenabled) {
		super(isDynamicAccessenabled ? NOTE_WITH_DAP : NOTE_WITHOUT_DAP);
		setFocusable(false);
	}

	public static String assignHint(){
		// The Assign hint is appended only when the config model is not editable.
		if(MainFrameController.getInstance2().getConfigModel().isEditable()){
			return EMPTY_TEXT;
		}
		else{
			return "You can click on Assign button to assign the selected one to them.";
		}
	}
}
