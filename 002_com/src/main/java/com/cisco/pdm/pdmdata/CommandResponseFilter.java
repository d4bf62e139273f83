/*
 * Reads a command's response against an optional expected prefix. With no prefix, text passes
 * through and an empty response becomes null. With a prefix, an empty response gives
 * COMMAND_FAILED, a match throws exceptionMessage or returns null, and other text passes through.
 */
package com.cisco.pdm.pdmdata;

import java.awt.Container;

public class CommandResponseFilter implements ResponseParser {
    public static final String COMMAND_FAILED="Command Failed";
    public static final String COMMAND_DELIVERY_SUCCESSFUL="Command Delivery Successful";
    public Container container;
    String matchPrefix=null;
    String exceptionMessage=null;

    public CommandResponseFilter(Container c, String matchPrefix, String lexceptionMessage) {
        super();
        container=c;
        this.matchPrefix=matchPrefix;
        exceptionMessage=lexceptionMessage;
    }

    @Override
    public String filter(String response) throws CliException{
        if (response==null || response.equals("")){
            if (null==matchPrefix){
                return null;
            }
            return COMMAND_FAILED;
        }else{
            if (null==matchPrefix){
                return response;
            }
            // Both sides are trimmed, so " Done" matches the prefix "Done ". The exception carries
            // COMMAND_DELIVERY_SUCCESSFUL and code 0.
            if (response.trim().startsWith(matchPrefix.trim())){
                if (exceptionMessage!=null){
                    throw new CliException(exceptionMessage, COMMAND_DELIVERY_SUCCESSFUL,0);
                }else{
                    return null;
                }
            }else{
                return response;
            }
        }
    }
}
