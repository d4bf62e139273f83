/*
 * Shows SMTP and POP3 configuration sub-panels as two tabs and forwards opening to whichever tab
 * is currently tracked. The constructor builds both sub-panels, adds their content as tabs 0 and
 * 1, registers itself as change listener, then selects the SMTP tab. On each tab change the bold
 * font moves from the previously tracked tab's component to the newly selected one, and the new
 * index is recorded in selectedIndex, which onOpen reads.
 */
package com.cisco.config.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MailServerPanel extends PanelController implements ChangeListener {
    private MainTabsPanel mainTabs = null;

    private SmtpConfigPanel smtpPanel = null;
    private final String SMTP_TAB = "SMTP";
    private final int SMTP_INDEX = 0;

    private Pop3ConfigPanel pop3Panel = null;
    private final String POP3_TAB = "POP3";
    private final int POP3_INDEX = 1;

    /**
     * Tracks the tab whose component currently has the bold font; it starts at SMTP to match the
     * initial selection.
     */
    private int selectedIndex = SMTP_INDEX;

    public MailServerPanel(TabPage tabPage, ManagerApplet applet) {
        super(tabPage, applet);

        mainTabs = new MainTabsPanel();

        smtpPanel = new SmtpConfigPanel(tabPage, applet);
        pop3Panel = new Pop3ConfigPanel(tabPage, applet);

        mainTabs.tabbedPane.add(SMTP_TAB, smtpPanel.createContent());
        mainTabs.tabbedPane.add(POP3_TAB, pop3Panel.createContent());
        // Selecting SMTP after registering the listener changes nothing here, since selectedIndex
        // already equals SMTP_INDEX.
        mainTabs.tabbedPane.addChangeListener(this);
        mainTabs.tabbedPane.setSelectedIndex(SMTP_INDEX);
    }

    @Override
    public Container createContent() {
        return mainTabs;
    }

    @Override
    public void onUpdate() {
        // Nothing to do here
    }

    @Override
    public void onOpen() {
        // Only the tracked sub-panel is opened; the other one's onOpen is not called.
        if (selectedIndex == POP3_INDEX) {
            pop3Panel.onOpen();
        } else {
            smtpPanel.onOpen();
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        updateTabFonts();
    }

    private void updateTabFonts() {
        int newSelectedIndex = mainTabs.tabbedPane.getSelectedIndex();
        if (selectedIndex != newSelectedIndex) {
            // The font is set on the tab's content component, not its title; e.g. switching from
            // SMTP (0) to POP3 (1) resets component 0 to the default font, bolds component 1, then
            // records 1.
            mainTabs.tabbedPane.getComponentAt(selectedIndex).setFont(UiConstants.DEFAULT_FONT);
            mainTabs.tabbedPane.getComponentAt(newSelectedIndex).setFont(UiConstants.BOLD_FONT);
            selectedIndex = newSelectedIndex;
        }
    }

    @Override
    public void onClose() {
        // Hides the shared apply and reset buttons when the panel closes.
        getApplyButton().setVisible(false);
        getResetButton().setVisible(false);
    }

}
