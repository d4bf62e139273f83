/*
 * Builds a fixed-position AWT form for the limits of one resource class. The top row holds a class
 * name field and a status label in the same place. Below sit a count-limited group of eight
 * resources and a rate-limited group of three, and each resource has a checkbox, a number field
 * and an absolute/percent Choice. setLimitState loads one limit, toggleLimitField flips a limit's
 * input controls, and disableLimit and disableAllLimits lock them. showEditor and showPlaceholder
 * switch the top and bottom areas between editing a class and viewing one.
 */
package com.cisco.pdm.gui.context;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

/**
 * The logical fields that we get for defining resource classes. We have
 * two principal types of fields, rate-limited and count-limited.
 */
public final class ResourceLimitsPanel extends Panel {
    /**
     * Shown at all times, under the class name row.
     */
    private AlignedLabel limitsNote = new AlignedLabel("These limits override the default resource class limits.  Any limits not specified will use the value from the default class.");
    /**
     * Visible only in placeholder mode, together with inheritedNote.
     */
    Button showClassLimitsButton = new Button("Show Class Limits");
    AlignedLabel inheritedNote = new AlignedLabel("Show class limits with values inherited from the default class.");
    
    // Heading
    Label resourceClassLabel = new Label("Resource Class:");
    /**
     * Has the same bounds as statusLabel, so showEditor and showPlaceholder keep exactly one of
     * the two visible.
     */
    TextField resourceClassField = new TextField();
    Label statusLabel = new Label();
    
    // Rate Limited Resources
    BorderedPanel rateLimitedPanel = new BorderedPanel("Rate Limited Resources");
    /**
     * Each resource is a trio of checkbox, field and choice with a shared name stem; setLimitState
     * and disableLimit take the three together.
     */
    Checkbox connsPerSecCheckbox = new Checkbox("Conns/sec");
    TextField connsPerSecField = new TextField();
    Choice connsPerSecChoice = new Choice();
    Checkbox fixupsPerSecCheckbox = new Checkbox("Fixups/sec");
    TextField fixupsPerSecField = new TextField();
    Choice fixupsPerSecChoice = new Choice();
    Checkbox syslogsPerSecCheckbox = new Checkbox("Syslogs/sec");
    TextField syslogsPerSecField = new TextField();
    Choice syslogsPerSecChoice = new Choice();
      
    // Count Limited Resources
    BorderedPanel countLimitedPanel = new BorderedPanel("Count Limited Resources");
    /**
     * These eight trios sit in countLimitedPanel, while the three rate trios above sit in
     * rateLimitedPanel.
     */
    Checkbox allResourcesCheckbox = new Checkbox("All Resources");
    TextField allResourcesField = new TextField();
    Choice allResourcesChoice = new Choice();
    Checkbox connectionsCheckbox = new Checkbox("Connections");
    TextField connectionsField = new TextField();
    Choice connectionsChoice = new Choice();
    Checkbox hostsCheckbox = new Checkbox("Hosts");
    TextField hostsField = new TextField();
    Choice hostsChoice = new Choice();
    Checkbox ipsecCheckbox = new Checkbox("IPSec");
    TextField ipsecField = new TextField();
    Choice ipsecChoice = new Choice();            
    Checkbox sshCheckbox = new Checkbox("SSH");
    TextField sshField = new TextField();
    Choice sshChoice = new Choice();
    Checkbox macEntriesCheckbox = new Checkbox("MAC Entries");
    TextField macEntriesField = new TextField();
    Choice macEntriesChoice = new Choice();
    Checkbox telnetCheckbox = new Checkbox("Telnet");
    TextField telnetField = new TextField();
    Choice telnetChoice = new Choice();
    Checkbox xlatesCheckbox = new Checkbox("Xlates");
    TextField xlatesField = new TextField();
    Choice xlatesChoice = new Choice();         
              
  /**
   * Constructor - sets up for initializing the logical form.
   */
  public ResourceLimitsPanel() {
    // A layout failure is printed and swallowed, so the panel may come out partly built instead of
    // the constructor throwing.
    try {
       layoutComponents();
    } catch (Exception e) {
        e.printStackTrace();
    }
  }
  
