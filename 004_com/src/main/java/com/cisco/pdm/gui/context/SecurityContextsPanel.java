/*
 * Hosts the security contexts page inside a browser tab: a BasePanel2 fills the panel, and a
 * ContextPanel created by the first initPanel call runs the page. Apply and discard go to the
 * BasePanel2, while showing, autoBrowseTo and any later initPanel calls refresh the page through
 * prepare. showing, autoBrowseTo and panelNeedsToBeApplied all use pageHandler, so initPanel must
 * run before them.
 */
package com.cisco.pdm.gui.context;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.gui.tabs.ApplicablePanel;
import com.cisco.pdm.gui.tabs.BasePanel2;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;

public final class SecurityContextsPanel
        extends Panel
        implements ApplicablePanel {
    private BasePanel2      contentPanel = new BasePanel2();
    ContextPanel            pageHandler;

    /**
     *  Default constructor
     */
    public SecurityContextsPanel() {
        setLayout(new BorderLayout());
        add(contentPanel, BorderLayout.CENTER);
    }

    /** 
     *  Creates the page handler on first use, otherwise refreshes it. 
     */
    void initPanel() {
        if (pageHandler == null) {
            pageHandler = new ContextPanel(contentPanel);
            // The page handler is installed under an empty name, and validate lays out the newly
            // added page.
            contentPanel.setPanel("", pageHandler);
            contentPanel.validate();
        } else {
            pageHandler.prepare();
        }
    }

    public void applyChanges() throws IllegalArgumentException {
        contentPanel.applyChanges();
    }

    public void discardChanges() {
        contentPanel.discardChanges();
    }

    public String getHelpModule() {
        return "system_config_security_contexts";
    }
    
    public void showing() {
        pageHandler.prepare();
    }

    public boolean panelNeedsToBeApplied() {
        Button primaryButton = pageHandler.getPrimaryButton();
        // Pending changes are shown by the page's primary button being enabled; with no primary
        // button, nothing needs applying.
        return primaryButton == null ? false : primaryButton.isEnabled();
    }

    public String getCurrentPath() {
        return "";
    }

    /**
     * Completes automatic browsing to the given path.
     */
    public void autoBrowseTo(String theTarget) {
        DMBrowser.completedAutoBrowsing(theTarget);
        pageHandler.prepare();
    }

    public void updateBrowser() {
        DMBrowser.updateBrowser();
    }
}
