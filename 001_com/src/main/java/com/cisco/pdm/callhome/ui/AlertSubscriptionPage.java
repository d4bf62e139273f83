/*
 * Shows and edits the alert-group subscriptions of one profile as a two-column table, and links
 * the add button's drop-down of alert groups to the edit flow. AlertTypeMenu fills the split
 * button with one action per group. Choosing a group calls setEditor with a matching editor and
 * then subscribe, which refuses a group that is already present and otherwise calls addEntry. For
 * an existing row, executeEntryAction first stores the editor that suits that row's subscription
 * class. createEntryController then hands the base class whichever editor was stored last. The
 * nested model turns each subscription's schedule or severity condition into readable text.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.pdmdata.alertsubscription.AlertGroup;
import com.cisco.pdm.pdmdata.alertsubscription.AlertGroupSubscription;
import com.cisco.pdm.pdmdata.alertsubscription.PeriodicSubscription;
import com.cisco.pdm.pdmdata.alertsubscription.SeveritySubscription;
import com.cisco.pdm.pdmdata.alertsubscription.SyslogSubscription;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.MultilineStringCellEditor;
import com.jidesoft.swing.JideSplitButton;

class AlertSubscriptionPage extends TableEditPane implements AlertTypeMenu.AlertTypeHost
{
    /**
     * Built in the field initializer with this. The AlertTypeMenu constructor only stores the host
     * and registers factories, so nothing calls back into this page before its own constructor has
     * run.
     */
    private AlertTypeMenu typeMenu = new AlertTypeMenu(this);
    /**
     * Set by setEditor for new entries and by executeEntryAction for existing ones. It stays null
     * until one of them runs.
     */
    private EditableItem editor;

    AlertSubscriptionPage(ActionButtonSet buttons, ManagerApplet applet)
    {
        super(buttons, applet);
        // The add button supplied in the ActionButtonSet must be a split button, or this cast
        // throws ClassCastException.
        typeMenu.addAlertTypes((JideSplitButton)buttons.getAddButton());
        // Lets a row grow so that two-line dispatch text, with a severity line followed by a
        // syslog line, is shown in full.
        buttons.getTable().setRowAutoResizes(true);
    }

    protected BoundTableModel createBoundModel()
    {
        return new AlertSubscriptionTableModel();
    }

    protected EditableItem createEntryController()
    {
        return editor;
    }

    protected void executeEntryAction(Object entry, int action)
    {
        // With a null entry, the editor already stored is kept, such as the one just set from the
        // type menu.
        if (entry != null)
        {
            editor = typeMenu.editorFor((AlertGroupSubscription) entry);
        }
        super.executeEntryAction(entry, action);
    }

    public void subscribe(AlertGroup group)
    {
        // The current entry is the collection given to showEntry, keyed by the group's string
        // form. A duplicate group shows a message with the name upper-cased and returns without
        // adding.
        if (((KeyedCollection) getCurrentEntry()).containsKey(group.toString()))
        {
            String text =
                    "The alert for " + group.toString().toUpperCase() + " has been subscribed already.";
            StandardDialog2.showMessage(view.getTable(), text, 2);
            return;
        }

        addEntry();
    }

    public void setEditor(EditableItem item)
    {
        editor = item;

    }

    private static class AlertSubscriptionTableModel extends BoundTableModel
    {
        private static final String[] columnNames13 = {"Alert Group", "When to dispatch alert"};

        private static final int COL_GROUP = 0;
        private static final int COL_DISPATCH = 1;

        AlertSubscriptionTableModel()
        {
            setColumnNames(columnNames13);
        }

        public Object getValueAt(int row, int col)
        {
            AlertGroupSubscription sub = (AlertGroupSubscription) getRowAt(row);
            // Any column other than the two handled below shows an empty string.
            String text = "";
            switch (col)
            {
                case COL_GROUP:
                    text = sub.getAlertGroup().toString();
                    break;

                case COL_DISPATCH:

                    text = describeSchedule(sub);
                    break;
            }
            return text;
        }

        public EditorContext getEditorContextAt(int row, int col)
        {
            // The dispatch column, and any column after it, edits through the multi-line string
            // editor. Column 0 keeps the default context.
            if (col >= COL_DISPATCH)
            {
                return MultilineStringCellEditor.CONTEXT;
            }
            return super.getEditorContextAt(row, col);
        }

        /**
         * Builds the text by subscription type. A periodic one starts from its period's name,
         * replaces it per case when the needed field is set, then appends the time for every
         * period. For example, WEEKLY with weekday string "monday" and time "10:30" gives "every
         * Monday, at 10:30 o'clock". A null period returns the boot-time text before any time is
         * added. Any other type yields "".
         */
        static String describeSchedule(AlertGroupSubscription sub)
        {
            String text = "";

            if (sub instanceof PeriodicSubscription)
            {
                PeriodicSubscription sub2 = (PeriodicSubscription) sub;
                PeriodicSubscription.Period period = sub2.getPeriod();

                if (period == null)
                {
                    return "at system boot up time only";
                }

                // This is the fallback text when a case's field is null or when the period has no
                // case below.
                text = period.toString();
                switch (period)
                {
                    case INTERVAL:
                        text = "every " + sub2.getOffset() + " minutes";
                        break;

                    case HOURLY:
                    {
                        Integer minute = sub2.getMinute();
                        if (minute != null)
                        {
                            text = "at " + minute + " minute of every hour";
                        }
                        break;
                    }
                    case WEEKLY:
                    {
                        PeriodicSubscription.Weekday weekday = sub2.getWeekday();
                        if (weekday != null)
                        {
                            text = "every " + capitalize(weekday.toString());
                        }
                        break;
                    }
                    case MONTHLY:
                    {
                        Integer dayOfMonth = sub2.getPeriodValue();
                        if (dayOfMonth != null)
                        {
                            text = "on day " + dayOfMonth + " of every month";
                        }
                        break;
                    }
                }

                // Appended after the switch, so INTERVAL and every other period get the time
                // suffix too.
                String time = sub2.getTimeOfDay();
                if (time != null)
                {
                    text += ", at " + time + " o'clock";
                }
            }
            else if (sub instanceof SeveritySubscription)
            {
                SeveritySubscription sub2 = (SeveritySubscription) sub;
                if (sub2.getSeverity() != null)
                {
                    String msg = "on getting event of severity "
                            + sub2.getSeverity().toString().toUpperCase();
                    text = msg + " or higher";
                }

                // Syslog subscriptions reach this check only through the severity branch, so they
                // can carry both a severity line and a syslog line.
                if (sub instanceof SyslogSubscription)
                {
                    String ids = SyslogSubscription.formatMessageIds(
                            ((SyslogSubscription) sub2).getMessageIds(), ", ");
                    if (ids != null)
                    {
                        // The newline is added only when a severity line exists. Without one, the
                        // text is just the syslog line.
                        text = text + (text.length() == 0 ? "" : "\n") + "on getting syslogs of IDs: " + ids;
                    }
                }
            }

            return text;
        }

        static String capitalize(String value)
        {
            // The value must be non-empty, because charAt(0) throws on an empty string. Only the
            // first character changes, so "monday" becomes "Monday".
            value = Character.toUpperCase(value.charAt(0)) + value.substring(1);

            return value;
        }
    }
}