  /**
   * Lay out the logical fields that go together to build up the
   * information associated with resources. 
   */
  void layoutComponents() throws Exception {
      // With a null layout every component needs explicit bounds; the panel is 626 by 450 pixels.
      this.setLayout(null);
      this.setSize(626,450);  
      limitsNote.setBounds(12,32,590,40);
      this.add(limitsNote);
      this.add(resourceClassLabel);
      resourceClassLabel.setBounds(12,2,100,28);
      this.add(resourceClassField);
      resourceClassField.setBounds(132,2,180,28);
      this.add(statusLabel);
      statusLabel.setBounds(132,2,180,28);
      statusLabel.setFont(UiConstants.labelFont);
      // Zero margins and a null layout make child coordinates measured from the group's own
      // corner.
      rateLimitedPanel.setLeftMargin(0);
      rateLimitedPanel.setBottomMargin(0);
      rateLimitedPanel.setTopMargin(0);
      rateLimitedPanel.setRightMargin(0);
      rateLimitedPanel.setOption(0);
      rateLimitedPanel.setLayout(null);
      // The count group is placed above the rate group (y 80 against y 260), although the rate
      // fields are declared first.
      this.add(countLimitedPanel);
      countLimitedPanel.setBounds(12,80,600,170);
      this.add(rateLimitedPanel);
      rateLimitedPanel.setBounds(12,260,600,100);
      // Rate rows use two columns: checkbox at x 5 or 332, field at 116 or 428, choice at 198 or
      // 512, on rows at y 4 and 42.
      rateLimitedPanel.add(connsPerSecCheckbox);
      connsPerSecCheckbox.setBounds(5,10,100,17);
      rateLimitedPanel.add(connsPerSecField);
      connsPerSecField.setBounds(116,4,75,28);
      connsPerSecChoice.setBounds(198,4,75,21);
      rateLimitedPanel.add(connsPerSecChoice);
      rateLimitedPanel.add(fixupsPerSecCheckbox);
      fixupsPerSecCheckbox.setBounds(332,10,90,17);
      rateLimitedPanel.add(fixupsPerSecField);
      fixupsPerSecField.setBounds(428,4,75,28);
      fixupsPerSecChoice.setBounds(512,4,75,21);
      rateLimitedPanel.add(fixupsPerSecChoice);
      rateLimitedPanel.add(syslogsPerSecCheckbox);
      syslogsPerSecCheckbox.setBounds(5,48,100,17);
      rateLimitedPanel.add(syslogsPerSecField);
      syslogsPerSecField.setBounds(116,42,75,28);
      syslogsPerSecChoice.setBounds(198,42,75,21);
      rateLimitedPanel.add(syslogsPerSecChoice);
      countLimitedPanel.setLeftMargin(0);
      countLimitedPanel.setBottomMargin(0);
      countLimitedPanel.setTopMargin(0);
      countLimitedPanel.setRightMargin(0);
      countLimitedPanel.setOption(0);
      countLimitedPanel.setLayout(null);
      // Count rows reuse the same column x positions, on four rows at about y 12, 43, 78 and 112.
      countLimitedPanel.add(allResourcesCheckbox);
      allResourcesCheckbox.setBounds(5,12,100,28);
      countLimitedPanel.add(allResourcesField);
      allResourcesField.setBounds(116,12,75,28);
      countLimitedPanel.add(allResourcesChoice);
      allResourcesChoice.setBounds(198,12,75,28);
      countLimitedPanel.add(connectionsCheckbox);
      connectionsCheckbox.setBounds(332,7,96,28);
      countLimitedPanel.add(connectionsField);
      connectionsField.setBounds(428,7,75,28);
      countLimitedPanel.add(connectionsChoice);
      connectionsChoice.setBounds(512,7,75,28);
      countLimitedPanel.add(hostsCheckbox);
      hostsCheckbox.setBounds(5,43,100,28);
      countLimitedPanel.add(hostsField);
      hostsField.setBounds(116,43,75,28);
      countLimitedPanel.add(hostsChoice);
      hostsChoice.setBounds(198,43,75,28);
      countLimitedPanel.add(xlatesCheckbox);
      xlatesCheckbox.setBounds(332,43,96,28);
      countLimitedPanel.add(xlatesField);
      xlatesField.setBounds(428,43,75,28);
      countLimitedPanel.add(xlatesChoice);
      xlatesChoice.setBounds(512,43,75,28);
      countLimitedPanel.add(telnetCheckbox);
      telnetCheckbox.setBounds(5,78,100,28); 
      countLimitedPanel.add(telnetField); 
      telnetField.setBounds(116,78,75,28);   
      countLimitedPanel.add(telnetChoice);
      telnetChoice.setBounds(198,78,75,28);    
      countLimitedPanel.add(sshCheckbox);
      sshCheckbox.setBounds(332,78,96,28);   
      countLimitedPanel.add(sshField);
      sshField.setBounds(428,78,75,28);   
      countLimitedPanel.add(sshChoice);
      sshChoice.setBounds(512,78,75,28);   
      countLimitedPanel.add(ipsecCheckbox);
      ipsecCheckbox.setBounds(5,112,100,28);   
      countLimitedPanel.add(ipsecField);
      ipsecField.setBounds(116,112,75,28);   
      countLimitedPanel.add(ipsecChoice);
      ipsecChoice.setBounds(198,112,75,28); 
      countLimitedPanel.add(macEntriesCheckbox);
      macEntriesCheckbox.setBounds(332,112,95,28);  
      countLimitedPanel.add(macEntriesField);
      macEntriesField.setBounds(428,112,75,28); 
      countLimitedPanel.add(macEntriesChoice);
      macEntriesChoice.setBounds(512,112,75,28);                   
      this.add(inheritedNote);
      inheritedNote.setBounds(12,380,355,30);
      this.add(showClassLimitsButton);
      showClassLimitsButton.setBounds(250,410,124,24);

      // Runs after layout, and once only here: calling it again would add the two options a second
      // time to every choice.
      this.populateChoices();
  }
  
