/*
 * Builds a form for one certificate-matching rule criterion: a header showing the rule priority
 * and mapped connection profile, then a row of field, operator, value and component choosers with
 * a help button. The three OptionComboBox choosers take their first items and display converter
 * from a source object, while componentBox is filled from OPTIONS. An item listener on fieldBox
 * updates the other boxes when a field is picked. Two fields lock operatorBox at its first entry,
 * extended-key-usage shortens the valueBox list, and only that field shows the component popup and
 * the help button. setMappingInfo fills the header labels.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.vpn.VpnCapabilities;
import com.cisco.pdm.widgets.AlwaysOnNoticePanel;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

class CertMatchRulePanel
extends JPanel
{
  /**
   * Choices for componentBox; the first entry is a single space, giving a blank first choice ahead
   * of the named usages.
   */
  private static final String[] OPTIONS = {
    " ", 
    "clientauth", 
    "codesigning", 
    "emailprotection", 
    "ocspsigning", 
    "serverauth", 
    "timestamping" };
  /**
   * Non-editable list combo box whose first items and converter context come from the given
   * source; setItems can later swap in a different list.
   */
  static class OptionComboBox extends ListComboBox {
    private OptionComboBox(OptionSource source) {
      super(source.getOptions(), String.class);
      setEditable(false);
      setConverterContext(source.getConverterContext());
    }
    
    /**
     * Replaces the whole model by running initComponent again with a new DefaultComboBoxModel, so
     * the earlier items are dropped rather than merged.
     */
    void setItems(Object[] items)
    {
      initComponent(new DefaultComboBoxModel(items));
    }
  }
  
  /**
   * The three option boxes are created as fields, before the constructor body runs, so
   * initComponents and setupListeners can use them straight away.
   */
  OptionComboBox operatorBox = new OptionComboBox(new CertMatchingCriterionModel());
  
  OptionComboBox valueBox = new OptionComboBox(new CertMatchingValueOptions());
  
  OptionComboBox fieldBox = new OptionComboBox(new CertMatchingFieldOptions());
  
  /**
   * Holds OPTIONS; its popup button starts hidden and is shown only while extended-key-usage is
   * the selected field.
   */
  ListComboBox componentBox = new ListComboBox(OPTIONS);
  
  JLabel priorityLabel = new JLabel();
  JLabel connectionProfileLabel = new JLabel();
  private static final String HELP_TEXT = "<html><body>The value is an OID string, or you can choose one pre-defined<br>from the choice list.<br><table border=\"0\"><tr><td><b>clientauth</b></td> <td>Client Authentication (1.3.6.1.5.5.7.3.2)</td></tr><tr><td><b>codesigning</b></td> <td>Code Signing (1.3.6.1.5.5.7.3.3)</td></tr><tr><td><b>emailprotection</b></td> <td>Secure Email Protection (1.3.6.1.5.5.7.3.4)</td></tr><tr><td><b>ocspsigning</b></td> <td>OCSP Signing (1.3.6.1.5.5.7.3.9)</td></tr><tr><td><b>serverauth</b></td> <td>Server Authentication (1.3.6.1.5.5.7.3.1)</td></tr><tr><td><b>timestamping</b></td> <td>Time Stamping (1.3.6.1.5.5.7.3.8)</td></tr></table></body><html>";
  /**
   * Notice button carrying the help table; setupListeners hides it, and it is shown together with
   * the componentBox popup.
   */
  private JideButton helpButton = new AlwaysOnNoticePanel("<html><body>The value is an OID string, or you can choose one pre-defined<br>from the choice list.<br><table border=\"0\"><tr><td><b>clientauth</b></td> <td>Client Authentication (1.3.6.1.5.5.7.3.2)</td></tr><tr><td><b>codesigning</b></td> <td>Code Signing (1.3.6.1.5.5.7.3.3)</td></tr><tr><td><b>emailprotection</b></td> <td>Secure Email Protection (1.3.6.1.5.5.7.3.4)</td></tr><tr><td><b>ocspsigning</b></td> <td>OCSP Signing (1.3.6.1.5.5.7.3.9)</td></tr><tr><td><b>serverauth</b></td> <td>Server Authentication (1.3.6.1.5.5.7.3.1)</td></tr><tr><td><b>timestamping</b></td> <td>Time Stamping (1.3.6.1.5.5.7.3.8)</td></tr></table></body><html>", 2);
  
  /**
   * Any failure while building the form is printed and swallowed, so construction still succeeds
   * even if the panel is only partly laid out.
   */
  CertMatchRulePanel()
  {
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Lays out three columns: a title spanning all of them, the priority and profile labels, then
   * the criterion row from buildContent; listeners are attached only after every box has been
   * placed.
   */
  void initComponents() throws Exception
  {
    FormBuilder formBuilder = new FormBuilder("pref, lgap, pref:grow", this, true);
    

    formBuilder.addTitle("Configure a certificate matching rule criterion", 3);
    formBuilder.nextRow();
    

    formBuilder.addLabeled("Rule Priority:", priorityLabel);
    formBuilder.addLabeled("Mapped to Connection Profile:", connectionProfileLabel);
    formBuilder.nextRow();
    

    formBuilder.addSpan(buildContent(), 3);
    
    // The preferred size is fixed at 700 by 220 pixels whatever the content.
    setPreferredSize(new Dimension(700, 220));
    
    setupListeners();
  }
  
  private void setupListeners()
  {
    fieldBox.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // State change 2 is ItemEvent.DESELECTED; only the selection of the new item is handled,
        // so each field change is processed once rather than twice.
        if (e.getStateChange() == 2) {
          return;
        }
        Object item = e.getItem();
        boolean isAltSubject = item.equals("alt-subject-name");
        boolean isExtendedKey = item.equals("extended-key-usage");
        
        // Example: choosing alt-subject-name resets operatorBox to index 0 and disables it, and
        // valueBox gets all four entries; choosing extended-key-usage does the same to operatorBox
        // but leaves valueBox with only co and nc; any other field re-enables operatorBox.
        boolean isRestrictedField = (isAltSubject) || (isExtendedKey);
        if (isRestrictedField) {
          operatorBox.setSelectedIndex(0);
        }
        operatorBox.setEnabled(!isRestrictedField);
        
        Object[] items; if (isExtendedKey) {
          items = new Object[] { "co", "nc" };
        } else {
          items = new Object[] { "eq", "co", "ne", "nc" };
        }
        valueBox.setItems(items);
        
        // The component popup and the help button are tied to the extended-key-usage field alone
        // and are hidden again for every other field.
        componentBox.getPopupButton().setVisible(isExtendedKey);
        helpButton.setVisible(isExtendedKey);
      }
    });
    // When the device lacks the capability, fieldBox is cut down to three fields, and
    // extended-key-usage cannot be picked from the list.
    if (!VpnCapabilities.isSupported(AsdmMainWindow.getFirePowerDevice())) {
      fieldBox.setItems(new Object[] { "subject-name", "alt-subject-name", "issuer-name" });
    }
    // Both start hidden; only a later selection of extended-key-usage shows them.
    componentBox.getPopupButton().setVisible(false);
    helpButton.setVisible(false);
  }
  
  private JPanel buildContent()
  {
    // The column spec has five sized columns separated by four gaps, matching the five components
    // added in the second row; the header row supplies only four labels.
    FormBuilder formBuilder = new FormBuilder("70dlu, rgap, 100dlu, rgap, pref, rgap, pref, rgap, pref", true);
    
    formBuilder.addCells(new JLabel("Field"), new JLabel("Component"), new JLabel("Operator"), new JLabel("Value"));
    formBuilder.addCells(fieldBox, operatorBox, valueBox, componentBox, helpButton);
    
    return formBuilder.getPanel();
  }
  
  /**
   * The priority is shown as decimal text, so 3 becomes "3"; the profile name is shown exactly as
   * given.
   */
  public void setMappingInfo(int priority, String connectionProfile) {
    priorityLabel.setText("" + priority);
    connectionProfileLabel.setText(connectionProfile);
  }
}
