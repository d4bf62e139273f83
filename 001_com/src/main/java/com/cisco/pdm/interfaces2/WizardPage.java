/*
 * Base class for wizard pages. It holds each page's Swing panel, title, applet context and entered
 * and enabled flags, and provides the hooks enter, leave, onShow, apply, validate and reset, which
 * subclasses override. The configuration objects and the StartupWizard store are static, so all
 * pages share one set, and setServices and setDataStore must be called before any page reads them.
 * Protected helpers read trimmed text from fields, parse addresses and masks into data objects or
 * null, and check required, length, integer-range, IP and netmask input. Each checker shows a
 * focused error and returns false on the first problem it finds.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.ui.wizard.WizardConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.pdm.ui.db.StandardDialog2;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public abstract class WizardPage  {
  /**
   * Shared by every page. Subclasses may use it in their constructors, as HostNamePage does, so
   * setServices has to come first.
   */
  static WizardConfig services;
  static WizardConfig cacheServices;
  static StartupWizard dataStore;
  private String title;
  protected JPanel panel;
  private ManagerApplet context;
  /**
   * Set by enter and cleared by leave.
   */
  protected boolean entered;
  /**
   * Pages start enabled. The flag is only stored here and read back by getEnabled.
   */
  protected boolean enabled = true;

  public WizardPage(JPanel panel, String pageTitle, ManagerApplet context) {
    this.panel = panel;
    this.title = pageTitle;
    this.context = context;
  }

  public void setPanel(JPanel panel){
     this.panel = panel;
  }

  public static void setServices(WizardConfig cacheServices, WizardConfig services) {
    WizardPage.cacheServices = cacheServices;
    WizardPage.services = services;
  }

  public static void setDataStore(StartupWizard dataStore) {
    WizardPage.dataStore = dataStore;
  }

  public boolean getEnabled(){ return enabled; }

  public void setEnabled(boolean enabled){ this.enabled = enabled; }

  public JPanel getPanel() {
    return panel;
  }

  public String getTitle() {
    return this.title;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }

  public ManagerApplet getContext() {
    return context;
  }

  /**
   * Pages are navigable unless a subclass overrides this method.
   */
  public boolean isNavigable() {
    return true;
  }

  /** Whether the page has been entered and not left since.
   */
  public boolean getEntered() {
    return this.entered;
  }

  /** This method is invoked when user leaves the panel.
  */
  public void leave() {
     this.entered = false;
  }

   /** This method is invoked when user enters the panel.
  */
  public void enter() {
     // Subclasses that override enter must call super.enter() for getEntered to report true.
     this.entered = true;
  }

  public void onShow() {
  }

  /** Push the contents of the controls in this page out to the configuration.
   */
  public void apply() {
  }

  /** Check the contents of the controls in this page, popping up an error message if necessary.
   * @return Return true  if all the contents of the controls are valid,
   * else return false.
   */
  public boolean validate() {
    return true;
  }

  public abstract String getSummary();

  public void reset() { }

  protected String getPasswordText(JPasswordField field) {
    // The text is trimmed, so leading and trailing spaces are not part of the password: "  abc "
    // becomes "abc".
    return new String(field.getPassword()).trim();
  }

  protected String getFieldText(JTextField field) {
    String text = field.getText();
    // A null text becomes the empty string, so callers can always call length() on the result.
    return (text != null) ? text.trim() : "";
  }

  protected String getComboText(SubnetMaskComboBox combo) {
    String text = combo.getText();
    return (text != null) ? text.trim() : "";
  }
  
  protected IpAddress getIpAddress(JTextField field) {
    // Returns null when the trimmed text is rejected with NumberFormatException. Other exceptions
    // from the constructor still propagate.
    IpAddress ipaddr = null;
    String fieldText = getFieldText(field);

    try {
      ipaddr = new IpAddress(fieldText);
    } catch (NumberFormatException e) {
    }

    return ipaddr;
  }

  protected NetworkMask getNetmask(SubnetMaskComboBox combo) {
    // Null signals text that NetworkMask rejects with NumberFormatException.
    NetworkMask netmask = null;
    String fieldText = combo.getText().trim();

    try {
      netmask = new NetworkMask(fieldText);
    } catch (NumberFormatException e) {
    }

    return netmask;
  }

  protected com.cisco.pdm.pdmdata.acl.IpAddress getAddressRange(JTextField field) {
    // Same pattern for the ACL IpAddress type: null when parsing fails.
    com.cisco.pdm.pdmdata.acl.IpAddress range = null;
    String fieldText = getFieldText(field);

    try {
      range = new com.cisco.pdm.pdmdata.acl.IpAddress(fieldText);
    } catch (NumberFormatException e) {
    }

    return range;
  }

  protected Netmask getAddressRangeField(SubnetMaskComboBox combo) {
    // Same pattern for the ACL Netmask type.
    Netmask netmask = null;
    String fieldText = combo.getText().trim();

    try {
      netmask = new Netmask(fieldText);
    } catch (NumberFormatException e) {
    }

    return netmask;
  }

  protected boolean isFieldEmpty(JTextField field) { 
    // Whitespace-only text counts as empty because the text is trimmed first.
    if (getFieldText(field).length() <= 0) return true;
    else                                         return false;
  }

  protected boolean isComboEmpty(SubnetMaskComboBox combo) { 
    if (getComboText(combo).length() <= 0) return true;
    else                                         return false;
  }

  /**
   * The three show methods differ only in the message type code they pass to the dialog.
   */
  protected void showError(String message) {
    StandardDialog2.showMessageOwned(this, message, 2);
  }

  protected void showWarning(String message) {
    StandardDialog2.showMessageOwned(this, message, 1);
  }

  protected void showInfo(String message) {
    StandardDialog2.showMessageOwned(this, message, 0);
  }

  protected boolean requireField(JTextField field, JLabel label) {
    return requireFieldNamed(field, getLabelName(label));
  }

  protected boolean requireText(DbAdapter field, JLabel label) {
     // Unlike requireFieldNamed, this checks the untrimmed text, so a value of only spaces passes.
     if (field.getText().length() <= 0) {
       String labelname = getLabelName(label);
       String message = labelname + " can not be empty.";
       MessageDialogs.showErrorAndFocus(this, field, message);
       return false;
    }
    return true;
  }

  protected boolean requireFieldNamed(JTextField field, String labelname) {

    // The message joins the label name with "can not be empty.": a label reading "Group Name:"
    // yields "Group Name can not be empty."
    if (getFieldText(field).length() <= 0) {
      String message = labelname + " can not be empty.";
      
      MessageDialogs.showErrorAndFocus(this, field, message);
      return false;
    }
    return true;
  }
  
  protected boolean requireMinLength(JTextField field, JLabel label, int minLength) {
    String fieldText = getFieldText(field);
    // Length is measured after trimming. With minLength 3, "ab " fails as length 2.
    if (fieldText.length() < minLength) {
      String labelname = getLabelName(label);
      String message = "The " + labelname + " must be at least " + minLength + " characters.";
      MessageDialogs.showErrorAndFocus(this, field, message);
      return false;
    }
    return true;
  }

  protected boolean requireMaxLength(JTextField field, JLabel label, int maxLength) {
    String fieldText = getFieldText(field);
    if (fieldText.length() > maxLength) {
      String labelname = getLabelName(label);
      String message = "The " + labelname + " must not exceed " + maxLength + " characters.";
      MessageDialogs.showErrorAndFocus(this, field, message);

      return false;
    }

    return true;
  }

  protected boolean requireIntRange(JTextField field, JLabel label, int minValue, int maxValue) {
    String labelname = getLabelName(label);

    return checkIntRange(field, labelname, minValue, maxValue);
  }

  protected boolean checkIntRange(JTextField field, String labelname, int minValue, int maxValue) {
    // Empty text leaves value at -1, so an empty field fails whenever minValue is above -1.
    int value = -1;
    boolean problem = false;

    try {
       // Emptiness is tested on the raw text, but parsing uses the trimmed text. So "  " throws
       // and is reported as a problem.
       if (field.getText() != null && field.getText().length() > 0)
         value = Integer.parseInt(field.getText().trim());
    } catch (NumberFormatException e) {
      problem = true;
    }


    // With a range of 0 to 100, "50" passes, while "101" and "abc" both fail with the same range
    // message.
    if (problem || value < minValue || value > maxValue) {
      String message = "The " + labelname + " value must be between " + minValue + " and " + maxValue + ".";
      MessageDialogs.showErrorAndFocus(this, field, message);
      return false;
    }

    return true;
  }

  protected boolean checkIpAddress(JTextField field, JLabel label, boolean mandatory) {
    String fieldText = getFieldText(field);

    // Empty input is accepted when optional. When mandatory, it falls back to requireField's
    // can-not-be-empty message.
    if (fieldText.length() <= 0) {
      if (mandatory) {
        return requireField(field, label);
      } else {
        return true;
      }
    }

    if (!IpAddress.isValidAddress(fieldText)) {
      String labelname = getLabelName(label);

      String message;
      message = "The " + labelname + " does not contain a valid IP address."
              + "  The IP address format should be xxx.xxx.xxx.xxx where"
              + " xxx is a number between 0 and 255.";

      MessageDialogs.showErrorAndFocus(this, field, message);
      return false;
    }

    // All-zero addresses are rejected after the format check; the short form "0" is listed too.
    if (fieldText.equals("0.0.0.0") || fieldText.equals("0")) {
      String labelname = getLabelName(label);
      String message = "The " + labelname + " must not be " + fieldText;

      MessageDialogs.showErrorAndFocus(this, field, message);
      return false;
    }

    return true;
  }

  protected boolean checkNetmask(SubnetMaskComboBox field, JLabel label, boolean mandatory) {
    String fieldText = field.getText().trim();

    // Unlike checkIpAddress, a missing mandatory mask gets its own please-enter message.
    if (fieldText.length() <= 0) {
      if (mandatory) {
        String labelname = getLabelName(label);
        String message;

        message = "Please enter a value for the " + labelname + ".";
        MessageDialogs.showErrorAndFocus(this, field, message);
        return false;
      } else {
        return true;
      }
    }

    if (!NetworkMask.isValidMaskString(fieldText)) {
      String labelname = getLabelName(label);
      
      String message;
      message = "The " + labelname + " is an invalid network mask.";
      
      MessageDialogs.showErrorAndFocus(this, field, message);
      return false;
    }

    // As with addresses, a zero mask is rejected after the format check.
    if (fieldText.equals("0.0.0.0") || fieldText.equals("0")) {
      String labelname = getLabelName(label);
      String message = "The " + labelname + " must not be " + fieldText;

      MessageDialogs.showErrorAndFocus(this, field, message);
      return false;
    }

    return true;
  }

  protected boolean checkOptionalNetmask(SubnetMaskComboBox field, JLabel label) {
    // Empty is allowed, but non-empty text must still be a valid, non-zero mask.
    return checkNetmask(field, label, false);
  }

  private static String getLabelName(JLabel label) {
    // Cuts at the last colon: "IP Address:" gives "IP Address", and text without a colon is
    // returned unchanged.
    String labelname = label.getText();
    int colonidx = labelname.lastIndexOf(':');

    if (colonidx != -1) {
      labelname = labelname.substring(0, colonidx);
    }

    return labelname;
  }

};
