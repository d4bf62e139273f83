/*
 * Parses M3UA match rules of the form "match [not] message class <c> [id <i>] | dpc <a-b-c> | opc
 * <a-b-c> | service-indicator <0-15>" into one of four matcher objects and stores it.
 * defineCommands wires the grammar so that each keyword writes a code into typeSelector or
 * notSelector, and each value node fills its own argument slot. execute switches on typeSelector
 * to one builder, which reads notSelector and the value slots to build the matcher. The fromDb
 * flag, fixed by the constructor used, then sends the matcher to addToInspectMap or to
 * addToConfig.
 */
package com.cisco.pdm.cli.commands.m3ua;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli.commands.ConfigModel;
import com.cisco.pdm.cli.commands.InspectMapModel;
import com.cisco.pdm.cli2.PolicyCommand;
import com.cisco.pdm.pdmdata.m3ua.DpcPointCode;
import com.cisco.pdm.pdmdata.m3ua.MessageClassParam;
import com.cisco.pdm.pdmdata.m3ua.OpcPointCode;
import com.cisco.pdm.pdmdata.m3ua.ServiceIndicatorParam;

/**
 *
 *   Filter to match M3UA params.
 *      -> match m3ua  <type> <parameters>
 *           type -->  1. message / 2. dpc / 3. opc / 4. service-indicator
 *           -> message  -->  class / id
 *           -> service-indicator <value>
 *           -> dpc / opc  --> <id1>-<id2>-<id3>
 *
 */
public class M3uaFilter extends PolicyCommand {


    // fromDb is a boolean to denote as which model this filter is constructed.
    private boolean fromDb = false;

    /* ===============================================================================================
     *  GRAMMARS
     * =============================================================================================*/

    private static int idCounter = 0;

    /**
     * Grammar node ids are numbered 0 through 12 in declaration order, so rootId, read after the
     * last increment, is 13 and differs from every node.
     */
    private static final int matchKeyword = idCounter++;
    private static final int notKeyword = idCounter++;

    private static final int messageKeyword = idCounter++;
    private static final int classKeyword = idCounter++;
    private static final int valueKeyword = idCounter++;
    private static final int idKeyword = idCounter++;
    private static final int idValueKeyword = idCounter++;
    private static final int opcKeyword = idCounter++;
    private static final int idOpcValue = idCounter++;
    private static final int serviceIndicatorKeyword = idCounter++;
    private static final int serviceValue = idCounter++;
    private static final int dpcKeyword = idCounter++;
    private static final int idDpcValue = idCounter++;

    private static final int rootId = idCounter;

    /* ===============================================================================================
     *  KEYWORDS
     * =============================================================================================*/

    private static final int typeOne = 1;
    /**
     * Codes written into the typeSelector slot by the message, dpc, opc and service-indicator
     * keywords (1 to 4). execute maps them in that order to buildIdRule, buildDpcRule,
     * buildOpcRule and buildServiceIndicatorRule.
     */
    private static final int typeTwo = 2;
    private static final int typeThree = 3;
    private static final int typeFour = 4;

    /* ===============================================================================================
     *  PARAMETER
     * =============================================================================================*/

    private static int typeCounter = 1;

    /**
     * Argument slot indices start at 1: typeSelector 1, notSelector 2, valueParam 3, idParam 4,
     * idOpcParam 5, idDpcParam 6, serviceParam 7. Each grammar node names the slot it fills, and
     * the builders read the same slot back.
     */
    private static final int typeSelector = typeCounter++;
    private static final int notSelector = typeCounter++;
    private static final int valueParam = typeCounter++;
    private static final int idParam = typeCounter++;
    private static final int idOpcParam = typeCounter++;
    private static final int idDpcParam = typeCounter++;
    private static final int serviceParam = typeCounter++;

    /* ===============================================================================================
     *  IMPLEMENTATION
     * =============================================================================================*/

    private static final int modeOne = 1;

    /**
     * InspectiomMap match m3ua <rule>
     */
    public M3uaFilter(InspectMapModel inspectMap) {
        super("m3ua", inspectMap);
        // Rules built through this constructor are sent to addToInspectMap.
        this.fromDb = true;
    }

    /**
     *
     *  Policy-map configuration
     *
     * - class class-name
     *      - m3ua <rule>
     */
    public M3uaFilter(ConfigModel configModel){
        super("m3ua", configModel);
        // With fromDb false, every built matcher goes to addToConfig.
        this.fromDb = false;
    }

    /**
     *
     * Runs based on command line arguments.
     * execute match rule m3ua class | service indicator | dpc | opc.
     *
     */
    @Override
    public Object execute(CommandArgs args) {

        // Any code other than 1 to 4 returns an error string instead of a rule.
        switch (args.getInt(typeSelector)) {
        case typeOne:
            return buildIdRule(args);
        case typeTwo:
            return buildDpcRule(args);
        case typeThree:
            return buildOpcRule(args);
        case typeFour:
            return buildServiceIndicatorRule(args);

        default:
            return "Invalid type.";
        }
    }

    /**
     * Builds message rule based on class / id matching.
     */

