package com.cisco.pdm.ui.db;

/**
 * Label that displays a message to the user.
 *
 */

public class DbMessage extends com.cisco.ui.widgets.HyperlinkLabel {

    public DbMessage(){
        super();
    }

    /**
     * Passes the message straight to HyperlinkLabel; this class adds nothing else.
     */
    public DbMessage(String msg){
        super(msg);
    }

}
