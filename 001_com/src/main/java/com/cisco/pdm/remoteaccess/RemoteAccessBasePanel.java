package com.cisco.pdm.remoteaccess;

import com.cisco.assistant.ui.AssistantManager;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.ControlledPanel;
import com.cisco.pdm.panel.TabPage;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

/**
 * Base class of the Remote Access VPN help panels.
 */
public class RemoteAccessBasePanel extends ControlledPanel {
    /**
     * Root of every Context! link target. Subclasses append a section label and '!' and then a
     * screen label, so the trailing '!' here is what separates the first two segments.
     */
    public static final String contextPrefix = "Context!Configuration!Remote Access VPN!";
    public static final String networkClientAccessLabel = "Network (Client) Access";
    public static final String clientlessSslVpnAccessLabel = "Clientless SSL VPN Access";
    public static final String aaaLocalUsersLabel = "AAA/Local Users";
    public static final String connectionProfilesLabel = "Connection Profiles";
    public static final String portalLabel = "Portal";
    public static final String dynamicAccessPoliciesLabel = "Dynamic Access Policies";
    public static final String secureDesktopManagerLabel = "Secure Desktop Manager";
    public static final String groupPoliciesLabel = "Group Policies";
    
    public RemoteAccessBasePanel(TabPage tabPage, ManagerApplet manager, String content) {
        super(tabPage, manager);
        setLayout(new BorderLayout());
        HyperlinkLabel label = new HyperlinkLabel(content);
        add(new JScrollPane(label), BorderLayout.CENTER);
        label.setLinkListener(createLinkListener(label));
    }

    /**
     * Leaves layout and content to the subclass. RemoteAccessPanel uses this form, builds its own
     * buttons, and attaches createLinkListener to its intro label itself.
     */
    public RemoteAccessBasePanel(TabPage tabPage, ManagerApplet manager) {
        super(tabPage, manager);
    }

    /**
     * "hdi://" links open an ASDM Assistant topic; all other links go to the label's own link action.
     */
    public ActionListener createLinkListener(final HyperlinkLabel label) {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String cmd = e.getActionCommand();
                if ( cmd.startsWith("hdi://") ) {
                    cmd = cmd.substring("hdi://".length());
                    AssistantManager.showLink(cmd, MainFrameController.getInstance().getConfigModel());
                } else {
                    // Other commands, such as Context! paths or web addresses, go to whatever link
                    // action the label already has.
                    label.getLinkAction().actionPerformed(e);
                }
            }
        };
    }
    

    @Override
    public void onOpen() {
        // By default get focus
        requestFocus();
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public boolean isInputValid() {
        // Always valid, because these pages take no user input.
        return true;
    }

    /**
     * Hides the apply, reset and extra buttons, since these pages have nothing to save.
     */
    @Override
    public void onClose() {
        getPanel().getApplyButton().setVisible(false);
        getPanel().getResetButton().setVisible(false);
        getPanel().getExtraButton().setVisible(false);
    }        
   
    
}
