/*
 * Edits one GtpMap in a tabbed dialog built from five tab controllers for IMSI prefixes, bounds,
 * timeouts, APNs and actions. initialize picks the given map, or a new one when none is given,
 * clones it into a copy with no owner, and loads every tab from that copy. isActive checks the
 * name when adding and then asks each tab to validate, showing the first tab that fails. reset
 * writes the name, the description and every tab's state back into the edited map, and isModified3
 * reports a change when the edited map no longer equals the copy.
 */
package com.cisco.pdm.gtp.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.gateway.GtpMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.text.MessageFormat;

/**=====================================================
 = Class which represents an editable instance of a
 = GtpMap object.
=====================================================**/

public final class GtpMapEditor implements EditableItem
{
    public static final String ADD_TITLE = "Add GTP Map";
    public static final String EDIT_TITLE = "Edit GTP Map";
    /**
     * This is the longest name accepted when adding, enforced through validateInputFieldMaxLength.
     */
    private static final int MAX_NAME_LENGTH = 63;
    /**
     * This flag is true when initialize was called for an existing map; it picks the title and
     * makes isActive skip all name checks.
     */
    private boolean editing;
    private static final String INVALID_NAME_CHARS = "~`!~@#$%^&*()=+<>,./?{}[]\\|\"';:";
    private static final String NAME_INVALID_MESSAGE = "GTP map name cannot contain "+INVALID_NAME_CHARS+" characters.";
    private static final String NAME_EXISTS_MESSAGE= "An entry with GTP map name {0} already exists.";
    private static final String TAB_IMSI_PREFIX = "IMSI Prefix";
    private static final String TAB_ACTION = "Action";
    private static final String TAB_APN = "APN";
    private static final String TAB_BOUNDS = "Bounds";
    private static final String TAB_TIMEOUTS = "Timeouts";

    /**
     * gtpMap is the object that reset writes into and getEditedValue returns, while copy is the
     * clone the tabs are loaded from and the baseline for isModified3.
     */
    private GtpMap gtpMap = null;
    private GtpMap copy = null;
    private GtpMapPanel panel;
    private GtpVersionController actionPanel;
    private AccessPointController apnPanel;
    private BoundsController boundsPanel;
    private CountryNetworkCodeController imsiPrefixPanel;
    private TimeoutController timeoutsPanel;

    public GtpMapEditor()
    {
        panel = new GtpMapPanel();
        imsiPrefixPanel = new CountryNetworkCodeController();
        boundsPanel = new BoundsController();
        timeoutsPanel = new TimeoutController();
        apnPanel = new AccessPointController();
        actionPanel = new GtpVersionController();

        addTabs();
    }

    /**
     * Tabs are added in this order, and getCaption and selectTab look them up by title, so the
     * titles must stay unique.
     */
    protected void addTabs()
    {
        panel.tabbedPane.add(imsiPrefixPanel.getComponent(), TAB_IMSI_PREFIX);
        panel.tabbedPane.add(boundsPanel.getPanel(), TAB_BOUNDS);
        panel.tabbedPane.add(timeoutsPanel.getPanel(), TAB_TIMEOUTS);
        panel.tabbedPane.add(apnPanel.getComponent(), TAB_APN);
        panel.tabbedPane.add(actionPanel.getComponent(), TAB_ACTION);
    }

    public void createCopy()
    {
        if (gtpMap == null)
        {
            copy = null;
        }
        else
        {
            copy = (GtpMap)gtpMap.clone();
            // The clone gets no owner, unlike the edited map.
            copy.setOwner(null);
        }
    }

	/**
	 * Returns the id that belongs to the currently selected tab.
	 */
	@Override
	public String getCaption() {
		// Maps the selected tab's title to an id; a title that matches none of the five constants
		// leaves the general map id.
		String tabName = panel.tabbedPane.getTitleAt(panel.tabbedPane.getSelectedIndex());
		String panelId = "ae_gtp_map";
		if (tabName.equals(TAB_IMSI_PREFIX)) {
			panelId = "ae_gtp_map_imsi_prefix";
		} else if (tabName.equals(TAB_ACTION)) {
			panelId = "ae_gtp_map_action";
		} else if (tabName.equals(TAB_APN)) {
			panelId  = "ae_gtp_map_apn";
		} else if (tabName.equals(TAB_BOUNDS)) {
			panelId = "ae_gtp_map_bounds";
		} else if (tabName.equals(TAB_TIMEOUTS)) {
			panelId = "ae_gtp_map_timeouts";
		}

		return panelId;
	}
    /**=================================================
     = Methods implementing the EditableItem interface
    =================================================**/
    @Override
    public Object getEditedValue()
    {
        return gtpMap;
    }

    @Override
    public String getTitle()
    {
        return editing ? EDIT_TITLE : ADD_TITLE;
    }

