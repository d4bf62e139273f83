/*
 * Drives the logging-filter editor for one log destination: it listens to the SyslogLoggingPanel
 * view's checkboxes, choices and buttons, and keeps a working copy of the destination plus two
 * tables of explicit per-event-class filters. setDestination loads a destination and resets that
 * state, and it has to run before the user touches the view, because the item handlers write into
 * the copied destination. The user then picks how the destination is filtered and adds or deletes
 * class/severity rows. Callers read the results through getDestination, getChangedFilters and
 * getRemovedFilters.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;
import com.cisco.pdm.pdmdata.config.LoggingList2;
import com.cisco.pdm.pdmdata.config.LoggingTarget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;

public class EventFilterController implements Labelled, ItemListener, ActionListener
{

    /**
     * These are the filter table's headers; the two column indexes below address cells in the same
     * order.
     */
    private static final String[] columnNames = {"Event Class", "Severity"};
    private static final int COLUMN_EVENT_CLASS = 0;
    private static final int COLUMN_SEVERITY = 1;

    private static final String ADD_EVENT_LIST_TITLE = "Add Event List";

    private SyslogLoggingPanel view = null;
    private LoggingTarget destination = null;

    /**
     * This is the working set of explicit filters: each event class name maps to an Integer
     * severity index into LoggingConfig2.LEVEL_NAMES. It starts as a copy of the target's
     * attributes, and addFilter and removeFilter change it.
     */
    private Hashtable selectedFilters = null;
    /**
     * Holds the event class names deleted since the last setDestination, each mapped to -1;
     * re-adding a class takes it out again.
     */
    private Hashtable removedFilters = null;

    /**
     * Holds the event lists passed in with the destination; here they are only used to fill the
     * event list choice.
     */
    private HashCollection eventLists = null;

    /**
     * The editor model and dialog for a new event list are created on first use in newEventList
     * and reused afterwards.
     */
    private EventListEditorPanel eventListModel = null;
    private EventListEditPanel eventListDialog = null;

    /**
     * Only saveNewEventList sets this and setDestination clears it, so it reports whether a new
     * event list was saved, not whether filters changed.
     */
    private boolean modified = false;

    /**
     *  Full constructor.
     */
    public EventFilterController(SyslogLoggingPanel view)
    {
        this.view = view;

        selectedFilters = new Hashtable();
        removedFilters = new Hashtable();

        // One controller listens to every control, and the handlers tell the sources apart by
        // object identity.
        this.view.disableLoggingCheck.addItemListener(this);
        this.view.filterSeverityCheck.addItemListener(this);
        this.view.useEventListCheck.addItemListener(this);

        this.view.severityChoice.addItemListener(this);
        this.view.eventListChoice.addItemListener(this);
        this.view.eventClassChoice.addItemListener(this);

        this.view.addButton.addActionListener(this);
        this.view.deleteButton.addActionListener(this);
        this.view.newButton.addActionListener(this);

        // Load all the possible values.
        initLists();
    }

    /////////////////////////////////////////////////////////
    ////////////////  PUBLIC METHODS  ///////////////////////
    /////////////////////////////////////////////////////////

    public void initLists()
    {
        view.eventTable.setHeaders(columnNames);

        // Both severity choices get the first eight level names in order, so a choice's selected
        // index is the same number as the level; setLevel, addFilter and the table rows all rely
        // on that match.
        for(int i = 0; i < 8; i++)
        {
            view.severityChoice.add(LoggingConfig2.LEVEL_NAMES[i]);
            view.severityValueChoice.add(LoggingConfig2.LEVEL_NAMES[i]);
         
        }

        AppContext.getDevice();
        FirewallConfig.isDetectedPix();
        AppContext.getDevice().isRunModeOne();
        // Only the first 23 event classes are offered, each entry holding the class name at [0]
        // and its description at [1]. The webvpn, email and svc classes are added only when
        // feature 45 is supported, and vpnlb only when feature 54 is.
        for(int i = 0; i < 23; i++)
        {
            String item = LoggingConfig2.EVENT_CLASSES[i][0];
            if(!(item.equals("webvpn") || item.equals("email") || item.equals("svc") ) || (AppContext.getDevice().supportsFeature(45)))
            {
                if(!item.equals("vpnlb") || (AppContext.getDevice().supportsFeature(54)))
                {
                    view.eventClassChoice.add(item);
                }

            }
        }

        // This shows the description for the initially selected class; a PropertyVetoException
        // leaves the text as it was.
        try
        {
            view.descriptionText.setText
            (
                LoggingConfig2.EVENT_CLASSES[view.eventClassChoice.getSelectedIndex()][1]
            );
        }
        catch(PropertyVetoException pve) {}
    }

    /////////////////////////////////////////////////////////////
    /////////  GETTORS / SETORS  ////////////////////////////////
    /////////////////////////////////////////////////////////////

    public void setDestination(LoggingTarget target, HashCollection eventLists)
    {
         // Make a copy of the destination so we can trash it if necessary.
        destination = (LoggingTarget) target.clone();
        // Hashtable.clone gives the copy its own attribute table, which getChangedFilters later
        // uses as the unchanged original to compare against.
        destination.setAttributes((Hashtable) target.getAttributes().clone());

        removedFilters.clear();

        // A second, separate copy becomes the editable working set, so adding or deleting rows
        // never touches the destination's original attributes.
        selectedFilters = (Hashtable) target.getAttributes().clone();

        view.eventTable.clear();

        int count = 0;

        view.logDestinationValue.setText
        (
            LoggingPanel.getDestinationLabel(destination.getName())
        );

        // The event list choice is rebuilt from the values of the given lists on each call.
        view.eventListChoice.removeAll();

        this.eventLists = eventLists;

        Enumeration enumeration = this.eventLists.valueEnumerator();
        LoggingList2 list;

        while(enumeration.hasMoreElements())
        {
            list = (LoggingList2) enumeration.nextElement();
            view.eventListChoice.add(list.getListName());

            count++;
       }

        // The kind decides which mode checkbox is set and which controls are enabled; kinds other
        // than 0, 1 and 2 leave the checkboxes and control states as they were. For kind 1 the
        // severity is selected by name, so level 3 selects LEVEL_NAMES[3].
        switch( destination.getKind() )
        {
            case 0 : // logging disabled
                view.disableLoggingCheck.setState( true );
                view.eventListChoice.enable( false );
                view.severityChoice.enable( false );
                view.newButton.enable( false );
                view.severityChoice.select(0);
                break;
            case 1 : // filtered by severity
                view.filterSeverityCheck.setState( true );
                view.eventListChoice.enable( false );
                view.severityChoice.enable( true );
                view.newButton.enable( false );
                view.severityChoice.select
                (
                    LoggingConfig2.LEVEL_NAMES[destination.getLevel()]
                );
                break;
            case 2 : // filtered by event list
                view.useEventListCheck.setState( true );
                view.eventListChoice.enable( true );
                view.severityChoice.enable( false );
                view.newButton.enable( true );
                view.severityChoice.select(0);
                view.eventListChoice.select(destination.getTargetString());
                break;
        }

        // List current explicit filters
        count = 0;

        String eventClass = null;
        String severityLevel = null;

        // One table row is added per explicit filter, in the Hashtable's enumeration order rather
        // than sorted, and each stored Integer is turned back into its level name.
        Enumeration e = selectedFilters.keys();

        while(e.hasMoreElements())
        {
            eventClass = (String) e.nextElement();
            severityLevel = LoggingConfig2.LEVEL_NAMES[((Integer)selectedFilters.get(eventClass)).intValue()];

              view.eventTable.insertRow(count);
            view.eventTable.setCell(count,COLUMN_EVENT_CLASS, eventClass);
            view.eventTable.setCell(count,COLUMN_SEVERITY, severityLevel);

            count++;
        }

        // The first row is preselected so Delete has a target; with no rows, Delete is disabled.
        if(count > 0)
        {
            view.eventTable.selectRow(0);
            view.deleteButton.enable(true);
        }
        else
        {
            view.deleteButton.enable(false);
        }

        // The add controls are reset to their first entries and focus goes to Add, so each
        // destination starts from the same state.
        view.eventClassChoice.select(0);

        view.severityValueChoice.select(0);

        view.addButton.requestFocus();

        // A freshly loaded destination counts as unmodified.
        modified = false;
    }

    public LoggingTarget getDestination()
    {
        return destination;
    }

    public Hashtable getChangedFilters()
    {
        // Returns the working filters that are new, or whose severity differs from the original
        // attributes; unchanged filters are left out, and deleted ones come from getRemovedFilters
        // instead. For example, original {a=3} with working {a=5, b=2} gives {a=5, b=2}, while
        // working {a=3} gives an empty table.
        Hashtable changed = new Hashtable();
        Hashtable original = destination.getAttributes();

        Enumeration keys = selectedFilters.keys();

        String key;
        Integer i0;
        Integer i1;

        while(keys.hasMoreElements())
        {
            key = (String) keys.nextElement();

            i0 = (Integer) selectedFilters.get(key);
            i1 = null;

            if((i1 = (Integer) original.get(key)) == null)
            {
                changed.put(key,i0);
            }
            else if(!i0.equals(i1))
            {
                changed.put(key,i0);
            }
         }

        return changed;
    }

    public Hashtable getRemovedFilters()
    {
        // Returns the live table, not a copy; a class added and then deleted in the same session
        // also appears here, even if the original never had it.
        return removedFilters;
    }

    ///////////////////////////////////////////////////////////////
    /////////  ITEM LISTENER  / ACTION LISTENER  //////////////////
    ///////////////////////////////////////////////////////////////

    public void itemStateChanged(ItemEvent e)
    {
        Object source = e.getSource();

        // The three mode checkboxes update both the enabled controls and the destination.
        // Disabling clears its level, severity mode sets the level to the selected severity index,
        // and event list mode sets the target string to the selected list name;
        // Choice.getSelectedItem gives null when the choice is empty.
        if(source == view.disableLoggingCheck)
        {
            view.eventListChoice.enable( false );
            view.severityChoice.enable( false );
            view.newButton.enable( false );
            destination.clearLevel();
        }
        else if(source == view.filterSeverityCheck)
        {
            view.eventListChoice.enable( false );
            view.severityChoice.enable( true );
            view.newButton.enable( false );
            destination.setLevel(view.severityChoice.getSelectedIndex());
        }
        else if(source == view.useEventListCheck)
        {
            view.eventListChoice.enable( true );
            view.severityChoice.enable( false );
            view.newButton.enable( true );
            destination.setTargetString(view.eventListChoice.getSelectedItem());
        }
        else if(source == view.severityChoice)
        {
             // The two choices write straight into the destination; the mode branches above enable
             // each choice only in its own mode.
             destination.setLevel(view.severityChoice.getSelectedIndex());
        }
        else if(source == view.eventListChoice)
        {
            destination.setTargetString(view.eventListChoice.getSelectedItem());
        }
        else if(source == view.eventClassChoice)
        {
            // The description is looked up by class name through eventClassIndex rather than by
            // choice position, since some classes may be left out of the choice; a
            // PropertyVetoException leaves the old text.
            try
            {
                view.descriptionText.setText
                (
                    LoggingConfig2.EVENT_CLASSES[LoggingConfig2.eventClassIndex(view.eventClassChoice.getSelectedItem())][1]
                );
            }
            catch(PropertyVetoException pve) {}
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        // Each button is dispatched to its handler by identity; any other source is ignored.
        Object source = e.getSource();

        if(source == view.addButton)
        {
            addFilter(e);
        }
        else if(source == view.deleteButton)
        {
            removeFilter(e);
        }
        else if(source == view.newButton)
        {
            newEventList(e);
        }
    }

    //////////////////////////////////////////////////////////////
    ///////////////////  PRIVATE  ////////////////////////////////
    //////////////////////////////////////////////////////////////

    private void addFilter(ActionEvent e)
    {
        int row = -1;

        // The class is taken from the choice by name and the severity by index, which equals the
        // level because of the order set in initLists.
        String eventClass = view.eventClassChoice.getSelectedItem();
        int index = view.severityValueChoice.getSelectedIndex();

        // An existing class with a new severity is updated in place: its row is found by matching
        // the column 0 text and given the new level name. Choosing the same class and severity
        // again only shows a warning and changes nothing.
        if(selectedFilters.get(eventClass) != null)
        {
            if(index != ((Integer)selectedFilters.get(eventClass)).intValue())
            {
                selectedFilters.put(eventClass, new Integer(index));

                for(int i = 0; i < view.eventTable.rowCount(); i++)
                {
                    if(eventClass.compareTo(view.eventTable.cellText(i, 0)) == 0)
                    {
                        row = i;

                        break;
                    }
                }

                view.eventTable.setCell
                (
                    row,
                    COLUMN_SEVERITY,
                    LoggingConfig2.LEVEL_NAMES[index]
                );

                view.eventTable.selectRow(row);

                view.deleteButton.enable(true);
            }
            else
            {
                PromptDialog.displayMessage(this,
                                                            "Selected event class and severity combination already exists in the list.",
                                                            2);
                return;
            }
        }
        else
        {
            // A new class is also taken out of removedFilters, so deleting and then re-adding a
            // class reports it as changed rather than removed; the class is then appended as the
            // last row and selected.
            selectedFilters.put(eventClass, new Integer(index));
            removedFilters.remove(eventClass);

            row = view.eventTable.rowCount();

            view.eventTable.insertRow(row);
            view.eventTable.setCell(row, COLUMN_EVENT_CLASS, eventClass);

            view.eventTable.setCell
            (
                row,
                COLUMN_SEVERITY,
                LoggingConfig2.LEVEL_NAMES[index]
            );

            view.eventTable.selectRow(row);

            view.deleteButton.enable(true);
        }
    }

    private void removeFilter(ActionEvent e)
    {
        // Works on the selected row: its class is recorded as removed with -1 and taken out of the
        // working set.
        int row = view.eventTable.getSelectedRow();

        String name = view.eventTable.cellText(row, COLUMN_EVENT_CLASS);

        removedFilters.put(name, new Integer(-1));

        selectedFilters.remove(name);

        view.eventTable.removeRow(row);

        // A selection is kept after the deletion: the same index if rows remain below it,
        // otherwise the new last row. For example, deleting row 2 of three leaves two rows, so row
        // 1 is selected.
        if(view.eventTable.rowCount() != 0)
        {
            if(row == view.eventTable.rowCount())
            {
                view.eventTable.selectRow(row - 1);
            }
            else
            {
                view.eventTable.selectRow(row);
            }
        }

        // Delete is disabled once nothing is selected, which happens when the table becomes empty.
        if(-1 == view.eventTable.getSelectedRow())
        {
            view.deleteButton.enable(false);
        }
    }

    private void newEventList(ActionEvent e)
    {
         // The editor is built once and reused, and edit(null) is called on it before each
         // showing.
         if(eventListDialog == null)
         {
            eventListModel = new EventListEditorPanel();
            eventListDialog = new EventListEditPanel(eventListModel);
         }

         eventListDialog.edit(null);

         if
         (
             FrameDialog.showDefaultDialog
             (
                view,
                ADD_EVENT_LIST_TITLE,
                eventListModel,
                 eventListDialog
             )
             == FrameDialog.RESULT_OK
         )
         {
             // The list is saved only when the dialog was closed with OK and reports a change.
             if(eventListDialog.isModified()) saveNewEventList();
         }
    }

    public void saveNewEventList()
    {
        // Get new List from the editor.
        LoggingList2 list = (LoggingList2) eventListDialog.getEventList().clone();

        // Add to the logging configuration.
        AppContext.getDevice().getReferences().getLoggingConfig().
            getTargetGroups().put(list.getListName(), list);

         // Add to view.
        view.eventListChoice.add(list.getListName());

        // Select new one.
        view.eventListChoice.select(list.getListName());

        // Set on destination.
        if(view.useEventListCheck.getState())
        {
             // The destination's target moves to the new list only in event list mode; in the
             // other modes the list is just stored in the device's logging configuration and
             // selected in the choice.
             destination.setTargetString(view.eventListChoice.getSelectedItem());
        }

        // Mark as modified.
        modified = true;
    }

    //////////////////////////////////////////////////////////////
    //////////// LABELLED INTERFACE IMPLEMENTATION //////////////
    ////////////////////////////////////////////////////////////

    public boolean pdmValidate()
    {
        // For the history destination, filtering any events (a kind other than 0, or any explicit
        // filter) while syslog SNMP traps are disabled only shows a warning; this case on its own
        // does not fail validation.
        if
        (
            "history".equals(destination.getName()) &&
            ((destination.getKind() != 0) || (!selectedFilters.isEmpty())) &&
            (!AppContext.getDevice().getReferences().getSnmp().isSyslogEnabled())
        )
        {

            PromptDialog.displayMessage(this,
                                         "You have set the filter for syslogs to be sent as SNMP traps, but sending syslogs as SNMP traps has not been enabled. " +
                                         "Please enable sending syslogs as SNMP traps at Configuration > Properties > Device Administration > SNMP.",
                                         1);
        }

        // Event list mode with no list chosen is the one failing case: focus moves to New so a
        // list can be created, and false is returned.
        if
        (
            destination.getKind() == 2 &&
            destination.getTargetString() == null
        )
        {
             PromptDialog.displayMessage(this,
                                         "An event list must be selected."+
                                         " A new event list can be added by clicking on the New button.",
                                         2);

            view.newButton.requestFocus();

            return false;
        }

        return true;
    }

    public boolean pdmCancel()
    {
        // Cancelling is always allowed, with no check.
        return true;
    }

    public String pdmGetHelpURL()
    {
// Prints a trace line, then returns the help topic key for this editor.
System.out.println(" LogDestinationConfigCtrl : PDMGETHELPURL : edit_logging_filters ");
            return "edit_logging_filters";
    }


    public boolean isModified()
    {
        // True only after saveNewEventList has run since the last setDestination.
        return modified;
    }
}
