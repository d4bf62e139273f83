/*
 * Table-driven matching for one command form. A subclass first sizes a table of Tab entries with
 * resetToEmpty, one of its many forwarding names, or resetToAlwaysMatch, then fills the lower
 * indexes with builder calls; each call pairs a CommandFilter with two target indexes. matches
 * then walks the table from index 0, asks each entry's filter whether the CommandArgs fit, and
 * moves to that entry's success or fail index. It calls the subclass's execute only when the entry
 * at the last index matches. The table and the walk position are instance fields shared by every
 * builder and every call of matches, so the table must be sized before any builder runs, and
 * sizing it again discards every entry already added.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import java.util.List;

/* this class is used to represent a state machine to correspond to the finite
 * automata we have built from the parse.  it is used to match a particular parse tree,
 * which is just the sequence of handlers to call based on commands
 */

public abstract class StateMachine implements CommandCallback {
	/**
	 * Indexed by state number; each entry holds a filter plus the success and fail indexes read by
	 * matches. It is null until a reset method allocates it, so any builder called before then
	 * throws NullPointerException. Any slot below the last that no builder fills stays null and
	 * throws if matches reaches it.
	 */
	Tab states[];
	/**
	 * The index being tested is kept on the instance rather than as a local in matches, so two
	 * calls of matches on the same object, whether nested or on two threads, overwrite each
	 * other's position.
	 */
	int current;
	
	/**
	 * Target index meaning no transition; matches returns the syntax-error string when it lands
	 * here. Other negative indexes are not checked and raise ArrayIndexOutOfBoundsException on the
	 * next array read.
	 */
	public static final int NO_STATE = -1;
	
