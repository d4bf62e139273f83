/*
 * A rule in an im class map, keyed by a named class map or an inspect match and paired with an
 * action whose delta produces the commands.
 */
package com.cisco.pdm.pdmdata.im;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;

import java.util.Vector;

/**
 * A rule in a IM level class-map
 */
public class ImRuleNode extends ClassMatchRule {

	public ImRuleNode(InspectMatch cm) {
		super(cm);
	}

	public ImRuleNode(ClassMap classMap, TypedAction actionData) {
		super(classMap, actionData);
	}

	public ImRuleNode(InspectMatch cm, TypedAction actionData) {
		super(cm, actionData);
	}

	@Override
	public void generateDelta(ConfigObject originalRule, Vector cmdBuffers) {
		ClassMatchRule rule = (ClassMatchRule) originalRule;
		// Identical rules produce no commands.
		if (equals(rule)) {
			return;
		}
		if (classMap != null) {
			setModeCommand(((ConfigObject) getOwner()).getModeCommand() + '\u012c' + "class " + classMap.getName(),
					ResponseParser.defaultParser);
		} else {
			setModeCommand(((ConfigObject) getOwner()).getModeCommand() + '\u012c' + matchData.toMatchString(),
					ResponseParser.defaultParser);
		}
		if (actionData != null) {
			// A null original rule makes the action compare against no previous action.
			actionData.generateDelta(rule == null ? null : rule.getActionData(), cmdBuffers);
		} else {
			throw new IllegalStateException("Generate delta with no action.");
		}
	}

}
