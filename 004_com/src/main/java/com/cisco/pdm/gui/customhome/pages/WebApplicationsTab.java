/*
 * Home-page tab that binds three sections of a settings panel to the "web-applications" title,
 * message and drop-down style keys. It shows that panel in a scroll pane and refreshes the shown
 * values through apply.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.gui.tabs.TabbedPageController;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JScrollPane;

public class WebApplicationsTab extends BasePageTab
{

    LogoSettingsPanel optionsPanel = new LogoSettingsPanel();
    /**
     * This scroll pane is the component getComponent returns, so it carries the tab's name.
     */
    JScrollPane scrollPane = new JScrollPane(optionsPanel);

    public static final String WEB_APPLICATIONS_NAME = "Web Applications";

    public WebApplicationsTab(TabbedPageController controller)
    {
        super(controller);

        Vector items = new Vector();
        // Each controller links one section of the panel to its style key.
        items.add(new StyleFieldController(this,
                optionsPanel.headerSection,
                "web-applications title"));
        items.add(new StyleFieldController(this,
                optionsPanel.messageSection,
                "web-applications message"));
        items.add(new StyleFieldController(this,
                optionsPanel.dropDownSection,
                "web-applications dropdown"));

        setItems(items);

        scrollPane.setName(WEB_APPLICATIONS_NAME);
    }

    public String getHelpURL()
    {
        return "ae_webpage_custom_home_page_tab_web_applications_tab";
    }

    public void refresh()
    {
        super.refresh();
        // apply runs after the base refresh, so the refreshed values are applied.
        apply();
    }

    public Component getComponent()
    {
        return scrollPane;
    }
}
