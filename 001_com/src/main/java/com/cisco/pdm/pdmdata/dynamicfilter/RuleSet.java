/*
 * Pairs the classify-rule and drop-rule containers and emits their deltas in a fixed order: drop
 * removals, then classify removals, then classify updates, then drop updates.
 */
package com.cisco.pdm.pdmdata.dynamicfilter;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Vector;

public class RuleSet extends ModelList {
	private int classifyIndex;

	private int dropRuleIndex;

	public RuleSet() {
		this(null);
	}

	public RuleSet(ConfigObject parent) {
		super(parent);
		classifyIndex = add(new ClassifyRuleContainer());
		dropRuleIndex = add(new DropRuleContainer());
	}

	public ClassifyRuleContainer getClassifyRules() {
		return (ClassifyRuleContainer) get(classifyIndex);
	}

	public DropRuleContainer getDropRules() {
		return (DropRuleContainer) get(dropRuleIndex);
	}

	public void generateDelta(ConfigObject other, Vector deltas) {
		if (other != null && !(other instanceof RuleSet))
			throw new IllegalArgumentException();

		RuleSet otherRules = (RuleSet) other;

		// Drop rules are removed before classify rules and updated after them, so the order of the
		// two containers is reversed between the passes.
		getDropRules().generateRemovalDeltas(otherRules.getDropRules(),
				deltas);
		getClassifyRules().generateRemovalDeltas(
				otherRules.getClassifyRules(), deltas);

		getClassifyRules().generateUpdateDeltas(
				otherRules.getClassifyRules(), deltas);

		getDropRules().generateUpdateDeltas(otherRules.getDropRules(),
				deltas);
	}

}