  /**
   * The option text must match the strings setLimitState selects by, and the order makes absolute
   * item 0.
   */
  private void addLimitOptions(Choice choice) {
      choice.addItem("absolute");
      choice.addItem("percent");
  }
  
  /**
   * Covers all eleven choices, both count and rate.
   */
  public void populateChoices() {
      this.addLimitOptions(allResourcesChoice);
      this.addLimitOptions(connectionsChoice);
      this.addLimitOptions(hostsChoice);
      this.addLimitOptions(xlatesChoice);
      this.addLimitOptions(telnetChoice);
      this.addLimitOptions(sshChoice);
      this.addLimitOptions(ipsecChoice);
      this.addLimitOptions(macEntriesChoice);
      this.addLimitOptions(connsPerSecChoice);
      this.addLimitOptions(fixupsPerSecChoice);
      this.addLimitOptions(syslogsPerSecChoice);
  }
  
  /**
   * Updates one of the limits.
   * 
   * @param field The field holding the limit value.
   * @param cb The Checkbox indicating that the limit is set.
   * @param ch The abs/pct selector.
   * @param val The value for the field, or null if the limit is not set.
   * @param percent If true then the limit is a percentage.
   */
  public void setLimitState(TextField field,Checkbox cb,Choice ch,String val,boolean percent) {
      // A non-null value fills the field, checks the box and enables the inputs, picking percent
      // or absolute. A null value unchecks and disables them but leaves the old text in the field.
      // The checkbox is never re-enabled here.
      if (val != null) {
          field.setText(val);
          cb.setState(true);
          field.setEnabled(true);
          field.setEditable(true);
          ch.setEnabled(true);
          if (percent) {
              ch.select("percent");
          } else {
              ch.select("absolute");
          }
      } else {
          cb.setState(false);
          field.setEnabled(false);
          field.setEditable(false);
          ch.setEnabled(false);
      }
  }
  
  /**
   * Toggles the availability of the collection of controls for selecting and
   * entering values for a resource limit.
   * 
   * @param field The numeric field
   * @param two The abs/pct selector
   */
  public void toggleLimitField(TextField field,Choice two) {
      // Each control's state is flipped on its own, so the field and choice must start in step; a
      // field that is enabled with a disabled choice would stay out of step after every toggle.
      field.setEnabled(!field.isEnabled());
      field.setEditable(!field.isEditable());
      two.setEnabled(!two.isEnabled());
  }
  
  /**
   * Unlike the null case of setLimitState, this also disables the checkbox, and nothing in this
   * class enables it again.
   */
  public void disableLimit(TextField field,Checkbox cb,Choice two) {
      field.setEnabled(false);
      field.setEditable(false);
      cb.setEnabled(false);
      two.setEnabled(false);
  }
  
  /**
   * Disables all the limits.
   */
  public void disableAllLimits() {
      // Locks all eleven limits, including the checkboxes.
      this.disableLimit(connsPerSecField,connsPerSecCheckbox,connsPerSecChoice);
	  this.disableLimit(fixupsPerSecField,fixupsPerSecCheckbox,fixupsPerSecChoice);
      this.disableLimit(syslogsPerSecField,syslogsPerSecCheckbox,syslogsPerSecChoice);
      this.disableLimit(macEntriesField,macEntriesCheckbox,macEntriesChoice);
      this.disableLimit(connectionsField,connectionsCheckbox,connectionsChoice);
      this.disableLimit(hostsField,hostsCheckbox,hostsChoice);
      this.disableLimit(ipsecField,ipsecCheckbox,ipsecChoice);
      this.disableLimit(sshField,sshCheckbox,sshChoice);
      this.disableLimit(telnetField,telnetCheckbox,telnetChoice);
      this.disableLimit(xlatesField,xlatesCheckbox,xlatesChoice);
      this.disableLimit(allResourcesField,allResourcesCheckbox,allResourcesChoice);
  }
  
  /**
   * Show the editor rather than the placeholder.
   */
  public void showEditor() {
      // Limit controls are left as they are; only the top row and the bottom note and button
      // change.
      this.resourceClassField.setVisible(true);
      this.statusLabel.setVisible(false);
      this.showClassLimitsButton.setVisible(false);
      this.inheritedNote.setVisible(false);
  }
  
  /**
   * Show the status label and the button for showing class limits.
   */
  public void showPlaceholder() {
      // Shows the read-only status and the class limits button in place of the name field;
      // disableAllLimits is what locks the limit rows.
      this.resourceClassField.setVisible(false);
      this.statusLabel.setVisible(true);
      this.showClassLimitsButton.setVisible(true);
      this.inheritedNote.setVisible(true);
  }
}
