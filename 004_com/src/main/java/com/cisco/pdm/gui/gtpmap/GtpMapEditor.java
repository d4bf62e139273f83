/*
 * Edits one GTP map through a name, a description and six tabs, each tab a panel driven by its own
 * controller. loadMap picks new or edit mode, keeps a working map in currentMap and pushes it into
 * every tab. pdmValidate checks the name in new mode, then each tab in tab order, and brings the
 * first failing tab to the front. On success, applyChanges pulls every tab's data into currentMap.
 * showTab and currentTab track which tab is highlighted.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import com.cisco.pdm.gui.widgets.Labelled;

/**
 * Provides all actions associated with a GTP Map edit panel.
 * Every of the sub-panels is associated with a data model.
 *
 */
public class GtpMapEditor implements Labelled, ActionListener
{
    /**
     * Mode of this editor.
     */
    public static final int MODE_NEW=0;
    public static final int MODE_EDIT=1;
    private static final int MAX_NAME_LENGTH = 63;
    /**
     * MODE_NEW or MODE_EDIT, set by loadMap; it decides whether the name is validated and whether
     * applyChanges builds a fresh map.
     */
    private int mode;

    /**
     * Any character of this string anywhere in the name rejects it; the same string is quoted in
     * the error message.
     */
    private static final String ILLEGAL_NAME_CHARS    = "~`!~@#$%^&*()=+<>,./?{}[]\\|\"';:";
    private static final String ERR_ILLEGAL_CHARS     = "GTP map name cannot contain " + ILLEGAL_NAME_CHARS +
                    " characters.";
    // entry with name <name> already exists.
    private static final String ERR_DUPLICATE_NAME    = "An entry with GTP map name {0} already exists.";
    private static final String TAB_ACTION    = "Action";
    private static final String TAB_APN       = "APN";
    private static final String TAB_BOUNDS    = "Bounds";
    private static final String TAB_IMSI_PREFIX   = "IMSI Prefix";
    private static final String TAB_RESPONSE  = "Response";
    private static final String TAB_TIMEOUTS  = "Timeouts";
        
    // data holder.
    private com.cisco.pdm.pdmdata.gtpmap.GtpMap currentMap= null;
    private GtpMapPanel panel;
    private GtpDropPanel actionModel;
    private AccessPointDropPanel apnModel;
    private MessageBoundsPanel boundsPanel;
    private ImsiPrefixPanel imsiModel;
    private NetworkGroupResponsePanel responseModel;
    private TimeoutsPanel timeoutsModel;
    
    // controllers
    private AccessPointController apnTab;
    private BoundsController boundsController;
    private CountryCodeController imsiTab;
    private GtpMapController actionTab;
    private NetworkGroupRuleController responseTab;
    private GtpTimeoutPanelListener timeoutsTab;
    
    // data
    private String currentTab; // name of current tab
    
    /**
     * Initializes the panel for data, and adds tabs.
     */    
    public GtpMapEditor(GtpMapPanel panel) {
        // Each panel is created before its controller because every controller takes its panel in
        // its constructor, and addTabs needs all the controllers.
        super();
        this.panel = panel;
        // initialize panels
        actionModel=new GtpDropPanel();
        apnModel=new AccessPointDropPanel();
        boundsPanel=new MessageBoundsPanel();
        imsiModel=new ImsiPrefixPanel();
        responseModel=new NetworkGroupResponsePanel();
        timeoutsModel = new TimeoutsPanel();

        // create a controller for each panel
        actionTab=new GtpMapController(actionModel);
        apnTab = new AccessPointController(apnModel);
        boundsController = new BoundsController(boundsPanel);
        imsiTab = new CountryCodeController(imsiModel);
        responseTab=new NetworkGroupRuleController(responseModel);
        timeoutsTab=new GtpTimeoutPanelListener(timeoutsModel);

        // add tabs to ui
        addTabs();
        
    }
    
