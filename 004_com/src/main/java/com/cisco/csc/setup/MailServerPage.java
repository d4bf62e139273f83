package com.cisco.csc.setup;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Mail server page.
 * 
 */
public class MailServerPage extends ChangeApplier implements ActionListener {

    private FolderPanel tabs = null;
    private SmtpConfigPanel smtpPage = null;
    private Pop3ConfigPanel pop3Page = null;
    /**
     * selectTab treats the action command as a tab title, so these strings are the keys passed to
     * setTabFont.
     */
    private String smtpTab = "SMTP";
    private String pop3Tab = "POP3";
    private String selectedTab = "SMTP";

    /**
     * Given a parent panel delegate this, the primary/secondary buttons can be routed to it.
     * 
     * @param panel
     *            parent panel.
     */
    public MailServerPage(BasePanel2 panel) {
        super(panel);
        tabs = new FolderPanel();

        // Both tab pages share this page's parent panel.
        smtpPage = new SmtpConfigPanel(panel);
        pop3Page = new Pop3ConfigPanel(panel);

        // Add tab for each group.
        tabs.folder.add(smtpPage.getView(), smtpTab);
        tabs.folder.add(pop3Page.getView(), pop3Tab);
        tabs.folder.addActionListener(this);
        tabs.folder.toFront(0);
    }

    /**
     * Returns the view for this.
     * 
     * @return view
     */
    public Panel getView() {
        return tabs;
    }

    /**
     * Prepare for display.
     * 
     * @see com.cisco.pdm.gui.tabs.ChangeApplier#prepare()
     */
    public void prepare() {
        // Only the page for the tab recorded as selected is prepared.
        if (selectedTab.equals(pop3Tab)) {
            pop3Page.prepare();
        } else {
            smtpPage.prepare();
        }
    }

    /**
     * Nothing to apply on this page.
     * 
     * @see com.cisco.pdm.gui.tabs.ChangeApplier#apply()
     */
    public void reset() {
    }

    /**
     * @see com.cisco.pdm.gui.tabs.ChangeApplier#isValid()
     */
    public boolean isBusy() {
        return true;
    }

    /**
     * Listener for tab select.
     * 
     * @param event
     *            tab select event.
     */
    public void actionPerformed(ActionEvent event) {
        selectTab(event.getActionCommand());
    }

    /**
     * Select a tab.
     * 
     * @param tabTitle
     *            tab to select.
     */
    public void selectTab(String tabTitle) {
        // Selecting the tab that is already selected does nothing.
        if (!selectedTab.equals(tabTitle)) {
            // The previous tab goes back to the standard font, and the new one gets the label
            // font.
            tabs.folder.setTabFont(selectedTab, UiConstants.standardFont);
            tabs.folder.setTabFont(tabTitle, UiConstants.labelFont);
            selectedTab = tabTitle;
        }
    }

    /**
     * Hides the primary and secondary buttons.
     * 
     * @see com.cisco.pdm.gui.tabs.ChangeApplier#onEnter()
     */
    public void onEnter() {
        
        // This page applies nothing itself, so the shared buttons are hidden while it is shown.
        getPrimaryButton().setVisible(false);
        getSecondaryButton().setVisible(false);
    }
}
