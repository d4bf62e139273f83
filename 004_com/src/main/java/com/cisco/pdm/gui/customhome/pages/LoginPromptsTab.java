/*
 * Builds the login prompts tab. Three StyleFieldController entries bind the username, password and
 * group editors of a CredentialsPanel to the username-prompt, password-prompt and group-prompt
 * items, and setItems hands them to the base tab. The panel sits inside a scroll pane, which
 * getComponent returns.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.gui.tabs.TabbedPageController;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JScrollPane;

/**
Customization tab for login form prompts.
*/
public class LoginPromptsTab
    extends BasePageTab
{
    CredentialsPanel promptsPanel = new CredentialsPanel();
    JScrollPane scrollPane = new JScrollPane(promptsPanel);

    /**
    Constructs a new LoginPromptsTab to edit the specified controller's customization object.
    */
    public LoginPromptsTab(TabbedPageController controller)
    {
        super(controller);
        Vector vector = new Vector();
        vector.add(new StyleFieldController(this, promptsPanel.usernameEditor,
                "username-prompt"));
        vector.add(new StyleFieldController(this, promptsPanel.passwordEditor,
                "password-prompt"));
        vector.add(new StyleFieldController(this, promptsPanel.groupEditor,
                "group-prompt"));
        setItems(vector);

        // The name is set on the scroll pane, which is the returned component, not on the inner
        // panel.
        scrollPane.setName("Login Prompts"); // NO-I18N
    }

    public String getHelpURL()
    {
        return "ae_webpage_custom_login_page_tab_login_prompts_tab";
    }

    public Component getComponent()
    {
        return scrollPane;
    }

}
