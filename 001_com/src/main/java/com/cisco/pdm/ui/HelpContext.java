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

    /**
     * Makes the topic's page the one the Help button opens next (pages and tabs set it as they
     * are shown; setHelpTopic is the same).
     */
    public static void setTopic(String topic)
    {
        setCurrentPage(buildHelpUrl(topic));
    }

    public static void setHelpTopic(String topic)
    {
        setTopic(topic);
    }

    /**
     * Opens the topic's page now (the names wizards and trees call showHelp by).
     */
    public static void show(String topic)
    {
        showHelp(topic);
    }

    public static void showHelpTopic(String topic)
    {
        showHelp(topic);
    }

    public static void display(String topic)
    {
        showHelp(topic);
    }
}
