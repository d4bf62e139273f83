/*
 * Builds the main toolbar: Home, Configuration and Monitoring toggle buttons that form one
 * exclusive group, then save, deploy and refresh, then back and forward, then help, each wired to
 * a shared action from MainMenuBar. Callers drive its state through select and the set methods,
 * and the out-of-sync state exists only as the icon the refresh button shows. Clicks on
 * Configuration or Monitoring also focus and activate the docked Navigation frame. On macOS a
 * TopicSearchPanel is appended and stretched.
 */
package com.cisco.pdm.docking;

import com.cisco.applet.support.Utils;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.action.CommandBar;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.JideToggleButton;
import com.jidesoft.utils.SystemInfo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;

public class NavigationToolBar extends CommandBar {
  private JideToggleButton homeButton = new JideToggleButton(MainMenuBar.homeAction);
  private JideToggleButton configButton = new JideToggleButton(MainMenuBar.configurationAction);
  private JideToggleButton monitorButton = new JideToggleButton(MainMenuBar.monitoringAction);
  /**
   * Only one of the three mode buttons can be selected at a time.
   */
  private ButtonGroup modeGroup = new ButtonGroup();
  private JideButton backButton = new JideButton(MainMenuBar.backAction);
  private JideButton forwardButton = new JideButton(MainMenuBar.forwardAction);
  private JideButton refreshButton = new JideButton(MainMenuBar.refreshAction);
  /**
   * This button shares saveFlashAction with the second deploy menu item, so both follow that
   * action's enabled state.
   */
  private JideButton saveButton = new JideButton(MainMenuBar.saveFlashAction);
  private JideSplitButton deployButton = new JideSplitButton();
  private JideButton helpButton = new JideButton(new MainMenuBar.ContextHelpAction("Help"));
  private TopicSearchPanel macSpacer;
  private ApplicationFrame mainFrame;

  public NavigationToolBar(ManagerApplet mgrApplet, ApplicationFrame mainFrame) {
    this.mainFrame = mainFrame;
    this.modeGroup.add(this.homeButton);
    this.modeGroup.add(this.configButton);
    this.modeGroup.add(this.monitorButton);
    this.homeButton.setIcon(ImageResources.homeIcon);
    this.configButton.setIcon(ImageResources.configIcon);
    this.monitorButton.setIcon(ImageResources.monitoringIcon);
    this.backButton.setIcon(ImageResources.backIcon);
    this.forwardButton.setIcon(ImageResources.forwardIcon);
    this.backButton.setDisabledIcon(ImageResources.backDisabledIcon);
    this.forwardButton.setDisabledIcon(ImageResources.forwardDisabledIcon);
    this.refreshButton.setText("Refresh");
    this.refreshButton.setIcon(ImageResources.refreshIcon);
    this.saveButton.setText("Save");
    this.saveButton.setIcon(ImageResources.saveIcon);
    this.helpButton.setIcon(ImageResources.helpIcon);
    this.deployButton.setText("Deploy");
    this.deployButton.setIcon(ImageResources.saveIcon);
    // Because the dropdown always opens, clicking the button itself shows the Deploy and Save
    // items and runs no action.
    this.deployButton.setAlwaysDropdown(true);
    JMenuItem deployItem = new JMenuItem(MainMenuBar.deployAction);
    this.deployButton.add(deployItem);
    JMenuItem saveItem = new JMenuItem(MainMenuBar.saveFlashAction);
    this.deployButton.add(saveItem);
    this.deployButton.setButtonStyle(0);
    // The three JideToggleButtons fit here as JideButtons. Each button gets style 0 and is made
    // unfocusable, so a click does not take keyboard focus.
    JideButton[] btns = {this.homeButton, this.configButton, this.monitorButton, this.backButton, this.forwardButton, this.refreshButton, this.saveButton, this.helpButton};

    for(int i = 0; i < btns.length; ++i) {
      btns[i].setButtonStyle(0);
      btns[i].setFocusable(false);
    }

    this.deployButton.setButtonStyle(0);
    this.deployButton.setFocusable(false);
    NavigationToolBar.NavigationClickListener navListener = new NavigationToolBar.NavigationClickListener();
    // Home has no listener, so only Configuration and Monitoring move focus to Navigation.
    this.configButton.addMouseListener(navListener);
    this.monitorButton.addMouseListener(navListener);
    this.layoutButtons();
    // The panel is added after layoutButtons, so it sits past the last separator; on other
    // platforms macSpacer stays null.
    if (SystemInfo.isMacOSX()) {
      macSpacer = new TopicSearchPanel(5, mgrApplet);
      add(macSpacer);
      macSpacer.putClientProperty("expandable", "true");
      setStretch(true);
    }
  }

