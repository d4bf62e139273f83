/*
 * Wraps a static NAT options panel as a dialog body. The constructor copies the starting values
 * into the panel's checkboxes and text fields, and the getters read the widgets back, so they
 * return whatever the user has entered. pdmValidate first checks DNS rewrite against device
 * feature 12 and then checks the three connection limits. It gathers every limit error into one
 * message, so the user sees all problems at once. The int getters use Integer.parseInt and throw
 * NumberFormatException on empty or non-numeric text, which pdmValidate reports instead of
 * throwing.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;

/**
 * Dialog wrapper for handling Advanced Options of static NAT properties.
 */
public class AdvancedNatOptions implements Labelled {
  /**
   * Shared by every method; getters read its widgets live, not the constructor arguments.
   */
  StaticTranslationOptionsPanel dialogPanel;

  /**
   * Constructor
   * @param dialogPanel panel to wrap
   */
  AdvancedNatOptions(StaticTranslationOptionsPanel dialogPanel,
                     boolean dnsRewriteEnabled,
                     int maxTcpConnections,
                     int maxEmbryonicConnections,
                     int maxUdpConnections,
                     boolean allowEmbryonicRandomization) {
    this.dialogPanel = dialogPanel;
    this.dialogPanel.dnsRewriteCheckbox.setState(dnsRewriteEnabled);
    // Limits are shown as decimal text, e.g. 100 becomes "100", so pdmValidate and the getters can
    // parse them back.
    this.dialogPanel.maxTcpField.setText(String.valueOf(maxTcpConnections));
    this.dialogPanel.maxEmbryonicField.setText(String.valueOf(maxEmbryonicConnections));
    this.dialogPanel.maxUdpField.setText(String.valueOf(maxUdpConnections));
    this.dialogPanel.randomizeCheckbox.setState(allowEmbryonicRandomization);
  }

  public boolean isDnsRewriteEnabled() {
    return dialogPanel.dnsRewriteCheckbox.getState();
  }

  public int getMaxTcpConnections() {
    return Integer.parseInt(dialogPanel.maxTcpField.getText());
  }

  public int getMaxEmbryonicConnections() {
    return Integer.parseInt(dialogPanel.maxEmbryonicField.getText());
  }

  public int getMaxUdpConnections() {
    return Integer.parseInt(dialogPanel.maxUdpField.getText());
  }
  
  public boolean isEmbryonicLimitEnabled() {
    // Reads randomizeCheckbox, the box the constructor set from allowEmbryonicRandomization.
    return dialogPanel.randomizeCheckbox.getState();
  }

  static final String TCP_LABEL = "Maximum TCP Connections";
  static final String UDP_LABEL = "Maximum UDP Connections";
  static final String EMBRYONIC_LABEL = "Maximum Embryonic Connections";

  /**
   * Each suffix is appended to a label, e.g. TCP_LABEL + RANGE_SUFFIX gives "Maximum TCP
   * Connections value must be in the range of 0 to 65535."
   */
  static final String INVALID_SUFFIX = " value is invalid.";
  static final String NEGATIVE_SUFFIX = " value must be a non-negative number.";
  static final String RANGE_SUFFIX = " value must be in the range of 0 to 65535.";

  public boolean pdmValidate() {
    // -1 remains when parsing fails, but the error is already set by then, so the later error ==
    // null guards skip the negative and range checks for that field.
    long value1 = -1;
    long value2 = -1;
    long value3 = -1;
    String error1 = null;
    String error2 = null;
    String error3 = null;
    String message = null;

    // feature 12: DNS rewrite support
    if (dialogPanel.dnsRewriteCheckbox.getState() && !AppContext.getDevice().supportsFeature(12)) {
      PromptDialog.displayMessage(dialogPanel,
                                  "DNS Rewrite is not supported by the current firewall software.",
                                  2);
      return false;
    }

    //value1 maximum TCP connections
    try {
      // Parsing as Long gives very large input such as "99999999999" the range message instead of
      // the invalid one; text like "abc" or "" throws and lands in the catch.
      value1 = new Long(dialogPanel.maxTcpField.getText()).longValue();

    } catch (Throwable t) {
      error1 = TCP_LABEL + INVALID_SUFFIX;

    } // end try/catch

    // The error == null guard keeps only the first problem found for each field.
    if (value1 < 0 && error1 == null) {
      error1 = TCP_LABEL + NEGATIVE_SUFFIX;
    } // end if

    if (value1 > 65535 && error1 == null) {
      error1 = TCP_LABEL + RANGE_SUFFIX;
    }

    //value2 maximum embryonic connections
    try {
      value2 = new Long(dialogPanel.maxEmbryonicField.getText()).longValue();

    } catch (Throwable t) {
      error2 = EMBRYONIC_LABEL + INVALID_SUFFIX;
    } // end try/catch

    if (value2 < 0 && error2 == null) {
      error2 = EMBRYONIC_LABEL + NEGATIVE_SUFFIX;
    } // end if

    if (value2 > 65535 && error2 == null) {
      error2 = EMBRYONIC_LABEL + RANGE_SUFFIX;
    }

    //value3 maximum UDP connections
    try {
      value3 = new Long(dialogPanel.maxUdpField.getText()).longValue();

    } catch (Throwable t) {
      error3 = UDP_LABEL + INVALID_SUFFIX;
    } // end try/catch

    if (value3 < 0 && error3 == null) {
      error3 = UDP_LABEL + NEGATIVE_SUFFIX;
    } // end if

    if (value3 > 65535 && error3 == null) {
      error3 = UDP_LABEL + RANGE_SUFFIX;
    }

    // Messages are joined with four spaces in TCP, embryonic, UDP order, e.g. TCP "abc" and UDP
    // "-1" give "Maximum TCP Connections value is invalid.    Maximum UDP Connections value must
    // be a non-negative number."
    if (error1 != null) {
      message = error1;
    }
    if (error2 != null) {
      if (message != null) {
        message += "    " + error2;
      } else {
        message = error2;
      }

    }

    if (error3 != null) {
      if (message != null) {
        message += "    " + error3;
      } else {
        message = error3;
      }

    }

    // if any errors, report them all at once
    if (message != null) {
      PromptDialog.displayMessage(AdvancedNatOptions.this.dialogPanel, message, 2);
      return false;
    }

    return true;
  }

  public boolean pdmCancel() {
    return true;
  }

  public String pdmGetHelpURL() {
    return "advanced_nat_options";
  }
}
