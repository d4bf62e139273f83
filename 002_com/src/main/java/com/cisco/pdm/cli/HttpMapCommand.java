/*
 * Turns parsed http-map command lines into settings on an HttpMapConfig kept in the gateway timer
 * table. The constructor builds a keyword grammar with defineCommandTree. It then registers this
 * handler for http-map with the registry, and for the eight sub-command keywords with the shared
 * config tree. An http-map line finds or creates the named config and makes it the config tree's
 * current node. Later sub-command lines cast that current node and update one of its settings.
 * Each grammar node writes an int or string into a fixed argument slot, and execute,
 * getKeywordName and isFlagSet read those slots back to choose the setting, its value, its action
 * and its log flag.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.policy.inspect.httpmap.ContentLengthNode;
import com.cisco.pdm.pdmdata.policy.inspect.httpmap.ContentTypeVerificationNode;
import com.cisco.pdm.pdmdata.policy.inspect.httpmap.HttpMapSetting;
import com.cisco.pdm.pdmdata.policy.inspect.httpmap.MaxUriLengthNode;
import com.cisco.pdm.pdmdata.policy.inspect.httpmap.KeywordSetting;
import com.cisco.pdm.pdmdata.policy.inspect.httpmap.HttpMapConfig;
import com.cisco.pdm.pdmdata.policy.inspect.httpmap.GatewayTimers;
import com.cisco.pdm.pdmdata.policy.inspect.httpmap.MaxHeaderLengthNode;

/**
 * Process commands for http-map configuration.
 */
public class HttpMapCommand extends CliCommand {

    /**
     * Registry that receives the http-map keyword and the commit made after a named config becomes
     * current.
     */
    private CommandRegistry registry;
    /**
     * Shared config tree taken from the registry in the constructor; it holds the HttpMapConfig
     * that sub-commands edit, and the sub-command keywords are registered on it.
     */
    private CommandConfig configTree;


    /**
     * Command ids: each is the value its top-level keyword writes into argument slot 1, and also
     * that keyword's node id in defineCommandTree, so execute's switch on slot 1 picks the
     * sub-command.
     */
    static final int cmdHttpMap = 0;
    static final int cmdContentLength = 1;
    static final int cmdContentTypeVerification = 2;
    static final int cmdMaxHeaderLength = 3;
    static final int cmdMaxUriLength = 4;
    static final int cmdPortMisuse = 5;
    static final int cmdRequestMethod = 6;
    static final int cmdStrictHttp = 7;
    static final int cmdTransferEncoding = 8;


    //  choices/parameters for reuse.

    // numeric constants used for clarity
    static final int valueOne = 1;
    /**
     * Used in execute as argument slot indexes: slot 1 is the command id, slots 5 and 6 hold the
     * first and second numeric values, and slot 9 holds the second keyword id or a choice index.
     */
    static final int valueTwo = 2;
    static final int valueThree = 3;
    static final int valueFour = 4;
    static final int valueFive = 5;
    static final int valueSix = 6;
    static final int valueEight = 8;
    static final int valueNine = 9;


    /**
     * Node ids start at 10 so they never clash with the command ids 0 through 8, which are also
     * used as node ids. Each post-increment hands out the next id in declaration order:
     * actionNodeId 10, allowNodeId 11, dropNodeId 12, resetNodeId 13, logNodeId 14, and so on up
     * to transferEncodingTypeValueNodeId 35.
     */
    static int nodeIdCounter = 10;
    static final int actionNodeId = nodeIdCounter++;
    static final int allowNodeId = nodeIdCounter++;
    static final int dropNodeId = nodeIdCounter++;
    static final int resetNodeId = nodeIdCounter++;
    static final int logNodeId = nodeIdCounter++;
    static final int defaultNodeId = nodeIdCounter++;
    static final int httpMapNodeId = nodeIdCounter++;
    static final int maxNodeId = nodeIdCounter++;
    static final int contentLengthMaxNodeId = nodeIdCounter++;
    static final int contentLengthMinNodeId = nodeIdCounter++;
    static final int contentLengthMinValueNodeId = nodeIdCounter++;
    static final int contentLengthMinActionNodeId = nodeIdCounter++;
    static final int matchReqRspNodeId = nodeIdCounter++;
    static final int requestNodeId = nodeIdCounter++;
    static final int maxHeaderLengthRequestValueNodeId = nodeIdCounter++;
    static final int responseNodeId = nodeIdCounter++;
    static final int maxHeaderLengthResponseNodeId = nodeIdCounter++;
    static final int maxHeaderLengthRequestActionNodeId = nodeIdCounter++;
    static final int maxUriLengthNodeId = nodeIdCounter++;
    static final int portMisuseNodeId = nodeIdCounter++;
    static final int rfcNodeId = nodeIdCounter++;
    static final int requestMethodRfcNodeId = nodeIdCounter++;
    static final int extNodeId = nodeIdCounter++;
    static final int requestMethodExtNodeId = nodeIdCounter++;
    static final int transferEncodingTypeNodeId = nodeIdCounter++;
    static final int transferEncodingTypeValueNodeId = nodeIdCounter++;
    /**
     * Reads the counter without incrementing, so the root is 36, one past the last id handed out;
     * this depends on the static initializers above running in declaration order.
     */
    static final int rootNodeId = nodeIdCounter;


