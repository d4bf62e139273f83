/*
 * Drives the translation rules screen by routing button and item events from a
 * TranslationRulesPanel to one of two rule panels: NatRulesPanel for translation rules and
 * AccessRulesPanel for exemption rules. The selected radio button decides which panel handles add,
 * edit, delete and copy. currentMode, kept in step by itemStateChanged, decides where interface
 * filtering goes. loadDevice must run before any event that uses the device, since it stores the
 * FirewallConfig and fills the interface list. Apply gathers host/network and NAT commands into
 * one vector and sends them to the firewall.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.DMCommonCtxHelp;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Rule;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

public class TranslationRulesController 
  implements ActionListener, ItemListener 
{
  public FirewallConfig device;
  public AppContext session;
  public TranslationRulesPanel panel;
  public NatRulesPanel dynamicRules;
  public AccessRulesPanel exemptionRules;

  public static final String HELP_TEXT = "Use the Rules menu, the toolbar, or the right mouse button to " +
    "add, edit or delete dynamic and static address translation rules. " +
    "Click the Manage Pools button to manage global address pools.";
  
  public final static int DYNAMIC_MODE = 1;
  public final static int EXEMPTION_MODE = 2;

  /**
   * Set by the radio handlers in itemStateChanged and read by the interface-filter paths; it
   * starts as DYNAMIC_MODE.
   */
  private int currentMode;

  public TranslationRulesController(TranslationRulesPanel panel)
  {
    currentMode = DYNAMIC_MODE;
    this.panel = panel;
    session = AppContext.getInstance();
    dynamicRules = new NatRulesPanel(panel);
    exemptionRules = new AccessRulesPanel(panel);
    panel.translationRulesRadio.addItemListener(this);
    panel.exemptionRulesRadio.addItemListener(this);
    panel.manageButton.addActionListener(this);
    panel.addButton.addActionListener(this);
    panel.editButton.addActionListener(this);
    panel.deleteButton.addActionListener(this);
    panel.applyButton.addActionListener(this);
    panel.resetButton.addActionListener(this);
    panel.applyButton.setLabel("Apply");
    panel.interfaceChoice.addItemListener(this);
    panel.showAllButton.addActionListener(this);
    panel.trafficCheckbox.addItemListener(this);
  }

  public void loadDevice(FirewallConfig device) {
    this.device = device;
    // The checkbox shows the inverse of the device's flag B, and applyChanges writes the inverse
    // back.
    panel.trafficCheckbox.setState(!device.isFlagB());
    refreshInterfaces();
    dynamicRules.setRuleSet(device);
    exemptionRules.setRuleSet(device);
    // Apply starts disabled so a freshly loaded device shows no pending changes.
    panel.applyButton.setEnabled(false);
  }

  private void refreshInterfaces()
  {
    panel.interfaceChoice.removeAll();
    // 'All Interfaces' comes first and means no filter; itemStateChanged maps it to a null
    // interface.
    panel.interfaceChoice.add("All Interfaces");
    FirewallUtils.populateChoice(device, panel.interfaceChoice, false);
  }

  public RulePanelBase activePanel()
  {
    // The radio group, not currentMode, picks the panel here.
    if (panel.radioGroup.getSelectedCheckbox() == panel.translationRulesRadio) {
      return dynamicRules;
    } else {
      return exemptionRules;
    }
   }

  public int getRuleCount()
  {
    return activePanel().getSelectedRow2();
  }

  public Rule getSelectedRule()
  {
    return activePanel().getSelectedRule();
  }

  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();
    if (source == panel.addButton) {
      addRule(false, false, false); 
    } else if (source == panel.editButton) {
      editRule();
    } else if (source == panel.deleteButton) {
      removeRule(false);
    } else if (source == panel.showAllButton) {
      // Show All clears the filter in the current mode's panel, resets the choice, and returns
      // before the other branches.
      if (currentMode == DYNAMIC_MODE) {
        dynamicRules.changeContext((Interface) null);
      } else if (currentMode == EXEMPTION_MODE) {
        exemptionRules.changeContext((Interface)null);
      }
      panel.interfaceChoice.select("All Interfaces"); 
      return;
    } 
    if (source == panel.manageButton) {
     manageGlobalPools();
    } else if (source == panel.applyButton) {
      applyChanges();
    } else if (source == panel.resetButton) {
      AppContext.getMainInstance().refreshAndLoad(false, false);
    }
  }

  private void applyChanges() {

    // When a refresh is needed, the user must choose Proceed; any other result abandons the apply.
    if (AppContext.isRefreshNeeded())  {
      if (FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(), "Refresh Needed",
        AppContext.refreshNeededMessage, 
        1,  
        "Proceed", "Cancel", null, null,
        null) != FrameDialog.RESULT_OK)  {
        return;
      }
    }

    // A changed traffic checkbox is written to the device as the inverse flag and also enables the
    // NAT panel's apply button in the main config view.
    if(panel.trafficCheckbox.getState() != !device.isFlagB()) {
      device.setFlagB(!panel.trafficCheckbox.getState());
      AppContext.getMainInstance().configView.natPanel.applyButton.setEnabled(true);
    }

    if(!FeatureFlags.validateRuleSet(null)) { return; }

    Vector commands = new Vector();
    // Host/network changes go into the vector before the NAT commands.
    HostNetworkPanelController.saveChanges(device, commands);
    AppContext.getDevice().generateNatCommands(commands);
    // An empty vector means nothing changed. Otherwise Apply is disabled only when the commands
    // succeed, so after a failure it stays available.
    if (commands.size() == 0) {
    PromptDialog.displayMessage(CliContext.getFrame(), "No changes were made.", 0);
      panel.applyButton.setEnabled(false);
    } else {
      if (session.applyFirewallCommands(commands, true)) {
        panel.applyButton.setEnabled(false);
      } 
    } 
    panel.trafficCheckbox.requestFocus();
  }

  public void manageGlobalPools() {
    GlobalPoolsPanel globalPoolsPanel = new GlobalPoolsPanel();
    GlobalPoolPanel panel = new GlobalPoolPanel(device, globalPoolsPanel);
    FrameDialog.showDialogNoHelp(CliContext.getFrame(), "Manage Global Address Pools",
      true, globalPoolsPanel, "OK", "Cancel", "Help", panel);
    // Only a modified result enables Apply and redraws the translation rows; this.panel is needed
    // because the local GlobalPoolPanel shadows the field.
    if (panel.isModified()) {
      this.panel.applyButton.setEnabled(true);
      dynamicRules.refreshRows();
    }
  }

  public void handleMode(int mode) {
    switch (mode) {
      // DYNAMIC_MODE opens the search dialog of whichever panel is active; EXEMPTION_MODE clears
      // that panel's selection and the bottom label, ignoring a vetoed label change.
      case DYNAMIC_MODE: if (activePanel() == dynamicRules) {
         dynamicRules.showSearchDialog(); 
      } else {
	 exemptionRules.showSearchDialog();
      }
      break;
      case EXEMPTION_MODE: 
      activePanel().deselectAll();
      try {
        panel.bottomLabel.setText("");
      } catch (PropertyVetoException pv) {}
    }
  }

  public void itemStateChanged(ItemEvent event) {
    Object source = event.getSource();
    // Read before switching so that, during automatic browsing, a radio change completes the
    // pending step instead of pushing a new browser update.
    boolean keepSynchronous = DMBrowser.isAutoBrowsing();
    CardLayout layout = (CardLayout)panel.cardPanel.getLayout();
    if (source == panel.translationRulesRadio) {
      layout.show(panel.cardPanel, "TransRules"); 
      currentMode = DYNAMIC_MODE;
      dynamicRules.updateInterfaceSelection();
      DMCommonCtxHelp.setHelpModule("translation_rules");
      if(keepSynchronous) {
        DMBrowser.completedAutoBrowsing(DMBrowser.getNextDestAndTrim());
      }
      else {
        panel.updateBrowser();
      }
    } else if (source == panel.exemptionRulesRadio) {
      layout.show(panel.cardPanel, "ExemptRules");
      currentMode = EXEMPTION_MODE;
      exemptionRules.selectInterfaceFilter();
      DMCommonCtxHelp.setHelpModule("translation_exemption_rules");
      if(keepSynchronous) {
        DMBrowser.completedAutoBrowsing(DMBrowser.getNextDestAndTrim());
      }
      else {
        panel.updateBrowser();
      }
    } else if (source == panel.interfaceChoice) {
      String name = panel.interfaceChoice.getSelectedItem();
      Interface acl = null;
      // Any other name is looked up on the device; 'All Interfaces' leaves acl null, which clears
      // the filter.
      if (!name.equals("All Interfaces")) {
        acl = device.findInterfaceByNameliteral(name);
      }
      if (currentMode == DYNAMIC_MODE) { 
         dynamicRules.changeContext(acl);
      } else if (currentMode == EXEMPTION_MODE) {
         exemptionRules.changeContext(acl);
      }
    } else if (source == panel.trafficCheckbox) {
      panel.applyButton.setEnabled(true);
    }
    // Runs after every item event, so the active panel reloads even when only the traffic checkbox
    // changes.
    activePanel().onLoad();
  }

  /**
   * These four methods pick a panel from the radio selection and call that panel's own method,
   * which has a different name in each panel.
   */
  void addRule(boolean ovride, boolean clear, boolean append) {
    if (panel.radioGroup.getSelectedCheckbox() == panel.translationRulesRadio) {
      dynamicRules.openRuleDialog(ovride, clear, append);
    } else {
      exemptionRules.addRuleDialog(ovride, clear, append);
    }
  }

  void editRule() {
    if (panel.radioGroup.getSelectedCheckbox() == panel.translationRulesRadio) {
      dynamicRules.editRule();
    } else { 
      exemptionRules.editRule();
    }
  }

  void removeRule(boolean deleteArrow) {
    if (panel.radioGroup.getSelectedCheckbox() == panel.translationRulesRadio) {
      dynamicRules.deleteSelectedRule(deleteArrow);
    } else {
      exemptionRules.deleteRule(deleteArrow);
    }
  }

  void showRules() {
    if (panel.radioGroup.getSelectedCheckbox() == panel.translationRulesRadio) {
      dynamicRules.copySelectedRule();
    } else {
      exemptionRules.copyRule();
    }
  }
}