	/**
	 * Every builder follows this pattern: build a CommandFilter, wrap it with two target indexes
	 * in a Tab, and store it at stateNum, replacing any earlier entry there. stateNum must lie in
	 * 0..num for the num last given to a reset method, or the store throws
	 * ArrayIndexOutOfBoundsException, and writing to index num replaces the accepting entry. Here
	 * the keyword matcher gets the fixed values -1 and 0 where addLiteralRange passes argNum and
	 * argMax.
	 */
	public void addLiteral(int stateNum, int failStateNum, int successStateNum, String key, String explain) {
		CommandFilter matcher = new KeywordMatcher3(-1, 0, key, explain);
		// The two indexes reach Tab in parameter order and Tab gives them meaning by position, so
		// a caller must follow the order this signature declares.
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * Builds the same keyword matcher as addLiteral but with the caller's argNum and argMax; the
	 * seven-argument keyword forwarding methods put their value into argMax.
	 */
	public void addLiteralRange(int stateNum, int failStateNum, int successStateNum, int argNum, int argMax, String key, String explain) {
		CommandFilter matcher = new KeywordMatcher3(argNum, argMax, key, explain);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * Uses ObjectNameMatcher's two-argument constructor; addEscaped and addQuoted use its
	 * four-argument form through matchesGroupName instead.
	 */
	public void addChar(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new ObjectNameMatcher(argNum, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addString(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new NamedObjectMatcher(argNum, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * IpAddressMatcher state; addMacAddressState forwards here.
	 */
	public void addDigit(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new IpAddressMatcher(argNum, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * ObjectArgumentHandler state; addNetmask and addNetmaskState forward here.
	 */
	public void addLetter(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new ObjectArgumentHandler(argNum, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * Uses RangeArgument2, not the RangeArgument that addPattern builds.
	 */
	public void addWord(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new RangeArgument2(argNum, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * The filter is a method reference to matches on a new AddressMatcher built with false and a
	 * last argument of 0. addOptionalSpace builds the same with true and the caller's max, which
	 * addIpv6PrefixState fills from its maskArgNum.
	 */
	public void addSpace(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new AddressMatcher(false, argNum, 0)::matches;
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addOptionalSpace(int stateNum, int failStateNum, int successStateNum, int argNum, int max, String key) {
		CommandFilter matcher = new AddressMatcher(true, argNum, max)::matches;
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * The four TokenNode builders differ only in whether min and max are int or String, and the
	 * argument types pick the TokenNode constructor. addIntegerState, addIntRangeState and
	 * addIntNode all reach this int,int form.
	 */
	public void addRange(int stateNum, int failStateNum, int successStateNum, int argNum, int min, int max, String key) {
		CommandFilter matcher = new TokenNode(argNum, min, max, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * TokenNode with a String lower bound and an int upper bound.
	 */
	public void addRangeNamed(int stateNum, int failStateNum, int successStateNum, int argNum, String min, int max, String key) {
		CommandFilter matcher = new TokenNode(argNum, min, max, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * TokenNode with an int lower bound and a String upper bound.
	 */
	public void addRangeOrdered(int stateNum, int failStateNum, int successStateNum, int argNum, int min, String max, String key) {
		CommandFilter matcher = new TokenNode(argNum, min, max, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addRangeTriple(int stateNum, int failStateNum, int successStateNum, int argNum, String min, String max, String key) {
		CommandFilter matcher = new TokenNode(argNum, min, max, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * Same four-overload layout as the TokenNode builders, but with long bounds and
	 * NumericArgCommand; addLongNode reaches this long,long form.
	 */
	public void addLongRange(int stateNum, int failStateNum, int successStateNum, int argNum, long min, long max, String key) {
		CommandFilter matcher = new NumericArgCommand(argNum, min, max, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addLongRangeNamed(int stateNum, int failStateNum, int successStateNum, int argNum, String min, long max, String key) {
		CommandFilter matcher = new NumericArgCommand(argNum, min, max, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addLongRangeOrdered(int stateNum, int failStateNum, int successStateNum, int argNum, long min, String max, String key) {
		CommandFilter matcher = new NumericArgCommand(argNum, min, max, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addLongRangeTriple(int stateNum, int failStateNum, int successStateNum, int argNum, String min, String max, String key) {
		CommandFilter matcher = new NumericArgCommand(argNum, min, max, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * Same four-overload layout again, with int bounds passed to ValueParameter. No forwarding
	 * method below calls these, and addIntRangeState reaches addRange, not this.
	 */
	public void addIntRange(int stateNum, int failStateNum, int successStateNum, int argNum, int min, int max, String key) {
		CommandFilter matcher = new ValueParameter(argNum, min, max, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addIntRangeNamed(int stateNum, int failStateNum, int successStateNum, int argNum, String min, int max, String key) {
		CommandFilter matcher = new ValueParameter(argNum, min, max, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addIntRangeOrdered(int stateNum, int failStateNum, int successStateNum, int argNum, int min, String max, String key) {
		CommandFilter matcher = new ValueParameter(argNum, min, max, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addIntRangeTriple(int stateNum, int failStateNum, int successStateNum, int argNum, String min, String max, String key) {
		CommandFilter matcher = new ValueParameter(argNum, min, max, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * NumberRangeParser receives argNum, argMax and key in that order.
	 */
	public void addSet(int stateNum, int failStateNum, int successStateNum, int argNum, int argMax, String key) {
		CommandFilter matcher = new NumberRangeParser(argNum, argMax, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * Both Tab targets are successStateNum, so the state moves to the same index whether or not
	 * IntRangeChecker matches. The filter's answer changes the outcome only when stateNum is the
	 * last index, where a match calls execute. The other two numbers go to IntRangeChecker, not to
	 * Tab, and addSetValue, addSetValueState, addGroup and addValue fill them with argNum and
	 * value.
	 */
	public void addOptional(int stateNum, int successStateNum, int trueStateNum, int outStateNum) {
		CommandFilter matcher = new IntRangeChecker(trueStateNum, outStateNum);
		Tab st = new Tab(successStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * maxStateNum and rangeNum are only constructor arguments for ArgumentMatcher; failStateNum
	 * and successStateNum are the Tab targets.
	 */
	public void addRepeat(int stateNum, int failStateNum, int successStateNum, int maxStateNum, int rangeNum) {
		CommandFilter matcher = new ArgumentMatcher(maxStateNum, rangeNum);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * As in addOptional, both Tab targets are trueSuccessNum, so the filter result does not change
	 * the next state. falseSuccessNum reaches only VectorCollectorAction's constructor, together
	 * with rangeNum and outRange; addCollectorNode forwards here.
	 */
	public void addChoice(int stateNum, int trueSuccessNum, int falseSuccessNum, int rangeNum, int outRange) {
		CommandFilter matcher = new VectorCollectorAction(falseSuccessNum, rangeNum, outRange);
		Tab st = new Tab(trueSuccessNum, trueSuccessNum, matcher);
		states[stateNum] = st;
	}
	
	/** Fills a slot with a matcher built by the caller; argNum is the slot that matcher fills, if any. */
	public void addMatcherNode(int stateNum, int successStateNum, int failStateNum, int argNum, CommandFilter matcher) {
		// successStateNum goes into Tab's first position, the position other builders fill from
		// their parameter named failStateNum. Tab reads by position, not name, so this order
		// decides which index is taken on a match.
		Tab st = new Tab(successStateNum, failStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * Wires an EndMatcher with trueSuccess and outFail in Tab's first and second positions; no
	 * other method in this class calls it.
	 */
	public void addEnd(int stateNum, int trueSuccess, int outFail) {
		CommandFilter matcher = new EndMatcher();
		Tab st = new Tab(trueSuccess, outFail, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * WordArgument state, reached by seven forwarding methods: addStringState, addNameState,
	 * addListParameter, addStringNode, the five-argument addText, addParameter and defineArgument.
	 */
	public void addSequence(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new WordArgument(argNum, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * PrefixKeywordMatcher with slot argNum and key.
	 */
	public void addNot(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new PrefixKeywordMatcher(argNum, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * prefix and separator go to FirstTokenExtractor unchanged; addTextNode and the seven-argument
	 * addText put their delimiters and maxLength in those positions.
	 */
	public void addLookahead(int stateNum, int failStateNum, int successStateNum, int argNum, String prefix, int separator, String key) {
		CommandFilter matcher = new FirstTokenExtractor(argNum, prefix, separator, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * Takes no argNum, unlike most builders; the filter is a method reference to accept on a new
	 * LiteralTextMatcher.
	 */
	public void addCapture(int stateNum, int failStateNum, int successStateNum, String prefix, int separator, int terminator, String key) {
		CommandFilter matcher = new LiteralTextMatcher(prefix, separator, terminator, key)::accept;
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addIdentifier(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new QuotedStringArgument(argNum, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * Builds the same QuotedStringArgument as addIdentifier with an extra true argument.
	 */
	public void addStrictIdentifier(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new QuotedStringArgument(argNum, key, true);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * Passes another StateMachine instance, together with slot argNum, to NegatedCheck.
	 */
	public void addRuleRef(int stateNum, int failStateNum, int successStateNum, int argNum, StateMachine rule) {
		CommandFilter matcher = new NegatedCheck(argNum, rule);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * The String-array and List forms each reach a ChoiceMatcher constructor picked by argument
	 * type; addChoiceNode and addChoiceState forward to this array form.
	 */
	public void addList(int stateNum, int failStateNum, int successStateNum, int argNum, String lst[], String key) {
		CommandFilter matcher = new ChoiceMatcher(argNum, lst, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addListOf(int stateNum, int failStateNum, int successStateNum, int argNum, List<?> lst, String key) {
		CommandFilter matcher = new ChoiceMatcher(argNum, lst, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * PortNumberParser receives argNum, count and key; addTcpPort supplies its textArg as argNum
	 * and its portArg as count.
	 */
	public void addCount(int stateNum, int failStateNum, int successStateNum, int argNum, int count, String key) {
		CommandFilter matcher = new PortNumberParser(argNum, count, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}	
	
	/**
	 * PortNumberMatcher gets two slot numbers; addUdpPort supplies textArg and portArg.
	 */
	public void addPlus(int stateNum, int failStateNum, int successStateNum, int argNum, int argNum2, String key) {
		CommandFilter matcher = new PortNumberMatcher(argNum, argNum2, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * The filter is a method reference to matches on a new ProtocolMatcher built from both slots
	 * and key.
	 */
	public void addStar(int stateNum, int failStateNum, int successStateNum, int argNum, int argNum2, String key) {
		CommandFilter matcher = new ProtocolMatcher(argNum, argNum2, key)::matches;
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addAny(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new AddressArgumentCheck(argNum);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * KeywordOrNumberMatcher with two slot numbers; addBounded forwards here.
	 */
	public void addPair(int stateNum, int failStateNum, int successStateNum, int argNum, int argNum2, String key) {
		CommandFilter matcher = new KeywordOrNumberMatcher(argNum, argNum2, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addSimple(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new PortRangeParser(argNum);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * Uses RangeArgument, not the RangeArgument2 that addWord builds.
	 */
	public void addPattern(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new RangeArgument(argNum, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * This overload, with an int fourth parameter, builds TimeParser, while the addToken overload
	 * with a String fourth parameter forwards to addLiteral. The type of the fourth argument
	 * therefore decides which filter a call gets; addTimeNode reaches this one.
	 */
	public void addToken(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new TimeParser(argNum, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addNumber(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new TimeOfDayParser(argNum, key);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * Builds the same TimeOfDayParser as addNumber with an extra false argument.
	 */
	public void addStrictNumber(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new TimeOfDayParser(argNum, key, false);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	/**
	 * addEscaped and addQuoted have identical bodies: a method reference to matchesGroupName on a
	 * four-argument ObjectNameMatcher.
	 */
	public void addEscaped(int stateNum, int failStateNum, int successStateNum, int argNum, int argNum2, int argNum3, String key) {
		CommandFilter matcher = new ObjectNameMatcher(argNum, argNum2, argNum3, key)::matchesGroupName;
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}
	
	public void addQuoted(int stateNum, int failStateNum, int successStateNum, int argNum, int argNum2, int argNum3, String key) {
		CommandFilter matcher = new ObjectNameMatcher(argNum, argNum2, argNum3, key)::matchesGroupName;
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}	
	
	public void addBlank(int stateNum, int failStateNum, int successStateNum, int argNum, String key) {
		CommandFilter matcher = new BlankMatcher(argNum);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}	
	
	/**
	 * Uses BlankMatcher's three-argument constructor with a fixed last argument of 1.
	 */
	public void addBlankCount(int stateNum, int failStateNum, int successStateNum, int argNum, int argNum2, String key) {
		CommandFilter matcher = new BlankMatcher(argNum, argNum2, 1);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}	
	
	/**
	 * Same shape as addLiteral, with KeywordMatcher in place of KeywordMatcher3 and the same fixed
	 * -1 and 0.
	 */
	public void addExact(int stateNum, int failStateNum, int successStateNum, String key, String explain) {
		CommandFilter matcher = new KeywordMatcher(-1, 0, key, explain);
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}	
	
	/**
	 * ParenthesisMatcher state, built with no slot and no key.
	 */
	public void addNewline(int stateNum, int failStateNum, int successStateNum) {
		CommandFilter matcher = new ParenthesisMatcher();
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}	
	
	/**
	 * The EndOfInputMatcher can sit at any index here, and the same filter guards the last index
	 * that resetToEmpty creates. addBranch and addBranchState forward here with endStateNum and
	 * moreStateNum in the first and second Tab positions.
	 */
	public void addEmpty(int stateNum, int failStateNum, int successStateNum) {
		CommandFilter matcher = new EndOfInputMatcher();
		Tab st = new Tab(failStateNum, successStateNum, matcher);
		states[stateNum] = st;
	}	
	
	/**
	 * Sizes the table to num + 1 entries, drops every entry already added, and makes index num the
	 * accepting state, so it must come before the builders fill 0..num-1. For example,
	 * resetToEmpty(3) gives indexes 0..3; states 0, 1 and 2 need builders, and execute runs only
	 * when the walk reaches index 3 and EndOfInputMatcher matches. num of 0 makes the start state
	 * the accepting one, and a negative num throws.
	 */
	public void resetToEmpty(int num) {
		states = new Tab[num + 1];
		CommandFilter matcher = new EndOfInputMatcher();
		// The accepting entry's targets are num and NO_STATE in Tab's first and second positions.
		// Only a non-match here ever follows one of them, because a match at the last index
		// returns execute's result.
		Tab st = new Tab(num, -1, matcher);
		states[num] = st;
	}	
	
	/**
	 * Like resetToEmpty, but the accepting state matches anything, so reaching index num always
	 * calls execute whatever input remains.
	 */
	public void resetToAlwaysMatch(int num) {
		states = new Tab[num + 1];
		// An anonymous filter that accepts any CommandArgs without reading it.
		CommandFilter matcher = new CommandFilter() {
			@Override
			public boolean matches(CommandArgs cm) {
				return true;
			}
		};
		Tab st = new Tab(num, -1, matcher);
		states[num] = st;
	}
	
	/*
	 * Callers name the builders in these forms too (the state to go to on a match comes before the
	 * state to go to on a failure, as for addLiteral): a keyword; a keyword that also stores value
	 * in slot argNum; a decimal int in min..max (TokenNode); a word (WordArgument); an IPv4
	 * address or host object (ObjectNameMatcher); a MAC address (IpAddressMatcher); sizing the
	 * table with num as the accepting state.
	 */
	public void addKeyword(int stateNum, int nextStateNum, int failStateNum, String key, String explain) { addLiteral(stateNum, nextStateNum, failStateNum, key, explain); }
	/**
	 * Each forwarding method puts nextStateNum into its builder's first target position and
	 * failStateNum into the second, whatever the builder's own parameter names are.
	 */
	public void addKeywordState(int stateNum, int nextStateNum, int failStateNum, String key, String explain) { addLiteral(stateNum, nextStateNum, failStateNum, key, explain); }
	/**
	 * A String fourth argument resolves to this overload and builds a keyword state; an int there
	 * resolves to the TimeParser builder.
	 */
	public void addToken(int stateNum, int nextStateNum, int failStateNum, String key, String explain) { addLiteral(stateNum, nextStateNum, failStateNum, key, explain); }
	/**
	 * The seven-argument keyword forms pass value into addLiteralRange's argMax.
	 */
	public void addKeyword(int stateNum, int nextStateNum, int failStateNum, int argNum, int value, String key, String explain) { addLiteralRange(stateNum, nextStateNum, failStateNum, argNum, value, key, explain); }
	public void addKeywordState(int stateNum, int nextStateNum, int failStateNum, int argNum, int value, String key, String explain) { addLiteralRange(stateNum, nextStateNum, failStateNum, argNum, value, key, explain); }
	public void addKeywordValue(int stateNum, int nextStateNum, int failStateNum, int argNum, int value, String key, String explain) { addLiteralRange(stateNum, nextStateNum, failStateNum, argNum, value, key, explain); }
	public void addKeywordValueState(int stateNum, int nextStateNum, int failStateNum, int argNum, int value, String key, String explain) { addLiteralRange(stateNum, nextStateNum, failStateNum, argNum, value, key, explain); }
	public void addActionKeyword(int stateNum, int nextStateNum, int failStateNum, int argNum, int value, String key, String explain) { addLiteralRange(stateNum, nextStateNum, failStateNum, argNum, value, key, explain); }
	/**
	 * addIntegerState and addIntRangeState both reach addRange and so build TokenNode, not the
	 * ValueParameter of addIntRange.
	 */
	public void addIntegerState(int stateNum, int nextStateNum, int failStateNum, int argNum, int min, int max, String key) { addRange(stateNum, nextStateNum, failStateNum, argNum, min, max, key); }
	public void addIntRangeState(int stateNum, int nextStateNum, int failStateNum, int argNum, int min, int max, String key) { addRange(stateNum, nextStateNum, failStateNum, argNum, min, max, key); }
	public void addStringState(int stateNum, int nextStateNum, int failStateNum, int argNum, String key) { addSequence(stateNum, nextStateNum, failStateNum, argNum, key); }
	public void addNameState(int stateNum, int nextStateNum, int failStateNum, int argNum, String key) { addSequence(stateNum, nextStateNum, failStateNum, argNum, key); }
	/**
	 * addIpAddressState and addIpAddress reach addChar and its ObjectNameMatcher, while
	 * addMacAddressState reaches addDigit and its IpAddressMatcher.
	 */
	public void addIpAddressState(int stateNum, int nextStateNum, int failStateNum, int argNum, String key) { addChar(stateNum, nextStateNum, failStateNum, argNum, key); }
	public void addIpAddress(int stateNum, int nextStateNum, int failStateNum, int argNum, String key) { addChar(stateNum, nextStateNum, failStateNum, argNum, key); }
	public void addMacAddressState(int stateNum, int nextStateNum, int failStateNum, int argNum, String key) { addDigit(stateNum, nextStateNum, failStateNum, argNum, key); }
	/**
	 * These seven, plus addEndState and setRootState further down, all call resetToEmpty, so each
	 * one clears the whole table and does not mark a single state.
	 */
	public void setFinalState(int num) { resetToEmpty(num); }
	public void reset(int num) { resetToEmpty(num); }
	public void initStates(int num) { resetToEmpty(num); }
	public void init(int num) { resetToEmpty(num); }
	public void allocateStates(int num) { resetToEmpty(num); }
	public void allocateNodes(int num) { resetToEmpty(num); }
	public void setNodeCount(int num) { resetToEmpty(num); }
	/**
	 * The int argNum selects the TimeParser overload of addToken.
	 */
	public void addTimeNode(int stateNum, int nextStateNum, int failStateNum, int argNum, String key) { addToken(stateNum, nextStateNum, failStateNum, argNum, key); }
	public void addLongNode(int stateNum, int nextStateNum, int failStateNum, int argNum, long min, long max, String key) { addLongRange(stateNum, nextStateNum, failStateNum, argNum, min, max, key); }
	/**
	 * All four numbers pass straight to addChoice, so both targets are trueSuccessNum.
	 */
	public void addCollectorNode(int stateNum, int trueSuccessNum, int falseSuccessNum, int rangeNum, int outRange) { addChoice(stateNum, trueSuccessNum, falseSuccessNum, rangeNum, outRange); }
	public void addEndState(int num) { resetToEmpty(num); }
	public void addNetmask(int stateNum, int nextStateNum, int failStateNum, int argNum, String key) { addLetter(stateNum, nextStateNum, failStateNum, argNum, key); }
	public void addNetmaskState(int stateNum, int nextStateNum, int failStateNum, int argNum, String key) { addNetmask(stateNum, nextStateNum, failStateNum, argNum, key); }
	public void addIpv6HostState(int stateNum, int nextStateNum, int failStateNum, int argNum, String key) { addSpace(stateNum, nextStateNum, failStateNum, argNum, key); }
	/**
	 * maskArgNum becomes addOptionalSpace's max and so the last AddressMatcher argument.
	 */
	public void addIpv6PrefixState(int stateNum, int nextStateNum, int failStateNum, int argNum, int maskArgNum, String key) { addOptionalSpace(stateNum, nextStateNum, failStateNum, argNum, maskArgNum, key); }
	public void addBranch(int stateNum, int endStateNum, int moreStateNum) { addEmpty(stateNum, endStateNum, moreStateNum); }
	public void addBranchState(int stateNum, int endStateNum, int moreStateNum) { addEmpty(stateNum, endStateNum, moreStateNum); }
	public void addBounded(int stateNum, int nextStateNum, int failStateNum, int argNum, int argNum2, String key) { addPair(stateNum, nextStateNum, failStateNum, argNum, argNum2, key); }
	/**
	 * argNum and value become IntRangeChecker's constructor arguments, not slot numbers; the state
	 * moves to nextStateNum either way.
	 */
	public void addSetValueState(int stateNum, int nextStateNum, int argNum, int value) { addOptional(stateNum, nextStateNum, argNum, value); }
	public void addSetValue(int stateNum, int nextStateNum, int argNum, int value) { addOptional(stateNum, nextStateNum, argNum, value); }
	public void addGroup(int stateNum, int nextStateNum, int argNum, int value) { addOptional(stateNum, nextStateNum, argNum, value); }
	public void setRootState(int num) { resetToEmpty(num); }
	public void addListParameter(int stateNum, int nextStateNum, int failStateNum, int argNum, String key) { addSequence(stateNum, nextStateNum, failStateNum, argNum, key); }
	public void addValue(int stateNum, int nextStateNum, int argNum, int value) { addOptional(stateNum, nextStateNum, argNum, value); }
	/**
	 * textArg becomes argNum and portArg becomes count for PortNumberParser.
	 */
	public void addTcpPort(int stateNum, int nextStateNum, int failStateNum, int textArg, int portArg, String key) { addCount(stateNum, nextStateNum, failStateNum, textArg, portArg, key); }
	public void addUdpPort(int stateNum, int nextStateNum, int failStateNum, int textArg, int portArg, String key) { addPlus(stateNum, nextStateNum, failStateNum, textArg, portArg, key); }
	public void addKeywordNode(int stateNum, int nextStateNum, int failStateNum, String key, String explain) { addLiteral(stateNum, nextStateNum, failStateNum, key, explain); }
	public void addKeywordValueNode(int stateNum, int nextStateNum, int failStateNum, int argNum, int value, String key, String explain) { addLiteralRange(stateNum, nextStateNum, failStateNum, argNum, value, key, explain); }
	public void addIntNode(int stateNum, int nextStateNum, int failStateNum, int argNum, int min, int max, String key) { addRange(stateNum, nextStateNum, failStateNum, argNum, min, max, key); }
	public void addStringNode(int stateNum, int nextStateNum, int failStateNum, int argNum, String key) { addSequence(stateNum, nextStateNum, failStateNum, argNum, key); }
	public void addText(int stateNum, int nextStateNum, int failStateNum, int argNum, String key) { addSequence(stateNum, nextStateNum, failStateNum, argNum, key); }
	public void addParameter(int stateNum, int nextStateNum, int failStateNum, int argNum, String key) { addSequence(stateNum, nextStateNum, failStateNum, argNum, key); }
	public void defineArgument(int stateNum, int nextStateNum, int failStateNum, int argNum, String key) { addSequence(stateNum, nextStateNum, failStateNum, argNum, key); }
	public void addChoiceNode(int stateNum, int nextStateNum, int failStateNum, int argNum, String lst[], String key) { addList(stateNum, nextStateNum, failStateNum, argNum, lst, key); }
	public void addChoiceState(int stateNum, int nextStateNum, int failStateNum, int argNum, String lst[], String key) { addList(stateNum, nextStateNum, failStateNum, argNum, lst, key); }
	/**
	 * delimiters and maxLength are passed on as FirstTokenExtractor's prefix and separator.
	 */
	public void addTextNode(int stateNum, int nextStateNum, int failStateNum, int argNum, String delimiters, int maxLength, String key) { addLookahead(stateNum, nextStateNum, failStateNum, argNum, delimiters, maxLength, key); }
	public void addText(int stateNum, int nextStateNum, int failStateNum, int argNum, String delimiters, int maxLength, String key) { addLookahead(stateNum, nextStateNum, failStateNum, argNum, delimiters, maxLength, key); }
	/**
	 * The arguments change roles: key becomes prefix, argNum becomes separator, maxLength becomes
	 * terminator, and explain becomes the key given to LiteralTextMatcher.
	 */
	public void addKeywordText(int stateNum, int nextStateNum, int failStateNum, String key, int argNum, int maxLength, String explain) { addCapture(stateNum, nextStateNum, failStateNum, key, argNum, maxLength, explain); }
	public void addLiteralText(int stateNum, int nextStateNum, int failStateNum, String key, int argNum, int maxLength, String explain) { addCapture(stateNum, nextStateNum, failStateNum, key, argNum, maxLength, explain); }

	/* called once the final state has been reached */
	public abstract Object execute(CommandArgs cm) throws ConfigException;
	
	/**
	 * Walks from state 0, following one transition per matcher result. A failed parse is returned
	 * as the string "Syntax error" rather than thrown; ConfigException propagates from
	 * execute.
	 */
	@Override
	public Object matches(CommandArgs cm) throws ConfigException {
		// Each call restarts at index 0, so only the table, not the walk position, carries over
		// between calls.
		current = 0;
		// The loop ends on its own only when a target index is at or past the table length, which
		// gives the syntax-error string below rather than an exception.
		while(current < states.length)  {
			// A filter may throw, and a null slot here throws NullPointerException.
			if (states[current].matcher.matches(cm))  {
				// Acceptance is tested only after a match and only by position: the last index
				// calls execute, and its result, possibly null, becomes the result of matches.
				// Trace with resetToEmpty(2): if states 0 and 1 match and each success index
				// points one step on, current reaches 2, and execute runs once EndOfInputMatcher
				// matches there.
				if (current == states.length - 1)
					return execute(cm);
				current = states[current].successIndex;
				if (current == NO_STATE) return "Syntax error";
			} else {
				// A non-match follows the fail index, which may point back to an earlier index;
				// the walk has no step limit, so its ending depends on how states are wired and
				// how their filters answer.
				current = states[current].failIndex;
				if (current == NO_STATE) return "Syntax error";
			}
		}
		// Reached only after a target index at or beyond states.length.
		return "Syntax error";
	}
}
