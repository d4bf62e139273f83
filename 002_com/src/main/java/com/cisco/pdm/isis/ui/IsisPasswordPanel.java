/*
 * Edits the IS-IS authentication settings of the current device through a form. loadSettings
 * copies the stored auth config into the form's check boxes, radio buttons and key fields.
 * validate checks the area and domain entries that are enabled, and saveSettings writes the form
 * back into the same config object. The area and domain password controls are usable only while
 * the matching level's mode is Disabled, and their type radios only while their authentication box
 * is checked. updateFieldStates sets this on load and the action and item handlers keep it
 * current, while a key listener mirrors the level-1 key into the level-2 key whenever the same-key
 * box is checked.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.isis.IsisAuthConfig;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class IsisPasswordPanel
  extends ConfigPanel
  implements ActionListener, ItemListener, KeyListener
{
  /**
   * The one form instance holding every control this panel reads and writes; getComponent hands it
   * to the host, and validation messages are anchored to it.
   */
  private final IsisAuthenticationPanel fields = new IsisAuthenticationPanel();
  
  public IsisPasswordPanel(PageHost host, ManagerApplet uiContext)
  {
    super(host, uiContext);
    // Listeners are attached once, here; the four key fields are then each bound to the page's
    // action buttons.
    addListeners();
    
    this.fields.areaKeyField.bindButton(getActionButtons());
    this.fields.domainKeyField.bindButton(getActionButtons());
    this.fields.levelKeyField.bindButton(getActionButtons());
    this.fields.level2KeyField.bindButton(getActionButtons());
  }
  
  @Override
  public Container getComponent()
  {
    return this.fields;
  }
  
  @Override
  public void loadSettings()
  {
    // Reads from the device currently selected in the main frame, so loading and saving act on
    // whichever device is current when they are called.
    RouterIsis isis = MainFrameController.currentDevice().getRouterIsis();
    IsisAuthConfig authSettings = isis.getTimers();
    
    // Area mode encoding, shared with saveSettings: 0 leaves authentication unchecked, 1 selects
    // send-only and 2 selects validate. Any other non-zero value, such as 3, leaves the box
    // checked with neither radio selected, which validate rejects while the box is enabled.
    int level1Authmode = authSettings.getAreaAuthMode();
    this.fields.areaKeyField.setText(authSettings.getAreaPassword());
    this.fields.areaAuthCheck.setSelected(level1Authmode != 0);
    this.fields.areaSendOnly.setSelected(level1Authmode == 1);
    this.fields.areaValidate.setSelected(level1Authmode == 2);
    
    this.fields.domainKeyField.setText(authSettings.getDomainPassword());
    // The domain mode uses the same 0/1/2 encoding as the area mode.
    int level2Authmode = authSettings.getDomainAuthMode();
    this.fields.domainAuthCheck.setSelected(level2Authmode != 0);
    this.fields.domainSendOnly.setSelected(level2Authmode == 1);
    this.fields.domainValidate.setSelected(level2Authmode == 2);
    
    this.fields.levelKeyField.setText(authSettings.getLevel1Key());
    this.fields.level2KeyField.setText(authSettings.getLevel2Key());
    // The same-key box starts checked whenever the two stored keys are equal, for example when
    // both are empty.
    this.fields.sameKeyCheck.setSelected(authSettings.getLevel1Key().equals(authSettings.getLevel2Key()));
    
    // Level mode encoding: 0 is Disabled, 1 is MD5 and 2 is plaintext; saveSettings writes back
    // the same numbers.
    int level1Mode = authSettings.getLevel1Mode();
    this.fields.level1Disabled.setSelected(level1Mode == 0);
    this.fields.level1Md5.setSelected(level1Mode == 1);
    this.fields.level1Plaintext.setSelected(level1Mode == 2);
    
    int level2Mode = authSettings.getLevel2Mode();
    this.fields.level2Disabled.setSelected(level2Mode == 0);
    this.fields.level2Md5.setSelected(level2Mode == 1);
    this.fields.level2Plaintext.setSelected(level2Mode == 2);
    
    // The Enable and Disable radios are set as complements, so exactly one of them reflects the
    // send-only flag.
    this.fields.level1Enable.setSelected(authSettings.isLevel1SendOnly());
    this.fields.level1Disable.setSelected(!authSettings.isLevel1SendOnly());
    
    this.fields.level2Enable.setSelected(authSettings.isLevel2SendOnly());
    this.fields.level2Disable.setSelected(!authSettings.isLevel2SendOnly());
    
    boolean isEnabled = isis.isEnabled();
    // Field states are computed last because they depend on the mode groups and check boxes
    // selected above.
    updateFieldStates(isEnabled);
  }
  
  @Override
  public boolean validate()
  {
    // Each check applies only while the authentication box is both enabled and checked; disabled
    // controls are skipped, since saveSettings stores an empty password and mode 0 for them. The
    // first failure shows its message, focuses the offending control and returns, so only one
    // error appears at a time.
    if ((this.fields.areaAuthCheck.isEnabled()) && (this.fields.areaAuthCheck.isSelected()) && (new String(this.fields.areaKeyField.getPassword()).isEmpty()))
    {
      InputValidator.showErrorAndFocus(this.fields, this.fields.areaKeyField, "Enter a valid area password before enabling area password authentication.");
      
      return false;
    }
    // Checked authentication needs one of its two type radios selected; a loaded mode outside 1
    // and 2 leaves both unselected and fails here.
    if ((this.fields.areaAuthCheck.isEnabled()) && (this.fields.areaAuthCheck.isSelected()) && (!this.fields.areaSendOnly.isSelected()) && (!this.fields.areaValidate.isSelected()))
    {
      InputValidator.showErrorAndFocus(this.fields, this.fields.areaAuthCheck, "Select a valid authentication type for area password.");
      
      return false;
    }
    // The domain entry gets the same two checks, in the same order.
    if ((this.fields.domainAuthCheck.isEnabled()) && (this.fields.domainAuthCheck.isSelected()) && (new String(this.fields.domainKeyField.getPassword()).isEmpty()))
    {
      InputValidator.showErrorAndFocus(this.fields, this.fields.domainKeyField, "Enter a valid domain password before enabling domain password authentication.");
      
      return false;
    }
    if ((this.fields.domainAuthCheck.isEnabled()) && (this.fields.domainAuthCheck.isSelected()) && (!this.fields.domainSendOnly.isSelected()) && (!this.fields.domainValidate.isSelected()))
    {
      InputValidator.showErrorAndFocus(this.fields, this.fields.domainAuthCheck, "Select a valid authentication type for domain password");
      
      return false;
    }
    return true;
  }
  
  @Override
  public void saveSettings()
  {
    RouterIsis isis = MainFrameController.currentDevice().getRouterIsis();
    IsisAuthConfig authSettings = isis.getTimers();
    // The key field is enabled only while level-1 mode is Disabled; otherwise the area password is
    // stored as an empty string and the mode as 0, whatever the form shows.
    if (this.fields.areaKeyField.isEnabled())
    {
      authSettings.setAreaPassword(new String(this.fields.areaKeyField.getPassword()));
      if (!this.fields.areaAuthCheck.isSelected()) {
        authSettings.setAreaAuthMode(0);
      } else {
        // validate has ensured that one type radio is chosen, so anything other than send-only is
        // stored as validate (2).
        authSettings.setAreaAuthMode(this.fields.areaSendOnly.isSelected() ? 1 : 2);
      }
    }
    else
    {
      authSettings.setAreaPassword("");
      authSettings.setAreaAuthMode(0);
    }
    // The domain entry follows the same rule, tied to the level-2 mode group.
    if (this.fields.domainKeyField.isEnabled())
    {
      authSettings.setDomainPassword(new String(this.fields.domainKeyField.getPassword()));
      if (!this.fields.domainAuthCheck.isSelected()) {
        authSettings.setDomainAuthMode(0);
      } else {
        authSettings.setDomainAuthMode(this.fields.domainSendOnly.isSelected() ? 1 : 2);
      }
    }
    else
    {
      authSettings.setDomainPassword("");
      authSettings.setDomainAuthMode(0);
    }
    // The level-2 key is read from its own field, which the same-key handlers keep equal to the
    // level-1 key while that box is checked.
    authSettings.setLevel1Key(new String(this.fields.levelKeyField.getPassword()));
    authSettings.setLevel2Key(new String(this.fields.level2KeyField.getPassword()));
    if (this.fields.level1Disabled.isSelected()) {
      authSettings.setLevel1Mode(0);
    } else {
      // Any non-Disabled choice other than MD5 is stored as plaintext (2).
      authSettings.setLevel1Mode(this.fields.level1Md5.isSelected() ? 1 : 2);
    }
    if (this.fields.level2Disabled.isSelected()) {
      authSettings.setLevel2Mode(0);
    } else {
      authSettings.setLevel2Mode(this.fields.level2Md5.isSelected() ? 1 : 2);
    }
    // Only the Enable radios are read; the Disable radios are their complements in the form.
    authSettings.setLevel1SendOnly(this.fields.level1Enable.isSelected());
    authSettings.setLevel2SendOnly(this.fields.level2Enable.isSelected());
  }
  
  private void addListeners()
  {
    this.fields.areaAuthCheck.addActionListener(this);
    this.fields.areaSendOnly.addItemListener(this);
    
    this.fields.domainAuthCheck.addActionListener(this);
    this.fields.domainSendOnly.addItemListener(this);
    
    this.fields.levelKeyField.addKeyListener(this);
    this.fields.level1Disabled.addItemListener(this);
    this.fields.level1Md5.addItemListener(this);
    this.fields.level1Plaintext.addItemListener(this);
    this.fields.level1Enable.addItemListener(this);
    this.fields.level2Disabled.addItemListener(this);
    this.fields.level2Md5.addItemListener(this);
    this.fields.level2Plaintext.addItemListener(this);
    this.fields.level2Enable.addItemListener(this);
    this.fields.sameKeyCheck.addActionListener(this);
  }
  
  private void updateFieldStates(boolean enabled)
  {
    boolean routeExists = enabled;
    // The spacer panel is enabled exactly when the authentication panel is disabled.
    FormBuilder.setPanelEnabled(this.fields.spacer, !routeExists);
    InputValidator.setContainerEnabled(this.fields.authPanel, routeExists);
    // Per-control states are recomputed only when enabled; otherwise the line above has already
    // switched off the whole auth panel.
    if (routeExists)
    {
      // Area controls follow the level-1 mode group and are usable only while Disabled is the
      // selected button; the type radios also need the area box to be enabled and checked.
      boolean isDisableSelected = this.fields.level1ModeGroup.getSelection().equals(this.fields.level1Disabled.getModel());
      FormBuilder.setFieldEnabled(this.fields.areaKeyField, isDisableSelected);
      FormBuilder.setFieldEnabled(this.fields.areaAuthCheck, isDisableSelected);
      boolean isAuthSelected = (this.fields.areaAuthCheck.isEnabled()) && (this.fields.areaAuthCheck.isSelected());
      this.fields.areaSendOnly.setEnabled(isAuthSelected);
      this.fields.areaValidate.setEnabled(isAuthSelected);
      isDisableSelected = this.fields.level2ModeGroup.getSelection().equals(this.fields.level2Disabled.getModel());
      FormBuilder.setFieldEnabled(this.fields.domainKeyField, isDisableSelected);
      FormBuilder.setFieldEnabled(this.fields.domainAuthCheck, isDisableSelected);
      isAuthSelected = (this.fields.domainAuthCheck.isEnabled()) && (this.fields.domainAuthCheck.isSelected());
      this.fields.domainSendOnly.setEnabled(isAuthSelected);
      this.fields.domainValidate.setEnabled(isAuthSelected);
      
      // The level-2 key field is editable only while it is not mirroring the level-1 key.
      boolean keysSame = this.fields.sameKeyCheck.isSelected();
      this.fields.level2KeyField.setEnabled(!keysSame);
    }
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    // Checking or unchecking an authentication box enables or disables its two type radios, and
    // keeps their selections.
    if (source == this.fields.areaAuthCheck)
    {
      boolean isSelected = this.fields.areaAuthCheck.isSelected();
      this.fields.areaSendOnly.setEnabled(isSelected);
      this.fields.areaValidate.setEnabled(isSelected);
    }
    else if (source == this.fields.domainAuthCheck)
    {
      boolean isSelected = this.fields.domainAuthCheck.isSelected();
      this.fields.domainSendOnly.setEnabled(isSelected);
      this.fields.domainValidate.setEnabled(isSelected);
    }
    else if (source == this.fields.sameKeyCheck)
    {
      boolean useSamePassword = this.fields.sameKeyCheck.isSelected();
      this.fields.level2KeyField.setEnabled(!useSamePassword);
      // Checking the box copies the current level-1 key at once, and keyReleased keeps it in step
      // afterwards; unchecking leaves the copied text in place.
      if (useSamePassword) {
        this.fields.level2KeyField.setText(new String(this.fields.levelKeyField.getPassword()));
      }
    }
    // Reached for every action event, including events from sources that match no branch above.
    getHost().setEnabled(true);
  }
  
  @Override
  public void itemStateChanged(ItemEvent e)
  {
    Object source = e.getSource();
    // Only MD5 and plaintext are tested, yet choosing Disabled is still handled: the group
    // deselects the previous MD5 or plaintext button, which fires an item event from that button
    // after the group's selection has already moved. Switching from MD5 to plaintext fires twice,
    // and both runs compute the same state.
    if ((source == this.fields.level1Md5) || (source == this.fields.level1Plaintext))
    {
      boolean isDisableSelected = this.fields.level1ModeGroup.getSelection().equals(this.fields.level1Disabled.getModel());
      FormBuilder.setFieldEnabled(this.fields.areaKeyField, isDisableSelected);
      FormBuilder.setFieldEnabled(this.fields.areaAuthCheck, isDisableSelected);
      boolean isAuthSelected = (this.fields.areaAuthCheck.isEnabled()) && (this.fields.areaAuthCheck.isSelected());
      this.fields.areaSendOnly.setEnabled(isAuthSelected);
      this.fields.areaValidate.setEnabled(isAuthSelected);
    }
    else if ((source == this.fields.level2Md5) || (source == this.fields.level2Plaintext))
    {
      // Level-2 changes apply the same logic to the domain controls.
      boolean isDisableSelected = this.fields.level2ModeGroup.getSelection().equals(this.fields.level2Disabled.getModel());
      FormBuilder.setFieldEnabled(this.fields.domainKeyField, isDisableSelected);
      FormBuilder.setFieldEnabled(this.fields.domainAuthCheck, isDisableSelected);
      boolean isAuthSelected = (this.fields.domainAuthCheck.isEnabled()) && (this.fields.domainAuthCheck.isSelected());
      this.fields.domainSendOnly.setEnabled(isAuthSelected);
      this.fields.domainValidate.setEnabled(isAuthSelected);
    }
    // Runs for every item event, including those from the Disabled and send-only radios, which
    // have no branch above.
    getHost().setEnabled(true);
  }
  
  @Override
  public void keyPressed(KeyEvent keyEvent) {}
  
  @Override
  public void keyReleased(KeyEvent keyEvent)
  {
    // Mirrors the key after each released key, so the level-2 key equals the typed level-1 key
    // while the box is checked; keyPressed and keyTyped do nothing.
    if (this.fields.sameKeyCheck.isSelected()) {
      this.fields.level2KeyField.setText(new String(this.fields.levelKeyField.getPassword()));
    }
  }
  
  @Override
  public void keyTyped(KeyEvent keyEvent) {}
}
