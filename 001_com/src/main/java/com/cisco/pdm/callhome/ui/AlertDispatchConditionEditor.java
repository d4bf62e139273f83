/*
 * Edits one alert dispatch condition through the EditableItem interface. initialize() builds a
 * working SeveritySubscription, either new or a clone of the given one with its owner cleared, and
 * loads it into a DispatchConditionPanel. That panel shows either a plain severity combo box or,
 * for the SYSLOG group, check-box-gated severity and message-ID inputs. isActive() validates the
 * panel, reset() copies the panel values into the working condition, and getEditedValue() returns
 * that condition, so initialize must run before the other calls and reset before the result is
 * read. isModified3 compares the working copy with the object given to initialize.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.pdm.pdmdata.alertsubscription.AlertGroup;
import com.cisco.pdm.pdmdata.alertsubscription.SeveritySubscription;
import com.cisco.pdm.pdmdata.alertsubscription.SeveritySubscription.Severity;
import com.cisco.pdm.pdmdata.alertsubscription.SyslogSubscription;
import com.cisco.pdm.pdmdata.model.Range;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ColumnWidthComboBox;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.wizard.control.ConstrainedTextArea;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

public class AlertDispatchConditionEditor implements EditableItem {
  /**
   * Mode passed to initialize; the only value that changes anything here is 2, which makes
   * getTitle say Edit instead of Create.
   */
  protected int mode;
  protected AlertGroup alertType;
  /**
   * Working copy that reset() writes into and getEditedValue() returns; it is a new subscription
   * or a clone, not the instance passed to initialize.
   */
  protected SeveritySubscription condition;
  /**
   * Subscription passed to initialize, or null when creating; used here only for the isModified3
   * comparison.
   */
  protected SeveritySubscription originalCondition;
  protected DispatchConditionPanel editorPanel;

  /**
   * The panel is built once per editor for its alert group and reused by every later initialize
   * call.
   */
  AlertDispatchConditionEditor(AlertGroup alertType) {
    this.alertType = alertType;
    editorPanel = new DispatchConditionPanel(alertType);
  }

  @Override
  public Object getEditedValue() {
    return condition;
  }

  @Override
  public String getTitle() {
    // Example: mode 2 with a group that prints as syslog gives Edit SYSLOG alert dispatch
    // condition; any other mode gives Create.
    String action = (mode == 2) ? "Edit " : "Create ";
    String alertLabel = alertType.toString().toUpperCase();
    return action + alertLabel + " alert dispatch condition";
  }

  @Override
  public Component getComponent2() {
    return editorPanel;
  }

  @Override
  public boolean isModified3() {
    // A new condition (original null) counts as modified, since equals(null) returns false under
    // the equals contract; an edit counts only when the working copy differs from the original.
    return !condition.equals(originalCondition);
  }

  @Override
  public void reset() {
    // Copies the panel's values into the working condition; the severity becomes null when the
    // syslog severity check box is unchecked.
    condition.setSeverity(editorPanel.getSelectedSeverity());
    if (condition instanceof SyslogSubscription) {
      // A parse failure leaves the condition's earlier message IDs in place; isActive is where
      // such failures are shown to the user.
      try {
        ((SyslogSubscription) condition).setMessageIds(editorPanel.getMessageIds());
      } catch (Exception x) {
        // ignore
      }
    }
  }

  @Override
  public void initialize(int mode, Object existing, Object context) {
    this.mode = mode;
    originalCondition = (SeveritySubscription) existing;
    if (originalCondition == null) {
      // create new condition
      if (alertType == AlertGroup.SYSLOG) {
        condition = new SyslogSubscription();
        // New syslog conditions start at DEFAULT_SEVERITY; for other groups the severity is
        // whatever the constructor leaves.
        condition.setSeverity(SeveritySubscription.DEFAULT_SEVERITY);
      } else {
        condition = new SeveritySubscription(alertType);
      }
    } else {
      // clone existing subscription, but with no owner.
      condition = (SeveritySubscription) originalCondition.clone();
      condition.setOwner(null);
    }

    // refresh the UI
    editorPanel.setSeverity(condition.getSeverity());
    if (condition instanceof SyslogSubscription) {
      // A null or empty ID set unchecks the message ID box; the text area is overwritten either
      // way.
      editorPanel.setMessageIds(((SyslogSubscription) condition).getMessageIds());
    }
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    // Returns a fixed key string per group: SYSLOG has its own, and every other group shares the
    // second key.
    switch (alertType) {
      case SYSLOG:
        return "add_edit_syslog_alert_disp_cond";
      default:
        return "add_edit_create_diag_alert_disp_cond";
    }
  }

  @Override
  public boolean isActive() {
    // Validation runs in two stages; the first error found wins and decides which component
    // receives focus.
    String error = null;
    JComponent focusComponent = null;
    Set messageIds = null;

    // Message IDs are parsed only for syslog conditions; a disabled ID field yields null rather
    // than an error.
    if (condition instanceof SyslogSubscription) {
      try {
        messageIds = editorPanel.getMessageIds();
      } catch (Exception x) {
        // The parse exception text, such as an out-of-range or overlap message, is shown as is
        // with focus on the ID field; parseMessageIds has already selected the bad line.
        error = x.getMessage();
        focusComponent = editorPanel.messageIdField;
      }
    }

    if (error == null) {
      Severity severity = editorPanel.getSelectedSeverity();
      // At least one trigger is required: in SYSLOG mode this fails when both check boxes are
      // cleared, while for other groups the severity box stays enabled, so it fails only when no
      // item is selected.
      if (messageIds == null && severity == null) {
        error = "You must specify Event Severity or Message IDs to trigger the alert.";
        focusComponent = editorPanel;
      }
    }

    if (error != null) {
      MessageDialogs.showErrorAndFocus(editorPanel, focusComponent, error);
      // Returns false after the error dialog; true means both checks passed.
      return false;
    }

    return true;
  }

  /**
   * Form with two layouts chosen once at construction. In SYSLOG mode each input sits below an
   * OptionalFieldCheckBox that enables it, and the enabled state doubles as specified; otherwise
   * only the severity combo box is shown and both check box fields stay null.
   */
  private static class DispatchConditionPanel extends JPanel {
    private final String severityLabel = "Event Severity:";
    private ColumnWidthComboBox severityBox = new SeverityComboBox(); // combo box for event severity
    private MessageIdField messageIdField = new MessageIdField(7, 10); // text area for entering message IDs
    /**
     * Null outside SYSLOG mode; setSeverity checks for this, while setMessageIds assumes it is
     * set.
     */
    private OptionalFieldCheckBox severityCheck; // checkbox before severity selector
    private OptionalFieldCheckBox messageIdCheck; // checkbox before message IDs field

    private static final String SEVERITY_HINT = "Specify the event severity which triggers the dispatch of alert to subscribers.";
    private static final String MESSAGE_ID_HINT = "Specify the message IDs of syslogs which trigger the dispatch of alert to subscribers.";
    private static final String MESSAGE_ID_HELP = "Please enter one syslog message ID or range of syslog message IDs per line.\n"
      + "A message ID is a 6-digit number, i.e. between "
      + SyslogSubscription.MESSAGE_ID_RANGE.getStart()
      + " and "
      + SyslogSubscription.MESSAGE_ID_RANGE.getEnd()
      + ".\n"
      + "A message ID range is a pair of message IDs separated by '-'. e.g. 100000-100020.";

    DispatchConditionPanel(AlertGroup alertType) {
      if (alertType == AlertGroup.SYSLOG) {
        ExtendedFormBuilder b = new ExtendedFormBuilder("10dlu, lgap, pref, lgap pref:grow", this, true);

        WrappingLabel messageIdLabel = new WrappingLabel(MESSAGE_ID_HELP);
        severityCheck = new OptionalFieldCheckBox(SEVERITY_HINT, severityBox);
        // Checking the message ID box also enables the help label beside the text area.
        messageIdCheck = new OptionalFieldCheckBox(MESSAGE_ID_HINT, messageIdField, messageIdLabel);

        b.appendLineWithSpan(severityCheck, 5);
        b.appendLabelledLine("", severityBox);
        b.appendParagraphGap();
        b.appendLineWithSpan(messageIdCheck, 5);
        b.appendLabelledLinePair("", new JScrollPane(messageIdField), messageIdLabel);
        this.setPreferredSize(new Dimension(550, 300));
      } else {
        ExtendedFormBuilder b = new ExtendedFormBuilder("pref lgap, pref, filler", this, true);

        b.appendLabel(SEVERITY_HINT, 4);
        b.appendLabelledLine(severityLabel, severityBox);
        this.setPreferredSize(new Dimension(480, 50));
      }

      // Editing is turned off so the selection comes from the table rows rather than typed text.
      severityBox.setEditable(false);
    }

    /**
     * @return selected severity, or {@code null} if the user hasn't specify any severity
     */
    public SeveritySubscription.Severity getSelectedSeverity() {
      // In SYSLOG mode disabled means unchecked, so the enabled state is what encodes not
      // specified.
      return severityBox.isEnabled() ? (Severity) severityBox.getSelectedItem() : null;
    }

    /**
     * @param severity the severity to be shown. {@code null} for "not specified".
     */
    public void setSeverity(SeveritySubscription.Severity severity) {
      // In SYSLOG mode the check box both selects the value and toggles the box; otherwise the
      // value goes straight to the box.
      if (severityCheck != null) {
        severityCheck.setSeverity(severity);
      } else {
        severityBox.setSelectedItem(severity);
      }
    }

    public Set getMessageIds() throws Exception {
      // Null when the field is disabled; otherwise the text is parsed and may throw with the
      // offending line selected.
      return messageIdField.isEnabled() ? messageIdField.parseMessageIds() : null;
    }

    void setMessageIds(Set messageIds) {
      // Valid only in SYSLOG mode, where messageIdCheck exists.
      messageIdCheck.setSelected(messageIds != null && !messageIds.isEmpty());
      messageIdField.setMessageIdSet(messageIds);
    }

    /**
     * Drop-down showing a three-column table of every Severity value, with the default severity
     * preselected; the three widths match the three columns.
     */
    private static class SeverityComboBox extends ColumnWidthComboBox {
      SeverityComboBox() {
        super(new SeverityTableModel());
        setColumnWidths(new int[] { 90, 45, 200 });
        setSelectedItem(SeveritySubscription.DEFAULT_SEVERITY);
      }

      private static class SeverityTableModel extends DefaultTableModel {

        private static final String[] columnNames = { "Name", "Level", "Description" };

        private static final String[] levelDescriptions = { "Debugging messages", "Informational messages",
            "Normal but significant conditions", "Warning conditions", "Error conditions", "Critical conditions",
            "Immediate action needed", "System is unusable", "Significant network impact",
            "System wide catastrophic failure" };

        private static final Object[][] rowData;

        static {
          // Rows are indexed by ordinal, so row order follows the enum declaration;
          // levelDescriptions needs at least as many entries as Severity has values, or this block
          // fails when the class loads. Example: the value with ordinal 3 becomes row 3 with level
          // 3 and description Warning conditions.
          Severity[] values = Severity.values();
          rowData = new Object[values.length][];

          for (Severity severity : values) {
            rowData[severity.ordinal()] = new Object[] { severity, severity.ordinal(),
                levelDescriptions[severity.ordinal()] };
          }
        }

        SeverityTableModel() {
          super(rowData, columnNames);
        }
      }
    }

    private static class MessageIdField extends ConstrainedTextArea {

      MessageIdField(int columns, int rows) {
        super(columns, rows);
      }

      /**
       * Parses the text in the field and returns a set of message IDs.<br/>
       * If any of the items is not a single message ID nor a message ID range, exception is thrown.
       * 
       * @return a set of integers and {@link Range}s, each representing a single message ID or a range
       * @throws Exception when no input is specified; an invalid message ID or range is found; overlapping
       *           message IDs or ranges are detected
       */
      public Set parseMessageIds() throws Exception {
        String input = getText().trim();
        if (input.length() == 0) {
          // Empty input is an error rather than an empty set.
          throw new Exception("Please enter some message IDs.");
        }

        // The set keeps text order, and an exact repeat of a single ID is dropped silently because
        // equal Integer values compare equal.
        Set messageIdSet = new LinkedHashSet();

        // Every character of the delimiter string separates tokens, so both newlines and '+' split
        // entries and blank lines yield no token; tokens are not trimmed before matching.
        StringTokenizer tokens = new StringTokenizer(input, "\n+");
        while (tokens.hasMoreTokens()) {
          String msgIdString = tokens.nextToken();

          try {
            messageIdSet.add(parseMessageId(msgIdString));
          } catch (Exception x) {
            // The rejected line is highlighted before rethrowing, and later lines are not parsed.
            selectMessageId(msgIdString);
            throw x;
          }
        }

        // Overlaps are checked only after every line parses, so a syntax error is reported before
        // any overlap.
        checkOverlaps(messageIdSet);

        return messageIdSet;
      }

      public void setMessageIdSet(Set messageIds) {
        // Inverse of parseMessageIds, writing one item per line.
        setText(SyslogSubscription.formatMessageIds(messageIds, "\n"));
      }

      /*
       * matches Integers and Ranges. Group(1) & group(3) always contain Integer strings.
       * group(3) is null in case of an Integer.
       */
      private static final String messageIdRegex = "^(\\d{6})(-(\\d{6}))?$";

      /**
       * @param string string to be parsed
       * @return {@code Integer} if the string represents a single message ID, or {@code Range} if it represents a
       *         message ID range
       * @throws Exception if the string is not a valid message ID nor a message ID range; string doesn't represent a
       *           single message ID nor a valid message ID range; a message ID is not within a valid range
       */
      private static Object parseMessageId(String string) throws Exception {
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(messageIdRegex);
        Matcher matcher = pattern.matcher(string);
        if (matcher.find()) {
          if (matcher.group(3) == null) { // a single message ID
            // The int is boxed to Integer, which checkOverlaps relies on in its instanceof test.
            return validateMessageId(matcher.group(1));
          } else { // a range of message IDs
            int start = validateMessageId(matcher.group(1));
            int end = validateMessageId(matcher.group(3));
            // Start must be strictly below end, so 100005-100005 is rejected instead of being
            // treated as one ID.
            if (start < end) {
              return new Range(start, end);
            } else {
              throw new Exception(string + " is not valid message ID range: the start number must be smaller than the end number.");
            }
          }
        } else {
          throw new Exception(string + " is not valid message ID, a 6-digit number such as 100000; nor is it a valid message ID range, such as 100000-100020.");
        }
      }

      private static int validateMessageId(String intString) throws Exception {
        // Six digits always fit in an int, so parseInt cannot overflow here; the bounds are the
        // same MESSAGE_ID_RANGE shown in the help text.
        int messageId = Integer.parseInt(intString);
        if (!SyslogSubscription.MESSAGE_ID_RANGE.contains(messageId)) {
          throw new Exception(intString + " is not valid message ID. It must be in the range of "
              + SyslogSubscription.MESSAGE_ID_RANGE.toString() + ".");
        }
        return messageId;
      }

      private void checkOverlaps(Set messageIds) throws Exception {
        // Each item is compared only with earlier ones, so each pair is checked once and the error
        // names the later item first.
        LinkedHashSet checked = new LinkedHashSet();

        for (Object messageId : messageIds) {
          try {
            if (messageId instanceof Integer) {
              // Single IDs are checked only against earlier ranges, because equal single IDs were
              // already merged by the set.
              checkOverlapWithRanges((Integer) messageId, checked);
            } else { // Range<Integer>
              checkRangeOverlaps((Range<Integer>) messageId, checked);
            }
            checked.add(messageId);
          } catch (Exception x) {
            // The later of the two overlapping items is selected, located by its string form.
            selectMessageId(messageId.toString());
            throw x;
          }
        }
      }

      private static void checkOverlapWithRanges(int messageId, Set checkedSet) throws Exception {
        // Example: with 100000-100020 already checked, 100010 throws with the text 100010 overlaps
        // with, followed by the range's string form.
        for (Object obj : checkedSet) {
          if (obj instanceof Range) {
            Range range = (Range) obj;
            if (range.contains(messageId)) {
              throw new MessageIdOverlapException(messageId, range);
            }
          }
        }
      }

      private static void checkRangeOverlaps(Range<Integer> range, Set checkedSet) throws Exception {
        for (Object messageId : checkedSet) {
          // An entry equal to this range is skipped rather than reported.
          if (range.equals(messageId)) {
            continue;
          }
          if (messageId instanceof Integer) {
            if (range.contains((Integer) messageId)) {
              throw new MessageIdOverlapException(range, messageId);
            }
          } else if (range.overlaps((Range<Integer>) messageId)) {
            throw new MessageIdOverlapException(range, messageId);
          }
        }
      }

      private void selectMessageId(String messageId) {
        String text = getText() + "\n";
        String lineToSelect = messageId + "\n";
        // Appending a newline to both lets the last line match and keeps 100000 from matching the
        // start of 100000-100020; the first matching line is selected without its newline.
        int lineStart = text.indexOf(lineToSelect);
        int lineEnd = lineStart + lineToSelect.length() - 1;
        setSelectionStart(lineStart);
        setSelectionEnd(lineEnd);
      }

      private static class MessageIdOverlapException extends Exception {
        MessageIdOverlapException(Object messageId1, Object messageId2) {
          super(messageId1.toString() + " overlaps with " + messageId2.toString() + ".");
        }
      }
    }
  }
}

