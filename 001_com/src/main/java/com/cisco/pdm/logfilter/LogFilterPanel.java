/*
 * Backs a dialog form for building a log filter: loadFilter parses a "FILTER:key=value;..." string
 * into the form fields, isActive validates the fields in a fixed order, and buildFilterString
 * writes them back into the same string format. Buttons on the form open small editor dialogs,
 * each of which edits one field and writes back only when its result is OK. The public static
 * matches methods each pull one entry out of a built filter string and test a single log value
 * against it. Numeric, port and address conditions are combined with OR, or with AND where a
 * negated entry is involved. A relative "last" window is anchored to a clock time read when the
 * string is built, so later matching uses a fixed window.
 */
package com.cisco.pdm.logfilter;

import com.cisco.swing.field.ValidationTextField;
import com.cisco.gui.swing.dialog.DialogContent;
import com.cisco.gui.swing.dialog.DialogFactory;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.ClockConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.UpdateListener;
import com.cisco.pdm.pdmdata.config.LoggingConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Serves as the dialog's content and as the listener for the form's radios and editor buttons, so
 * every event from the form comes back to this one instance.
 */
public class LogFilterPanel implements DialogContent, UpdateListener, ActionListener, ItemListener {
   /**
    * Every method reads and writes this form's fields, and getPanel hands the same instance to the
    * dialog.
    */
   private SyslogFilterPanel form = new SyslogFilterPanel();
   /**
    * The editor dialogs are null until the first press of their button, then kept and reused, and
    * each edit method reloads them from the field text before they are shown.
    */
   private AddressListPanel ipDialog;
   private FilterEditorPanel sysIdDialog;
   private PortFilterEditorPanel portDialog;
   private SeverityFilterPanel severityDialog;
   /**
    * Gives "now" for two purposes: the latest allowed start and end of a range during validation,
    * and the anchor time written into a "last" value.
    */
   private ClockConfig clock;
   public static final String IP_CONDITION_HINT = "Only symbols ! or - are allowed for IP address conditions.";
   public static final String CONDITION_HINT = "Symbols =, >=, >, <, <=, or != can be used to specify conditions. Symbols ! and - can be used to specify ranges.";
   private static final String DATE_FORMAT_ERROR = "The date and time value is not formatted correctly and cannot be parsed.";
   private static final String SEVERITY_FORMAT_ERROR = "The severity level is not formatted correctly and cannot be parsed.";
   /**
    * A serialized filter is this prefix followed by key=value entries separated by ";", and these
    * key names are the ones that loadFilter, buildFilterString and extractFilterValue look for.
    */
   public static final String FILTER_PREFIX = "FILTER:";
   public static final String DATE_TIME_KEY = "dateTime=";
   public static final String SEVERITY_KEY = "sev=";
   public static final String SYS_ID_KEY = "sysID=";
   public static final String SRC_IP_KEY = "srcIP=";
   public static final String DST_IP_KEY = "dstIP=";
   public static final String SRC_PORT_KEY = "srcPort=";
   public static final String DST_PORT_KEY = "dstPort=";
   public static final String DESCR_KEY = "descr=";
   /**
    * A date-time value is either "last <amount> <unit> from <time>" or "range <start>-<end>", with
    * every time written in the "MMM dd yyyy HH:mm:ss" pattern, which contains no dash.
    */
   public static final String LAST_PREFIX = "last ";
   public static final String FROM_SEPARATOR = " from ";
   public static final String RANGE_PREFIX = "range ";
   public static final String DASH = "-";
   public static final String SEMICOLON = ";";
   public static final String COMMA = ",";
   public static final String BANG = "!";
   /**
    * These match the literals 100000 and 999999 that isActive and editSysId pass as the sys ID
    * bounds.
    */
   protected static final int MIN_SYS_ID = 100000;
   protected static final int MAX_SYS_ID = 999999;
   /**
    * Severity numbers 0 to 7 are also the indexes into LoggingConfig.LEVEL_NAMES, which is how
    * level names in the form map to numbers in the filter string.
    */
   private static final int SEVERITY_EMERGENCY = 0;
   private static final int SEVERITY_ALERT = 1;
   private static final int SEVERITY_CRITICAL = 2;
   private static final int SEVERITY_ERROR = 3;
   private static final int SEVERITY_WARNING = 4;
   private static final int SEVERITY_NOTICE = 5;
   private static final int SEVERITY_INFORMATIONAL = 6;
   private static final int SEVERITY_DEBUGGING = 7;

   /**
    * Radio changes go to itemStateChanged and editor button presses go to actionPerformed, and the
    * time inputs start disabled because the default time choice is all time.
    */
   public LogFilterPanel(ManagerApplet manager) {
      this.form.allTimeRadio.addItemListener(this);
      this.form.lastRadio.addItemListener(this);
      this.form.rangeRadio.addItemListener(this);
      this.form.lastValueField.setEnabled(false);
      this.form.lastUnitCombo.setEnabled(false);
      this.form.startTimePicker.setEnabled(false);
      this.form.endTimePicker.setEnabled(false);
      this.form.severityButton.addActionListener(this);
      this.form.sysIdButton.addActionListener(this);
      this.form.srcIpButton.addActionListener(this);
      this.form.srcPortButton.addActionListener(this);
      this.form.dstIpButton.addActionListener(this);
      this.form.dstPortButton.addActionListener(this);
      // In context mode the clock comes from the session config, otherwise from the current
      // device's clock config, and it is chosen once here for the life of the panel.
      this.clock = MainFrameController.isContextMode() ? manager.getConfig().getSessionConfig() : MainFrameController.currentDevice().getClockConfig();
   }

   public Container getPanel() {
      return this.form;
   }

