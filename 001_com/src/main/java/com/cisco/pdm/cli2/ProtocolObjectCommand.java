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
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
			private ProtocolCommand registry;
		
			private void registerCommand() {
				registry.addDescriptionHandler("protocol-object", this);
			}
		
			public Object execute(TokenReader reader) {
				Object returnObj = null;
		
				// String slot 0 is filled by the name node; the value is stored on the hostscanform's protocol
				// data.
				registry.getProtocolData().addProtocol(reader.getString(0));
		
				return returnObj;
			}
		
			/* ********* begin code added for Get Help tree support ********* */
			public final static int PROTOCOL_OBJECT_KEYWORD = 0;
		
			public final static int PROTOCOL_OBJECT_NAME = 1;
		
			public final static int ROOT_TOKEN = 2;
		
			public void defineKeywords() {
				initRootNode(ROOT_TOKEN);
				addElseNode(PROTOCOL_OBJECT_NAME, ROOT_TOKEN, -1, 0,
						"protocol-object name");
				addHelpNode(PROTOCOL_OBJECT_KEYWORD, PROTOCOL_OBJECT_NAME, -1,
						"protocol-object", "protocol-object keyword");
			}
			/* ********* end code added for Get Help tree support ********* */

			{
				registry = hostscanform;
				defineKeywords();
				registerCommand();
			}
		};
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
