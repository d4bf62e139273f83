/*
 * Tab for editing the logout page's title and message styles. It binds two editors to the style
 * keys "logout-title" and "logout-message" and renders a preview from the current customization.
 * The preview button applies the settings and opens the live logout page in a browser.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.dmcommon.util.BrowserLauncher;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JScrollPane;

public class LogoutPage extends BasePageTab implements ActionListener
{

    private StyleEditorPanel logoutPane = new StyleEditorPanel();
    private LogoutMessagePanel logoutForm = new LogoutMessagePanel();
    private JScrollPane logoutScrollPane = new JScrollPane(logoutForm);

    public LogoutPage(TabbedPageController controller)
    {
        super(controller);
        Vector items = new Vector();

        // Each controller links an editor in the form to the named style key.
        items.add(new StyleFieldController(this,
                logoutForm.logoutTitleEditor,
                "logout-title"));
        items.add(new StyleFieldController(this,
                logoutForm.logoutMessageEditor,
                "logout-message"));

        setItems(items);

        logoutPane.setName("Logout Page");
        logoutPane.setContent(logoutScrollPane);

        logoutPane.splitPane.setDividerLocation(310);
        // The preview button is handled by actionPerformed, which calls reload.
        logoutPane.previewPane.previewButton.addActionListener(this);
    }

    public String getHelpURL()
    {
        return "ae_webpage_custom_logout_page_tab";
    }

    public void refresh()
    {
        super.refresh();
        // apply runs after the base refresh, so the preview shows the refreshed values.
        apply();
    }

    public Component getComponent()
    {
        return logoutPane;
    }

    public void apply()
    {
        // The fully qualified name is needed because this class is also called LogoutPage.
        String htmlText = com.cisco.pdm.gui.homepage.util.LogoutPage
                .renderStyledLogout((WebVpnCustomization) context
                        .getAttributes());
        logoutPane.setPreviewText(htmlText);
    }

    // Applies the settings and opens the result in the browser
    public void reload()
    {
        // Nothing is applied or opened unless validation passes. The button stays disabled while
        // changes are applied and the browser is launched.
        if (validate())
        {
            logoutPane.previewPane.previewButton.setEnabled(false);
            applyChanges();
            BrowserLauncher.openUrl(((CustomObjectEditor) context)
                    .getListRenderer().getLogoutPath());
            logoutPane.previewPane.previewButton.setEnabled(true);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        reload();
    }
}