    private Object buildIdRule(CommandArgs args) {

        MessageClassParam idComponent = null;

        // The not keyword writes modeOne into notSelector, so its presence makes the matcher
        // negative; without it, isPositive is true.
        boolean isPositive = args.getInt(notSelector) == modeOne ? false : true;

        // Build matcher.
        if (args.getInt(typeSelector) == typeOne) {
            // The text after class lands in idParam and the text after id in valueParam. So
            // "message class 3 id 7" gives MessageClassParam("3", "7", true). Because id is
            // optional in the grammar, a missing value becomes the empty string.
            idComponent =
                    new MessageClassParam(args.getString(idParam), args.getString(valueParam) == null ? ""
                            : args.getString(valueParam), isPositive);
        }

        if (!fromDb) {
            return this.addToConfig(idComponent);
        } else {
            return this.addToInspectMap(idComponent);
        }
    }

    private Object buildOpcRule(CommandArgs args) {

        OpcPointCode opcPointCode = null;

        boolean isPositive = args.getInt(notSelector) == modeOne ? false : true;

        // Build matcher.
        if (args.getInt(typeSelector) == typeThree) {
            try {
                // The point code is three dash-separated integers: "1-2-3" yields 1, 2, 3. "1-2"
                // throws ArrayIndexOutOfBoundsException and "a-2-3" throws NumberFormatException;
                // both become an error string. Parts after the third are ignored.
                final String[] stdList = args.getString(idOpcParam).split("-");
                opcPointCode = new OpcPointCode(Integer.parseInt(stdList[0]), Integer.parseInt(stdList[1]), Integer.parseInt(stdList[2]), isPositive);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                return "Invalid opc value.";
            }
        }

        if (!fromDb) {
            return this.addToConfig(opcPointCode);
        } else {
            return this.addToInspectMap(opcPointCode);
        }
    }

    private Object buildDpcRule(CommandArgs args) {

        DpcPointCode dpcPointCode = null;

        boolean isPositive = args.getInt(notSelector) == modeOne ? false : true;

        // Build matcher.
        if (args.getInt(typeSelector) == typeTwo) {
            try {
                // Split and parsed the same way as the opc value in buildOpcRule, with its own
                // error text.
                final String[] stdList = args.getString(idDpcParam).split("-");
                dpcPointCode = new DpcPointCode(Integer.parseInt(stdList[0]), Integer.parseInt(stdList[1]), Integer.parseInt(stdList[2]), isPositive);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                return "Invalid dpc value.";
            }
        }

        if (!fromDb) {
            return this.addToConfig(dpcPointCode);
        } else {
            return this.addToInspectMap(dpcPointCode);
        }
    }

    private Object buildServiceIndicatorRule(CommandArgs args) {

        ServiceIndicatorParam serviceIndicator = null;

        boolean isPositive = args.getInt(notSelector) == modeOne ? false : true;

        // Build matcher.
        if (args.getInt(typeSelector) == typeFour) {
            // The range node has already limited this number to 0 through 15.
            serviceIndicator = new ServiceIndicatorParam(args.getInt(serviceParam), isPositive);
        }

        if (!fromDb) {
            return this.addToConfig(serviceIndicator);
        } else {
            return this.addToInspectMap(serviceIndicator);
        }
    }


    /**
     * Command Specification.
     *
     */
    @Override
    public void defineCommands(){
        // Nodes are added from the end of each path back toward match. In each addKeyword or
        // addLiteral call, the second id is the node that follows and the third is the alternative
        // tried in its place, with -1 for none.
        this.resetToEmpty(rootId);

        // SERVICE-INDICATOR / OPC / DPC
        this.addRange(serviceValue, rootId, -1, serviceParam, 0, 15, "service value");
        // service-indicator, opc, dpc and message form one alternative chain through their third
        // arguments, with message at its head.
        this.addKeyword(serviceIndicatorKeyword, serviceValue,
                -1,typeSelector,
                typeFour, "service-indicator", "service-indicator");

        // The dash-separated point code is captured into idOpcParam for buildOpcRule to split.
        this.addSequence(idOpcValue, rootId, -1, idOpcParam, "id opc value");
        this.addKeyword(opcKeyword, idOpcValue, serviceIndicatorKeyword,
                typeSelector,
                typeThree, "opc", "opc");

        this.addSequence(idDpcValue, rootId, -1, idDpcParam, "id dpc value");
        this.addKeyword(dpcKeyword, idDpcValue, opcKeyword,
                typeSelector,
                typeTwo, "dpc", "dpc");

        // ID
        this.addSequence(idValueKeyword, rootId, -1, valueParam, "id value");
        // Giving id rootId as its alternative makes "id <value>" optional after the class value,
        // which is why buildIdRule handles a null valueParam.
        this.addLiteral(idKeyword, idValueKeyword, rootId, "id", "id");

        // VALUE
        this.addSequence(valueKeyword, idKeyword, -1, idParam, "value");
        this.addLiteral(classKeyword, valueKeyword, -1, "class", "class");

        this.addKeyword(messageKeyword, classKeyword, dpcKeyword,
                typeSelector, typeOne, "message", "message");

        // Passing messageKeyword as both the next node and the alternative makes not optional in
        // front of the rule type.
        this.addKeyword(notKeyword, messageKeyword,
                messageKeyword,
                notSelector, modeOne,  "not", "keyword not");

        // match is the entry word; every path starts here and passes through the optional not.
        this.addLiteral(matchKeyword, notKeyword, -1, "match", "keyword match");
    }
}
