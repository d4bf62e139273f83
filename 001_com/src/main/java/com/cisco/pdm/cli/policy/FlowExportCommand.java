/*
 * Parses a flow-export line inside a policy-map class and adds a NetflowExport action to the rule
 * the parent ClassMapHandler is building. The action carries an event type and its collector
 * destinations. The constructor defines the keyword graph and registers under the flow-export
 * attribute. execute then turns the parsed slots into the action.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.config.NetflowSettings;
import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.pdmdata.policy.NetflowExport;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

import java.util.Vector;

/**
 * Parser for the command set to define a netflow export action.
 *
 */
public class FlowExportCommand extends StateMachine {
	private ClassMapHandler parser;
	static int keywordCounter = 0;
	private static final int flowExportToken = keywordCounter++;
	private static final int eventTypeToken = keywordCounter++;
	private static final int eventTypeValueToken = keywordCounter++;
	private static final int destinationToken = keywordCounter++;
	private static final int destinationArgToken = keywordCounter++;
	private static final int unusedToken = keywordCounter++;
	private static final int emptyArgToken = keywordCounter++;
	private static final int rootToken = keywordCounter++;
	/**
	 * Tokens take 0 to 7 in declaration order, so keywordCount is 8, one past rootToken.
	 */
	private static final int keywordCount = keywordCounter;
	private static final int[] exportTypeOrder = new int[] {0, 1, 3, 2};
	
	public FlowExportCommand(ClassMapHandler parser) {
		this.parser = parser;
		defineKeywords();
		registerFlowExport();
    }

    private void registerFlowExport() {
		parser.addAttributeHandler("flow-export", this);
    }

    /**
     * Action handler for define netflow-export in a policy map.
     * Adds a netflow export action with its event type and destinations
     * to the class policy being parsed.
     *
     * @param args command argument object
     * @return  null
     */
	@Override
    public Object execute(CommandArgs args) throws ConfigException {
    	NetflowSettings netflowSettings = args.getConfig().getExtraSettings().getNetflowSettings();
    	NetflowExport export = new NetflowExport();
		ServicePolicyRule policy = parser.getClassPolicy();
		export.setEventType(args.getInt(0));
		// Slot 0 of the any-values holds the destination names as a Vector; when it is null no
		// destination is added, and the action is still added.
		Vector destinations = (Vector)args.getAny(0);
		TypedRepository collectors = netflowSettings.getCollectors();
		for(int dstIdx = 0; destinations != null && dstIdx < destinations.size(); dstIdx++) {
			String dst = destinations.elementAt(dstIdx).toString();
			// Each name is resolved against the collectors in the netflow settings of the parsed
			// configuration.
			export.addDestination((NetflowSettings.NetflowCollector)collectors.getByName(dst));
		}
		policy.addAction(export);
		return null;
    }
    
    /**
     * Define the command set for this netflow export entry.
     */
    private void defineKeywords() {
		resetToEmpty(keywordCount);
        // Definitions run from the end of the command backwards; each call names its follower,
        // already defined, as the second argument.
        addEmpty(rootToken, keywordCount, destinationArgToken);
        addChoice(emptyArgToken, rootToken, 1, 0, 0);
        addNot(destinationArgToken, emptyArgToken, -1, 0, "");
		addLiteral(destinationToken, destinationArgToken, -1, "destination",
				"keyword destination");
		addList(eventTypeValueToken, destinationToken, -1, 0, NetflowExport.EVENT_TYPES,
				"event type value");
		addLiteral(eventTypeToken, eventTypeValueToken, -1, "event-type",
				"keyword event-type");
		addLiteral(flowExportToken, eventTypeToken, -1, "flow-export",
				"keyword flow-export");
    }
}
