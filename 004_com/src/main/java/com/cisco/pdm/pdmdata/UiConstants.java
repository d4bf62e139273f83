/*
 * Holds the fonts, colors, insets, label and message strings and numeric constants shared by the
 * UI as interface fields, which Java makes implicitly public, static and final. Classes use them
 * by implementing the interface or by naming it. Most values are literals, but some are computed
 * once, when the interface is first initialized. Four fonts come from GuiConstants, six colors
 * from the platform's SystemColor, one message from FirewallUtils.getProductName(), and one font
 * size from the os.name system property.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.dmcommon.gui.GuiConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;

public interface UiConstants {
   /**
    * These four fonts take their instances from GuiConstants instead of being built here, so they
    * follow whatever that class defines.
    */
   Font standardFont = GuiConstants.DIALOG_FONT;
   Font titleFont = GuiConstants.ITALIC_DIALOG_FONT;
   Font labelFont = GuiConstants.BOLD_DIALOG_FONT;
   Font boldFont = GuiConstants.MONOSPACED_FONT;
   /**
    * In these Font constructors the second argument is the AWT style: 0 is Font.PLAIN and 1 is
    * Font.BOLD. The third argument is the point size, so this font is plain 10-point Dialog.
    */
   Font smallDialogFont = new Font("Dialog", 0, 10);
   Font captionFont = new Font("Dialog", 0, 9);
   Font mediumFont = new Font("Dialog", 0, 12);
   Font textFont = new Font("Dialog", 0, 11);
   Font boldTextFont = new Font("Dialog", 1, 11);
   /**
    * SystemColor values follow the desktop's color scheme rather than fixed RGB values, so they
    * can differ from one machine to another.
    */
   Color controlColor = SystemColor.control;
   Color controlTextColor = SystemColor.controlText;
   Color controlShadowColor = SystemColor.controlShadow;
   Color windowColor = SystemColor.window;
   Color selectionColor = SystemColor.textHighlight;
   Color selectionTextColor = SystemColor.textHighlightText;
   Color yellowColor = new Color(16776960);
   Color accentColor = new Color(3407667);
   /**
    * Cell gap of a rule grid row: the tea.set Grid's own default gap.
    */
   Insets DEFAULT_GAP = new Insets(1, 3, 1, 3);
   String timeoutLabel = "timeout";
   String interfaceLabel = "Interface";
   String addressLabel = "Address";
   String ipAddressLabel = "IP Address";
   String networkMaskLabel = "Network Mask";
   String maskLabel = "Mask";
   String addButton = "Add";
   String editButton = "Edit";
   String exitButton = "Exit";
   String deleteButton = "Delete";
   String applyButton = "Apply";
   String applyChangesTitle = "Apply Changes";
   String changePanelAfterApplyText = "Change Panel After Apply";
   String discardChangesText = "Discard Changes";
   String resetButton = "Reset";
   String okButton = "OK";
   String stopButton = "Stop";
   String proceedButton = "Proceed";
   String saveButton = "Save";
   String cancelButton = "Cancel";
   String closeButton = "Close";
   String helpButton = "Help";
   String yesLabel = "Yes";
   String noLabel = "No";
   String otherLabel = "Other";
   String outsideLabel = "outside";
   String insideLabel = "inside";
   String newlineString = "\n";
   String spaceString = " ";
   String slashString = "/";
   String anyLabel = "any";
   String allLabel = "all";
   String ellipsisString = "...";
   String ipAddressRequiredMessage = "Please specify an IP address.";
   String networkAddressMessage = "This is a network IP address.  Please specifiy a host address.";
   String broadcastAddressMessage = "This is a network broadcast address.  Please specifiy a host address.";
   /**
    * Messages that end in a colon and a space read as complete only when the rejected input is
    * appended after them.
    */
   String ipInterpretErrorMessage = "Cannot interpret the IP address: ";
   String metricErrorMessage = "Metric should be an integer between 1 and 255. Cannot understand Metric: ";
   String addressMaskRequiredMessage = "Please specify an address mask.";
   String addressMaskErrorMessage = "Cannot interpret the address mask: ";
   /**
    * The product name is read once, during interface initialization, and is fixed into this string
    * from then on.
    */
   String discontinuousMaskMessage = FirewallUtils.getProductName() + " does not support networks with a discontinuous address mask.";
   /**
    * Two embedded newline characters split this message into three paragraphs when it is
    * displayed.
    */
   String addressMaskMismatchMessage = "The address mask does not match the IP address.\nThe address mask is used to specify which bits of the IP address should be treated as a wildcard.  For example, if you want to create an object for a network such as a class B network, 192.168.0.0/16, you would enter 192.168.0.0 as the IP address and 255.255.0.0 as the address mask.\nIf you want to create inside this network an object for a host whose IP address is 192.168.1.1, you would enter 192.168.1.1 as the IP address and 255.255.255.255 as the address mask.  All hosts must use the address mask 255.255.255.255.";
   String defaultAnyAddress = "0.0.0.0";
   String interfaceNotFoundMessage = "Cannot find interface: ";
   String syntaxErrorMessage = "Syntax error";
   String hostNotFoundMessage = "Cannot find host/network: ";
   String noAuthRuleMessage = "There is no authentication rule applied to your source host/network. You cannot do authorization without authentication. Please configure authentication rules first.";
   String loggingDisabledMessage = "Currently, logging is disabled on your firewall. To enable logging on your firewall so that it sends syslog messages to all output locations that you have configured, in the \"Logging\" category, click \"Logging Setup\" and then click \"Enable logging\".";
   String noChangesMessage = "No changes were made.";
   String no3desLicenseMessage = "Your firewall does not have a 3DES/AES license. You may wish to select a DES transform set instead.";
   /**
    * Holds the 26 upper-case and 26 lower-case ASCII letters, the ten digits, and the dot,
    * underscore and hyphen. It contains no space.
    */
   String allowedNameCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890._-";
   String securityLevelRangeMessage = "The security level must be between 0 and 100.";
   String interfaceNameLengthMessage = "The interface name should contain no more than 48 characters.";
   String retryCountRangeMessage = " The Retry Count should be between 4 and 16. ";
   String transparentFirewallLabel = "Transparent Firewall";
   String multipleContextLabel = "Multiple Context";
   String enabledLabel = "Enabled";
   String activeActiveLabel = "Active/Active";
   String activeStandbyLabel = "Active/Standby";
   String defaultDomainName = "default.domain.invalid";
   String warningLabel = "WARNING";
   String infoLabel = "INFO";
   String errorLabel = "ERROR";
   char exclamationChar = '!';
   String ipAuditLabel = "IP Audit";
   char plusMinusChar = '\u00b1';
   String asdmName = "asdm";
   int maxValue63 = 63;
   int maxOctet = 255;
   int bitsPerByte = 8;
   int sixteen = 16;
   int thirtyTwo = 32;
   int sixtyFour = 64;
   int oneTwentyEight = 128;
   int twoFiftySix = 256;
   int fourNinety = 490;
   int oneKilo = 1024;
   int twoKilo = 2048;
   /**
    * Several names share one value: oneCode, oneKind, oneLevel, oneStep, oneStepAlt and oneValue
    * are all 1. Code that compares a value against these names cannot tell from the value alone
    * which name was meant.
    */
   int oneCode = 1;
   int twoCode = 2;
   int oneKind = 1;
   int twoKind = 2;
   int threeKind = 3;
   int fourKind = 4;
   int oneLevel = 1;
   int twoLevel = 2;
   int oneStep = 1;
   int oneStepAlt = 1;
   /**
    * 65535 is the largest unsigned 16-bit value, which is the highest TCP or UDP port number.
    */
   int maxPort = 65535;
   String asaPlatform = "ASA";
   String pixPlatform = "PIX";
   String fwsmPlatform = "FWSM";
   String adaptiveSecurityName = "Adaptive Security Appliance";
   /**
    * The value is in milliseconds, so 60000 is one minute.
    */
   int defaultTimeoutMs = 60000;
   String localhostName = "localhost";
   String cscName = "CSC";
   String trendMicroContentSecurityName = "Trend Micro Content Security";
   String contentSecurityName = "Content Security";
   String ipsName = "IPS";
   String cscHtmlPath = "/csc/html";
   /**
    * The size is chosen once, at interface initialization. An os.name such as "Windows 10" gives
    * bold 11-point, and any name not starting with "Windows" gives bold 9-point.
    */
   Font osDialogFont = new Font("Dialog", 1, System.getProperty("os.name").startsWith("Windows") ? 11 : 9);
   int zeroValue = 0;
   int oneValue = 1;
   int twoValue = 2;
   int threeValue = 3;
   int zeroMode = 0;
   int oneMode = 1;
   int twoMode = 2;
}
