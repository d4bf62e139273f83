package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

/**
 * Abstract base class for basic inspection parsers.
 *
 */
public abstract class InspectionCommand extends StateMachine implements ConfigHandler {
	/** match keyword string. */
    protected static final String matchKeyword = "match";
	/** not keyword string. */
    protected static final String notKeyword = "not";
	/** regex keyword string. */
    protected static final String regexKeyword = "regex";
	/** class keyword string. */
    protected static final String classKeyword = "class";
	/** length keyword string. */
    protected static final String lengthKeyword = "length";
	/** count keyword string. */
    protected static final String countKeyword = "count";
	/** range keyword string. */
    public static final String rangeKeyword = "range";
	/** gt keyword string. */
    protected static final String gtKeyword = "gt";
	/** lt keyword string. */
    protected static final String ltKeyword = "lt";
	/** eq keyword string. */
    protected static final String eqKeyword = "eq";

	/** command mode context. */
    protected CommandStack context;
	/** policy map handler. */
    protected PolicyMapHandler policyMapParser;
	/** Command to parse class-map. */
    protected ClassMapCommand classMapParser;
	/** pointer to latest command mode tree. */
    protected CommandNode handler;
	/** current inspection type. */
    protected String inspectionType;
	/** Current inspection being parsed. */
    private ClassMatchRule inspectionEntry;

	/**
	 * Define keywords for the inspection type.  This must be implemented 
	 * by subclasses.
	 */
	public abstract void defineKeywords();


	/**
	 * Return the latest class match rule, if any.
	 * 
	 * @return		latest class match rule if any.
	 */
	@Override
	public ClassMatchRule getConfig() {
		return inspectionEntry;
	}

	/**
	 * Register a parser callback for a keyword of this inspection type.
	 * A null type stands for this inspection type; any other type is rejected.
	 * 
	 * @param type	type of inspection command, or null.
	 * @param keyword	keyword specifying the configuration command's name
	 * @param handler	callback to be executed when the command is parsed.
	 */
	@Override
    public void registerHandler(String type, String keyword, CommandCallback handler) {
		// A null type stands for this inspection type. Any other value must equal inspectionType
		// exactly, or the keyword is rejected before anything is registered.
		if(null != type && ! type.equals(inspectionType))
			throw new IllegalArgumentException("Invalid inspection type.");
		// The callback goes on the command tree fetched for this type from the policy map parser.
		// The class-map constructor never assigns that tree.
		this.handler.registerHandler(keyword, handler);
    }

	/**
	 * Construct a new inspection command of the specified type.  The inspection type must
	 * be specified, as well as the policy map parser.
	 * 
	 * @param type	inspection type to be parsed
	 * @param parser	parent policy map parser.
	 */
	protected InspectionCommand(String type, PolicyMapHandler parser) {
		if(type == null || parser == null)
			throw new IllegalArgumentException("Inspection type or parser cannot be null.");
		this.policyMapParser = parser;
		inspectionType = type;
		// The context and type tree must be set before defineKeywords and registerInspection,
		// because both may read them.
		context = parser.getRegistry();
		handler = parser.getTypeHandler(type);
		// This abstract call runs before the subclass constructor body and field initializers. An
		// override must not rely on subclass fields.
		defineKeywords();
		registerInspection();
    }

	/**
	 * Construct an inspection command mode attached to a class-map.
	 * 
	 * @param type	inspection type
	 * @param parser	class-map parser attached to this inspection.
	 */
    protected InspectionCommand(String type, ClassMapCommand parser) {
		if(type == null || parser == null)
			throw new IllegalArgumentException("Inspection type or parser cannot be null.");
		classMapParser = parser;
		inspectionType = type;
		context = parser.getContext();
		defineKeywords();
		registerInspection();
    }

	/**
	 * Only one constructor sets each parser, so exactly one of them is non-null here. That decides
	 * where the match keyword is attached.
	 */
	private void registerInspection() {
		if(policyMapParser != null) {		
			policyMapParser.applyTypeAttribute(inspectionType, matchKeyword, this);
		} else {
			classMapParser.addHandler(inspectionType, matchKeyword, this);
		}
    }

    /**
     * Action handler for define class match keywords in a policy map.
     * Throws if no typed policy map is being parsed.
     *
	 * @param inspection inspection match to add
	 * @return		null
	 */
    protected Object parsePolicyMapKeyword(InspectMatch inspection) {
		if(policyMapParser == null)
			throw new UnsupportedOperationException("Not parsing a typed policy map.");
		InspectPolicyMap inspectPolicyMap =policyMapParser.getTypedPolicy();
		ClassMatchRule rule = new ClassMatchRule(inspection);
		// The rule is recorded before it is added, so getConfig returns the most recent policy-map
		// rule.
		inspectionEntry = rule;
		inspectPolicyMap.addClassMatch(rule);
		// Puts this type's command tree back on the context, so the following lines are parsed in
		// that submode.
		context.restore(handler);
		return null;
    }

    /**
     * Action handler for define class match keywords in a class map.
     * Throws if no typed class map is being parsed.
     *  
	 * @param inspection inspection match to add
	 * @return		null
	 */
    protected Object parseClassMapKeyword(InspectMatch inspection) {
		if(classMapParser == null)
			throw new UnsupportedOperationException("Not parsing a typed class map.");
		// Unlike the policy-map path, this leaves inspectionEntry and the context unchanged.
		// getConfig keeps returning the last policy-map rule, or null.
		classMapParser.getTypedClassMap().addMatchObject(inspection);
		return null;
    }

    // The names the match parsers use for adding their match to the inspect group (policy map) or to
    // the class map.
    protected Object addToGroup(InspectMatch inspection) { return parsePolicyMapKeyword(inspection); }
    protected Object addToClassMap(InspectMatch inspection) { return parseClassMapKeyword(inspection); }
}
