package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import java.util.Vector;

/**
 * Parser for pdm arguments.  The parser is constructed by building
 * instances of ArgMatcher, each with a success next index and a fail next
 * index.  When an argument node is executed, it
 * tests the argument stream and shifts to the indexed success next
 * node upon a successful test or to the indexed fail next upon
 * a failed test.  When the last node matches, {@link #execute} is invoked.
 */
public abstract class CommandTree
implements CommandHandler
{

    /**
     * Slot k holds the node with index k. The root sits in the last slot, so nodes.length - 1 is
     * the root index. Every index reachable from node 0 must be filled before parse, or the walk
     * dereferences null.
     */
    ArgumentRule nodes[];
    /**
     * Walk position. It is reset to 0 at the start of each parse and stored on the instance, so
     * every parse of this tree shares it.
     */
    int currentIndex;
    /**
     * Target meaning "no further node". Following it ends the parse with "Syntax error".
     */
    public static final int NO_NEXT = -1;

    /**
     * The abstract method to be defined for specific Cli trees
     * that defines what to do once the command has been parsed.
     *
     * @param reader the stream of tokenized input that the parse tree
     * reads to determine the course of execution.
     */
    public abstract Object execute(TokenReader reader)
        throws CommandException;

    /**
     * Walks the nodes from node 0 and runs execute when the last slot (the root) matches. Returns
     * execute's result, or the string "Syntax error" when a -1 target is followed or the walk
     * leaves the array. SubTreeMatcher treats only a null return as success, so execute
     * implementations return null when they succeed.
     */
    public Object parse(TokenReader reader)
        throws CommandException
    {

        currentIndex = 0;
        // A node's kind is the first target its builder was given (taken on a match), its count
        // the second (taken on a miss): the root is built as (root, NO_NEXT).
        // Any target other than -1 must lie within 0..nodes.length - 1. A larger one ends the loop
        // with "Syntax error"; a smaller one throws ArrayIndexOutOfBoundsException.
        while (currentIndex < nodes.length)
        {
            if (nodes[currentIndex].matcher.matches(reader))
            {
                // A match at the root runs execute at once, so the root's own success target is
                // never read.
                if (currentIndex == nodes.length - 1)
                {
                    return (execute(reader));
                }
                currentIndex = nodes[currentIndex].kind;
                if (currentIndex == NO_NEXT)
                {
                    return ("Syntax error");
                }
            }
            else
            {
                currentIndex = nodes[currentIndex].count;
                if (currentIndex == NO_NEXT)
                {
                    return ("Syntax error");
                }
            }
        }
        // Reached only when a target points past the last slot.
        return ("Syntax error");
    }

    /**
     * Builds a node, whose match is defined as matching a command keyword.
     *
     * @param index the index of the new node in the array of argument nodes.
     * @param command The command word that is matched
     * @param description The help text of the command
     */
    public void addHelpNode(int index, int failNext, int successNext,
        String command, String description)
    {
        KeywordMatcher2 m = new KeywordMatcher2(NO_NEXT, 0, command,
            description);
        // Every builder hands its two targets to ArgumentRule in the same order, first then
        // second, and overwrites whatever node was already at that index.
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    /**
     * Builds a node, whose match is defined as matching a command keyword
     * that records a value in the built vector when matched.
     *
     * @param index the index of the new node in the array of argument nodes.
     * @param command The command word that is matched
     * @param description The help text of the command
     */
    public void addRangeHelpNode(int index, int failNext, int successNext,
        int minValue, int maxValue, String command, String description)
    {
        // Grammars in this package pass minValue as an int slot and maxValue as the value stored
        // for it. For example, SnmpMapCommand's "deny" node passes slot 1 and value 2, which its
        // execute later reads with getInt(1).
        KeywordMatcher2 m = new KeywordMatcher2(minValue, maxValue,
            command, description);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    /**
     * Unlike addRangeHelpNode, the keyword comes between minValue and maxValue here, in the order
     * the IntegerRangeParser constructor takes them.
     */
    public void addNumberHelpNode(int index, int failNext, int successNext,
        int minValue, String command, int maxValue, String description)
    {
        IntegerRangeParser m = new IntegerRangeParser(minValue, command,
            maxValue, description);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    /**
     * The choices string takes the place of maxValue and is passed to the string-taking
     * IntegerRangeParser constructor.
     */
    public void addChoiceHelpNode(int index, int failNext, int successNext,
        int minValue, String command, String choices, String description)
    {
        IntegerRangeParser m = new IntegerRangeParser(minValue, command,
            choices, description);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addStringRangeNode(int index, int failNext, int successNext,
        String command, int minValue, int maxValue, String description)
    {
        KeywordPrefixHandler m =
            new KeywordPrefixHandler(command, minValue, maxValue, description);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addLongNode(int index, int failNext, int successNext,
        int numberIndex, String aKey)
    {
        ObjectArgument m = new ObjectArgument(numberIndex, aKey);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addGotoNode(int index, int failNext, int successNext,
        int modeIndex, String modelName)
    {
        KeywordObjectCommand m = new KeywordObjectCommand(modeIndex,
            modelName);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addEnumNode(int index, int failNext, int successNext,
        int enumIndex, String enumVector)
    {
        AddressArgumentParser m = new AddressArgumentParser(enumIndex,
            enumVector);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addIntNode(int index, int failNext, int successNext,
        int intIndex, String enumVector)
    {
        AddressArgMatcher m = new AddressArgMatcher(intIndex, enumVector);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addNewNode(int index, int failNext, int successNext,
        int intIndex, String enumVector)
    {
        PortRangeParser m = new PortRangeParser(intIndex, enumVector);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    /**
     * Builds a node, whose match is defined as matching an integer
     * within the given range
     *
     * @param index the index of the new node in the array of argument nodes.
     * @param targetIndex The index of the matched number in the built vector
     * @param minValue The minimum accepted value
     * @param maxValue The maximum accepted value
     */
    public void addRangeNode(int index, int failNext, int successNext,
        int targetIndex, int minValue, int maxValue, String description)
    {
        // targetIndex is the int slot that receives the number. TunnelLimitCommand, for instance,
        // uses slot 1 with bounds 1..9999999.
        IntegerRangeParser m = new IntegerRangeParser(targetIndex, minValue,
            maxValue, description);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addIfNode(int index, int failNext, int successNext,
        int minValue, int maxValue, String enumVector, String description)
    {
        IntegerRangeParser m = new IntegerRangeParser(minValue, maxValue,
            enumVector, description);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addIfHelpNode(int index, int failNext, int successNext,
        int minValue, String enumVector, int maxValue, String description)
    {
        WordArgMatcher m = new WordArgMatcher(minValue, enumVector, maxValue,
            description);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    /**
     * Builds a node, whose match is defined by the QuotedStringParser class.
     *
     * @param index the index of the new node in the array of argument nodes.
     */
    public void addDoNode(int index, int failNext, int successNext,
        int targetIndex, String vector)
    {
        QuotedStringParser m = new QuotedStringParser(targetIndex, vector);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    /**
     * Builds a node, whose match is defined by using another CommandTree.
     * The match succeeds when the sub tree parses without an error.
     *
     * @param index the index of the new node in the array of argument nodes.
     * @param subTree the commandTree against which to match
     */
    public void addSubTreeNode(int index, int failNext, int successNext,
        int subTreeIndex, CommandTree subTree)
    {
        // The subtree runs its own parse, including its execute, while this node is being matched.
        // See SubTreeMatcher for what counts as a match.
        SubTreeMatcher n = new SubTreeMatcher(subTreeIndex, subTree);
        ArgumentRule p = new ArgumentRule(failNext, successNext, n);
        nodes[index] = p;
    }

    /**
     * Builds a node, whose match is defined as matching an argument against
     * an array of keywords
     *
     * @param index the index of the new node in the array of argument nodes.
     * @param vector an Array of keyword strings
     * @param description a String describing the parameter for user help
     */
    public void addArrayNode(int index, int failNext, int successNext,
        int enumVectorIndex, String[] vector,
        String description)
    {
        KeywordMatcher3 m = new KeywordMatcher3(enumVectorIndex, vector,
            description);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    /**
     * Builds a node, whose match is defined as matching an argument against
     * a vector of keywords
     *
     * @param index the index of the new node in the array of argument nodes.
     * @param vector the Vector object, each element of which is a keyword
     * @param description a String describing the parameter for user help
     */
    public void addVectorNode(int index, int failNext, int successNext,
        int enumVectorIndex, Vector vector, String description)
    {
        KeywordMatcher3 m = new KeywordMatcher3(enumVectorIndex, vector,
            description);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addIfRangeValueNode(int index, int failNext, int successNext,
        int pdmziIndex, int valueIndex, int portIndex, String description)
    {
        InterfaceNameParser2 m = new InterfaceNameParser2(pdmziIndex,
            valueIndex, portIndex, description);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addIfValueNode(int index, int failNext, int successNext,
        int enumVectorIndex, int stringIndex,
        String vector)
    {
        KeywordMatcher m = new KeywordMatcher(enumVectorIndex, stringIndex,
            vector);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addValueNode(int index, int failNext, int successNext,
        int enumVectorIndex, int stringIndex,
        String description)
    {
        ValueArgParser m = new ValueArgParser(enumVectorIndex, stringIndex,
            description);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addIntValueNode(int index, int failNext, int successNext,
        int enumVectorIndex, int stringIndex,
        String description)
    {
        KeywordOrNumberParser m = new KeywordOrNumberParser(enumVectorIndex,
            stringIndex, description);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addDoValueNode(int index, int failNext, int successNext,
        int enumVectorIndex, int stringIndex,
        String description)
    {
        IntOrKeywordParser m = new IntOrKeywordParser(enumVectorIndex,
            stringIndex, description);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    /**
     * Both targets are the same node, so the walk moves to target whether or not the skip matcher
     * accepts.
     */
    public void addSkipNode(int index, int target, int min, int max)
    {
        SetIntMatcher m = new SetIntMatcher(min, max);
        ArgumentRule n = new ArgumentRule(target, target, m);
        nodes[index] = n;
    }

    public void addIfRangeNode(int index, int failNext, int successNext,
        int min, int max)
    {
        IntMatcher m = new IntMatcher(min, max);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    /**
     * As with addSkipNode, one target serves both outcomes.
     */
    public void addCountNode(int index, int target,
        int host, int targetIndex, int targetCount)
    {
        VectorCollector m = new VectorCollector(host, targetIndex, targetCount);
        ArgumentRule p = new ArgumentRule(target, target, m);
        nodes[index] = p;
    }

    public void addEndNode(int index, int failNext, int successNext)
    {
        InterfaceExistsMatcher m = new InterfaceExistsMatcher();
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addIfStringNode(int index, int failNext, int successNext,
        int tilde, String egad)
    {
        KeywordParser m = new KeywordParser(tilde, egad);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addElseNode(int index, int failNext, int successNext,
        int stringIndex, String enumVector)
    {
        PrefixKeywordMatcher m = new PrefixKeywordMatcher(stringIndex,
            enumVector);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addForNode(int index, int failNext, int successNext,
        int keyword, int name, String includeString)
    {
        ForMatcher m = new ForMatcher(keyword, name, includeString);
        ArgumentRule p = new ArgumentRule(failNext, successNext, m);
        nodes[index] = p;
    }

    // the description is not used by this node
    public void addIndexNode(int index, int failNext, int successNext,
        int targetIndex, String description)
    {
        PortRangeParser2 m = new PortRangeParser2(targetIndex);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addByteNode(int index, int failNext, int successNext,
        int keyword, String name)
    {
        RangeParser m = new RangeParser(keyword, name);
        ArgumentRule p = new ArgumentRule(failNext, successNext, m);
        nodes[index] = p;
    }

    public void addStringNode(int index, int failNext, int successNext,
        int number, String stringindex)
    {
        ClockTimeParser m = new ClockTimeParser(number, stringindex);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    /**
     * Builds a node, whose match is defined as matching an argument against
     * a single prototype string
     *
     * @param index the index of the new node in the array of argument nodes.
     * @param tilde the index of the string
     * @param egad the String that tests the argument
     */
    public void addCaseNode(int index, int failNext, int successNext,
        int tilde, String egad)
    {
        TimeValueMatcher m = new TimeValueMatcher(tilde, egad);
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    public void addCharNode(int index, int failNext, int successNext,
        int id, String id_name)
    {
        TimeValueMatcher m = new TimeValueMatcher(id, id_name, false);
        ArgumentRule p = new ArgumentRule(failNext, successNext, m);
        nodes[index] = p;
    }

    /**
     * i is the node index. s and f go to ArgumentRule in the positions of the first and second
     * targets of the other builders.
     */
    public void addDoRangeNode(int i, int s, int f, int p, int v, int pa,
        String d)
    {
        InterfaceNameParser n = new InterfaceNameParser(p, v, pa, d);
        ArgumentRule m = new ArgumentRule(s, f, n);
        nodes[i] = m;
    }

    public void addNullNode(int index, int failNext, int successNext)
    {
        MissingIntCondition m = new MissingIntCondition();
        ArgumentRule n = new ArgumentRule(failNext, successNext, m);
        nodes[index] = n;
    }

    /**
     * Must run before any add*Node call. It allocates index + 1 slots, discarding nodes added
     * earlier, and puts the root in the last slot. For example, initRootNode(2) gives slots 0..2.
     */
    public void initRootNode(int index)
    {
        nodes = new ArgumentRule[index + 1];
        MissingIntCondition m = new MissingIntCondition();
        ArgumentRule r = new ArgumentRule(index, NO_NEXT, m);
        nodes[index] = r;
    }

    /**
     * Same layout as initRootNode, but the root matcher accepts any input, so reaching the root
     * always runs execute.
     */
    public void initAnyNode(int index)
    {
        nodes = new ArgumentRule[index + 1];
        ArgMatcher m = new ArgMatcher ()
        {
            public boolean matches(TokenReader reader)
            {
                return true;
            }
        };
        ArgumentRule r = new ArgumentRule(index, NO_NEXT, m);
        nodes[index] = r;
    }

}