    /**
     * Constructor for command handler - defines command tree and registers
     * handler for a set of commands.
     *
     * @param registry reference to the command registry that will be used
     *                 when commands processed
     */
    public HttpMapCommand(CommandRegistry registry) {
        this.registry = registry;
        // The config tree must be fetched before registerHandlers, which registers the sub-command
        // keywords on it.
        configTree = registry.getConfig();

        defineCommandTree();
        registerHandlers();
    }


    /**
     * Register method to handle commands defined in this class.
     */
    private void registerHandlers() {
        // Only http-map goes to the top-level registry; the sub-command keywords go to the config
        // tree, whose current node execute expects to be an HttpMapConfig.
        registry.register("http-map", this);
        configTree.register("content-length", this);
        configTree.register("content-type-verification", this);
        configTree.register("max-header-length", this);
        configTree.register("max-uri-length", this);
        configTree.register("port-misuse", this);
        configTree.register("request-method", this);
        configTree.register("strict-http", this);
        configTree.register("transfer-encoding", this);
    }


    /**
     * Main method to handle events for commands supported by this class.
     * Sub-method handles sub commands.
     */
    @Override
    public Object execute(CommandArgs args) {


        // Slot 1 equal to cmdHttpMap (0) means slot 0 holds the map name written by the free-text
        // node.
        if (args.getInt(1) == cmdHttpMap) {
            // special case, need to create the new object and make it current here

            String name = args.getString(0);
            GatewayTimers timers = args.getFirewall().getGatewayConfig().getTimers();
            // A config is created only for a new name; repeating http-map with an existing name
            // selects the stored config again, so its earlier sub-command settings are kept.
            if (!timers.hasTimer(name)) {
                timers.addTimer(new HttpMapConfig(name));
            }
            HttpMapConfig http = (HttpMapConfig) timers.getTimer(name);
            configTree.setCurrent(http);
            registry.commit(configTree);

        } else {
            // Every sub-command edits the config selected by the last http-map line; if the
            // current node is of another type, this cast throws ClassCastException.
            HttpMapConfig config = (HttpMapConfig) configTree.getCurrent();

            switch (args.getInt(valueOne)) {

                case cmdContentLength: {

                    ContentLengthNode contentLength = config.getContentLength();
                    contentLength.setEnabled(true);
                    // The grammar offers min (slot 8, value in slot 5, 1..65535) and max (slot 9,
                    // value in slot 6, 0..50000000) as alternatives, so one line sets one bound.
                    // Example: content-length max 5000 action drop puts maxNodeId in slot 9 and
                    // 5000 in slot 6, so only setMaxLength(5000) runs.
                    if (args.getInt(8) == contentLengthMinNodeId) {
                        contentLength.setMinLength(args.getInt(valueFive));
                    }

                    if (args.getInt(valueNine) == maxNodeId) {
                        contentLength.setMaxLength(args.getInt(valueSix));
                    }

                    applyCommonSettings(args, contentLength);

                }
                break;

                case cmdContentTypeVerification: {
                    ContentTypeVerificationNode verification = config.getVerification();
                    verification.setEnabled(true);

                    // match-req-rsp is optional; without it the line goes straight to action and
                    // the match flag keeps whatever value it already had, because it is only ever
                    // set to true here.
                    if (args.getInt(8) == matchReqRspNodeId) {
                        verification.setMatchReqRsp(true);
                    }

                    applyCommonSettings(args, verification);

                }
                break;

                case cmdMaxHeaderLength: {
                    MaxHeaderLengthNode maxHeader = config.getMaxHeader();
                    maxHeader.setEnabled(true);

                    // request (slot 8, value in slot 5, 1..65535) and response (slot 9, value in
                    // slot 6, 0..65535) are grammar alternatives, so one line sets one limit.
                    if (args.getInt(8) == requestNodeId) {
                        maxHeader.setRequestLimit(args.getInt(valueFive));
                    }

                    if (args.getInt(valueNine) == responseNodeId) {
                        maxHeader.setResponseLimit(args.getInt(valueSix));
                    }
                    applyCommonSettings(args, maxHeader);

                }
                break;

                case cmdMaxUriLength: {
                    MaxUriLengthNode maxUri = config.getMaxUri();
                    maxUri.setEnabled(true);
                    // Slot 5 comes from a range node bounded to 1..65535.
                    maxUri.setLimit(args.getInt(valueFive));
                    applyCommonSettings(args, maxUri);

                }
                break;

                case cmdPortMisuse: {
                    // Slot 9 holds the index chosen from portMisuseTypes, or -1 when the default
                    // keyword is used, because that keyword writes -1 into slot 9. Example:
                    // port-misuse default action drop gives -1 and calls setKeyword; choosing the
                    // third listed category gives 2 and calls setTypedKeyword with
                    // portMisuseTypes.get(2).
                    int value = args.getInt(valueNine);
                    KeywordSetting keyword = config.getPortMisuse();

                    if (value >= 0) {
                        keyword.setTypedKeyword(
                                KeywordSetting.portMisuseTypes.get(value),
                                getKeywordName(args),
                                isFlagSet(args));
                    } else {
                        keyword.setKeyword(getKeywordName(args), isFlagSet(args));
                    }
                }
                break;

                case cmdRequestMethod: {
                    // Slot 8 holds rfcNodeId for request-method rfc. The grammar's only other
                    // option is ext, which writes extNodeId, so it takes the else branch. Both
                    // branches use the same -1 default convention for slot 9.
                    if (args.getInt(8) == rfcNodeId) {
                        int value = args.getInt(valueNine);
                        KeywordSetting keyword = config.getRfcMethod();

                        if (value >= 0) {
                            keyword.setTypedKeyword(
                                    KeywordSetting.rfcMethodTypes.get(value),
                                    getKeywordName(args),
                                    isFlagSet(args));
                        } else {
                            keyword.setKeyword(getKeywordName(args), isFlagSet(args));
                        }
                    } else {
                        int value = args.getInt(valueNine);
                        KeywordSetting keyword = config.getExtMethod();

                        if (value >= 0) {
                            keyword.setTypedKeyword(
                                    KeywordSetting.extMethodTypes.get(value),
                                    getKeywordName(args),
                                    isFlagSet(args));
                        } else {
                            keyword.setKeyword(getKeywordName(args), isFlagSet(args));
                        }
                    }
                }
                break;

                case cmdStrictHttp: {
                    // strict-http takes no value; the line carries only the action and the
                    // optional log.
                    applyCommonSettings(args, config.getStrictHttp());
                }
                break;

                case cmdTransferEncoding: {
                    // Slot 9 is the index into transferEncodingTypes from transfer-encoding type
                    // <name>, or -1 from transfer-encoding type default.
                    int value = args.getInt(valueNine);
                    KeywordSetting keyword = config.getTransferEncoding();

                    if (value >= 0) {
                        keyword.setTypedKeyword(
                                KeywordSetting.transferEncodingTypes.get(value),
                                getKeywordName(args),
                                isFlagSet(args));
                    } else {
                        keyword.setKeyword(getKeywordName(args), isFlagSet(args));
                    }
                }
            }
        }
        // All results are written into the config objects, so nothing is returned.
        return null;
    }

