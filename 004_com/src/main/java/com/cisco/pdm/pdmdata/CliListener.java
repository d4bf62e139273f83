package com.cisco.pdm.pdmdata;

/**
 * Notification only: the method returns nothing, so a listener cannot veto or change the command
 * sent.
 */
public interface CliListener
{

    /**
     * Called when a CLI command has been sent.
     * 
     * @param commandNode The node of the command that was sent.
     * @param cli The complete text of the command executed.
     */
    public void cliSent(CommandNode commandNode, String cli);
    
}