    /**
     * Registers as the folder's listener so tab clicks arrive in actionPerformed. Tabs are added
     * in the same order pdmValidate checks them, with IMSI Prefix first.
     */
    protected void addTabs() {
        panel.contentFolder.addActionListener(this);
        // currently supports 6 tabs
        panel.contentFolder.add(imsiTab.getPanel(), TAB_IMSI_PREFIX);
        panel.contentFolder.add(boundsController.getPanel(), TAB_BOUNDS);
        panel.contentFolder.add(timeoutsTab.getPanel(), TAB_TIMEOUTS);
        panel.contentFolder.add(apnTab.getPanel(), TAB_APN);
        panel.contentFolder.add(actionTab.getPanel(), TAB_ACTION);
        panel.contentFolder.add(responseTab.getPanel(), TAB_RESPONSE);
        
        // Must name the front tab so the first showTab restores the right font.
        currentTab = TAB_IMSI_PREFIX;
    }
    
    public int getMode() {
        return mode;
    }

    public com.cisco.pdm.pdmdata.gtpmap.GtpMap getCurrentMap() {
        return currentMap;
    }
    
    /**
     * A null map starts a new entry with an empty, editable name. Otherwise the map is cloned and
     * the name field is disabled, so an existing entry keeps its name. Either way the IMSI Prefix
     * tab is shown.
     */
    public void loadMap(com.cisco.pdm.pdmdata.gtpmap.GtpMap map) {
        if (map==null) {
            mode=MODE_NEW;
            currentMap=new com.cisco.pdm.pdmdata.gtpmap.GtpMap();
            panel.nameField.setText("");
            panel.descriptionField.setText("");
            panel.nameField.setEnabled(true);
            this.panel.nameField.requestFocus();
        }
        else {
            mode=MODE_EDIT;
            currentMap=(com.cisco.pdm.pdmdata.gtpmap.GtpMap)map.clone();
            panel.nameField.setText(currentMap.getName());
            panel.nameField.setEnabled(false);
            panel.descriptionField.setText(currentMap.getDescription());
            loadTabs(currentMap);
            this.panel.descriptionField.requestFocus();
        }
        showTab(TAB_IMSI_PREFIX);
        // Runs in both modes, so a new map's values also populate the tabs.
        loadTabs(currentMap);
    }