    /**
     * Based on the command making the call to decide the keyword name. This is
     * determined by looking at the action node that is shared by all of the
     * common actions (ie allow, drop, reset).
     *
     * @param args args from command
     * @return keyword name value passed
     */
    private String getKeywordName(CommandArgs args) {
        // The allow, drop and reset keywords write their own node ids into slot 2; those map to
        // the first, second and third entries of getActionNames. Any other value, such as a line
        // without an action, makes execute throw IllegalArgumentException, after any setEnabled
        // and bound already applied by the caller.
        String[] names = HttpMapSetting.getActionNames();

        if (args.getInt(2) == allowNodeId) {
            return names[0];
        } else if (args.getInt(2) == dropNodeId) {
            return names[1];
        } else if (args.getInt(2) == resetNodeId) {
            return names[2];
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Determine if log is enabled or disabled. Note order of processing - the
     * grammar has the log node owning an optional choice of drop and reset
     * nodes.
     *
     * @param args args from command
     * @return flag if log is enabled
     */
    private boolean isFlagSet(CommandArgs args) {
        // Only the log keyword writes slot 4, and it stores logNodeId there.
        if (args.getInt(4) == logNodeId) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Apply the action keyword and log flag from the command line to the
     * given http map settings object.
     */
    private void applyCommonSettings(CommandArgs args, HttpMapSetting setting) {
        setting.setKeyword(getKeywordName(args));
        setting.setLogEnabled(isFlagSet(args));
    }


    /**
     * Define the command structure for command tree.
     */
    public void defineCommandTree() {
        // Each define call gives a node id, the node that follows it (parent; rootNodeId ends the
        // line) and an alternative at the same position (previous; -1 for none). The calls are
        // ordered so that every id they refer to is defined above. The nine top-level keywords
        // chain as alternatives from http-map down to transfer-encoding. Sub-command paths end in
        // action, then allow, drop or reset, then log. Example: content-length min 100 action
        // reset log fills slot 1 with 1, slot 8 with contentLengthMinNodeId, slot 5 with 100, slot
        // 2 with resetNodeId and slot 4 with logNodeId.
        setRootNode(rootNodeId);

        // log
        defineKeyword(logNodeId,               // node id
                rootNodeId,             // parent node id
                rootNodeId,             // previous node id
                4,                      // argument index
                logNodeId,              // value
                "log",                  // keyword
                "action <> log");       // description

        // reset
        defineKeyword(resetNodeId,
                logNodeId,
                -1,
                2,
                resetNodeId,
                "reset",
                "action reset");

        // drop
        defineKeyword(dropNodeId,
                logNodeId,
                resetNodeId,
                2,
                dropNodeId,
                "drop",
                "action drop");

        // allow
        defineKeyword(allowNodeId,
                logNodeId,
                dropNodeId,
                2,
                allowNodeId,
                "allow",
                "action allow");


        // action
        defineAction(actionNodeId,
                allowNodeId,
                -1,
                "action",
                "action");


        // default
        defineKeyword(defaultNodeId,
                actionNodeId,
                -1,
                9,
                -1,
                "default",
                "default");


        // transfer-encoding type
        defineChoice(transferEncodingTypeValueNodeId,
                actionNodeId,
                defaultNodeId,
                9,
                KeywordSetting.transferEncodingTypes,
                "transfer-encoding type <typeName>");

        // type
        defineAction(transferEncodingTypeNodeId,           // node-id
                transferEncodingTypeValueNodeId,    // parent node-id
                -1,                                 // previous node-id
                "type",                                 // action
                "transfer-encoding type");    // description


        // transfer-encoding
        defineKeyword(cmdTransferEncoding,
                transferEncodingTypeNodeId,
                -1,
                1,
                cmdTransferEncoding,
                "transfer-encoding",
                "transfer-encoding");


        // strict-http
        defineKeyword(cmdStrictHttp,
                actionNodeId,
                cmdTransferEncoding,
                1,
                cmdStrictHttp,
                "strict-http",
                "strict-http");


        // request-method ext
        defineChoice(requestMethodExtNodeId,
                actionNodeId,
                defaultNodeId,
                9,
                KeywordSetting.extMethodTypes,
                "request-method ext <method>");

        // ext
        defineKeyword(extNodeId,           // node-id
                requestMethodExtNodeId,    // parent node-id
                -1,                                 // previous node-id
                8,                            // argument index
                extNodeId,                                 // value
                "ext",                                 // keyword
                "request-method ext");    // description


        //request-method rfc
        defineChoice(requestMethodRfcNodeId,
                actionNodeId,
                defaultNodeId,
                9,
                KeywordSetting.rfcMethodTypes,
                "request-method rfc <method>");

        // rfc
        defineKeyword(rfcNodeId,
                requestMethodRfcNodeId,
                extNodeId,
                8,
                rfcNodeId,
                "rfc",
                "request-method rfc");


        // request-method
        defineKeyword(cmdRequestMethod,
                rfcNodeId,
                cmdStrictHttp,
                1,
                cmdRequestMethod,
                "request-method",
                "request-method");


        // port-misuse
        defineChoice(portMisuseNodeId,
                actionNodeId,
                defaultNodeId,
                9,
                KeywordSetting.portMisuseTypes,
                "port-misuse <category>");

        // port-misuse
        defineKeyword(cmdPortMisuse,
                portMisuseNodeId,
                cmdRequestMethod,
                1,
                cmdPortMisuse,
                "port-misuse",
                "port-misuse");


        // max-uri-length <> - parm is value
        defineRange(maxUriLengthNodeId,
                actionNodeId,
                -1,
                5,
                1,
                65535,
                "max-uri-length <>");

        // max-uri-length
        defineKeyword(cmdMaxUriLength,
                maxUriLengthNodeId,
                cmdPortMisuse,
                1,
                cmdMaxUriLength,
                "max-uri-length",
                "max-uri-length");


        // max-header-length response <> - parm is value
        defineRange(maxHeaderLengthResponseNodeId,
                actionNodeId,
                -1,
                6,
                0,
                65535,
                "max-header-length response <>");

        // response
        defineKeyword(responseNodeId,
                maxHeaderLengthResponseNodeId,
                -1,
                9,
                responseNodeId,
                "response",
                "max-header-length response");

        // max-header-length request <> action - parm is value
        defineAction(maxHeaderLengthRequestActionNodeId,
                allowNodeId,
                responseNodeId,
                "action",
                "max-header-length request <> action");


        // max-header-length request <>
        defineRange(maxHeaderLengthRequestValueNodeId,
                maxHeaderLengthRequestActionNodeId,
                -1,
                5,
                1,
                65535,
                "max-header-length request <>");

        // request
        defineKeyword(requestNodeId,
                maxHeaderLengthRequestValueNodeId,
                responseNodeId,
                8,
                requestNodeId,
                "request",
                "max-header-length request");

        // max-header-length
        defineKeyword(cmdMaxHeaderLength,
                requestNodeId,
                cmdMaxUriLength,
                1,
                cmdMaxHeaderLength,
                "max-header-length",
                "max-header-length");

        // match-req-rsp
        defineKeyword(matchReqRspNodeId,
                actionNodeId,
                actionNodeId,
                8,
                matchReqRspNodeId,
                "match-req-rsp",
                "content-type-verification match-req-rsp");

        // content-type-verification
        defineKeyword(cmdContentTypeVerification,
                matchReqRspNodeId,
                cmdMaxHeaderLength,
                1,
                cmdContentTypeVerification,
                "content-type-verification",
                "content-type-verification");


        //content-length max <>
        defineRange(contentLengthMaxNodeId,
                actionNodeId,
                -1,
                6,
                0,
                50000000,
                "content-length max <>");

        //max
        defineKeyword(maxNodeId,
                contentLengthMaxNodeId,
                -1,
                9,
                maxNodeId,
                "max",
                "content-length max");


        // content-length min <> action - parm is value
        defineAction(contentLengthMinActionNodeId,
                allowNodeId,
                maxNodeId,
                "action",
                "content-length min <> action");

        // content-length min <> - parm is value
        defineRange(contentLengthMinValueNodeId,
                contentLengthMinActionNodeId,
                -1,
                5,
                1,
                65535,
                "content-length min <>");

        //min
        defineKeyword(contentLengthMinNodeId,
                contentLengthMinValueNodeId,
                maxNodeId,
                8,
                contentLengthMinNodeId,
                "min",
                "content-length min");


        // content-length
        defineKeyword(cmdContentLength,
                contentLengthMinNodeId,
                cmdContentTypeVerification,
                1,
                cmdContentLength,
                "content-length",
                "content-length");


        // http-map
        defineFreeText(httpMapNodeId,
                rootNodeId,
                -1,
                0,
                "http-map < >");

        // http-map
        defineKeyword(cmdHttpMap,
                httpMapNodeId,
                cmdContentLength,
                1,
                cmdHttpMap,
                "http-map",
                "http-map");
    }
}
