/*
 * Edits one EIGRP redistribution entry through a RedistributionPanel form. initialize fills the
 * combos and, in edit mode (mode 2), loads the existing Redistribution and locks the AS and
 * source-type controls. itemStateChanged enables the process combos, the IS-IS level combo and the
 * OSPF match checkboxes to suit the chosen source. isActive checks the form against the current
 * device's configuration and stops at the first problem with a message. reset builds a new
 * Redistribution from the form into entry, which getEditedValue returns and isModified3 compares
 * with the original. Source protocols use the integer codes 0 to 6 in isActive, reset and
 * initialize alike.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.pdmdata.routing.EigrpManager;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.Redistribution;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JRadioButton;

class EigrpRedistributionDialog implements EditableItem, ItemListener, ActionListener
{

    /**
     * Creates a new <code>EigrpRedistributionDialog</code> instance.
     *
     */
    EigrpRedistributionDialog()
    {
        // The form field is initialized before this body runs, so the listeners attach to the form
        // this dialog shows.
        registerListeners();

    }

    /**
     * Creates a new <code>EigrpRedistributionDialog</code> instance.
     *
     * @param context a <code>ManagerApplet</code> value
     */
    EigrpRedistributionDialog(ManagerApplet context)
    {
        this();
        // The context is used only by selectTag to open the route map chooser; with the
        // no-argument constructor it stays null.
        this.context = context;
    }


    @Override
    public Component getComponent2()
    {
        return form;
    }

    @Override
    public Object getEditedValue()
    {
        return entry;
    }

    @Override
    public boolean isModified3()
    {
        // Compares the entry last built by reset with the one passed to initialize, using
        // Redistribution.equals.
        return !entry.equals(originalEntry);
    }

    @Override
    public String getTitle()
    {
        // The title depends on mode alone: 2 gives the edit title, and any other value gives the
        // add title.
        return (mode == MODIFY) ? "Edit EIGRP Redistribution Entry" :
            "Add EIGRP Redistribution Entry";
    }

    private void setAdvancedOptionsEnabled(boolean enabled)
    {
        // These five route-type match checkboxes only apply to an OSPF source; reset reads them
        // only when the source code is 1.
        form.internalCheck.setEnabled(enabled);
        form.external1Check.setEnabled(enabled);
        form.external2Check.setEnabled(enabled);
        form.nssaExternal1Check.setEnabled(enabled);
        form.nssaExternal2Check.setEnabled(enabled);
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {

        // The event's selected or deselected state is not checked, so a radio that loses its
        // selection also runs its branch. The enabled state that remains comes from whichever
        // event is handled last.
        Object src = e.getSource();

        if (src == form.asCombo)
        {
            // A new AS refills the OSPF list and rebuilds the EIGRP target list without the new
            // AS, so an EIGRP process cannot be chosen to redistribute into itself.
            populateSourceProcesses();
            populateTargetProcessesExcludingSource();
        }
        else if (src == form.ospfRadio)
        {
            form.eigrpProcessCombo.setEnabled(false);
            setAdvancedOptionsEnabled(true);
            form.ospfProcessCombo.setEnabled(true);
            form.isisLevelCombo.setEnabled(false);
        }
        else if (src == form.eigrpRadio)
        {
            form.eigrpProcessCombo.setEnabled(true);
            form.ospfProcessCombo.setEnabled(false);
            setAdvancedOptionsEnabled(false);
            form.isisLevelCombo.setEnabled(false);
        }
        else if  (src == form.isisRadio)
        {
            form.isisLevelCombo.setEnabled(true);
            form.eigrpProcessCombo.setEnabled(false);
            form.ospfProcessCombo.setEnabled(false);

            setAdvancedOptionsEnabled(false);
        }


        else
        {
            // Connected, static, RIP and BGP need no process or level, so every process combo is
            // turned off. The OSPF options follow the OSPF radio in case that radio is selected
            // when this event arrives.
            setAdvancedOptionsEnabled(form.ospfRadio.isSelected());
            form.eigrpProcessCombo.setEnabled(false);
            form.ospfProcessCombo.setEnabled(false);
            form.isisLevelCombo.setEnabled(false);
        }
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return HELP_ID;
    }

    @Override
    public boolean isActive()
    {
        // The EIGRP process for the selected AS. It is consulted only for its default metric in
        // the OSPF, RIP and BGP warnings below.
        EigrpManager obj          = MainFrameController.currentDevice().getEigrpManager();
        int                  srcType =  0;
        EigrpProcess  entryBeingAdded =
            obj.getByProcessId(Integer.parseInt((String)form.asCombo.getSelectedItem()));

        // source types: 0 EIGRP, 1 OSPF, 2 RIP, 3 static, 4 connected, 5 BGP, 6 IS-IS
        if (this.form.connectedRadio.isSelected())
        {
            srcType = 4;
        }
        else if (this.form.staticRadio.isSelected())
        {
            srcType = 3;
        }
        else if (this.form.ospfRadio.isSelected())
        {
            srcType = 1;
        }
        else if (this.form.ripRadio.isSelected())
        {
            srcType = 2;
        }
        else if (this.form.bgpRadio.isSelected())
        {
            srcType = 5;
        }
        else if (this.form.isisRadio.isSelected())
        {
            srcType = 6;
        }



        // Code 0 covers both the EIGRP radio and no radio at all. The EIGRP target combo is empty
        // when the device has no EIGRP process other than the selected AS.
        if (srcType == 0)
        {

            if (this.form.eigrpProcessCombo.getSelectedItem() == null)
            {
                InputValidator.showErrorAndFocus(
                this, this.form.eigrpProcessCombo, "You need another EIGRP process running in the device" +
                                                " for this protocol.  " +
                                                "Please enable another EIGRP Process and select that process.\n");
                return false;
            }
        }
        else if (srcType == 2)
        {
            // RIP, BGP and IS-IS sources each need that protocol already enabled on the device;
            // the dialog is refused otherwise.
            if (!MainFrameController.currentDevice().getRipConfig().isEnabled())
            {
                MessageDialogs.showOptionMessage(
                this.form, "You need a RIP process running in the device" +
                                                " for this protocol.  " +
                                                "Please enable a RIP process.\n",
                2);
                return false;
            }


        }
        else if (srcType == 5)
        {
            if (!MainFrameController.currentDevice().getObjectGroups().hasAsn())
            {
                MessageDialogs.showOptionMessage(
                this.form, "You need a BGP process running in the device" +
                                                " for this protocol.  " +
                                                "Please enable a BGP process.\n",
                2
                );
                return false;
            }


        }
        else if (srcType == 6)
        {
            if (!MainFrameController.currentDevice().getRouterIsis().isEnabled())
            {
                MessageDialogs.showOptionMessage(
                this.form, "You need the ISIS process running in the device" +
                                                " for this protocol.  " +
                                                "Please enable a ISIS process.\n",
                2
                );
                return false;
            }


        }


        /* ************ *
         *  CHECK IF AS IS AN INTEGER
         * *********** */
        String as = ((String)form.asCombo.getSelectedItem()).trim();
        int    asNum = 0;

        try
        {
            asNum = Integer.parseInt(as);
        }
        catch (Exception e)
        {
            InputValidator.showErrorAndFocus(
            this, this.form.asCombo, "The EIGRP AS must be an integer.");
            return false;
        }

        String OSPFProcess = "";
        /* ************ *
         *  CHECK IF OSPF PROCESS IS NULL
         * *********** */
        if (form.ospfRadio.isSelected())
        {
            OSPFProcess = ((String)form.ospfProcessCombo.getSelectedItem());


            // A missing or empty OSPF process selection is refused before the text is trimmed and
            // checked as an integer.
            if ((OSPFProcess == null) || (OSPFProcess.length() == 0))
            {
               InputValidator.showErrorAndFocus(
                  this, form.ospfProcessCombo,
                  "Ensure that there is a process for redistribution.");
               return false;
            }

            OSPFProcess = OSPFProcess.trim();


            if (OSPFProcess.length() > 0)
            {
                try
                {
                    Integer.parseInt(OSPFProcess);
                }
                catch (Exception e)
                {
                    InputValidator.showErrorAndFocus(
                    this, form.ospfProcessCombo,
                    "The process id must be an integer.");
                    return false;
                }
            }
        }

        // The tag identifies the source alongside the AS and type code in the duplicate check. It
        // holds the device's BGP ASN for BGP and the chosen target process for EIGRP, and stays
        // empty for the other sources.
        String tag = "";

        if (form.bgpRadio.isSelected())
        {
            BgpConfig rc = MainFrameController.currentDevice().getObjectGroups();

            if ((rc != null) && rc.hasAsn())
            {
                tag = rc.getAsn();
            }

        }
        else if (form.eigrpRadio.isSelected())
        {
            // an EIGRP source is keyed by its process (an empty tag is refused by Redistribution)
            tag = (String) form.eigrpProcessCombo.getSelectedItem();
        }

        /* ****************** *
         *  CHECK IF ENTRY IS NOT A DUPLICATE
         * ***************** */
        if (this.mode != MODIFY)
        {
            // Only new entries are checked, and every EIGRP process's network set is searched.
            // Example: adding static (code 3) under AS 10 when any process already holds AS 10
            // with code 3 and an empty tag gives "already exists".
            for (Enumeration e = MainFrameController.currentDevice().getEigrpManager().getValueEnumeration();
                 e.hasMoreElements(); )
            {
                EigrpProcess redist = (EigrpProcess)e.nextElement();


                if (redist.getNetworkSet().containsAsNetwork(asNum,
                                                       srcType,
                                                       tag))
                {

                    InputValidator.showErrorAndFocus(
                    this, form.asCombo, "The entry already exists.");
                    return false;
                }


            }
        }

        String bandwidth = this.form.bandwidthField.getText().trim();
        String delay = this.form.delayField.getText().trim();
        String load = this.form.loadingField.getText().trim();
        String mtu = this.form.mtuField.getText().trim();
        String reliability = this.form.reliabilityField.getText().trim();
        // Metrics are all or nothing. Example: bandwidth 10000 and delay 100 with load, MTU and
        // reliability empty is neither all set nor all empty, so the error focuses the bandwidth
        // field.
        boolean allSet = bandwidth.length() > 0 && delay.length() > 0 &&
                         load.length() > 0 && mtu.length() > 0 &&
                         reliability.length() > 0;
        boolean allNotSet = bandwidth.length() == 0 && delay.length() == 0 &&
                            load.length() == 0 && mtu.length() == 0 &&
                            reliability.length() == 0;

        if (!allSet && !allNotSet)
        {
            InputValidator.showErrorAndFocus(this, this.form.bandwidthField,
                                             "If you set one metric you must set all metrics.\n");
            return false;
        }

        if (srcType == 1)
        {

            if (this.form.ospfProcessCombo.getSelectedItem() == null)
            {
                InputValidator.showErrorAndFocus(
                this, this.form.eigrpProcessCombo, "You need an OSPF process " +
                                                   "running in the device" +
                                                " for this protocol.  " +
                                                "Please enable an OSPF Process and select that process.\n");
                return false;
            }
            else if (!entryBeingAdded.isDefaultMetricSet() &&
                     bandwidth.length() == 0)
            {
                // Message type 1 is only a warning and does not return false, so the entry is
                // still accepted. Because of the all-or-nothing rule above, an empty bandwidth
                // here means every metric field is empty.
                MessageDialogs.showOptionMessage(
                this.form, "No default metrics are set or metric options for" +
                                                " this redistribtion. No " +
                                                "routing information" +
                                                " will be redistributed.",
                1);
            }
        }

        // RIP and BGP get the same non-blocking warning when the AS has no default metric and no
        // metrics were entered.
        if ((srcType == 2) ||
                (srcType == 5))
        {

            if (!entryBeingAdded.isDefaultMetricSet() &&
                    bandwidth.length() == 0)
            {
                MessageDialogs.showOptionMessage(
                this.form, "No default metrics are set or metric options for" +
                                                " this redistribtion. No " +
                                                "routing information" +
                                                " will be redistributed.",
                1);
            }

        }

        // Each validator returns 0 for a valid value, and each check runs only on a filled field.
        // At this point either all five fields are set or none are.
        if ((bandwidth.length() > 0) &&
                (Redistribution.validateBandwidth(bandwidth) != 0))
        {
            InputValidator.showErrorAndFocus(
            this, this.form.bandwidthField, "Bandwidth must be in the range of 1 to 4294967295.");
            return false;
        }

        if ((delay.length() > 0) &&
                (Redistribution.validateDelay(delay) != 0))
        {
            InputValidator.showErrorAndFocus(
            this, this.form.delayField, "Delay must be in the range of 1 to 4294967295.");
            return false;
        }

        if ((load.length() > 0) &&
                (Redistribution.validateLoad(load) != 0))
        {
            InputValidator.showErrorAndFocus(
            this, this.form.loadingField, "Loading must be in the range of 1 to 255.");
            return false;
        }

        if ((mtu.length() > 0) &&
                (Redistribution.validateMtu(mtu) != 0))
        {
            InputValidator.showErrorAndFocus(
            this, this.form.mtuField, "MTU must be in the range of 1 to 65535.");
            return false;
        }

        if ((reliability.length() > 0) &&
                (Redistribution.validateReliability(reliability) != 0))
        {
            InputValidator.showErrorAndFocus(
            this, this.form.reliabilityField, "Reliability must be in the range of 0 to 255.");
            return false;
        }

        return true;
    }

    @Override
    public void reset()
    {
        // Builds a fresh entry from the form each time and replaces any earlier one; originalEntry
        // is never changed.
        int      as    = Integer.parseInt((String)form.asCombo.getSelectedItem());
        // The array order matches protocol codes 0 to 5, so the index of the selected radio is the
        // code.
        JRadioButton[] types = new JRadioButton[]{
            form.eigrpRadio, form.ospfRadio, form.ripRadio, form.staticRadio, form.connectedRadio, form.bgpRadio
        };
        int      t = 0;

        // IS-IS is not in the array. When it is selected no break happens, the loop ends with t at
        // 6, and 6 is the IS-IS code.
        for (; t <= 5; t++)
        {
            if (types[t].isSelected())
            {
                break;
            }
        }

        String process = "";

        // The third field is the target process for EIGRP, the OSPF process for OSPF and the ASN
        // for BGP, and empty for every other source; isActive keys its duplicate check the same
        // way.
        if (t == 0)
        {
            process = form.eigrpProcessCombo.getSelectedItem().toString();
        }
        else if (t == 1)
        {
            process = form.ospfProcessCombo.getSelectedItem().toString();
        }
        else if (t == 5)
        {
            BgpConfig rc = MainFrameController.currentDevice().getObjectGroups();
            if ((rc != null) && rc.hasAsn())
            {
                process = rc.getAsn();
            }
        }

        this.entry = new Redistribution(as, t, process);

        // Long.parseLong and Integer.parseInt throw NumberFormatException on text that is not a
        // number; isActive checks these fields with the Redistribution validators.
        String str = form.bandwidthField.getText().trim();

        if (str.length() > 0)
        {
            this.entry.setBandwidth(Long.parseLong(str));
        }

        str = form.delayField.getText().trim();

        if (str.length() > 0)
        {
            this.entry.setDelay(Long.parseLong(str));
        }

        str = form.loadingField.getText().trim();

        if (str.length() > 0)
        {
            this.entry.setLoad(Integer.parseInt(str));
        }

        str = form.mtuField.getText().trim();

        if (str.length() > 0)
        {
            this.entry.setMtu(Integer.parseInt(str));
        }

        str = form.reliabilityField.getText().trim();

        if (str.length() > 0)
        {
            this.entry.setReliability(Integer.parseInt(str));
        }

        String rm = "";

        // Index 0 is the "--None--" item added first by populateTags, and it maps to an empty
        // route map name.
        if (form.routeMapCombo.getSelectedIndex() != 0)
        {
            rm = form.routeMapCombo.getSelectedItem().toString();
        }

        this.entry.setRouteMapChecked(rm);

        String option;

        // Any selected level is stored whatever the source type, and initialize preselects
        // level-2.
        if (form.isisLevelCombo.getSelectedIndex() != -1)
        {
            option = "";
            option = form.isisLevelCombo.getSelectedItem().toString();
            this.entry.setIsisOption(option);
        }



        // The OSPF match flags are copied only for an OSPF source and otherwise stay as the
        // Redistribution constructor leaves them.
        if (t == 1)
        {
            this.entry.setMatchInternal(form.internalCheck.isSelected());
            this.entry.setMatchExternal1(form.external1Check.isSelected());
            this.entry.setMatchExternal2(form.external2Check.isSelected());
            this.entry.setMatchNssa1(
                form.nssaExternal1Check.isSelected());
            this.entry.setMatchNssa2(
                form.nssaExternal2Check.isSelected());
        }

    }

    @Override
    public void initialize(int mode, Object obj, Object ignored)
    {
        // originalEntry is null for an add, and that null is what selects the add branch below.
        this.mode = mode;
        this.originalEntry = (Redistribution)obj;
        populateSourceProcesses();
        populateTargetProcesses();
        populateTags();
        populateIsisLevels();
        // In edit mode the AS, source type and OSPF process are fixed; only metrics, route map and
        // the remaining options can change.
        form.asCombo.setEnabled(mode != MODIFY);
        form.connectedRadio.setEnabled(mode != MODIFY);
        form.ospfRadio.setEnabled(mode != MODIFY);
        form.eigrpRadio.setEnabled(mode != MODIFY);
        form.ripRadio.setEnabled(mode != MODIFY);
        form.bgpRadio.setEnabled(mode != MODIFY);
        form.staticRadio.setEnabled(mode != MODIFY);
        form.isisRadio.setEnabled(mode != MODIFY);
        form.ospfProcessCombo.setEnabled(mode != MODIFY);

        // Each selection change in asCombo, including setSelectedItem below, runs
        // itemStateChanged, which refills the OSPF list and the EIGRP target list.
        String[] procIds = MainFrameController.currentDevice().getEigrpManager().getProcessIds();

        for (int i = 0; i < procIds.length; i++)
        {
            form.asCombo.addItem(procIds[i]);
        }

        if (this.originalEntry != null)
        {

            form.asCombo.setSelectedItem("" + this.originalEntry.getProcessId());

            // These cases use the same protocol codes as reset, so a stored entry reopens with the
            // radio that created it.
            switch (this.originalEntry.getProtocol())
            {
                case 6:
                    form.isisRadio.setSelected(true);
                    break;

                case 0:
                    // The stored target process is added once and selected, so it is shown even
                    // when the list filtered by AS does not offer it.
                    form.eigrpProcessCombo.removeItem("" + this.originalEntry.getTag());
                    form.eigrpProcessCombo.addItem(
                    "" + this.originalEntry.getTag());
                    form.eigrpProcessCombo.setSelectedItem("" + this.originalEntry.getTag());
                    form.eigrpRadio.setSelected(true);
                    break;

                case 1:
                    // A non-editable JComboBox only selects an item that is in its list, so a
                    // stored process id missing from the OSPF list leaves the previous selection.
                    form.ospfProcessCombo.setSelectedItem("" + originalEntry.getTag());
                    form.ospfRadio.setSelected(true);
                    form.internalCheck.setSelected(
                        this.originalEntry.isMatchInternal());
                    form.external1Check.setSelected(
                        this.originalEntry.isMatchExternal1());
                    form.external2Check.setSelected(
                        this.originalEntry.isMatchExternal2());
                    form.nssaExternal1Check.setSelected(
                        this.originalEntry.isMatchNssa1());
                    form.nssaExternal2Check.setSelected(
                        this.originalEntry.isMatchNssa2());
                    break;

                case 4:
                    form.connectedRadio.setSelected(true);
                    break;

                case 2:
                    form.ripRadio.setSelected(true);
                    break;

                case 5:
                    form.bgpRadio.setSelected(true);
                    break;

                case 3:
                    form.staticRadio.setSelected(true);
                    break;

            }



            // Metrics are shown only when the stored entry has them, which keeps the
            // all-or-nothing rule when the form is checked again.
            if (this.originalEntry.hasMetric())
            {
                form.bandwidthField.setText("" + this.originalEntry.getBandwidth());
                form.delayField.setText("" +
                                        this.originalEntry.getDelay());
                form.loadingField.setText("" + this.originalEntry.getLoad());
                form.mtuField.setText("" + this.originalEntry.getMtu());
                form.reliabilityField.setText("" +
                                        this.originalEntry.getReliability());
            }

            String mapName = this.originalEntry.getRouteMap();

            // A stored entry without a route map or IS-IS level shows "--None--".
            if ((mapName == null) || (mapName.length() == 0))
            {
                form.routeMapCombo.setSelectedItem("--None--");
            }
            else
            {
                form.routeMapCombo.setSelectedItem(mapName);
            }

            mapName = this.originalEntry.getIsisOption();

            if ((mapName == null) || (mapName.length() == 0))
            {
                form.isisLevelCombo.setSelectedItem("--None--");
            }
            else
            {
                form.isisLevelCombo.setSelectedItem(mapName);
            }
        }
        else
        {
            // A new entry starts as a connected source; the EIGRP target combo is enabled only if
            // the EIGRP radio is selected.
            form.connectedRadio.setSelected(true);
            form.eigrpProcessCombo.setEnabled(form.eigrpRadio.isSelected());
        }
    }

    /** ************************************* *
     * Private  methods */

    private void populateTags()
    {
        // "--None--" always sits at index 0, which reset treats as no route map.
        form.routeMapCombo.removeAllItems();
        form.routeMapCombo.addItem("--None--");
        Iterator it = MainFrameController.currentDevice().getRouteMaps().values().iterator();
        ArrayList al = new ArrayList();

        while (it.hasNext())
        {
            String tag = (((RouteMap)it.next()).getName());

            // Duplicate names are dropped, while the order in which names were first seen is kept.
            if (!al.contains(tag))
            {
                al.add(tag);
            }
        }

        for (Iterator tagIt = al.iterator(); tagIt.hasNext(); )
        {
            form.routeMapCombo.addItem(tagIt.next());
        }
    }


    private void populateTargetProcesses()
    {
        // Fills the EIGRP target combo with every process id, the selected AS included; a later AS
        // change refines it through populateTargetProcessesExcludingSource.
        form.eigrpProcessCombo.removeAllItems();

        String[] procIds = MainFrameController.currentDevice().getEigrpManager().getProcessIds();

        for (int i = 0; i < procIds.length; i++)
        {
            form.eigrpProcessCombo.addItem(procIds[i]);
        }
    }

    private void populateSourceProcesses()
    {
        // Fills the OSPF process combo with the OSPF process ids of the current device.
        form.ospfProcessCombo.removeAllItems();

        String[] procNames =
             MainFrameController.currentDevice().getAttributes().getOspfProcessTable().getAllProcessIds();


        for (int i = 0; i < procNames.length; i++)
        {
            form.ospfProcessCombo.addItem(procNames[i]);
        }
    }

    private void populateTargetProcessesExcludingSource()
    {
        form.eigrpProcessCombo.removeAllItems();

        String[] procIds = MainFrameController.currentDevice().getEigrpManager().getProcessIds();
        String   source = (String)form.asCombo.getSelectedItem();

        // Example: with ids "1" and "10" and AS "1" selected, only "10" is offered. With no AS
        // selected, source is null and no id equals it, so all ids are added.
        for (int i = 0; i < procIds.length; i++)
        {
            if (!procIds[i].equals(source))
            {
                form.eigrpProcessCombo.addItem(procIds[i]);
            }
        }
    }

    private void registerListeners()
    {
        // The AS combo and all seven source radios share itemStateChanged; only the manage button
        // reaches actionPerformed.
        form.asCombo.addItemListener(this);
        form.connectedRadio.addItemListener(this);
        form.staticRadio.addItemListener(this);
        form.ospfRadio.addItemListener(this);
        form.eigrpRadio.addItemListener(this);
        form.ripRadio.addItemListener(this);
        form.bgpRadio.addItemListener(this);
        form.isisRadio.addItemListener(this);
        form.manageButton.addActionListener(this);
    }




    @Override
    public void actionPerformed(ActionEvent e)
    {

        selectTag();

    }

    private void selectTag()
    {
        String tag = form.routeMapCombo.getSelectedItem().toString();
        // Opens the route map chooser starting from the current choice, which may be "--None--". A
        // null result leaves the combo as it was.
        String selectedItem = RouteMapTable.chooseRouteMap(this.context, tag);

        if (selectedItem != null)
        {
            // The list is refilled first, so a route map created in the chooser is present before
            // it is selected.
            populateTags();
            form.routeMapCombo.setSelectedItem(selectedItem);
        }
    }


    private void populateIsisLevels()
    {
        form.isisLevelCombo.removeAllItems();

        ArrayList isisOptions = new ArrayList();
        isisOptions.add("level-1");
        isisOptions.add("level-2");
        isisOptions.add("level-1-2");

        for (Iterator tagIt = isisOptions.iterator(); tagIt.hasNext(); )
        {
            form.isisLevelCombo.addItem(tagIt.next());
        }

        // level-2 is the preselected level, so reset stores it unless another level is chosen.
        form.isisLevelCombo.setSelectedItem("level-2");

    }


    /**
     * Created with the dialog and reused across initialize calls. Its combos are refilled there,
     * but the text fields are only set when an entry with metrics is loaded.
     */
    private RedistributionPanel form = new RedistributionPanel();
    private Redistribution originalEntry;

    /**
     * Built by reset and returned by getEditedValue; it stays null until reset has run.
     */
    private Redistribution entry;
    private int mode;

    private ManagerApplet context;

    /**
     * The mode value that marks editing an existing entry; any other value is treated as an add.
     */
    static private final int MODIFY = 2;
    static private final java.lang.String HELP_ID = "rtg_eigrp_redist_ae";




}
