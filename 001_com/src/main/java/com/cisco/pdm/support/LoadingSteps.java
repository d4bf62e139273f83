package com.cisco.pdm.support;

/**
 * Numerical codes, progress percentages and messages for the loading steps
 * and startup stages.
 */
public interface LoadingSteps
{
	/**
	 * Step codes run from 1 to 14 and index the LOAD_ arrays below, where index 0 is an unused
	 * empty entry. A new step needs an entry added to all four arrays.
	 */
	int STEP_INIT_COMM = 1;
	int STEP_DISCOVER_VERSION = 2;
	int STEP_INIT_MONITOR = 3;
	int STEP_REFRESH_MONITOR = 4;
	int STEP_INIT_HOME = 5;
	int STEP_REFRESH_HOME = 6;
	int STEP_LOAD_RUNNING_CONFIG = 7;        //loads running configuration
	int STEP_PARSE_RUNNING_CONFIG = 8;       //parses the running configuration.
	int STEP_VALIDATE_CONFIG = 9;            //validating running configuration...
	int STEP_POPULATE_GUI = 10;              //populates GUI modules.
	int STEP_LOAD_SYSTEM_CONFIG = 11;        //loads the system block of configuration.
	int STEP_PARSE_SYSTEM_CONFIG = 12;       //parses the system block of the configuration.
	int STEP_POPULATE_SYSTEM_GUI = 13;       //Populates GUI for system config.
	int STEP_POPULATE_CONFIG_GUI = 14;       //this is the final step.
	
	// Configuration sections:
	int SECTION_ACCESS_RULES = 1;
	int SECTION_NAT_RULES = 2;
	int SECTION_VPN_RULES = 3;
	int SECTION_HOSTS = 4;
	int SECTION_SYSTEM_PROPERTIES = 5;

	// Progress bar percentages, indexed by step.
	int LOAD_PERCENTS_SLOW[] = new int[]{0, 2, 14, 20, 20, 25, 25, 35, 45, 60, 65, 85, 90, 95, 99};
	int LOAD_PERCENTS_FAST[] = new int[]{0, 2, 14, 20, 20, 35, 35, 45, 55, 80, 90, 90, 90, 95, 99};
	/**
	 * When a single section loads, the bar holds at 20 through step 10 and only advances for the
	 * system-config steps.
	 */
	int LOAD_PERCENTS_SECTION[] = new int[]{0, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 40, 70, 90, 99};
	
	// Progress bar messages, indexed by step.
	String LOAD_STEP_MESSAGES[] = new String[]{
		"",
		"Initializing communication modules...",
		"Discovering Device Version...",
		"Initializing Monitor modules...",
		"Refreshing Monitor modules...",
		"Initializing Home page modules...",
		"Refreshing Home page modules...",
		"Loading running configuration from device...",
		"Parsing running configuration...",
		"Validating running configuration...",
		"Populating GUI modules...",
		"Loading System running configuration...",
		"Parsing System running configuration...",
		"Populating System GUI modules...",
		"Populating configuration into GUI..."};

	// Suffixes for the configuration sections, indexed by section.
	String SECTION_SUFFIXES[] = new String[]{
		"",
		" - Access Rules",
		" - NAT Rules",
		" - VPN Rules",
		" - Hosts/Network",
		" - System Properties"};

	boolean isStepInRange(int minStep, int maxStep);

	// Returns true if the given string is a valid (well-known)
	// section indication string.
	boolean isValidSection(String section);

	// Startup stages, in order:
	int STARTUP_STAGE_APP = 1;
	int STARTUP_STAGE_VERSION = 2;
	int STARTUP_STAGE_DEPENDENCIES = 3;
	int STARTUP_STAGE_WINDOW = 4;
	int STARTUP_STAGE_PREPARE_WINDOW = 5;
	int STARTUP_STAGE_WAIT = 6;

	// Percentage complete (should increase monotonically) for each stage
	int STARTUP_PERCENTS[] = new int[]{
		0,
		2,
		30,
		60,
		70,
		90,
		100,
	};
	
	// Messages for the startup progress bar...
	String STARTUP_MESSAGES[] = new String[]{
		"",
		"Loading application...",
		"Getting software version information...",
		"Checking software version dependencies...",
		"Initializing the main window...",
		"Preparing the main window...",
		"Please wait... main window is coming up..."
	};
}
