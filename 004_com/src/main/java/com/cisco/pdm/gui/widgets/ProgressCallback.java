package com.cisco.pdm.gui.widgets;

/**
 * Each stage constant indexes the matching arrays directly, so entry 0 is a placeholder and a new
 * stage needs an entry in every array.
 */
public interface ProgressCallback {
    /*
     * Stages (for the GUI display).
     */
    public static final int STAGE_INIT_COMM = 1;
    /**
     * Stage numbers run 1 to 14 with no gaps, in the order the arrays list them.
     */
    public static final int STAGE_DISCOVER_VERSION = 2;
    public static final int STAGE_LOAD_CONFIG = 3;
    public static final int STAGE_PARSE_CONFIG = 4;
    public static final int STAGE_VALIDATE_CONFIG = 5;
    public static final int STAGE_POPULATE_GUI = 6;
    public static final int STAGE_INIT_MONITOR = 7;
    public static final int STAGE_REFRESH_MONITOR = 8;
    public static final int STAGE_INIT_HOME = 9;
    public static final int STAGE_REFRESH_HOME = 10;
    public static final int STAGE_LOAD_SYSTEM_CONFIG = 11;
    public static final int STAGE_PARSE_SYSTEM_CONFIG = 12;
    public static final int STAGE_POPULATE_SYSTEM_GUI = 13;
    /**
     * The highest stage, so each STAGE_ array holds 15 entries; e.g.
     * STAGE_PERCENTS[STAGE_VALIDATE_CONFIG] is 50.
     */
    public static final int STAGE_PLEASE_WAIT = 14;

    /**
     * STAGE_PERCENTS is the percentages of the completion of the 
     * stages.
     */
    public static final int[] STAGE_PERCENTS = {
        0,      // undefined
        2,      // STAGE_INIT_COMM
        14,      // STAGE_DISCOVER_VERSION
        20,     // STAGE_LOAD_CONFIG
        30,     // STAGE_PARSE_CONFIG
        50,     // STAGE_VALIDATE_CONFIG
        55,     // STAGE_POPULATE_GUI
        75,     // STAGE_INIT_MONITOR
        75,     // STAGE_REFRESH_MONITOR
        80,     // STAGE_INIT_HOME
        80,     // STAGE_REFRESH_HOME
        85,     // STAGE_LOAD_SYSTEM_CONFIG
        90,     // STAGE_PARSE_SYSTEM_CONFIG
        95,     // STAGE_POPULATE_SYSTEM_GUI
        99,     // STAGE_PLEASE_WAIT            
    };

    /**
     * STAGE_PERCENTS_FAST is the percentages of the completion of the 
     * stages assuming the download times are minimal.
     */
    public static final int[] STAGE_PERCENTS_FAST = {
        0,      // undefined
        2,      // STAGE_INIT_COMM
        14,      // STAGE_DISCOVER_VERSION
        20,     // STAGE_LOAD_CONFIG
        30,     // STAGE_PARSE_CONFIG
        50,     // STAGE_VALIDATE_CONFIG
        55,     // STAGE_POPULATE_GUI
        80,     // STAGE_INIT_MONITOR
        80,     // STAGE_REFRESH_MONITOR
        90,     // STAGE_INIT_HOME
        90,     // STAGE_REFRESH_HOME
        90,     // STAGE_LOAD_SYSTEM_CONFIG
        90,     // STAGE_PARSE_SYSTEM_CONFIG
        90,     // STAGE_POPULATE_SYSTEM_GUI
        99,     // STAGE_PLEASE_WAIT            
    };

