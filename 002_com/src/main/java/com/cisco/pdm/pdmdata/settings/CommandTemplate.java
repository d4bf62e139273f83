package com.cisco.pdm.pdmdata.settings;

/**
 *  Holds a command prefix, a command suffix and the command with its
 *  arguments.
 */ 
class CommandTemplate 
{
    /**
     *  CommandTemplate data members.
     */
    String   prefix;    // command prefix
    String   suffix;    // command suffix
    /**
     * The array is kept as passed, without a copy, so later changes by the caller show through.
     */
    String[] arguments; // command and arguments

    /**
     *  Constructor for this simple class.
     *
     * @param inPrefix String prefix to check
     * @param inSuffix String suffix to check
     * @param args command and arguments
     */
    public CommandTemplate(final String inPrefix,
                           final String inSuffix, 
                           final String[] args)
    {
       // The fields are stored as given, with no null checks.
       prefix    = inPrefix;
       suffix    = inSuffix;
       arguments = args;
    } 

} /* CommandTemplate */