  public void select(String pageName) {
    // Names are matched exactly, and any other name leaves the current selection unchanged.
    if (pageName.equals("Home")) {
      this.homeButton.setSelected(true);
    } else if (pageName.equals("Configuration")) {
      this.configButton.setSelected(true);
    } else if (pageName.equals("Monitoring")) {
      this.monitorButton.setSelected(true);
    }

  }

  public AbstractButton getBackButton() {
    return this.backButton;
  }

  public AbstractButton getForwardButton() {
    return this.forwardButton;
  }

  public TopicSearchPanel getSearchField() {
    return this.macSpacer;
  }

  public void setSaveEnabled(boolean visible) {
    // With connection info set and isLb false, the button is hidden whatever value is passed. The
    // argument sets visibility, not the enabled state.
    if (DeviceContext.isConnectionInfoSet() && !DeviceContext.isLb()) {
      this.saveButton.setVisible(false);
    } else {
      this.saveButton.setVisible(visible);
    }

  }

  public void setDeployVisible(boolean visible) {
    this.deployButton.setVisible(visible);
  }

  public void setConfigVisible(boolean visible) {
    this.configButton.setVisible(visible);
  }

  public void setEditable(boolean enabled) {
    // Only the Configuration button changes; the other buttons are untouched.
    this.configButton.setEnabled(enabled);
  }

  public void setOutOfSync(boolean pending) {
    // The warning icon also serves as the out-of-sync flag that isOutOfSync reads.
    if (pending) {
      this.refreshButton.setIcon(ImageResources.refreshR24Icon);
      this.refreshButton.setToolTipText("Device configuration changed by other users -- Refresh Configuration");
    } else {
      this.refreshButton.setIcon(ImageResources.refreshIcon);
      this.refreshButton.setToolTipText("Refresh configuration");
    }

  }

  public void setSaveLabel(String text) {
    this.saveButton.setText(text);
  }

  public void clearOutOfSync() {
    this.setOutOfSync(false);
  }

  public boolean isOutOfSync() {
    // The icons are compared by reference, so this is true only while that exact icon object is
    // set, and setting any other icon on refreshButton clears it.
    return this.refreshButton.getIcon() == ImageResources.refreshR24Icon;
  }

  private void layoutButtons() {
    this.add(this.homeButton);
    this.add(this.configButton);
    this.add(this.monitorButton);
    this.addSeparator();
    this.add(this.saveButton);
    this.add(this.deployButton);
    this.add(this.refreshButton);
    this.addSeparator();
    this.add(this.backButton);
    this.add(this.forwardButton);
    this.addSeparator();
    this.add(this.helpButton);
    this.addSeparator();
  }

  class NavigationClickListener extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent e) {
      // Both steps target the frame named "Navigation". The focus request is deferred by
      // Utils.requestFocusLater, while activation happens at once.
      Utils.requestFocusLater(NavigationToolBar.this.mainFrame.getFrame2("Navigation"));
      DockingManager manager = NavigationToolBar.this.mainFrame.getDockingManager();
      manager.activateFrame("Navigation");
    }
  }
}
