/*
 * Provides the dialog page that creates or edits an alert dispatch condition: the severity that
 * triggers an alert and, for syslog alerts, the message IDs or ID ranges that trigger it.
 * initialize must run first; it copies the incoming condition, or builds a new one, into
 * workingCondition and loads it into the panel. validate parses the panel's input and reports the
 * first problem. applyChanges then writes severity and message IDs back into workingCondition,
 * which getEditedItem hands to the caller. The nested panel picks one of two layouts by alert
 * type, and its message ID area reads one ID or range per line and rejects entries that overlap
 * earlier ones.
 */
package com.cisco.pdm.subscription;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.callhome.Alert;
import com.cisco.pdm.pdmdata.callhome.SeveritySubscription;
import com.cisco.pdm.pdmdata.callhome.SyslogProfile;
import com.cisco.pdm.pdmdata.model.Range;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.text.FormTextArea;
import com.cisco.pdm.ui.widgets.TablePopupComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/**
 * getEditedItem returns the working copy, so the caller sees panel edits only after applyChanges
 * has run.
 */
public class AlertDispatchConditionEditor  implements ConfigPage
{
    /**
     * Set by initialize; getTitle treats 2 as edit and any other value as create.
     */
    protected int mode;
    /**
     * Fixed at construction; it picks the panel layout and the help topic, and when creating it
     * decides whether a SyslogProfile or a plain SeveritySubscription is made.
     */
    protected Alert dispatchType;
    /**
     * The condition this page edits; it stays null until initialize runs, so every other method
     * that reads it needs initialize first.
     */
    protected SeveritySubscription workingCondition;
    /**
     * The item passed to initialize; null when creating, in which case isModified is always true
     * because equals(null) returns false by contract.
     */
    protected SeveritySubscription originalCondition;



    /**
     * Built once in the constructor for this alert type and reused across initialize calls.
     */
    protected DispatchConditionPanel editorPanel;

    AlertDispatchConditionEditor(Alert dispatchType)
    {
        this.dispatchType = dispatchType;
        this.editorPanel = new DispatchConditionPanel(dispatchType);
    }

    @Override
    public Object getEditedItem()
    {
        return this.workingCondition;
    }

    /**
     * Example: in mode 2, with a type whose toString is syslog, the result is 'Edit SYSLOG alert
     * dispatch condition'; any other mode gives the 'Create ' prefix.
     */
    @Override
    public String getTitle()
    {
        // mode 2 is edit mode
        String prefix = mode == 2 ? "Edit " : "Create ";
        return prefix +dispatchType.toString().toUpperCase() + " alert dispatch condition";
    }

    @Override
    public Component getContentComponent()
    {
        return editorPanel;

    }

    /**
     * Compares the edited copy with the original by equals; nothing typed in the panel counts
     * until applyChanges has copied it into workingCondition.
     */
    @Override
    public boolean isModified()
    {
        return !workingCondition.equals(originalCondition);
    }

    /**
     * Re-reads the panel instead of reusing what validate parsed, so it relies on validate having
     * accepted the same input. A null severity is stored when the severity box is disabled.
     */
    @Override
    public void applyChanges()
    {
        workingCondition.setSeverity(editorPanel.getSelectedSeverity());
        if(workingCondition instanceof SyslogProfile){
            try{((SyslogProfile)workingCondition).setMessageIds(editorPanel.getMessageIds());}
            catch (Exception ex){/* do nothing, error should already be handled in validate()*/}
        }
    }

