package com.cisco.pdm.cli2;

/**
 * One slot of a StateMachine's transition table: the matcher tried at that state and the states
 * the walk goes to when it succeeds or fails. The add methods pass the state to go to on a match
 * first (e.g. addLiteral(0, 1, -1, "alias", ...) goes on to state 1 after "alias" and fails
 * otherwise).
 */
class Tab {
	int successIndex;
	int failIndex;
	CommandFilter matcher;

	Tab(int successIndex, int failIndex, CommandFilter matcher) {
		this.successIndex = successIndex;
		this.failIndex = failIndex;
		this.matcher = matcher;
	}
}