    /**
     * STAGE_PERCENTS_SLOW is the percentages of the completion of the 
     * stages assuming the download times are the worst.
     */
    public static final int[] STAGE_PERCENTS_SLOW = {
        0,      // undefined
        20,      // STAGE_INIT_COMM
        20,      // STAGE_DISCOVER_VERSION
        20,     // STAGE_LOAD_CONFIG
        20,     // STAGE_PARSE_CONFIG
        20,     // STAGE_VALIDATE_CONFIG
        20,     // STAGE_POPULATE_GUI
        20,     // STAGE_INIT_MONITOR
        20,     // STAGE_REFRESH_MONITOR
        20,     // STAGE_INIT_HOME
        20,     // STAGE_REFRESH_HOME
        40,     // STAGE_LOAD_SYSTEM_CONFIG
        70,     // STAGE_PARSE_SYSTEM_CONFIG
        90,     // STAGE_POPULATE_SYSTEM_GUI
        99,     // STAGE_PLEASE_WAIT            
    };

    /**
     * STAGE_MESSAGES contains messages from the loading of a device.
     */
    public static final String[] STAGE_MESSAGES = { "", 
        "Initializing communication modules...",
        "Discovering Device Version...",
        "Loading running configuration from device...",
        "Parsing running configuration...",
        "Validating running configuration...",
        "Populating GUI modules...",
        "Initializing Monitor modules...",
        "Refreshing Monitor modules...",
        "Initializing Home page modules...",
        "Refreshing Home page modules...",
        "Loading System running configuration...",
        "Parsing System running configuration...",
        "Populating System GUI modules...",
        "Please wait...application is coming up."
    };
    
    /*
     * Currently focused tab suffixes  
     */
    public static final int TAB_NONE = 1;
    public static final int TAB_ACCESS_RULES = 2;
    public static final int TAB_NAT_RULES = 3;
    public static final int TAB_VPN_RULES = 4;
    public static final int TAB_HOSTS_NETWORK = 5;
    /**
     * Entry 0 is empty, so index 0 adds no suffix.
     */
    public static final String[] TAB_SUFFIXES = { "", 
            " - Access Rules", " - NAT Rules", 
            " - VPN Rules", " - Hosts/Network", 
            " - System Properties"
    };

    /*
     * Startup Stages (for the GUI display).
     */
    static final int STARTUP_LOAD_APP = 1;
    /**
     * These index STARTUP_PERCENTS and STARTUP_MESSAGES, with entry 0 as a placeholder; unlike the
     * STAGE_ values they are package-private.
     */
    static final int STARTUP_SOFTWARE_VERSION = 2;
    static final int STARTUP_CHECK_DEPENDENCIES = 3;
    static final int STARTUP_INIT_MAIN_WINDOW = 4;
    static final int STARTUP_PREPARE_MAIN_WINDOW = 5;
    /**
     * The last startup stage maps to 100, while STAGE_PLEASE_WAIT stops at 99.
     */
    static final int STARTUP_PLEASE_WAIT = 6;

    /**
     * STARTUP_PERCENTS is the percentages of the completion of the 
     * stages for the startup part of the application.
     */
    static final int[] STARTUP_PERCENTS = {
        0,      // undefined
        2,      // STARTUP_LOAD_APP
        30,     // STARTUP_SOFTWARE_VERSION
        60,     // STARTUP_CHECK_DEPENDENCIES
        70,     // STARTUP_INIT_MAIN_WINDOW
        90,     // STARTUP_PREPARE_MAIN_WINDOW
        100,     // STARTUP_PLEASE_WAIT            
    };

    /**
     * STARTUP_MESSAGES contains messages from the startup process.
     * This is visible during startup.
     */
    static final String[] STARTUP_MESSAGES = { "", 
        "Loading application...",
        "Getting software version information...",
        "Checking software version dependencies...",
        "Initializing the main window...",
        "Preparing the main window...",
        "Please wait... main window is coming up..."
    };

    /**
     * Call in to change the stage as well as update the percentage complete
     * of the current stage.
     *     
     * @return whether the progress display was updated
     */
    public boolean updateProgress(int stage, int percent);
    
    /**
     * A request for possibly aborting the loading operation.
     * 
     * @param msg message for the progress display
     * @return whether or not the abort can occur.
     */
    public boolean abortProgress(String msg);
}