    /**
     * The third argument is ignored. An existing item is cloned and the clone is edited, which
     * leaves originalCondition as it was for the isModified comparison.
     */
    @Override
    public void initialize(int mode, Object editItem, Object dummy)
    {
        this.mode = mode;
        this.originalCondition = (SeveritySubscription)editItem;
        if(originalCondition==null){
            // Only SYSLOG gets a SyslogProfile, with the default severity preset; other types get
            // a SeveritySubscription built for that type.
            if(dispatchType == Alert.SYSLOG){
                workingCondition = new SyslogProfile();
                workingCondition.setSeverity(SeveritySubscription.DEFAULT_SEVERITY);
            }else{
                workingCondition = new SeveritySubscription(dispatchType);
            }
        }else{
            workingCondition = (SeveritySubscription)originalCondition.clone();
            // The clone starts without an owner; the original keeps its own.
            workingCondition.setOwner(null);
        }
        // In the syslog layout a null severity unchecks the severity checkbox.
        editorPanel.setSeverity(workingCondition.getSeverity());
        // Message IDs are loaded only for syslog profiles. setMessageIdSet needs the syslog
        // layout, because only that layout creates messageIdCheck.
        if(workingCondition instanceof SyslogProfile){
            editorPanel.setMessageIdSet(((SyslogProfile)workingCondition).getMessageIds());
        }

    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    /**
     * SYSLOG has its own help topic; every other alert type shares one.
     */
    @Override
    public String getHelpTopic()
    {
        switch(dispatchType){
            case SYSLOG:
                return "add_edit_syslog_alert_disp_cond";
            default:
                return "add_edit_create_diag_alert_disp_cond";
        }
    }


    /**
     * Shows only the first problem found, moves focus to the control at fault and returns false;
     * true means applyChanges can run.
     */
    @Override
    public boolean validate()
    {
        Set messageIds = null;
        String errorMessage = null;
        JComponent componentToFocus = null;

        // On a parse failure the bad line is also left selected in the text area, because
        // parseMessageIds selects it before rethrowing.
        if(workingCondition instanceof SyslogProfile){
            try{
                messageIds = editorPanel.getMessageIds();
            }catch(Exception ex){
                errorMessage = ex.getMessage();
                componentToFocus = editorPanel.messageIdArea;
            }
        }
        if(errorMessage==null){
            SeveritySubscription.Severity severity = editorPanel.getSelectedSeverity();
            // For syslog, messageIds is null only when the message ID box is unchecked, since an
            // enabled but empty area throws above, so this fires when neither condition is chosen.
            // For other types messageIds stays null and severity is null only when the combo box
            // has no selection.
            if(messageIds == null && severity == null){
                errorMessage = "You must specify Event Severity or Message IDs to trigger the alert.";
                componentToFocus = editorPanel;
            }
        }
        if(errorMessage!=null){
            InputValidator.showErrorAndFocus(editorPanel, componentToFocus, errorMessage );
            return false;
        }
        return true;
    }



    /**
     * In the syslog layout each condition has a checkbox that enables its control, and a disabled
     * control reads as null.
     */
    private static class DispatchConditionPanel extends JPanel
    {
        /**
         * Used only by the non-syslog layout, which has no severity checkbox.
         */
        private final String severityLabel = "Event Severity:";
        /**
         * Starts at the default severity (see SeverityComboBox) and is made non-editable in the
         * constructor, so only listed severities can be chosen.
         */
        private TablePopupComboBox severityBox = new SeverityComboBox();
        /**
         * Seven rows by ten columns; wrapped in a scroll pane in the syslog layout.
         */
        private MessageIdArea messageIdArea = new MessageIdArea(7, 10);

        /**
         * Both checkboxes are created only in the syslog layout and stay null otherwise;
         * setSeverity tests severityCheck for null to tell the two layouts apart.
         */
        private ConditionCheckBox severityCheck;
        private ConditionCheckBox messageIdCheck;

        private static final String SEVERITY_HELP = "Specify the event severity which triggers the dispatch of alert to subscribers.";
        private static final String MESSAGE_ID_HELP = "Specify the message IDs of syslogs which trigger the dispatch of alert to subscribers.";

        /**
         * The bounds in this text come from SyslogProfile.MESSAGE_ID_RANGE, the same range that
         * parseMessageId enforces.
         */
        private static final String MESSAGE_ID_INSTRUCTIONS = "Please enter one syslog message ID or range of syslog message IDs per line.\n" +
                                                              "A message ID is a 6-digit number, i.e. between " + SyslogProfile.MESSAGE_ID_RANGE.getStart() +
                                                                    " and " + SyslogProfile.MESSAGE_ID_RANGE.getEnd() + ".\n" +
                                                              "A message ID range is a pair of message IDs separated by '-'. e.g. 100000-100020.";

        DispatchConditionPanel(Alert dispatchType)
        {
            if(dispatchType == Alert.SYSLOG){
                FormBuilder fb = new FormBuilder("10dlu, lgap, pref, lgap pref:grow", this, true);

                WrappedLabel instructions = new WrappedLabel(MESSAGE_ID_INSTRUCTIONS);

                severityCheck = new ConditionCheckBox(SEVERITY_HELP, severityBox);
                // The instructions label is a dependent, so it is disabled and re-enabled together
                // with the message ID area.
                messageIdCheck = new ConditionCheckBox(MESSAGE_ID_HELP, messageIdArea, instructions);

                // Each checkbox sits on its own spanning row above the control it enables, and an
                // empty label goes before that control.
                fb.appendSpanning(severityCheck, 5);
                fb.appendRow("", severityBox);
                fb.appendParagraphGap();
                fb.appendSpanning(messageIdCheck, 5);
                fb.appendRowWithTrailing("", new JScrollPane(messageIdArea),instructions );
                setPreferredSize(new Dimension(550, 300));
            }else{
                // Other alert types show only help text and a labelled severity box with no
                // checkbox, so nothing disables the box and it always yields its selection.
                FormBuilder fb = new FormBuilder("pref lgap, pref, filler", this, true);
                fb.appendWrappedText(SEVERITY_HELP, 4);
                fb.appendRow(severityLabel, severityBox);
                setPreferredSize(new Dimension(480, 50));
            }
            severityBox.setEditable(false);
        }

        /**
         * Returns null when the box is disabled, which in the syslog layout means its checkbox is
         * unchecked.
         */
        public SeveritySubscription.Severity getSelectedSeverity()
        {
            return !severityBox.isEnabled() ? null : (SeveritySubscription.Severity)severityBox.getSelectedItem();
        }

        /**
         * In the syslog layout the checkbox both sets the check state and selects the value; null
         * unchecks it, which disables the box so later reads return null.
         */
        public void setSeverity(SeveritySubscription.Severity severity)
        {
            if(severityCheck!=null){
                severityCheck.setSelectedSeverity(severity);
            }else{
                severityBox.setSelectedItem(severity);
            }
        }

        /**
         * Returns null while the area is disabled, that is, while its checkbox is unchecked.
         * Otherwise it parses the text and throws on the first invalid or overlapping entry.
         */
        public Set getMessageIds() throws Exception
        {
            return !messageIdArea.isEnabled() ? null : messageIdArea.parseMessageIds();
        }

        /**
         * Checks the box only for a non-empty set; the text is filled in either way.
         */
        void setMessageIdSet(Set messageIdSet)
        {
            messageIdCheck.setSelected(messageIdSet!=null && !messageIdSet.isEmpty());
            messageIdArea.setMessageIds(messageIdSet);
        }


        /**
         * Turns its lines into a set of Integer IDs and Range objects. On a bad entry it selects
         * that line, so the focus that validate gives it lands on the line at fault.
         */
        private static class MessageIdArea extends FormTextArea
        {
            MessageIdArea(int rows, int columns)
            {
                super(rows, columns);
            }

            /**
             * Entries keep their typed order, and the LinkedHashSet drops exact duplicates before
             * checkOverlaps runs. Example, assuming these IDs lie in MESSAGE_ID_RANGE:
             * '100000\n100010-100020' yields {100000, Range(100010, 100020)}.
             */
            public Set parseMessageIds() throws Exception
            {
                String text = getText().trim();
                if(text.length()==0){
                    throw new Exception("Please enter some message IDs.");
                }
                // StringTokenizer treats each character here as a delimiter, so both newlines and
                // '+' split entries. Runs of delimiters, such as blank lines, produce no empty
                // tokens.
                String delims = "\n+";
                Set ids = new LinkedHashSet();
                StringTokenizer tok = new StringTokenizer(text, delims);
                while(tok.hasMoreTokens()){
                    // Tokens are not trimmed, so a line with spaces around the ID fails the
                    // pattern in parseMessageIdEntry.
                    String entry = tok.nextToken();
                    try{
                        ids.add(parseMessageIdEntry(entry));
                    }catch(Exception ex){
                        // Highlights the line at fault before the exception reaches validate,
                        // which shows its message.
                        selectLine(entry);
                        throw ex;
                    }
                }
                // Runs only after every line has parsed, so a syntax error anywhere is reported
                // before any overlap.
                checkOverlaps(ids);
                return ids;
            }

            /**
             * Replaces the whole text, one entry per line, in the form parseMessageIds reads back.
             */
            public void setMessageIds(Set messageIds)
            {
                setText(SyslogProfile.formatMessageIds(messageIds, "\n"));
            }

            /**
             * Returns an Integer for a single ID or a Range for 'start-end'. Example:
             * '100000-100020' gives group 1 '100000' and group 3 '100020', which become
             * Range(100000, 100020); for '100005' group 3 is null and the result is 100005.
             */
            private static Object parseMessageIdEntry(String entry)  throws Exception
            {
                // Anchored at both ends, so the whole entry must be exactly six digits, optionally
                // followed by '-' and six more digits; signs, spaces or other lengths fail.
                Pattern p = Pattern.compile("^(\\d{6})(-(\\d{6}))?$");
                Matcher matcher = p.matcher(entry);
                if(!matcher.find()){
                    throw new Exception(entry + " is not valid message ID, a 6-digit number such as 100000; nor is it a valid message ID range, such as 100000-100020.");
                }
                if(matcher.group(3)==null){
                    return parseMessageId(matcher.group(1)); // single ID
                }
                int start = parseMessageId(matcher.group(1));
                int end = parseMessageId(matcher.group(3));
                // Equal ends are rejected too, e.g. '100020-100020', so a range always covers at
                // least two IDs.
                if(start>=end){
                    throw new Exception (entry + " is not valid message ID range: the start number must be smaller than the end number.");
                }
                return new Range(start, end);
            }

            private static int parseMessageId(String id) throws Exception
            {
                // Six digits always fit in an int, so parseInt cannot overflow here; the range
                // check then enforces the allowed bounds.
                int messageId = Integer.parseInt(id);
                if(!SyslogProfile.MESSAGE_ID_RANGE.contains(messageId)){
                    throw new Exception(id + " is not valid message ID. It must be in the range of " + SyslogProfile.MESSAGE_ID_RANGE.toString() + ".");
                }
                return messageId;
            }

            /**
             * Checks each entry only against the entries before it, in typed order, so the error
             * is raised for the later of two overlapping entries. Example: '100010' followed by
             * '100000-100020' fails on the range, with a message ending 'overlaps with 100010.'
             */
            private void checkOverlaps(Set messageIds) throws Exception
            {
                LinkedHashSet visited = new LinkedHashSet();
                Iterator iter = messageIds.iterator();
                while(iter.hasNext()){
                    Object o = iter.next();
                    try{
                        // Two single IDs never need comparing, because the set has already merged
                        // equal ones.
                        if(o instanceof Integer){
                            checkAgainstRanges(((Integer)o).intValue(), visited);
                        }else{ // Range
                            checkRangeAgainstSet((Range)o, visited);
                        }
                        // An entry is added only after it passes, so visited holds just the
                        // accepted earlier entries.
                        visited.add(o);
                    }catch(Exception ex){
                        // Selects the line whose text equals the entry's toString, then rethrows.
                        selectLine(o.toString());
                        throw ex;
                    }
                }
            }

            /**
             * Only ranges in visited are tested; an ID equal to an earlier single ID cannot occur
             * here.
             */
            private static void checkAgainstRanges(int id, Set visited) throws Exception
            {
                Iterator iter  = visited.iterator();
                while(iter.hasNext()){
                    Object o = iter.next();
                    if(o instanceof Range){
                        Range range = (Range)o;
                        if(range.contains(id)){
                            throw new OverlapException(id, range);
                        }
                    }
                }
            }

            /**
             * Fails if an earlier single ID lies inside this range or an earlier range overlaps
             * it.
             */
            private static void  checkRangeAgainstSet(Range range, Set visited) throws Exception
            {
                Iterator iter  = visited.iterator();
                while(iter.hasNext()){
                    Object o = iter.next();
                    // Skips an entry equal to this range, so the range is not reported as
                    // overlapping itself.
                    if(range.equals(o)) continue; // same range
                    if(o instanceof Integer){
                        if(range.contains((Integer)o)){
                            throw new OverlapException(range, o);
                        }
                    }else{ // Range
                        if(range.overlaps((Range)o)){
                            throw new OverlapException(range, o);
                        }
                    }                        
                }
            }

            /**
             * Appending a newline to both the text and the line makes each match end at a line
             * break, and this works for the last line as well. Example: text '100000\n100005' and
             * line '100005' search '100000\n100005\n' for '100005\n', find 7, and select from 7 to
             * 13.
             */
            private void  selectLine(String line)
            {
                final String NL = "\n";
                String text = getText();
                text += NL;
                line += NL;
                int start = text.indexOf(line);
                int end = start+line.length()-NL.length();
                setSelectionStart(start);
                setSelectionEnd(end);
            }

            /**
             * The message reads '<first> overlaps with <second>.', built from each object's
             * toString.
             */
            private static class OverlapException extends Exception
            {
                OverlapException(Object o1, Object o2)
                {
                    super(o1.toString() + " overlaps with " + o2.toString() + ".");
                }
            }
        }



        /**
         * The drop-down shows a table of every severity with its name, level number and
         * description; getSelectedSeverity casts the selection to a Severity constant.
         */
        private static class SeverityComboBox extends TablePopupComboBox
        {
            SeverityComboBox()
            {
                super(new SeverityTableModel());
                // Adjust column widths of the drop-down table
                setColumnWidths(new int[] { 90, 45, 200 });
                // Every new box starts at DEFAULT_SEVERITY, the same value the syslog create path
                // sets on a new profile.
                setSelectedItem(SeveritySubscription.DEFAULT_SEVERITY);
            }

            /**
             * The rows are static and shared by every instance; row i holds the Severity whose
             * ordinal is i.
             */
            private static class SeverityTableModel extends DefaultTableModel
            {
                private static final String[ ] COLUMN_NAMES = { "Name", "Level", "Description" };

                /**
                 * Must hold one description per Severity constant, in ordinal order; a constant
                 * without an entry would make the static block below throw when the class loads.
                 */
                private static final String [] LEVEL_NAMES = { "Debugging messages",
                                                               "Informational messages",
                                                               "Normal but significant conditions",
                                                               "Warning conditions",
                                                               "Error conditions",
                                                               "Critical conditions",
                                                               "Immediate action needed",
                                                               "System is unusable",
                                                               "Significant network impact",
                                                               "System wide catastrophic failure"
                                                               };
                private static final Object[ ][ ] ROW_DATA;
                static
                {
                    SeveritySubscription.Severity[] severities = SeveritySubscription.Severity.values();
                    ROW_DATA = new Object[severities.length][];
                    for(SeveritySubscription.Severity severity:severities){
                        Object [] rowData = new Object[3];
                        ROW_DATA [severity.ordinal()] = rowData;
                        rowData[0] = severity;
                        // The Level column is the ordinal itself, so the first constant shows 0.
                        // Example: the constant with ordinal 4 gets level 4 and the description
                        // 'Error conditions'.
                        rowData[1] = severity.ordinal();
                        rowData[2] = LEVEL_NAMES[severity.ordinal()];
                    }
                }

                SeverityTableModel()
                {
                    super(ROW_DATA, COLUMN_NAMES);
                }
            }
        }

    }
}
