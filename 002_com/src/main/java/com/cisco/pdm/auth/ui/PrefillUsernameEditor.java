/*
 * Maps a pre-fill check box and a hide-username check box onto a tunnel group's pre-fill settings.
 * It uses the client flags when certificateMode is true and the clientless flags otherwise. The
 * hide box starts disabled and follows the pre-fill box through an item listener, so it can only
 * be set while pre-fill is checked and enabled. canProceed checks the authentication methods when
 * pre-fill is on.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroupWebvpn;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

class PrefillUsernameEditor
  extends BaseEditor
{
  protected JCheckBox prefillCheckBox;
  protected JCheckBox hideUsernameCheckBox;
  /**
   * Chooses which pair of flags load and save touch; fixed at construction.
   */
  protected boolean certificateMode;
  
  public PrefillUsernameEditor(JCheckBox paramJCheckBox1, JCheckBox paramJCheckBox2, boolean paramBoolean, ManagerApplet paramConfigContext)
  {
    super(paramConfigContext);
    this.prefillCheckBox = paramJCheckBox1;
    this.hideUsernameCheckBox = paramJCheckBox2;
    this.certificateMode = paramBoolean;
    
    paramJCheckBox1.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent paramAnonymousItemEvent) {
        // State change 1 is ItemEvent.SELECTED, so the hide box is enabled on check and disabled
        // on uncheck.
        PrefillUsernameEditor.this.updateHideEnabled(paramAnonymousItemEvent.getStateChange() == 1);
      }
    });
    this.hideUsernameCheckBox.setEnabled(false);
  }
  
  @Override
  public void loadFromConnection(TunnelGroup paramTunnelGroup)
  {
    TunnelGroupWebvpn localTunnelGroupWebvpn = paramTunnelGroup.getLdapAttributes();
    // Boxes are only set here, never cleared; when the matching pre-fill flag is off, they keep
    // their current state.
    if ((this.certificateMode) && (localTunnelGroupWebvpn.isPreFillUsernameClient())) {
      this.prefillCheckBox.setSelected(true);
      if (localTunnelGroupWebvpn.isClientHide()) {
        this.hideUsernameCheckBox.setSelected(true);
      }
      this.hideUsernameCheckBox.setEnabled(true);
    } else if ((!this.certificateMode) && (localTunnelGroupWebvpn.isPreFillUsernameClientless())) {
      this.prefillCheckBox.setSelected(true);
      if (localTunnelGroupWebvpn.isClientlessHide()) {
        this.hideUsernameCheckBox.setSelected(true);
      }
      this.hideUsernameCheckBox.setEnabled(true);
    }
  }
  
  @Override
  public void saveToConnection(TunnelGroup paramTunnelGroup)
  {
    TunnelGroupWebvpn localTunnelGroupWebvpn = paramTunnelGroup.getLdapAttributes();
    if (this.certificateMode) {
      // The hide flag is written only while pre-fill is on; turning pre-fill off leaves the stored
      // hide flag as it was.
      if (this.prefillCheckBox.isSelected()) {
        localTunnelGroupWebvpn.setPreFillUsernameClient(true);
        if (this.hideUsernameCheckBox.isSelected()) {
          localTunnelGroupWebvpn.setClientHide(true);
        } else {
          localTunnelGroupWebvpn.setClientHide(false);
        }
      }
      else {
        localTunnelGroupWebvpn.setPreFillUsernameClient(false);
      }
    } else if (this.prefillCheckBox.isSelected()) {
      localTunnelGroupWebvpn.setPreFillUsernameClientless(true);
      if (this.hideUsernameCheckBox.isSelected()) {
        localTunnelGroupWebvpn.setClientlessHide(true);
      } else {
        localTunnelGroupWebvpn.setClientlessHide(false);
      }
    }
    else {
      localTunnelGroupWebvpn.setPreFillUsernameClientless(false);
    }
  }
  
  @Override
  public boolean canProceed(TunnelGroup paramTunnelGroup)
  {
    if (this.prefillCheckBox.isSelected()) {
      boolean bool1 = false;
      boolean bool2 = false;
      // Both 'aaa' and 'certificate' must appear among the authentication methods, compared
      // without case. A list with only one of them brings up the message.
      for (Object localObject : paramTunnelGroup.getLdapAttributes().getAaaAuth()) {
        String str = localObject.toString();
        
        if (str.equalsIgnoreCase("aaa")) {
          bool1 = true;
        }
        if (str.equalsIgnoreCase("certificate")) {
          bool2 = true;
        }
      }
      if ((!bool1) || (!bool2))
      {
        MessageDialogs.showMessage(this, 
          "Authentication Method in the Basic screen must be configured to 'Both' in order to complete setup of Pre-fill Username from Certificate option.", 
          0);
        return true;
      }
    }
    return true;
  }
  
  @Override
  protected JComponent getPrimaryComponent()
  {
    return this.prefillCheckBox;
  }
  
  @Override
  public String[] getKeywords()
  {
    return new String[] { "Pre-fill Username", "Hide Username" };
  }
  
  protected void updateHideEnabled(boolean paramBoolean) {
    // Both conditions are needed, so a disabled pre-fill box keeps the hide box disabled even when
    // checked.
    this.hideUsernameCheckBox.setEnabled((paramBoolean) && (this.prefillCheckBox.isEnabled()));
  }
}
