package com.cisco.pdm.ui;

import com.cisco.timezone.HelpManager;

/**
 * <code>HelpContext</code> is a subclass of {@link HelpManager} that
 * defines the help path.
 */
public class HelpContext extends HelpManager
{
    /**
     * Relative folder prefix for help files, ending in a slash.
     */
    public static final String HELP_PATH = "help/" ;
}