    /**
     * Loads the map into every tab.
     */
    public void loadTabs(com.cisco.pdm.pdmdata.gtpmap.GtpMap map) {
        imsiTab.loadFromData(map);
        boundsController.loadFrom(map);
        timeoutsTab.loadMap(map);
        apnTab.loadFromData(map);
        actionTab.setData(map);
        responseTab.loadRules(map);
    }
    
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.panel.contentFolder) {
            // The folder's action command is the tab label, the same string passed to add in
            // addTabs.
            showTab(e.getActionCommand());
        }
    }
    
    public void showTab(String tabName) {
        
        // The previous tab gets the standard font back before the new tab gets labelFont;
        // currentTab is updated last so the next call knows which tab to restore.
        panel.contentFolder.setTabFont(currentTab, UiConstants.standardFont);
        panel.contentFolder.setTabFont(tabName, UiConstants.labelFont);
        panel.contentFolder.toFront(tabName);
        currentTab=tabName;
    }
    
    private boolean isDuplicateName() {
        // Looks the trimmed name up in the device's GTP map set; e.g. "  map1 " is checked as
        // "map1".
        return (AppContext.getDevice().
                    getServiceConfig().
                    getGtpMapSet().
                    hasEntry(this.panel.nameField.getText().trim()));
    }
    
    private boolean hasNoIllegalChars(String name) {
        int txtLen=name.length();
        
        // Example: "gtp.1" fails at '.', while "gtp-1" and "gtp_1" pass because '-' and '_' are
        // not in the list.
        for (int i=0;i<txtLen;i++) {
            if (ILLEGAL_NAME_CHARS.indexOf(name.charAt(i))!=-1) {
                return false;
            }
        }
        
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.cisco.pdm.gui.widgets.Labelled#pdmValidate()
     */
    public boolean pdmValidate() {
        // Name checks run only in new mode, since the name field is disabled in edit mode: length
        // up to 63 through validateTextInput, then characters, then duplicates.
        if (mode==MODE_NEW) {
            // no need to show duplicate name validation for EDIT
            // those fields are not editable
            if (!FeatureFlags.validateTextInput(this,
                                         this.panel.nameField,
                                         MAX_NAME_LENGTH)) {
                return false;
            }

            if (!hasNoIllegalChars(this.panel.nameField.getText().trim())) {
                FeatureFlags.showErrorAndFocus(this,
                                        this.panel.nameField,
                                        ERR_ILLEGAL_CHARS);
                return false;
            }
            
            if (isDuplicateName()) {
                FeatureFlags.showErrorAndFocus(this,
                                        this.panel.nameField,
                                        MessageFormat.format(ERR_DUPLICATE_NAME,
                                        new Object[] {this.panel.nameField.getText().trim()}));
                return false;                
            }
            
        }

        // Tabs are checked in tab order; the first failure returns false with its tab brought
        // forward, and later tabs are not checked.
        if (!imsiTab.isValid()) {
            showTab(TAB_IMSI_PREFIX);
            return false;
        }
        
        if (!boundsController.validate()) {
            showTab(TAB_BOUNDS);
            return false;
        }
        
        if (!timeoutsTab.validate()) {
            showTab(TAB_TIMEOUTS);
            return false;
        }
        
        if (!apnTab.isValid()) {
            showTab(TAB_APN);
            return false;
        }        

        if (!actionTab.canAccept()) {
            showTab(TAB_ACTION);
            return false;
        }
        
        if (!responseTab.canClose()) {
            showTab(TAB_RESPONSE);
            return false;
        }
        
        // Reached only when every check passed, so currentMap is written only from validated
        // input.
        applyChanges();
        return true;
    }

    /**
     * Called when pdmValidate is confirmed; will apply
     * changes in cache to the current map.
     */
    void applyChanges() {
        // In new mode the map is rebuilt from the trimmed name, replacing the one made in loadMap.
        if (mode==MODE_NEW) {
            currentMap=new com.cisco.pdm.pdmdata.gtpmap.GtpMap(this.panel.nameField.getText().trim());
        }
        currentMap.setDescription(this.panel.descriptionField.getText().trim());

        // Each controller writes its own part of the map; boundsController.applyTo relies on
        // validate having passed above.
        imsiTab.saveToData(currentMap);
        boundsController.applyTo(currentMap);
        timeoutsTab.storeMap(currentMap);
        apnTab.saveToData(currentMap);
        actionTab.saveEntries(currentMap);
        responseTab.saveRules(currentMap);
        
    }
    
    /**
     * Always true; the checks happen in pdmValidate.
     */
    public boolean isValid() {
        // always do pdm validation
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.cisco.pdm.gui.widgets.Labelled#pdmCancel()
     */
    public boolean pdmCancel() {
        return true;
    }
    
    
    /**
     * Return help document URL.
     * Returns a unique URL for each tab
     */
    public String pdmGetHelpURL()
    {
        // Reads the folder's current tab rather than the currentTab field; any label not listed
        // falls back to the general map help id.
        String currentTab=panel.contentFolder.getCurrentTab();
        String helpURL="ae_gtp_map";
        
        if (currentTab.equals(TAB_IMSI_PREFIX)) {
            helpURL="ae_gtp_map_imsi_prefix";
        }
        else if (currentTab.equals(TAB_BOUNDS)) {
            helpURL="ae_gtp_map_bounds";
        }
        else if (currentTab.equals(TAB_TIMEOUTS)) {
            helpURL="ae_gtp_map_timeouts";
        }
        else if (currentTab.equals(TAB_APN)) {
            helpURL="ae_gtp_map_apn";
        }
        else if (currentTab.equals(TAB_ACTION)) {
            helpURL="ae_gtp_map_action";
        }
        else if (currentTab.equals(TAB_RESPONSE)) {
            helpURL="ae_gtp_map_response";
        }
    
        return helpURL;
    }
    
}
