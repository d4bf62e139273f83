package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ctl.MediaTermination;

/**
 * <pre>
 * MediaTerminationMode - this mode handler is tasked with 
 * 	processing the name of the media-termination 
 * 	value in the "media-termination &lt;name&gt;" command
 * </pre>
 */
public class MediaTerminationMode extends StateMachine {
    /**
     * Handlers and the parsed termination are kept in a snapshot of the owner's node, taken once
     * at construction. processCommand hands that snapshot back through restore.
     */
    private CommandStack owner;
    private CommandNode store;
    public static final int mainKeyword = 0;
    public final static int nameValue = 1;
    public static final int rootNode = 2;

    /**
     * constructor
     */
    public MediaTerminationMode(CommandStack owner) {

	this.owner = owner;
	this.store = this.owner.snapshot();

	this.defineCommandTree();
	this.registerHandler();
    }

    /**
     * <pre>
     * registerHandler - connects this mode handler with the 
     * 	owner CommandStack so that the "media-termination"
     * 	keyword is forwarded to this class
     * </pre>
     */
    public void registerHandler() {
	this.owner.register("media-termination", this);
    }

    /**
     * putAttribute - adds a handler to the internal 
     * 	command tree at the appointed commandNode location
     * 
     * @param name
     * @param commandHandler
     */
    public void putAttribute(String name, CommandCallback commandHandler) {

	// Registers on the snapshot node, not on the owner directly.
	this.store.registerHandler(name, commandHandler);
    }

    public MediaTermination getTermination() {
	// The cast throws ClassCastException if the node holds another type.
	return (MediaTermination) store.getValue();
    }

    /**
     * called with the name of the media-termination 
     */
    @Override
    public Object execute(CommandArgs args)
	    throws ConfigException {

	MediaTermination mediaTermination = args.getConfig().getExtraSettings().getMediaTermination();

	// The name is read from string slot 0, where the tree's addNot stores it. mainKeyword happens
	// to equal 0.
	mediaTermination.setName(args.getString(MediaTerminationMode.mainKeyword));
	// Naming a termination always marks it active.
	mediaTermination.setActive(true);

	this.store.setValue(mediaTermination);

	// hand the updated node back to the owner
	this.owner.restore(this.store);

	return null;
    }

    public void defineCommandTree() {

	this.resetToEmpty(MediaTerminationMode.rootNode);

	// The name value goes into string slot 0.
	this.addNot(MediaTerminationMode.nameValue, MediaTerminationMode.rootNode,
		-1, 0, "name");
	this.addLiteral(MediaTerminationMode.mainKeyword,
		MediaTerminationMode.nameValue, -1,
		"media-termination", "media-termination main  mode");
    }
}