   /**
    * Fills the form from the component's text, which must start with the filter prefix, or the
    * form is only cleared. Unknown keys are skipped, a repeated key overwrites the earlier value,
    * and a bad date-time or severity value shows an error while parsing carries on with the
    * remaining entries.
    */
   public void loadFilter(JTextComponent component) {
      String text = component.getText();
      String dateTimeValue = "";
      boolean handled = false;
      // Clearing first leaves every field that has no entry in the text empty, and also drops any
      // alert state left from an earlier edit.
      this.clearFields();
      if (text != null && text.startsWith("FILTER:")) {
         text = text.substring("FILTER:".length());
         // Splitting on ";" means no value can itself contain a semicolon, which is why
         // validateDescription rejects them.
         StringTokenizer tokenizer = new StringTokenizer(text, ";");
         String token;
         String value;
         while(tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken().trim();
            if (token.startsWith("dateTime=")) {
               dateTimeValue = token.substring("dateTime=".length());
               this.applyDateTime(dateTimeValue);
            } else if (token.startsWith("sev=")) {
               value = token.substring("sev=".length());
               this.applySeverity(value);
            } else if (token.startsWith("sysID=")) {
               value = token.substring("sysID=".length());
               this.form.sysIdField.setText(value);
            } else if (token.startsWith("srcIP=")) {
               value = token.substring("srcIP=".length());
               this.form.srcIpField.setText(value);
            } else if (token.startsWith("srcPort=")) {
               value = token.substring("srcPort=".length());
               this.form.srcPortField.setText(value);
            } else if (token.startsWith("dstIP=")) {
               value = token.substring("dstIP=".length());
               this.form.dstIpField.setText(value);
            } else if (token.startsWith("dstPort=")) {
               value = token.substring("dstPort=".length());
               this.form.dstPortField.setText(value);
            } else if (token.startsWith("descr=")) {
               value = token.substring("descr=".length());
               this.form.descriptionField.setText(value);
            }
         }
      }

   }

   /**
    * Selects the matching radio and fills its inputs. A trailing " from <time>" in a "last" value
    * is ignored here, because buildDateTimeValue reads the clock again when the filter is rebuilt.
    */
   private void applyDateTime(String value) {
      String amount = "";
      int index = 0;
      if (value.startsWith("last ")) {
         this.form.lastRadio.setSelected(true);
         value = value.substring("last ".length());
         // "hours" is looked for before "minutes". For "5 minutes from ..." there is no "hours",
         // so the amount is the text before "minutes", "5 ", trimmed to "5". If neither unit is
         // found the amount stays empty and the unit combo keeps its previous item.
         index = value.indexOf("hours");
         if (index != -1) {
            this.form.lastUnitCombo.setSelectedItem("hours");
            amount = value.substring(0, index);
         } else {
            index = value.indexOf("minutes");
            if (index != -1) {
               this.form.lastUnitCombo.setSelectedItem("minutes");
               amount = value.substring(0, index);
            }
         }

         this.form.lastValueField.setText(amount.trim());
      } else if (value.startsWith("range ")) {
         this.form.rangeRadio.setSelected(true);

         try {
            value = value.substring("range ".length());
            // The first dash separates start from end, which works because the date pattern has no
            // dash in it, so "range <start>-<end>" splits into exactly two parseable times.
            index = value.indexOf("-");
            if (index != -1) {
               SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy HH:mm:ss");
               String part = value.substring(0, index);
               this.form.startTimePicker.setFormat(format);
               Date date = format.parse(part);
               this.form.startTimePicker.setDate(date);
               part = value.substring(index + 1);
               this.form.endTimePicker.setFormat(format);
               date = format.parse(part);
               this.form.endTimePicker.setDate(date);
            } else {
               // The range radio stays selected even when its value cannot be parsed, so the form
               // shows a range with unset or earlier dates.
               this.showErrorOnForm("The date and time value is not formatted correctly and cannot be parsed.", 1);
            }
         } catch (Exception e) {
            this.showErrorOnForm("The date and time value is not formatted correctly and cannot be parsed.", 1);
         }
      } else {
         this.showErrorOnForm("The date and time value is not formatted correctly and cannot be parsed.", 1);
      }

   }

   /**
    * Converts a comma list of severity numbers into level names for the severity field.
    */
   private void applySeverity(String value) {
      String entry = "";
      String levels = "";
      boolean invalid = false;
      StringTokenizer tokenizer = new StringTokenizer(value, ",");

      try {
         while(tokenizer.hasMoreTokens()) {
            // A token that is not an integer throws, and the catch shows the error without writing
            // the field, so a bad value leaves the severity field as clearFields left it.
            int level = Integer.parseInt(tokenizer.nextToken().trim());
            if (level == 0) {
               levels = levels + LoggingConfig.LEVEL_NAMES[0] + ",";
            } else if (level == 1) {
               levels = levels + LoggingConfig.LEVEL_NAMES[1] + ",";
            } else if (level == 2) {
               levels = levels + LoggingConfig.LEVEL_NAMES[2] + ",";
            } else if (level == 3) {
               levels = levels + LoggingConfig.LEVEL_NAMES[3] + ",";
            } else if (level == 4) {
               levels = levels + LoggingConfig.LEVEL_NAMES[4] + ",";
            } else if (level == 5) {
               levels = levels + LoggingConfig.LEVEL_NAMES[5] + ",";
            } else if (level == 6) {
               levels = levels + LoggingConfig.LEVEL_NAMES[6] + ",";
            } else if (level == 7) {
               levels = levels + LoggingConfig.LEVEL_NAMES[7] + ",";
            } else {
               // Numbers outside 0 to 7 are dropped but the valid ones are kept. For "3,9" an
               // error is shown and the field still gets the name for level 3.
               invalid = true;
            }
         }

         if (invalid) {
            this.showErrorOnForm("The severity level is not formatted correctly and cannot be parsed.", 1);
         }

         // Every name is added with a trailing comma, so the last one is removed: with two names
         // the text "a,b," becomes "a,b", and an empty result is left as it is.
         if (levels.endsWith(",")) {
            int lastComma = levels.lastIndexOf(",");
            if (lastComma != -1) {
               levels = levels.substring(0, lastComma);
            }
         }

         this.form.severityField.setText(levels);
      } catch (Exception e) {
         this.showErrorOnForm("The severity level is not formatted correctly and cannot be parsed.", 1);
      }

   }

