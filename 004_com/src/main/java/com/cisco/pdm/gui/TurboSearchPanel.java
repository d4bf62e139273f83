/*
 * Edits one device setting, whether access lists are compiled, through the checkbox of a
 * TurboAccessPanel. prepare loads the checkbox from the device references, and any checkbox change
 * enables the primary button. isBusy asks for confirmation when the checkbox is on while the
 * device's globalPools is empty, and reset writes the checkbox state back to the device
 * references.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class TurboSearchPanel extends ChangeApplier implements ItemListener {

  /**
   * Constructed with this object, so its checkbox exists when the constructor registers the
   * listener.
   */
  private TurboAccessPanel panel = new TurboAccessPanel();

  public TurboSearchPanel(BasePanel2 master) {

    super(master);

    addListeners();
  }

  protected void addListeners() {
    panel.enableTurboCheckbox.addItemListener(this);
  }

  public Panel getView() {
    return panel;
  }

  public void prepare() {
    panel.enableTurboCheckbox.setState(AppContext.
                                       getDevice().
                                       getReferences().isAccessListCompiled());
  }

  /**
   * Any change, even toggling back to the loaded value, enables the primary button.
   */
  public void itemStateChanged(ItemEvent e) {
    getPrimaryButton().setEnabled(true);
  }

  public boolean isBusy() {
    
    // ask for confirmation when turbo searches are enabled without access rules
    if (AppContext.getDevice().globalPools.size() <= 0) {
      // The prompt appears only when enabling with an empty globalPools; turning the option off
      // never asks.
      if (panel.enableTurboCheckbox.getState()) {
        int i = FrameDialog.showLevelMessageWithButtons(panel, "Are you sure?",
                                    "Currently this " + FirewallUtils.getPlatformName() +
                                    " does not use any Access Rules. " +
                                    "Do you still want to enable \"Turbo Access Rule Searches\"?",
                                    1, "Yes", "No", null, null, null);
        // Any result other than RESULT_OK makes isBusy return false; with confirmation or no
        // prompt it returns true.
        if (i != FrameDialog.RESULT_OK) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Writes the current checkbox state to the device references.
   */
  public void reset() {

    AppContext.
        getDevice().
        getReferences().
        setAccessListCompiled(panel.enableTurboCheckbox.getState());
  }
}
