/*
 * Names the setup XML resource and the user roles, and holds the element and attribute names,
 * separators and placeholder markers used with the setup file. Interface fields are implicitly
 * public, static and final, so the explicit modifiers change nothing.
 */
package com.cisco.idscommon.data.setup;

/**
 * Interface for container for constants for the IDM Setup xml file.
 */
public interface SetupConstants {
    /**
     * Joined with SETUP_FILE_NAME to form the absolute classpath path that IDMSetup opens.
     */
    static final String SETUP_RESOURCE_PATH = "/com/cisco/idscommon/data/setup/";
    static final String SETUP_FILE_NAME = "IDMSetup.xml";
    
    /** ordered from lowest privilege to highest */
    static final String [] USER_ROLES = {
        "viewer", 
        "operator", 
        "administrator",
    };
       
    
    /**
     * Parent tags
     */
    static final String CONFIG_SCREENS_TAG = "ConfigScreens";
    /**
     * IDMSetup looks up these screen group tags, along with CONFIG_SCREENS_TAG, directly under the
     * root element.
     */
    static final String MONITOR_SCREENS_TAG = "MonitorScreens";
    static final String MENU_SCREENS_TAG = "MenuScreens";
    static final String SIG_WIZARD_SCREENS_TAG = "SigWizardScreens";
    
    static final String PANEL_LIST_TAG = "PanelList";
    static final String DIALOG_LIST_TAG = "DialogList";
    static final String MENU_LIST_TAG = "MenuList";
    static final String PANEL_TAG = "Panel";
    static final String DIALOG_TAG = "Dialog";
    static final String MENU_TAG = "Menu";
    static final String HELP_TAG = "Help";
    static final String DESCRIPTION_TAG = "Description";
    static final String CONTROL_FIELDS_TAG = "ControlFields";
    static final String CONTROL_TAG = "Control";
    
    static final String KEY_ATTR = "key";
    static final String ACCESS_ATTR = "access";
    static final String TITLE_ATTR = "title";
    static final String PLATFORM_ATTR = "platform";

    // tags for signature wizard
    static final String QUESTION_PAGES_TAG = "QuestionPages";
    static final String ENGINE_PAGES_TAG = "EnginePages";
    static final String SIG_OTHER_PAGES_TAG = "SigOtherPages";
    static final String ALERT_BEHAVE_PAGES_TAG = "AlertBehavePages";
    
    static final String PAGE_INFO_TAG = "PageInfo";
    static final String CHOICE_LIST_TAG = "ChoiceList";
    static final String CHOICE_TOKEN_TAG = "ChoiceToken";
    static final String SIG_PARAM_LIST_TAG = "SigParamList";
    static final String SIG_PARAMETER_TAG = "SigParameter";
    /**
     * These attribute names are capitalized and equal in text to DESCRIPTION_TAG and HELP_TAG.
     */
    static final String DESCRIPTION_ATTR = "Description";
    static final String HELP_ATTR = "Help";
    static final String NAME_ATTR = "name";
    /**
     * Holds the same text as NAME_ATTR.
     */
    static final String NAME_KEY_ATTR = "name";
    static final String KEY_TAG = "key";
    static final String INFO_TAG = "info";
    static final String TOKEN_TAG = "token";
    
    // placeholder and separators
    static final String PARA_PLACEHOLDER = "##PARA##";
    /**
     * IDMSetup.isPlatformCapable splits a platform string on the pipe and a capability string on
     * the ampersand.
     */
    static final String PIPE_SEPARATOR = "|";
    static final String AMPERSAND_SEPARATOR = "&";
    
    // summary placeholders
    static final String SUMMARY_INTERVAL_PLACEHOLDER = "##SUMMARYINTERVAL##";
    static final String SUMMARY_KEY_PLACEHOLDER = "##SUMMARYKEY##";
    static final String SUMMARY_THRESHOLD_PLACEHOLDER = "##SUMMARYTHRESHOLD##";
    static final String GLOBAL_SUMMARY_THRESHOLD_PLACEHOLDER = "##GLOBALSUMMARYTHRESHOLD##";
}