   /**
    * Does not reset the time pickers or the unit combo, so they keep their earlier values until a
    * new filter sets them.
    */
   private void clearFields() {
      // Selecting all time, when it was not already selected, raises an item event, and
      // itemStateChanged then disables the last and range inputs.
      this.form.allTimeRadio.setSelected(true);
      this.form.lastValueField.setText("");
      this.form.severityField.setText("");
      this.form.sysIdField.setText("");
      this.form.srcIpField.setText("");
      this.form.srcPortField.setText("");
      this.form.dstIpField.setText("");
      this.form.dstPortField.setText("");
      this.form.descriptionField.setText("");
      this.form.severityField.setAlert(false);
      this.form.sysIdField.setAlert(false);
      this.form.srcIpField.setAlert(false);
      this.form.srcPortField.setAlert(false);
      this.form.dstIpField.setAlert(false);
      this.form.dstPortField.setAlert(false);
      this.form.descriptionField.setAlert(false);
   }

   /**
    * Only the input tied to the selected radio is checked, and all time always passes. Each
    * failure shows a message on the offending input and returns false at once, so at most one
    * message appears.
    */
   private boolean validateDateTime() {
      if (this.form.lastRadio.isSelected()) {
         // Only negative amounts are rejected, so an amount of zero passes.
         if (this.form.lastValueField.getValue() < 0) {
            showError(this.form.lastValueField, "The last time value is invalid.", 2);
            return false;
         }
      } else if (this.form.rangeRadio.isSelected()) {
         try {
            // Both pickers and the clock are read before the null checks, so a failure to read the
            // clock is reported even when a picker is empty.
            Calendar start = this.form.startTimePicker.getCalendar();
            Calendar end = this.form.endTimePicker.getCalendar();
            Calendar now = this.clock.readClock();
            if (start == null) {
               showError(this.form.startTimePicker, "Select a valid start time.", 2);
               return false;
            }

            if (end == null) {
               showError(this.form.endTimePicker, "Select a valid end time.", 2);
               return false;
            }

            // A range that is partly in the future is refused: start and end must both be at or
            // before the clock's current time.
            if (start.after(now)) {
               showError(this.form.startTimePicker, "The start time cannot be in the future.", 2);
               return false;
            }

            if (end.after(now)) {
               showError(this.form.endTimePicker, "The end time cannot be in the future.", 2);
               return false;
            }

            // After the equal and before checks, only ranges whose end is strictly after the start
            // pass.
            if (end.equals(start)) {
               showError(this.form.endTimePicker, "The end time cannot be equal to the start time.", 2);
               return false;
            }

            if (end.before(start)) {
               showError(this.form.endTimePicker, "The end time cannot be before the start time.", 2);
               return false;
            }
         } catch (Exception e) {
            // Any exception in this block, including one from readClock, is reported as the
            // current time being unreadable.
            e.printStackTrace();
            this.showErrorOnForm("The current time could not be read.", 2);
            return false;
         }
      }

      return true;
   }

