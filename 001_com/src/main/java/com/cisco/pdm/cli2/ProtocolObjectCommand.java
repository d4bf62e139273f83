package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.acl.ProtocolObject;

/**
 * Handles "protocol-object <name>" by adding an object to the protocol currently open in the
 * HostScanForm.
 */
public class ProtocolObjectCommand extends StateMachine {
    private ProtocolCommand protocolContext;
    public static final int PROTOCOL_OBJECT_KEYWORD_TOKEN = 0;
    public static final int PROTOCOL_OBJECT_NAME_TOKEN = 1;
    /**
     * The fixed ids must stay distinct, and root must differ from both tokens.
     */
    public static final int ROOT_TOKEN = 2;

    public ProtocolObjectCommand(ProtocolCommand hostscanform) {
        protocolContext = hostscanform;
        defineKeywords();
        register();
    }

    private void register() {
        protocolContext.addRule("protocol-object", this);
    }

    @Override
    public Object execute(CommandArgs commandargs) {
        // Every execution adds a new object; the name comes from string slot 0.
        protocolContext.getRoot().addMember(new ProtocolObject(1, commandargs.getString(0)));
        return null;
    }

    public void defineKeywords() {
        resetToEmpty(ROOT_TOKEN);
        addNot(PROTOCOL_OBJECT_NAME_TOKEN, ROOT_TOKEN, -1, 0, "protocol-object name");
        addLiteral(PROTOCOL_OBJECT_KEYWORD_TOKEN, PROTOCOL_OBJECT_NAME_TOKEN, -1, "protocol-object", "protocol-object keyword");
    }

}
