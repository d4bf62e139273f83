/*
 * Partial Page implementation that keeps the PagePanel it was given and answers onClose,
 * hasChanges and isCancelable with a no-op or false, so a subclass such as TreePage fills in only
 * the rest of Page.
 */
package com.cisco.ui.help;

import com.cisco.ui.widgets.EnterKeyButton;

public abstract class AbstractPage
    implements Page
{
    private PagePanel pagePanel;

    public AbstractPage(PagePanel page)
    {
        this.pagePanel = page;
    }

    public PagePanel getPanel()
    {
        return pagePanel;
    }

    public void onClose() { }
    public boolean hasChanges() { return false; }
    public boolean isCancelable() { return false; }

    /**
     * Each button getter returns null when the page was built with a null panel; otherwise it
     * returns the panel's own button, which PagePanel reuses across page switches.
     */
    public EnterKeyButton getApplyButton() { return(getPanel() == null ? null : getPanel().getApplyButton()); }
    public EnterKeyButton getResetButton() { return(getPanel() == null ? null : getPanel().getResetButton()); }
    public EnterKeyButton getExtraButton() { return(getPanel() == null ? null : getPanel().getExtraButton()); }
}