   /**
    * An empty field is valid. Otherwise each comma-separated token must equal one of the eight
    * level names, ignoring case, and the first token that does not is shown in bold in the error
    * message.
    */
   private boolean validateSeverity(ValidationTextField field) {
      String text = field.getText().trim();
      String token = "";
      if (text.length() == 0) {
         field.setAlert(false);
         return true;
      } else {
         StringTokenizer tokenizer = new StringTokenizer(text, ",");

         while(tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken().trim();
            // The token is checked against LEVEL_NAMES entries 0 to 7, the same names that
            // buildSeverityValue turns into numbers.
            if (!token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[0]) && !token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[1]) && !token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[2]) && !token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[3]) && !token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[4]) && !token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[5]) && !token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[6]) && !token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[7])) {
               showError(field, "<html><b>" + token + "</b> is not a valid severity level.", 2);
               field.requestFocus();
               field.setAlert(true);
               return false;
            }
         }

         field.setAlert(false);
         return true;
      }
   }

   /**
    * Wraps the static check with the field's focus and alert state, so the same rules can be used
    * from other components through isValidAddress.
    */
   private boolean validateAddressField(ValidationTextField field) {
      String text = field.getText().trim();
      if (!isValidAddress(field, text)) {
         field.requestFocus();
         field.setAlert(true);
         return false;
      } else {
         field.setAlert(false);
         return true;
      }
   }

   /**
    * Runs its checks in order and stops at the first failure, showing one message that uses the
    * component's name as the field label. Empty text is accepted, so a field without an address
    * adds no condition.
    */
   public static boolean isValidAddress(Component component, String value) {
      String message = "";
      String badSymbol;
      if (value.length() == 0) {
         return true;
      } else {
         // The first symbol that is not allowed in an IP condition is reported before any address
         // is checked.
         badSymbol = ConditionParser.findInvalidIpSymbol(value);
         if (badSymbol != null) {
            message = "<html>The " + component.getName() + " <b>" + badSymbol + "</b> is invalid.<br><br>" + "Only symbols ! or - are allowed for IP address conditions.";
            showError(component, message, 2);
            return false;
         } else {
            Vector values = ConditionParser.splitList(value);

            for(int i = 0; i < values.size(); ++i) {
               String address = (String)values.get(i);
               if (address.equals("0") || address.equals("0.0.0.0")) {
                  message = component.getName() + " " + address + " is not allowed.";
                  showError(component, message, 2);
                  return false;
               }
            }

            // The value and format checks are run twice, first on the toIpRange form of the text
            // and then on the normalizeIpList form, and either pass can reject the text.
            String ipList = ConditionParser.toIpRange(value, true);
            message = ConditionParser.checkIpValue(ipList, component.getName());
            if (message != null) {
               showError(component, message, 2);
               return false;
            } else {
               message = ConditionParser.checkIpFormat(ipList, component.getName());
               if (message != null) {
                  showError(component, message, 2);
                  return false;
               } else {
                  ipList = ConditionParser.normalizeIpList(value, true);
                  message = ConditionParser.checkIpValue(ipList, component.getName());
                  if (message != null) {
                     showError(component, message, 2);
                     return false;
                  } else {
                     message = ConditionParser.checkIpFormat(ipList, component.getName());
                     if (message != null) {
                        showError(component, message, 2);
                        return false;
                     } else {
                        return true;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Same focus and alert handling as validateAddressField, with min and max passed through to the
    * range check.
    */
   private boolean validateSysId(ValidationTextField field, int min, int max) {
      String text = field.getText().trim();
      if (!isValidSysId(field, text, min, max)) {
         field.requestFocus();
         field.setAlert(true);
         return false;
      } else {
         field.setAlert(false);
         return true;
      }
   }

   /**
    * Empty text is accepted. Otherwise the text must contain only numbers with the allowed
    * condition symbols, and after stripOperator every number must fall between min and max. If
    * nothing is left after stripping the operator, the range check is skipped and the text is
    * accepted.
    */
   public static boolean isValidSysId(Component component, String value, int min, int max) {
      if (value.length() == 0) {
         return true;
      } else {
         String invalid = ConditionParser.findInvalidNumber(value);
         if (invalid != null) {
            String message = "<html>The " + component.getName() + " <b>" + invalid + "</b> is invalid.<br><br>" + component.getName() + " can contain only numbers. " + "Symbols =, >=, >, <, <=, or != can be used to specify conditions. Symbols ! and - can be used to specify ranges.";
            showError(component, message, 2);
            return false;
         } else {
            value = ConditionParser.stripOperator(value);
            if (value.length() > 0) {
               String error = ConditionParser.checkNumericRange(value, min, max, component.getName());
               if (error != null) {
                  showError(component, error, 2);
                  return false;
               }
            }

            return true;
         }
      }
   }

   /**
    * Same focus and alert handling as validateAddressField, applied to a port field.
    */
   private boolean validatePort(ValidationTextField field) {
      String text = field.getText().trim();
      if (!isValidPort(field, text)) {
         field.requestFocus();
         field.setAlert(true);
         return false;
      } else {
         field.setAlert(false);
         return true;
      }
   }

   /**
    * Like isValidSysId, except that a well-known port name is also accepted and checkPortRange
    * supplies the bounds, so no min or max is passed in.
    */
   public static boolean isValidPort(Component component, String value) {
      if (value.length() == 0) {
         return true;
      } else {
         String invalid = ConditionParser.findInvalidPort(value);
         if (invalid != null) {
            String message = "<html>The " + component.getName() + " <b>" + invalid + "</b> is invalid.<br><br>" + component.getName() + " must either contain only numbers or be a well-known port name, such as http or tftp. " + "Symbols =, >=, >, <, <=, or != can be used to specify conditions. Symbols ! and - can be used to specify ranges.";
            showError(component, message, 2);
            return false;
         } else {
            value = ConditionParser.stripOperator(value);
            if (value.length() > 0) {
               String error = ConditionParser.checkPortRange(value, component.getName());
               if (error != null) {
                  showError(component, error, 2);
                  return false;
               }
            }

            return true;
         }
      }
   }

   /**
    * Empty text is valid. The text is split on commas and each piece is searched for ";", which in
    * effect rejects any semicolon, since a semicolon would split the descr entry inside the filter
    * string.
    */
   private boolean validateDescription(JTextField field) {
      String text = field.getText().trim();
      String message = "";
      if (text.length() == 0) {
         return true;
      } else {
         StringTokenizer tokenizer = new StringTokenizer(text, ",");

         String token;
         // The loop returns true once the tokens run out, and leaves only when a token contains a
         // semicolon.
         do {
            if (!tokenizer.hasMoreTokens()) {
               return true;
            }

            token = tokenizer.nextToken().trim();
         } while(token.indexOf(";") == -1);

         message = "The " + field.getName() + " cannot contain a semicolon.";
         showError(field, message, 2);
         return false;
      }
   }

   /**
    * Validates in this order: date and time, severity, sys ID, source IP, source port, destination
    * IP, destination port, description. It stops at the first failure so only one error is shown,
    * and the field that failed keeps focus and its alert.
    */
   @Override
   public boolean isActive() {
      if (!this.validateDateTime()) {
         return false;
      } else if (!this.validateSeverity(this.form.severityField)) {
         // Focus and alert are set here as well, because validateDescription, unlike the field
         // validators, does not touch the alert state.
         this.form.severityField.requestFocus();
         this.form.severityField.setAlert(true);
         return false;
      } else {
         this.form.severityField.setAlert(false);
         // Sys ID conditions must fall between 100000 and 999999, the same bounds editSysId gives
         // its editor.
         if (!this.validateSysId(this.form.sysIdField, 100000, 999999)) {
            return false;
         } else if (!this.validateAddressField(this.form.srcIpField)) {
            return false;
         } else if (!this.validatePort(this.form.srcPortField)) {
            return false;
         } else if (!this.validateAddressField(this.form.dstIpField)) {
            return false;
         } else if (!this.validatePort(this.form.dstPortField)) {
            return false;
         } else if (!this.validateDescription(this.form.descriptionField)) {
            this.form.descriptionField.requestFocus();
            this.form.descriptionField.setAlert(true);
            return false;
         } else {
            this.form.descriptionField.setAlert(false);
            return true;
         }
      }
   }

   @Override
   public boolean isCancelAllowed() {
      return true;
   }

   @Override
   public void onUpdate2() {
      this.clearFields();
   }

   /** The "Clear Filter" button of the Build Filter dialog (AbstractSyslogViewer): clears the form. */
   @Override
   public void onUpdate() {
      this.clearFields();
   }

   @Override
   public String getHelpId() {
      return "log_build_filter";
   }

   /**
    * Adds entries in a fixed order, each ending in ";" except descr, which comes last. For a
    * severity field holding the names for levels 0 and 3 and a sys ID of 106001 the result is
    * "FILTER:sev=0,3;sysID=106001;".
    */
   public String buildFilterString() {
      String filter = "FILTER:";
      String value = this.buildDateTimeValue();
      if (value.length() > 0) {
         filter = filter + "dateTime=" + value + ";";
      }

      value = this.buildSeverityValue(this.form.severityField.getText().trim());
      if (value.length() > 0) {
         filter = filter + "sev=" + value + ";";
      }

      value = this.form.sysIdField.getText().trim();
      if (value.length() > 0) {
         filter = filter + "sysID=" + value + ";";
      }

      value = this.form.srcIpField.getText().trim();
      if (value.length() > 0) {
         // "!=" in an IP field is rewritten as "!", because IP conditions allow only the ! and -
         // symbols.
         filter = filter + "srcIP=" + value.replace("!=", "!") + ";";
      }

      value = this.form.srcPortField.getText().trim();
      if (value.length() > 0) {
         filter = filter + "srcPort=" + value + ";";
      }

      value = this.form.dstIpField.getText().trim();
      if (value.length() > 0) {
         filter = filter + "dstIP=" + value.replace("!=", "!") + ";";
      }

      value = this.form.dstPortField.getText().trim();
      if (value.length() > 0) {
         filter = filter + "dstPort=" + value + ";";
      }

      value = this.form.descriptionField.getText().trim();
      if (value.length() > 0) {
         // descr is the last entry, so it gets no trailing separator.
         filter = filter + "descr=" + value;
      }

      // If nothing was appended, the string is the bare prefix and null is returned in place of an
      // empty filter.
      if (filter.endsWith("FILTER:")) {
         return null;
      } else {
         return filter;
      }
   }

   /**
    * Returns an empty value for all time, which makes buildFilterString leave out the dateTime
    * entry.
    */
   private String buildDateTimeValue() {
      String value = "";
      SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy HH:mm:ss");
      Date start;
      Date end;
      if (this.form.lastRadio.isSelected()) {
         try {
            // If readClock throws, value has not been assigned yet and stays empty, so the filter
            // is built with no time condition and the error is only printed.
            Calendar now = this.clock.readClock();
            // For an amount of 2 and the unit hours this gives "last 2 hours from <now>", and
            // matchesDateTimeValue later turns it into the window from two hours before that time
            // up to that time.
            value = "last " + this.form.lastValueField.getValue() + " " + this.form.lastUnitCombo.getSelectedItem();
            value = value + " from " + format.format(now.getTime());
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else if (this.form.rangeRadio.isSelected()) {
         start = this.form.startTimePicker.getDate();
         end = this.form.endTimePicker.getDate();
         // The two times are joined with a dash, which loadFilter and matchesDateTimeValue split
         // on again.
         value = "range " + format.format(start) + "-" + format.format(end);
      }

      return value;
   }

   /**
    * Turns level names back into their index numbers, ignoring case, and silently drops names it
    * does not know. Trailing-comma trimming works as in applySeverity, so the names for levels 0
    * and 3 give "0,3".
    */
   private String buildSeverityValue(String levels) {
      String result = "";
      String token = "";
      StringTokenizer tokenizer = new StringTokenizer(levels, ",");

      while(tokenizer.hasMoreTokens()) {
         token = tokenizer.nextToken().trim();
         if (token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[0])) {
            result = result + "0,";
         } else if (token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[1])) {
            result = result + "1,";
         } else if (token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[2])) {
            result = result + "2,";
         } else if (token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[3])) {
            result = result + "3,";
         } else if (token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[4])) {
            result = result + "4,";
         } else if (token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[5])) {
            result = result + "5,";
         } else if (token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[6])) {
            result = result + "6,";
         } else if (token.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[7])) {
            result = result + "7,";
         }
      }

      if (result.endsWith(",")) {
         int lastComma = result.lastIndexOf(",");
         if (lastComma != -1) {
            result = result.substring(0, lastComma);
         }
      }

      return result;
   }

   /**
    * Enables only the inputs that belong to the radio that raised the event: the amount and unit
    * for last, the two pickers for range, and none for all time.
    */
   @Override
   public void itemStateChanged(ItemEvent event) {
      Object source = event.getSource();
      if (source == this.form.allTimeRadio) {
         this.form.lastValueField.setEnabled(false);
         this.form.lastUnitCombo.setEnabled(false);
         this.form.startTimePicker.setEnabled(false);
         this.form.endTimePicker.setEnabled(false);
      } else if (source == this.form.lastRadio) {
         this.form.lastValueField.setEnabled(true);
         this.form.lastUnitCombo.setEnabled(true);
         this.form.startTimePicker.setEnabled(false);
         this.form.endTimePicker.setEnabled(false);
      } else if (source == this.form.rangeRadio) {
         this.form.lastValueField.setEnabled(false);
         this.form.lastUnitCombo.setEnabled(false);
         this.form.startTimePicker.setEnabled(true);
         this.form.endTimePicker.setEnabled(true);
      }

   }

   /**
    * Sends each editor button to its editor. The two IP fields share editAddress and the two port
    * fields share editPort, and the field passed in decides where the result goes.
    */
   @Override
   public void actionPerformed(ActionEvent event) {
      Object source = event.getSource();
      if (source == this.form.severityButton) {
         this.editSeverity(this.form.severityField);
      } else if (source == this.form.sysIdButton) {
         this.editSysId(this.form.sysIdField);
      } else if (source == this.form.srcIpButton) {
         this.editAddress(this.form.srcIpField);
      } else if (source == this.form.srcPortButton) {
         this.editPort(this.form.srcPortField);
      } else if (source == this.form.dstIpButton) {
         this.editAddress(this.form.dstIpField);
      } else if (source == this.form.dstPortButton) {
         this.editPort(this.form.dstPortField);
      }

   }

   /**
    * The field is validated before the editor opens, so the dialog only ever loads text that
    * passes. A dialog that fails validation is not opened, and the field keeps focus with its
    * alert set.
    */
   private void editSeverity(ValidationTextField field) {
      if (this.validateSeverity(field)) {
         if (this.severityDialog == null) {
            this.severityDialog = new SeverityFilterPanel();
         }

         this.severityDialog.setSelectedLevels(field.getText());
         // The field text changes only on an OK result, and cancelling leaves it as it was, but
         // focus goes back to the field either way.
         if (DialogFactory.showResultMessage(this.form, field.getName(), true, this.severityDialog, "OK", "Cancel", null, this.severityDialog, null) == DialogFactory.RESULT_OK) {
            field.setText(this.severityDialog.getSelectedLevels());
         }

         field.requestFocus();
      }
   }

   private void editAddress(ValidationTextField field) {
      if (this.validateAddressField(field)) {
         if (this.ipDialog == null) {
            this.ipDialog = new AddressListPanel();
         }

         // "!=" is rewritten as "!" before loading, the same IP condition form that
         // buildFilterString writes.
         this.ipDialog.loadValues(field.getName(), field.getText().replace("!=", "!"));
         if (DialogFactory.showResultMessage(this.form, field.getName(), true, this.ipDialog, "OK", "Cancel", null, this.ipDialog, null) == DialogFactory.RESULT_OK) {
            field.setText(this.ipDialog.getAddressValue());
         }

         field.requestFocus();
      }
   }

   private void editSysId(ValidationTextField field) {
      if (this.validateSysId(field, 100000, 999999)) {
         if (this.sysIdDialog == null) {
            this.sysIdDialog = new FilterEditorPanel();
         }

         // The editor gets the same 100000 to 999999 bounds that the field validation uses.
         this.sysIdDialog.configure(field.getName(), field.getText(), 100000, 999999);
         if (DialogFactory.showResultMessage(this.form, field.getName(), true, this.sysIdDialog, "OK", "Cancel", null, this.sysIdDialog, null) == DialogFactory.RESULT_OK) {
            field.setText(this.sysIdDialog.getValueString());
         }

         field.requestFocus();
      }
   }

   private void editPort(ValidationTextField field) {
      if (this.validatePort(field)) {
         if (this.portDialog == null) {
            this.portDialog = new PortFilterEditorPanel();
         }

         // The editor is loaded with the field's name and current text, and on OK its value string
         // replaces the text.
         this.portDialog.configurePorts(field.getName(), field.getText());
         if (DialogFactory.showResultMessage(this.form, field.getName(), true, this.portDialog, "OK", "Cancel", null, this.portDialog, null) == DialogFactory.RESULT_OK) {
            field.setText(this.portDialog.getValueString());
         }

         field.requestFocus();
      }
   }

   // key selects the entry: 0 dateTime, 1 sev, 2 sysID, 3 srcIP, 4 srcPort, 5 dstIP, 6 dstPort, 7 descr
   private static String extractFilterValue(int key, String filter) {
      // Drops the first characters of the filter, as many as the prefix is long, without checking
      // what they are. The first token with the key's prefix wins, and an empty string is returned
      // when there is none.
      String value = "";
      String token = "";
      filter = filter.substring("FILTER:".length());
      StringTokenizer tokenizer = new StringTokenizer(filter, ";");

      while(tokenizer.hasMoreTokens()) {
         token = tokenizer.nextToken().trim();
         if (key == 0 && token.startsWith("dateTime=")) {
            value = token.substring("dateTime=".length());
            break;
         }

         if (key == 1 && token.startsWith("sev=")) {
            value = token.substring("sev=".length());
            break;
         }

         if (key == 2 && token.startsWith("sysID=")) {
            value = token.substring("sysID=".length());
            break;
         }

         if (key == 3 && token.startsWith("srcIP=")) {
            value = token.substring("srcIP=".length());
            break;
         }

         if (key == 4 && token.startsWith("srcPort=")) {
            value = token.substring("srcPort=".length());
            break;
         }

         if (key == 5 && token.startsWith("dstIP=")) {
            value = token.substring("dstIP=".length());
            break;
         }

         if (key == 6 && token.startsWith("dstPort=")) {
            value = token.substring("dstPort=".length());
            break;
         }

         if (key == 7 && token.startsWith("descr=")) {
            value = token.substring("descr=".length());
            break;
         }
      }

      return value;
   }

   /**
    * Shows a form-wide message not tied to one field, such as a parse error raised while loading.
    */
   private void showErrorOnForm(String message, int type) {
      showError(this.form, message, type);
   }

   /**
    * Static, so the public static validators can report errors for any component. The message is
    * parented to the component's window, and focus goes back to the component after it closes.
    */
   public static void showError(Component component, String message, int type) {
      MessageDialog.showMessage(SwingUtilities.getWindowAncestor(component), message, type);
      component.requestFocusInWindow();
   }

   /**
    * Each public matches method pulls out one entry by its index and hands it to the matcher for
    * its kind of value. An entry missing from the filter arrives as an empty condition.
    */
   public static boolean matchesDateTime(String filter, String value, boolean includeRelative) {
      return matchesDateTimeValue(extractFilterValue(0, filter), value, includeRelative);
   }

   public static boolean matchesSeverity(String filter, String value) {
      return matchesIntList(extractFilterValue(1, filter), value);
   }

   public static boolean matchesSysId(String filter, String value) {
      return matchesNumericValue(extractFilterValue(2, filter), value);
   }

   public static boolean matchesSrcIp(String filter, String value) {
      return matchesAddressValue(extractFilterValue(3, filter), value);
   }

   /**
    * Ports use the string matcher because a condition may name a port instead of giving a number.
    */
   public static boolean matchesSrcPort(String filter, String value) {
      return matchesStringValue(extractFilterValue(4, filter), value);
   }

   public static boolean matchesDstIp(String filter, String value) {
      return matchesAddressValue(extractFilterValue(5, filter), value);
   }

   public static boolean matchesDstPort(String filter, String value) {
      return matchesStringValue(extractFilterValue(6, filter), value);
   }

   public static boolean matchesDescr(String filter, String value) {
      return matchesDescrValue(extractFilterValue(7, filter), value);
   }

   /**
    * The value must parse with the same date pattern, and any parse failure makes the result
    * false. An empty or unknown condition matches nothing, and when includeRelative is false a
    * "last" condition also matches nothing.
    */
   private static boolean matchesDateTimeValue(String condition, String value, boolean includeRelative) {
      boolean matched = false;
      int index = 0;

      try {
         SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy HH:mm:ss");
         Date date = format.parse(value);
         if (condition.startsWith("last ")) {
            if (!includeRelative) {
               return matched;
            }

            condition = condition.substring("last ".length());
            index = condition.indexOf(" from ");
            if (index != -1) {
               // The anchor is the time written after " from ", not the time of matching, so a
               // built "last" filter keeps the same window.
               String fromText = condition.substring(index + " from ".length());
               Date fromDate = format.parse(fromText);
               Calendar calendar = Calendar.getInstance();
               calendar.setTime(fromDate);
               Date earliest = new Date();
               String sign = "-";
               int unitIndex = condition.indexOf("hours");
               if (unitIndex != -1) {
                  String amount = condition.substring(0, unitIndex);
                  // Calendar field 11 is HOUR_OF_DAY, and prefixing "-" to the trimmed amount
                  // moves the anchor back. For "2 hours" the earliest time becomes anchor minus
                  // two hours.
                  calendar.add(11, Integer.parseInt(sign + amount.trim()));
                  earliest = calendar.getTime();
               } else {
                  unitIndex = condition.indexOf("minutes");
                  if (unitIndex != -1) {
                     String amountText = condition.substring(0, unitIndex);
                     calendar.add(12, Integer.parseInt(sign + amountText.trim()));
                     earliest = calendar.getTime();
                  }
               }

               // Both ends are inclusive: a value equal to the anchor, or to the earliest time,
               // matches. With no recognized unit the earliest time stays at the current system
               // time.
               if (date.compareTo(earliest) >= 0 && date.compareTo(fromDate) <= 0) {
                  matched = true;
               }
            }
         } else if (condition.startsWith("range ")) {
            condition = condition.substring("range ".length());
            // Split at the first dash, as in applyDateTime, and the value matches when it lies
            // between start and end, both ends included.
            index = condition.indexOf("-");
            if (index != -1) {
               String part = condition.substring(0, index);
               Date startDate = format.parse(part);
               part = condition.substring(index + 1);
               Date endDate = format.parse(part);
               if (date.compareTo(startDate) >= 0 && date.compareTo(endDate) <= 0) {
                  matched = true;
               }
            }
         }
      } catch (Exception e) {
         matched = false;
      }

      return matched;
   }

   /**
    * Matches when the value equals any listed integer. A non-integer value or list entry makes the
    * whole result false, and an empty list matches nothing.
    */
   private static boolean matchesIntList(String condition, String value) {
      boolean matched = false;
      Vector values = null;
      String item = "";
      int level = 0;

      try {
         values = ConditionParser.splitList(condition);
         int target = Integer.parseInt(value);

         for(int i = 0; i < values.size(); ++i) {
            item = (String)values.get(i);
            level = Integer.parseInt(item);
            if (target == level) {
               matched = true;
               break;
            }
         }
      } catch (Exception e) {
         matched = false;
      }

      return matched;
   }

   /**
    * Entries are exact address matches, dash ranges checked through ConditionParser.inRange, or
    * negated forms of either. A negated range takes its lower bound from after the first
    * character, and an empty condition returns false.
    */
   private static boolean matchesAddressValue(String condition, String address) {
      String item = "";
      Vector values = ConditionParser.splitList(condition);
      boolean result = false;
      boolean current = false;
      boolean negated = false;
      boolean previousNegated = false;
      boolean previous = false;

      for(int i = 0; i < values.size(); ++i) {
         item = (String)values.get(i);
         negated = false;
         int dash;
         String upper;
         if (item.indexOf("-") != -1) {
            dash = item.indexOf("-");
            upper = item.substring(dash + 1);
            if (ConditionParser.isNegated(item)) {
               current = !ConditionParser.inRange(address, item.substring(1, dash), upper);
               negated = true;
            } else {
               current = ConditionParser.inRange(address, item.substring(0, dash), upper);
            }
         } else if (ConditionParser.isNegated(item)) {
            current = !address.equals(ConditionParser.stripNegation(item));
            negated = true;
         } else {
            current = address.equals(item);
         }

         // entries combine with OR, or with AND when one of them is negated
         if (values.size() == 1) {
            result = current;
         } else if (i == 0) {
            previous = current;
            previousNegated = negated;
         } else {
            if (previousNegated != true && negated != true) {
               result = previous || current;
            } else {
               result = previous && current;
            }

            // The running result is then treated as a plain entry. For entries A, B and negated C,
            // A and B are ORed first, and that result is then ANDed with "not C".
            previous = result;
            previousNegated = false;
         }
      }

      return result;
   }

   /**
    * Handles single numbers, dash ranges, negated ranges and the operators !=, <=, <, >= and >,
    * combining entries by the same OR and AND rule as matchesAddressValue. A value that is not an
    * integer returns false.
    */
   private static boolean matchesNumericValue(String condition, String value) {
      String item = "";
      int upper = 0;
      int operand = 0;
      boolean result = false;

      try {
         int number = Integer.parseInt(value);
         Vector values = ConditionParser.splitList(condition);
         boolean previous = false;
         boolean previousNegated = false;

         for(int i = 0; i < values.size(); ++i) {
            item = (String)values.get(i);
            boolean current;
            boolean negated = false;
            int dash;
            if (item.indexOf("-") != -1) {
               dash = item.indexOf("-");
               upper = Integer.parseInt(item.substring(dash + 1));
               if (ConditionParser.isNegated(item)) {
                  // A negated range is true outside its bounds. For "!100-200", 99 and 201 match
                  // and 150 does not.
                  current = number < Integer.parseInt(item.substring(1, dash)) || number > upper;
                  negated = true;
               } else {
                  current = number >= Integer.parseInt(item.substring(0, dash)) && number <= upper;
               }
            } else {
               try {
                  operand = Integer.parseInt(ConditionParser.stripOperator(item));
                  // "!=" is tested first, and "<=" and ">=" are tested before "<" and ">", because
                  // a two-character operator also starts with its one-character prefix and would
                  // otherwise be taken as the shorter operator.
                  if (item.startsWith("!=")) {
                     item = ConditionParser.stripOperator(item);
                     current = number != operand;
                     negated = true;
                  } else if (item.startsWith("<=")) {
                     item = ConditionParser.stripOperator(item);
                     current = number <= operand;
                  } else if (item.startsWith("<")) {
                     item = ConditionParser.stripOperator(item);
                     current = number < operand;
                  } else if (item.startsWith(">=")) {
                     item = ConditionParser.stripOperator(item);
                     current = number >= operand;
                  } else if (item.startsWith(">")) {
                     item = ConditionParser.stripOperator(item);
                     current = number > operand;
                  } else {
                     current = number == Integer.parseInt(item);
                  }
               } catch (NumberFormatException e) {
                  // An entry whose number cannot be parsed counts as true and negated when it
                  // starts with "!=", so it does not narrow an AND, and as false otherwise.
                  if (item.startsWith("!=")) {
                     current = true;
                     negated = true;
                  } else {
                     current = false;
                  }
               }
            }

            if (values.size() == 1) {
               result = current;
            } else if (i == 0) {
               previous = current;
               previousNegated = negated;
            } else {
               // For "100-200,!=150": 150 gives true from the range, then false as negated, so
               // true AND false is false, while 120 gives true AND true, which is true.
               if (previousNegated != true && negated != true) {
                  result = previous || current;
               } else {
                  result = previous && current;
               }

               previous = result;
               previousNegated = false;
            }
         }
      } catch (NumberFormatException e) {
         // the result reached so far is kept
      }

      return result;
   }

   /**
    * A numeric value goes to matchesNumericValue. Any other value, such as a port name, is
    * compared as exact text, with "!=" negating an entry and the same OR and AND combining rule.
    */
   private static boolean matchesStringValue(String condition, String value) {
      boolean result = false;

      try {
         Integer.parseInt(value);
         return matchesNumericValue(condition, value);
      } catch (NumberFormatException e) {
         String item = "";
         Vector values = ConditionParser.splitList(condition);
         boolean previous = false;
         boolean previousNegated = false;

         for(int i = 0; i < values.size(); ++i) {
            item = (String)values.get(i);
            boolean current;
            boolean negated = false;
            // A plain entry is compared as exact text, so a name condition never matches a numeric
            // value. Numeric values have already been handled above.
            if (item.startsWith("!=")) {
               current = !value.equals(ConditionParser.stripOperator(item));
               negated = true;
            } else {
               current = value.equals(item);
            }

            if (values.size() == 1) {
               result = current;
            } else if (i == 0) {
               previous = current;
               previousNegated = negated;
            } else {
               if (previousNegated != true && negated != true) {
                  result = previous || current;
               } else {
                  result = previous && current;
               }

               previous = result;
               previousNegated = false;
            }
         }

         return result;
      }
   }

   /**
    * Matches when any listed entry appears anywhere in the description, ignoring case. An empty
    * list matches nothing.
    */
   private static boolean matchesDescrValue(String condition, String description) {
      boolean matched = false;
      String item = "";
      Vector values = ConditionParser.splitList(condition);

      for(int i = 0; i < values.size(); ++i) {
         item = (String)values.get(i);
         // Both sides are lowercased before the search, so an entry of "deny" also finds "Deny" or
         // "DENY".
         if (description.toLowerCase().indexOf(item.toLowerCase()) != -1) {
            matched = true;
            break;
         }
      }

      return matched;
   }
}
