/*
 * Handles the interface-level "isis" command, turning one parsed sub-command into a setting on the
 * IS-IS interface record for the interface being configured. The constructor builds the grammar
 * and registers the instance as the "isis" child of the interface command. In defineCommands each
 * sub-command keyword stores an operation code in the operationIndex slot and puts its operands in
 * shared slots (string, int, long, level and others). execute fetches the interface record,
 * switches on that code and reads only the slots its case needs. Level text goes through
 * parseLevel to become 0, 1 or 2 for the per-level setters.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.isis.IsisValueRanges;
import com.cisco.pdm.pdmdata.isis.Level2;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.isis.IsisInterface;
import com.cisco.pdm.pdmdata.isis.IsisMetric;

public class IsisCommand extends StateMachine {
    private InterfaceCommand interfaceCommand;
    /**
     * Node IDs are taken from this counter in declaration order. For example, isisId is 0,
     * tagValueId is 60, and isisRootId, assigned without an increment, is 61; inserting a field
     * renumbers every ID after it. Several IDs (authKeyId, authModeId, sendOnlyId, md5Id, textId,
     * matchAllId) are also the values their literals store, so execute compares slot contents
     * against them directly.
     */
    private static int idCounter = 0;
    private static final int isisId = idCounter++; //keyword
    private static final int adjacencyFilterId = idCounter++;
    private static final int matchAllValueId = idCounter++;
    private static final int matchAllId = idCounter++;
    private static final int advertiseId = idCounter++;
    private static final int prefixId = idCounter++;
    private static final int authenticationId = idCounter++;
    private static final int authKeyId = idCounter++; //key
    private static final int authKeyValueId = idCounter++;
    private static final int authKeyRootId = idCounter++;

    private static final int authModeId = idCounter++;
    private static final int md5Id = idCounter++;
    private static final int textId = idCounter++;
    private static final int authModeRootId = idCounter++;
    private static final int sendOnlyId = idCounter++;
    private static final int sendOnlyRootId = idCounter++;
    private static final int circuitTypeId = idCounter++;
    private static final int circuitTypeRootId = idCounter++;
    private static final int csnpIntervalId = idCounter++;
    private static final int csnpIntervalValueId = idCounter++;
    private static final int csnpIntervalRootId = idCounter++;
    private static final int helloId = idCounter++;
    private static final int paddingId = idCounter++;
    private static final int helloIntervalId = idCounter++;
    private static final int minimalId = idCounter++;
    private static final int helloMinimalValueId = idCounter++;
    private static final int helloRootId = idCounter++;
    private static final int helloMultiplierId = idCounter++;

    private static final int helloMultiplierValueId = idCounter++;
    private static final int helloMultiplierRootId = idCounter++;

    private static final int helloMetricId = idCounter++;
    private static final int helloMetricNameId = idCounter++; //keyword
    private static final int maximumMetricId = idCounter++; //keyword maximum
    private static final int maximumMetricValueId = idCounter++;
    private static final int metricRootId = idCounter++;
    private static final int lspIntervalId = idCounter++; //keyword
    private static final int lspIntervalValueId = idCounter++;
    private static final int lspMetricId = idCounter++;
    private static final int maximumLspRootId = idCounter++; //maximum keyword
    private static final int maximumLspValueId = idCounter++;
    private static final int metricId = idCounter++; //keyword
    private static final int metricMaximumId = idCounter++;
    private static final int maximumValueId = idCounter++;
    private static final int lsdbValueId = idCounter++;
    private static final int lsdbAddressId = idCounter++;
    private static final int lsdbInfoId = idCounter++;
    private static final int lsdbRootId = idCounter++;
    private static final int passwordId = idCounter++; //keyword
    private static final int passwordRootId = idCounter++;
    private static final int passwordContainerId = idCounter++;
    private static final int priorityId = idCounter++; //keyword
    private static final int priorityValueId = idCounter++;
    private static final int priorityRootId = idCounter++;
    private static final int protocolId = idCounter++; //keyword
    private static final int shutdownId = idCounter++; //keyword
    private static final int retransmitIntervalId = idCounter++; //keyword
    private static final int retransmitIntervalValueId = idCounter++;
    private static final int retransmitThrottleId = idCounter++;
    private static final int retransmitThrottleValueId = idCounter++;
    private static final int tagId = idCounter++; //keyword
    private static final int tagValueId = idCounter++;
    private static final int isisRootId = idCounter;

    //operation Code arg
    private static int operationCounter =1;
    private static final int operationIndex =operationCounter++;

    //Some valuable indices
    private static final int stringArgIndex = operationCounter++;
    private static final int intArgIndex = operationCounter++;
    private static final int longArgIndex = operationCounter++;
    private static final int flagArgIndex = operationCounter++;
    private static final int modeArgIndex = operationCounter++;
    private static final int authTypeArgIndex = operationCounter++;
    private static final int levelArgIndex = operationCounter++;
    private static final int secondLongIndex = operationCounter++;
    private static final int thirdLongIndex = operationCounter++;
    private static final int fourthLongIndex = operationCounter++;
    //Operation Array codes

    private static final int netCode = 1;
    private static final int passwordCode = 2;
    private static final int authCode = 3;
    private static final int throttleCode = 4;
    private static final int intervalCode = 5;
    private static final int paddingCode = 6;
    private static final int multiplierCode = 7;
    private static final int maximumMetricCode = 8;
    private static final int lspIntervalCode = 9;
    private static final int maxLspCode = 10;
    private static final int priorityCode = 11;
    private static final int helloCode = 12;
    private static final int circuitCode = 13;
    private static final int csnpCode = 14;
    private static final int sendOnlyCode = 15;
    private static final int textCode = 16;
    private static final int md5Code = 17;
    private static final int adjacencyCode = 18;



    public IsisCommand( InterfaceCommand interfaceCommand )
    {
        this.interfaceCommand = interfaceCommand;
        defineCommands();
        registerHandler();
    }

    /**
     * Maps level text to the int the per-level setters take. Null or empty text gives 0, text
     * equal to "level-1" after trimming and ignoring case gives 1, and any other text gives 2. For
     * example, " Level-1 " gives 1, while "level-2", "level-1-2" and a lone space all give 2,
     * since isEmpty is checked before trim.
     */
    private int parseLevel( String level )
    {
        if( level == null || level.isEmpty() )
        {
            return 0; //Level_1_2
        }
        if( level.trim().equalsIgnoreCase("level-1" )  )
            return 1; // Level_1
        else
            return 2; //Level_2
    }

    @Override
    public Object execute( CommandArgs args )throws CodedException
    {

        IsisInterface isisInterface;

        String interfaceName = null;
        if(interfaceCommand.getDeviceConfig()!=null)
             interfaceName = interfaceCommand.getDeviceConfig().getName();

        // The name comes from the interface command's device config when there is one. Without a
        // name a new IsisInterface is used, instead of the record looked up by name in the router
        // IS-IS summaries.
        if(interfaceName==null) {
            isisInterface = new IsisInterface();
        }
        else {
            isisInterface =
                    args.getConfig().getRouterIsis().getSummaries()
                            .getByKey( interfaceName );
        }

        // The operation code selects a single setting; each case reads only its own slots and
        // ignores whatever the parse left in the others.
        switch( args.getInt( operationIndex ) )
        {
            // Reached through "advertise prefix"; the command flag from args.isFlag() becomes the
            // advertise-prefix setting.
            case netCode:
                isisInterface.setAdvertisePrefix( args.isFlag() );
                break;
            // Reached through "authentication". modeArgIndex holds the ID of the literal that
            // followed it (key, mode or send-only), and each branch also uses the parsed level. A
            // mode value matching none of the three changes nothing.
            case passwordCode:
                int authenticationMode = args.getInt( modeArgIndex ); // authKeyId, authModeId or sendOnlyId

                int levelChoose = parseLevel(args.getString(levelArgIndex));

                if( authenticationMode == authKeyId ) {
                    isisInterface.setAuthKeys(args.getString(stringArgIndex), levelChoose);
                } else
                if( authenticationMode == authModeId ) {
                    int authModeType = args.getInt( authTypeArgIndex ); // md5Id or textId
                    // md5Id selects MD5; any other value, including textId, selects TEXT.
                    isisInterface.setAuthModes( authModeType==md5Id?
                            IsisValueRanges.AuthMode.MD5:IsisValueRanges.AuthMode.TEXT, levelChoose );
                }  else
                if(authenticationMode ==sendOnlyId)
                {
                    isisInterface.setSendOnly(args.isFlag());
                    // Level 0 maps to LEVEL_1_2, 1 to LEVEL_1, and anything else to LEVEL_2.
                    isisInterface.setSendOnlyLevel(levelChoose == 0? Level2.LEVEL_1_2: levelChoose == 1? Level2.LEVEL_1: Level2.LEVEL_2);
                }
                break;
            // Reached through "circuit-type"; the raw level text is stored as given, without
            // parseLevel, next to the flag.
            case authCode:
                boolean circuitTypeSet = args.isFlag();
                String circuitValue = args.getString(levelArgIndex);
                isisInterface.setCircuitTypeSet(circuitTypeSet);
                isisInterface.setCircuitType(circuitValue);
                break;
            // Reached through "csnp-interval"; the value is 0..65535 and is stored per level.
            case throttleCode:
                int interval = args.getInt( intArgIndex );
                int level = parseLevel(args.getString(levelArgIndex));
                isisInterface.setCsnpIntervals(interval, level);

                break;
            // Reached through "hello padding"; only the flag is used.
            case intervalCode:
                boolean padding = args.isFlag();
                isisInterface.setHelloPadding(padding);
                break;
            // Reached through "hello-interval", with or without "minimal"; only the int value
            // (1..65535) and the level are read.
            case paddingCode:
                int value = args.getInt(intArgIndex);
                int intervalType = parseLevel(args.getString(levelArgIndex));
                isisInterface.setHelloIntervals(value, intervalType);
                break;
            // Reached through "hello-multiplier"; the grammar limits the multiplier to 3..1000.
            case multiplierCode:
                int multiplier = args.getInt(intArgIndex);
                int multiplierLevel = parseLevel(args.getString(levelArgIndex));
                isisInterface.setHelloMultipliers(multiplier, multiplierLevel);
                break;
            // Reached through the "metric maximum" path; the int value (1..16777214) is widened to
            // long for setIpv6Metrics.
            case maximumMetricCode:
                long ipv6Metrics = args.getInt(intArgIndex);
                int metricsLevel = parseLevel(args.getString(levelArgIndex));
                isisInterface.setIpv6Metrics(ipv6Metrics, metricsLevel);
                break;
            // Reached through "lsp-interval". The upper bound 0xffffffffL is 4294967295, which
            // exceeds Integer.MAX_VALUE (2147483647), so the grammar uses a long range and the
            // value is read with getLong.
            case lspIntervalCode:
                long lspInterval = args.getLong(longArgIndex);
                isisInterface.setLspInterval(lspInterval);
                break;
            // The long value is stored as its decimal text, so 300 becomes "300".
            case maxLspCode:
                long maximum = args.getLong(longArgIndex);
                isisInterface.setMeshGroupType(Long.toString(maximum));
                break;
            // Reached through "metric". The four longs, each 1..16777214 in the grammar, fill the
            // default, delay, expense and error metrics in slot order; the set is then stored for
            // the parsed level.
            case priorityCode:
                IsisMetric metrics = new IsisMetric();
                metrics.setDefaultMetric(args.getLong(longArgIndex));
                metrics.setDelayMetric(args.getLong(secondLongIndex));
                metrics.setExpenseMetric(args.getLong(thirdLongIndex));
                metrics.setErrorMetric(args.getLong(fourthLongIndex));
                isisInterface.setMetrics(metrics, parseLevel(args.getString(levelArgIndex)));
                break;
            // Reached through "password"; the string is stored per level.
            case helloCode:
                String password = args.getString(stringArgIndex);
                isisInterface.setPasswords(password, parseLevel(args.getString(levelArgIndex)));
                break;
            // Reached through "priority"; the grammar limits the value to 0..127.
            case circuitCode:
                int priority = args.getInt(intArgIndex);
                isisInterface.setPriorities(priority, parseLevel(args.getString(levelArgIndex)));
                break;
            // Reached through "protocol shutdown"; only the flag is used.
            case csnpCode:
                boolean protocol = args.isFlag();
                isisInterface.setProtocolShutdown(protocol);
                break;
            // Reached through "retransmit-interval"; the value is 0..65535.
            case sendOnlyCode:
                int retransmitInterval = args.getInt(intArgIndex);
                isisInterface.setRetransmitInterval(retransmitInterval);
                break;
            // Reached through "retransmit-throttle-interval"; the value is 0..65535.
            case textCode:
                int retransmitThrottle = args.getInt(intArgIndex);
                isisInterface.setRetransmitThrottle(retransmitThrottle);
                break;
            // Reached through "tag"; the value is 1..4294967295, so it is read as a long.
            case md5Code:
                long tag = args.getLong(longArgIndex);
                isisInterface.setTag(tag);
                break;
            // Reached through "adjacency-filter". Match-all is true only when flagArgIndex holds
            // matchAllId, the value the "match-all" literal stores.
            case adjacencyCode:
                String acl = args.getString(stringArgIndex);
                isisInterface.setAdjacencyFilter(acl);
                isisInterface.setMatchAll(args.getInt(flagArgIndex)==matchAllId);
                break;
            // Any other operation code enables IS-IS on the interface.
            default:
                isisInterface.setIsisEnabled(true);
                break;
        }
        return null;
    }

    public void registerHandler()
    {
        interfaceCommand.addChildCommand( "isis", this );
    }

    public void defineCommands()
    {
        // Each call names only IDs from earlier calls or the root, so the chain is built from the
        // last sub-command back to "isis". The third argument of each sub-command literal names
        // the one defined just before it: tag, then retransmit-throttle-interval,
        // retransmit-interval, protocol, priority, and so on up to adjacency-filter. isisId then
        // takes adjacencyFilterId as its second argument.
        resetToEmpty(isisRootId);
        addLongRange(tagValueId, isisRootId, -1, longArgIndex, 1, 0xffffffffL, "");
        addLiteralRange(tagId, tagValueId, isisRootId, operationIndex, md5Code, "tag", "");
        addRange(retransmitThrottleValueId, isisRootId, -1, intArgIndex, 0, 65535, "");
        addLiteralRange(retransmitThrottleId, retransmitThrottleValueId, tagId, operationIndex, textCode, "retransmit-throttle-interval", "");
        addRange(retransmitIntervalValueId, isisRootId, -1, intArgIndex, 0, 65535, "");
        addLiteralRange(retransmitIntervalId, retransmitIntervalValueId, retransmitThrottleId, operationIndex, sendOnlyCode, "retransmit-interval", "");
        addLiteral(shutdownId, isisRootId, -1, "shutdown", "");
        addLiteralRange(protocolId, shutdownId, retransmitIntervalId, operationIndex, csnpCode, "protocol", "");
        // The addNot nodes on levelArgIndex supply the level text that execute passes to
        // parseLevel. Each refers back to isisRootId in its second and third arguments.
        addNot(priorityRootId, isisRootId, isisRootId, levelArgIndex, "");
        addRange(priorityValueId, priorityRootId, -1, intArgIndex, 0, 127, "");
        addLiteralRange(priorityId, priorityValueId, protocolId, operationIndex, circuitCode, "priority", "");
        addNot(passwordContainerId, isisRootId, isisRootId, levelArgIndex, "");
        addNot(passwordRootId, passwordContainerId, -1, stringArgIndex, "");
        addLiteralRange(passwordId, passwordRootId, priorityId, operationIndex, helloCode, "password", "");
        addNot(lsdbRootId, isisRootId, isisRootId, levelArgIndex, "");
        // The four metric values are defined last to first. After the first value in longArgIndex,
        // lsdbValueId, lsdbAddressId and lsdbInfoId fill secondLongIndex, thirdLongIndex and
        // fourthLongIndex, ending at the level node.
        addLongRange(lsdbInfoId, lsdbRootId, -1, fourthLongIndex, 1, 16777214, "");
        addLongRange(lsdbAddressId, lsdbInfoId, -1, thirdLongIndex, 1, 16777214, "");
        addLongRange(lsdbValueId, lsdbAddressId, lsdbRootId, secondLongIndex, 1, 16777214, "");
        addLongRange(maximumValueId, lsdbValueId, -1, longArgIndex, 1, 16777214, "");
        addLiteral(metricMaximumId, lsdbValueId, maximumValueId, "maximum", "");
        addLiteralRange(metricId, metricMaximumId, passwordId, operationIndex, priorityCode, "metric", "");
        addLongRange(maximumLspValueId, isisRootId, -1, longArgIndex, 1, 0xffffffffL, "");
        addLiteral(maximumLspRootId, isisRootId, maximumLspValueId, "maximum", "");
        addLiteralRange(lspMetricId, maximumLspRootId, metricId, operationIndex, maxLspCode, "", "");
        addLongRange(lspIntervalValueId, isisRootId, -1, longArgIndex, 1, 0xffffffffL, "");
        addLiteralRange(lspIntervalId, lspIntervalValueId, lspMetricId, operationIndex, lspIntervalCode, "lsp-interval", "");
        addNot(metricRootId, isisRootId, isisRootId, levelArgIndex, "");
        addRange(maximumMetricValueId, metricRootId, -1, intArgIndex, 1, 16777214, "");
        addLiteral(maximumMetricId, metricRootId, maximumMetricValueId, "maximum", "");
        addLiteral(helloMetricNameId, maximumMetricId, -1, "metric", "");
        addLiteralRange(helloMetricId, helloMetricNameId, lspIntervalId, operationIndex, maximumMetricCode, "", "");
        addNot(helloMultiplierRootId, isisRootId, isisRootId, levelArgIndex, "");
        addRange(helloMultiplierValueId, helloMultiplierRootId, -1, intArgIndex, 3, 1000, "");
        addLiteralRange(helloMultiplierId, helloMultiplierValueId, helloMetricId, operationIndex, multiplierCode, "hello-multiplier", "");
        addNot(helloRootId, isisRootId, isisRootId, levelArgIndex, "");
        addRange(helloMinimalValueId, helloRootId, -1, intArgIndex, 1, 65535, "");
        addLiteral(minimalId, helloRootId, helloMinimalValueId, "minimal", "");
        addLiteralRange(helloIntervalId, minimalId, helloMultiplierId, operationIndex, paddingCode, "hello-interval", "");
        addLiteral(paddingId, isisRootId, -1, "padding", "");
        addLiteralRange(helloId, paddingId, helloIntervalId, operationIndex, intervalCode, "hello", "");
        addNot(csnpIntervalRootId, isisRootId, isisRootId, levelArgIndex, "");
        addRange(csnpIntervalValueId, csnpIntervalRootId, -1, intArgIndex, 0, 65535, "");
        addLiteralRange(csnpIntervalId, csnpIntervalValueId, helloId, operationIndex, throttleCode, "csnp-interval", "");
        addNot(circuitTypeRootId, isisRootId, isisRootId, levelArgIndex, "");
        addLiteralRange(circuitTypeId, circuitTypeRootId, csnpIntervalId, operationIndex, authCode, "circuit-type", "");
        addNot(sendOnlyRootId, isisRootId, isisRootId, levelArgIndex, "");
        // The send-only, mode and key literals store their own IDs in modeArgIndex, and text and
        // md5 store theirs in authTypeArgIndex; these are the values the authentication case
        // compares.
        addLiteralRange(sendOnlyId, sendOnlyRootId, -1, modeArgIndex, sendOnlyId, "send-only", "");
        addNot(authModeRootId, isisRootId, isisRootId, levelArgIndex, "");
        addLiteralRange(textId, authModeRootId, -1, authTypeArgIndex, textId, "text", "");
        addLiteralRange(md5Id, authModeRootId, textId, authTypeArgIndex,md5Id, "md5", "");
        addLiteralRange(authModeId, md5Id, sendOnlyId, modeArgIndex, authModeId, "mode", "");
        addNot(authKeyRootId, isisRootId, isisRootId, levelArgIndex, "");
        addNot(authKeyValueId, authKeyRootId, -1, stringArgIndex, "");
        addLiteralRange(authKeyId, authKeyValueId, authModeId, modeArgIndex, authKeyId, "key", "");
        addLiteralRange(authenticationId, authKeyId, circuitTypeId, operationIndex, passwordCode, "authentication", "");
        addLiteral(prefixId, isisRootId, -1, "prefix", "");
        addLiteralRange(advertiseId, prefixId, authenticationId, operationIndex, netCode, "advertise", "");
        // "match-all" stores matchAllId in flagArgIndex, and the ACL name after it goes to
        // stringArgIndex.
        addLiteralRange(matchAllId, isisRootId, isisRootId, flagArgIndex, matchAllId, "match-all", "");
        addNot(matchAllValueId, matchAllId, -1, stringArgIndex, "");
        addLiteralRange(adjacencyFilterId, matchAllValueId, advertiseId, operationIndex, adjacencyCode, "adjacency-filter", "");
        addLiteral(isisId, adjacencyFilterId, -1, "isis", "isis entry");
    }
}