    @Override
    public Component getComponent2()
    {
        return panel;
    }

    @Override
    public boolean isModified3()
    {
        // Compares the edited map against the snapshot taken in createCopy; with no map, nothing
        // counts as modified.
        return gtpMap != null && !gtpMap.equals(copy);
    }

    @Override
    public void initialize(int actionType, Object value, Object parent)
    {
        // action type 2 means an existing map is being edited
        editing = actionType == 2;

        if (value == null)
        {
            // With no value a fresh GtpMap is edited, so gtpMap and copy are non-null after
            // initialize.
            gtpMap = new GtpMap();
        }
        else
        {
            gtpMap = (GtpMap)value;
        }

        createCopy();
	    if (value == null)
        {
            panel.gtpMapNameField.setTextValue("");
            panel.descriptionField.setText("");
            panel.gtpMapNameField.setEnabled(true);
            panel.gtpMapNameField.requestFocus();
	    }
        else
        {
            panel.gtpMapNameField.setTextValue(copy.getName());
            // When an existing map is being edited the name field is disabled, which matches
            // isActive skipping the name checks in that case.
            panel.gtpMapNameField.setEnabled(!editing);
            panel.descriptionField.setText(copy.getDescription());
            panel.descriptionField.requestFocus();
	    }
        // The tabs must be loaded after createCopy, because they all read the copy.
        refreshSubPanels();

        selectTab(TAB_IMSI_PREFIX);
        
	}

    public void refreshSubPanels()
    {
	    imsiPrefixPanel.setObject(copy);
	    apnPanel.setMap(copy);
	    boundsPanel.populate(copy);
	    timeoutsPanel.loadTimeouts(copy);
	    actionPanel.setObject(copy);
	}

	public void selectTab(String panelName)
    {
        panel.tabbedPane.setSelectedIndex(panel.tabbedPane.indexOfTab(panelName));
    }

    private boolean isDuplicateName(String name)
    {
        // Checks the name against the GTP maps of the device currently open in the main frame.
        return MainFrameController.currentDevice().getGtpMaps().containsName(name);
    }

    /**
     * Returns false as soon as any character of s appears in INVALID_NAME_CHARS, so "map1" passes
     * and "map.1" fails on the dot; an empty string passes.
     */
    private boolean hasValidChars(String s)
    {
        int len = s.length();
        for (int i = 0; i < len; i++)
            if (INVALID_NAME_CHARS.indexOf(s.charAt(i)) != -1) return false;
        return true;
    }

    @Override
    public boolean isActive()
    {
        if (!editing)
        {
            // The name checks run only when adding, in the order length, characters, then
            // duplicate, and each one stops at the first failure.
            String s = panel.gtpMapNameField.getTrimmedText().trim();

            if (!MessageDialogs.validateInputFieldMaxLength(this,panel.gtpMapNameField,MAX_NAME_LENGTH))
            {
                return false;
            }

            if (!hasValidChars(s))
            {
                MessageDialogs.showErrorAndFocus(this, panel.gtpMapNameField,NAME_INVALID_MESSAGE);
                return false;
            }
            if (isDuplicateName(s))
            {
                MessageDialogs.showErrorAndFocus(this, panel.gtpMapNameField,
                                                 java.text.MessageFormat.format(NAME_EXISTS_MESSAGE, new Object[] {panel.gtpMapNameField.getTrimmedText().trim()}));
                return false;
            }
        }
        // Tabs are validated in the order IMSI prefix, bounds, timeouts, action, APN, which
        // differs from the tab order; the first failure selects its tab and stops.
        if (!imsiPrefixPanel.isValid())
        {
            selectTab(TAB_IMSI_PREFIX);
            return false;
        }
        
        if (!boundsPanel.validate())
        {
            selectTab(TAB_BOUNDS);
            return false;
        }

        if (!timeoutsPanel.validateTimeouts())
        {
            selectTab(TAB_TIMEOUTS);
            return false;
        }
        if (!actionPanel.isValid())
        {
            selectTab(TAB_ACTION);
            return false;
        }

        if (!apnPanel.isValid())
        {
        	selectTab(TAB_APN);
            return false;
        }

        return true;
    }

    @Override
    public void reset()
    {
        // Writes the name, the description and each tab's values into the edited map rather than
        // into the copy.
        gtpMap.setName(panel.gtpMapNameField.getTrimmedText().trim());
	    gtpMap.setDescription(panel.descriptionField.getText().trim());
        imsiPrefixPanel.applyTo(gtpMap);
	    boundsPanel.applyTo(gtpMap);
	    timeoutsPanel.saveTimeouts(gtpMap);
	    actionPanel.applyTo(gtpMap);
	    apnPanel.saveAccessPoints(gtpMap);
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }
}
