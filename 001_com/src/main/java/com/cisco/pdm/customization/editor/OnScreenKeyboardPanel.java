/*
 * Swing form for the OnScreen Keyboard page. It has a growing "Customization Objects" section
 * holding an ObjectManagementPanel with an enforcement note, followed by an "OnScreen Keyboard"
 * section with three mutually exclusive radio buttons. The fields are package-visible so
 * OnScreenKeyboardPage can read and wire them directly.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.common.ui.forms.LayoutSpecs;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.vpn.ui.PolicyEnforcementNote;
import com.cisco.pdm.webvpn.bookmark.ObjectManagementPanel;

import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class OnScreenKeyboardPanel extends JPanel {
	
    JRadioButton doNotShowRadio = new JRadioButton("Do not show OnScreen Keyboard");
    JRadioButton loginOnlyRadio = new JRadioButton("Show only for the login page");
    JRadioButton allPagesRadio = new JRadioButton("Show for all portal pages requiring authentication");
    /**
     * The group makes the three radios exclusive; none is selected until the page calls
     * setSelected.
     */
    ButtonGroup modeGroup = new ButtonGroup();
    JPanel radioPanel = new JPanel();
    JEditorPane descriptionPane = new JEditorPane();
	private static String portalPageLink = PolicyEnforcementNote.USER_POLICY_LINK;
	private static String loginPageLink = PolicyEnforcementNote.GROUP_POLICY_LINK;
	/**
	 * HTML anchor embedded in the enforcement message, alongside the two policy links.
	 */
	private static String connectionProfileLink = "<a href='Context!Configuration!Remote Access VPN!!Clientless SSL VPN Access!Connection Profiles'>connection profile</a>";

	/**
	 * The three link fields are declared above this constant, so they are already assigned when
	 * the message is concatenated; moving them below would put "null" into the text.
	 */
	private static final String ENFORCED_MESSAGE = "This parameter is enforced by a " + loginPageLink + " or a " + portalPageLink + 
			" that controls the customization of the SSL VPN portal page," + " or a " +
			connectionProfileLink + " that controls the customization of the Login and Logout pages. " +
			PolicyEnforcementNote.assignHint();

    /**
     * The object list shows the enforcement message built above.
     */
    ObjectManagementPanel objectPanel = new ObjectManagementPanel(ENFORCED_MESSAGE);
    EnhancedTable hintPane = new EnhancedTable();
    JScrollPane   hintScroll = new JScrollPane(hintPane);
    JLabel hintLabel = new JLabel();
    TitledBorder titledBorder;

    public OnScreenKeyboardPanel() {
        // Errors while building are printed and swallowed, which can leave a partly built panel.
        try {
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildUi() throws Exception {
    	modeGroup.add(doNotShowRadio);
    	modeGroup.add(loginOnlyRadio);
    	modeGroup.add(allPagesRadio);

    	// This outer single-column builder lays out directly into this panel.
    	ExtendedFormBuilder builder1 = new ExtendedFormBuilder("default:grow", this);

        // Object panel
        builder1.appendSeparator("Customization Objects");
        builder1.append(objectPanel);
        // This makes the object panel's row take up extra vertical space.
        builder1.setCurrentRowSpec(LayoutSpecs.growDefaultRow);
       
        
        builder1.appendSeparator("OnScreen Keyboard");
        // A nested two-column form; the label below spans both columns.
        ExtendedFormBuilder builder2 = new ExtendedFormBuilder("pref, pref:grow", true);
    	builder2.appendLabel("Specify when OnScreen Keyboard should be shown on portal pages." ,2 );
        builder2.appendLine(doNotShowRadio);
        builder2.appendLine(loginOnlyRadio);
        builder2.appendLine(allPagesRadio);
        // The nested radio form is added as one line under the OnScreen Keyboard separator.
        builder1.appendLine(builder2.getPanel());
    }
}
