/*
 * Drives the login page editor: it puts three tabs (login box, prompts, buttons) into a
 * JTabbedPane shown inside a StyleEditorPanel that also has a preview area. It shares the
 * attribute model of the CustomObjectEditor passed in, and apply renders that model with
 * LoginPageBuilder into preview text. The preview button calls reload, which validates, applies
 * all changes and then opens the editor's login path in a browser. Several PDM methods simply
 * delegate to TabbedPageController.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.dmcommon.util.BrowserLauncher;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.homepage.util.LoginPageBuilder;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * <p>Description: Implements the tabbed pane for the login page.
 * </p>
 */
public class LoginPageTab extends TabbedPageController
  implements
    ActionListener,
    TabbedPageController.TabPage,
    CustomObjectEditor.ConfigSection
{
  // ---------------------------------------------------------------------
  // Components
  // ---------------------------------------------------------------------

  private StyleEditorPanel loginPanel =
    new StyleEditorPanel();

  private JTabbedPane tabbedPane =
    new JTabbedPane();

  private CustomObjectEditor logoSource;

  // ---------------------------------------------------------------------
  // Constructor
  // ---------------------------------------------------------------------

  public LoginPageTab(CustomObjectEditor source)
  {
    logoSource = source;

    // These inherited fields (attributes, container, tabPane, ready, pages) are all assigned
    // before buildTabs, which the constructor calls last.
    this.attributes = source.getAttributes();
    this.container  = loginPanel;

    this.tabPane = tabbedPane;
    this.ready  = true;

    Vector tabs = new Vector();

    tabs.add(new LoginBoxTab(this));
    tabs.add(new LoginPromptsTab(this));
    tabs.add(new LoginButtonsTab(this));

    // toArray fills this pre-sized array in place, keeping the order login box, prompts, buttons.
    this.pages = new TabPage[tabs.size()];
    tabs.toArray(pages);

    loginPanel.setName("Login Page");
    loginPanel.setContent(tabbedPane);
    loginPanel.splitPane.setDividerLocation(300);

    loginPanel.previewPane.previewButton.addActionListener(this);

    buildTabs();
  }

  // ---------------------------------------------------------------------
  // PDM Interface
  // ---------------------------------------------------------------------

  public String getHelpURL()
  {
    return(super.pdmGetHelpURL());
  }

  public void refresh()
  {
    super.refresh();
    apply();
  }

  public void applyChanges()
  {
    super.applyChanges();
  }

  public boolean validate()
  {
    return(super.validate());
  }

  public boolean isDirty()
  {
    return(super.isDirty());
  }

  public void afterApply()
  {
  }

  public void resetToDefaults()
  {
    // Only pages that also implement ConfigSection are reset. Other TabPages are skipped rather
    // than cast.
    for (int i = 0; i < pages.length; i++)
    {
      if (pages[i] instanceof CustomObjectEditor.ConfigSection)
      {
        ((CustomObjectEditor.ConfigSection)pages[i]).resetToDefaults();
      }
    }
  }

  public Component getComponent()
  {
    return(loginPanel);
  }

  // ---------------------------------------------------------------------
  // TabbedPageController Interface
  // ---------------------------------------------------------------------

  public void apply()
  {
    // The shared attributes are cast to WebVpnCustomization, and the builder turns that model into
    // the preview text.
    String previewText =
      LoginPageBuilder.buildStyledLoginPage((WebVpnCustomization)getAttributes());
    loginPanel.setPreviewText(previewText);
  }

  public void reload()
  {
    // When validation fails nothing is applied or opened. Otherwise applyChanges runs before
    // openUrl, so the page opens only after the edits are written.
    if (validate())
    {
      loginPanel.previewPane.previewButton.setEnabled(false);

      applyChanges();

      BrowserLauncher.openUrl(
        logoSource.getListRenderer().getLoginPath());

      loginPanel.previewPane.previewButton.setEnabled(true);
    }
  }

  public void actionPerformed(ActionEvent evt)
  {
    reload();
  }
}
