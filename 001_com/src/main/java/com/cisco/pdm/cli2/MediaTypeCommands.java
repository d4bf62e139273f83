/*
 * Parses "media-type VALUE" and stores VALUE as the media type. The constructor registers two
 * recognizers under "media-type" on the InterfaceCommand. This state machine writes to the system
 * configuration, and an anonymous CommandTree writes to the interface configuration.
 */
package com.cisco.pdm.cli2;

public class MediaTypeCommands extends StateMachine {

	static int counter = 0;

	public static final int mediaTypeKeyword = counter++;

	public static final int mediaTypeValueId = counter++;

	public static final int rootId = counter++;

	private InterfaceCommand registry;
	
	public MediaTypeCommands(InterfaceCommand interfaces) {
		this.registry = interfaces;
		this.defineKeywords();
		this.registerKeyword();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
			public Object execute(TokenReader reader) {
				registry.getInterfaceConfig().setMediaType(reader.getString(0));
				return null;
			}

			{
				// This is the anonymous tree's instance initializer. It runs after registry is
				// assigned, builds the same two-node grammar and attaches the tree.
				initRootNode(rootId);
				addElseNode(mediaTypeValueId, rootId, -1, 0, "media type");
				addHelpNode(mediaTypeKeyword, mediaTypeValueId, -1, "media-type", " key-word media-type");
				registry.addChild("media-type", this);
			}
		};
	}
 
	private void registerKeyword() {
		this.registry.addChildCommand("media-type", this);
		
	}
	
	public String getMediaType() {
		
		return null;
	}

	@Override
	public Object execute(CommandArgs args) {
		this.registry.getSystemConfig().setMediaType(args.getString(0));

		return null;
	}

	private void defineKeywords() {
		this.resetToEmpty(MediaTypeCommands.rootId);
		// Captures the value into slot 0, which execute reads.
		this.addNot(MediaTypeCommands.mediaTypeValueId, MediaTypeCommands.rootId, -1, 0,
				"media type");
		this.addLiteral(MediaTypeCommands.mediaTypeKeyword,
				MediaTypeCommands.mediaTypeValueId, -1, "media-type", " key-word media-type");
		
	}

}
