/*
 * Parses the call-home settings keywords (contact details, sender addresses, site and customer
 * ids, queue size, rate limit, mail servers, alert groups, source interface and HTTP proxy) into a
 * node tree held by the StateMachine base, then applies each parsed command to the call-home
 * configuration. The constructor builds the tree and then registers every top-level keyword with
 * the owning CallHomeCommand, all pointing at this one instance. Each keyword node stores an
 * action code in the TYPE_INDEX argument slot and its value in VALUE_INDEX, and execute reads the
 * code to pick the setter. The node ordinals and argument slots are static, so every instance uses
 * the same numbering.
 */
package com.cisco.pdm.alert;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;

/**
 * Handles the alert settings commands.
 * This class builds the parse tree and applies the parsed values.
 *
 */
public class AlertSettingsCommand extends StateMachine {


    /**
     * Handler registry that registerKeywords adds this machine to; execute does not use it and
     * resolves its config through the static CallHomeCommand.resolveConfig instead.
     */
    private CallHomeCommand registry;

    /**
     * Action codes that the tree nodes write into the TYPE_INDEX slot; each value must match a
     * case in execute, and nodes that write the same code share that case, as http-proxy and port
     * both do with ACTION_CODE_14.
     */
    private static final int ACTION_CODE_1 = 1;
    private static final int ACTION_CODE_2 = 2;
    private static final int ACTION_CODE_3 = 3;
    private static final int ACTION_CODE_4 = 4;
    private static final int ACTION_CODE_5 = 5;
    private static final int ACTION_CODE_6 = 6;
    private static final int ACTION_CODE_7 = 7;
    private static final int ACTION_CODE_8 = 8;
    private static final int ACTION_CODE_9 = 9;
    private static final int ACTION_CODE_10 = 10;
    private static final int ACTION_CODE_11 = 11;
    private static final int ACTION_CODE_12 = 12;
    private static final int ACTION_CODE_13 = 13;
    private static final int ACTION_CODE_14 = 14;
    private static final int ACTION_CODE_15 = 15;
    private static final int ACTION_CODE_16 = 16;

    /**
     * CommandArgs slots: the keyword's action code goes to slot 4 and the user's value to slot 5,
     * which execute reads both as a string and as an int.
     */
    private static final int TYPE_INDEX = 4;
    private static final int VALUE_INDEX = 5;

    // Ordinal of state machine nodes
    private static int ordinalCounter = 0;
    /**
     * Static initializers run in declaration order, so these ordinals run from 0 for
     * contactEmailCommand to 33 for portValueNode, and rootNode, declared without ++, gets 34, one
     * past the last node; inserting a declaration shifts every later ordinal.
     */
    private static final int  contactEmailCommand =    ordinalCounter++;
    private static final int  contactEmailValueNode =  ordinalCounter++;

    private static final int  contactNameCommand =     ordinalCounter++;
    private static final int  contactGroup =           ordinalCounter++;

    private static final int  contractIdCommand =      ordinalCounter++;
    private static final int  contractIdNode =         ordinalCounter++;


    private static final int  customerIdCommand =      ordinalCounter++;
    private static final int  customerIdNode =         ordinalCounter++;


    private static final int  eventQueueSizeCommand = ordinalCounter++;
    private static final int  eventQueueSizeNode =     ordinalCounter++;

    private static final int  phoneNumberCommand =     ordinalCounter++;
    private static final int  phoneNumberNode =        ordinalCounter++;


    private static final int  rateLimitCommand =       ordinalCounter++;
    private static final int  rateLimitNode =          ordinalCounter++;


    private static final int  senderCommand =          ordinalCounter++;
    private static final int  fromCommand =            ordinalCounter++;
    private static final int  replyToCommand =         ordinalCounter++;
    private static final int  senderNode =             ordinalCounter++;


    private static final int  siteIdCommand =          ordinalCounter++;
    private static final int  siteIdValueNode =        ordinalCounter++;

    private static final int  streetAddressCommand =   ordinalCounter++;
    private static final int  streetAddressGroup =     ordinalCounter++;

    private static final int  sourceInterfaceCommand = ordinalCounter++;
    private static final int  interfaceNameNode =      ordinalCounter++;

    private static final int  mailServerCommand =      ordinalCounter++;
    private static final int  mailServerIdNode =       ordinalCounter++;
    private static final int  priorityKeyword =        ordinalCounter++;
    private static final int  mailServerPriorityNode = ordinalCounter++;


    private static final int  alertGroupCommand =      ordinalCounter++;
    private static final int  alertGroupNode =         ordinalCounter++;


    private static final int  httpProxyCommand =       ordinalCounter++;
    private static final int  serverValueNode =        ordinalCounter++;

    private static final int  portCommand =        ordinalCounter++;
    private static final int  portValueNode =        ordinalCounter++;


    // Ordinal for the top node.
    private static final int  rootNode =               ordinalCounter;


    /**
     * The tree is built before the keywords are registered, so it is complete by the time the
     * registry holds this handler.
     */
    public AlertSettingsCommand(CallHomeCommand registry)
    {
        this.registry = registry;
        buildAlertTree();
        registerKeywords();
    }




    /**
     * Runs after a parse: the config comes from CallHomeCommand.resolveConfig and the code in
     * TYPE_INDEX selects one setter; a code with no matching case leaves the config unchanged, and
     * the result is null in every case.
     */
    @Override
    public Object execute(CommandArgs args) throws ConfigException
    {
        CallHomeConfig callHome = CallHomeCommand.resolveConfig(args);
        // Both typed views of VALUE_INDEX are read up front, and each case uses the one that fits
        // its node: the string for addNot and addCapture values, the int for addRange values.
        String stringArg = args.getString(VALUE_INDEX);
        int intArg = args.getInt(VALUE_INDEX);


        switch (args.getInt(TYPE_INDEX))
        {
            case ACTION_CODE_1:
                callHome.getContactEmail().setValue(stringArg);
                break;
            case ACTION_CODE_2:
                callHome.getContactName().setValue(stringArg);
                break;
            case ACTION_CODE_3:
                callHome.getContractId().setValue(stringArg);
                break;
            case ACTION_CODE_4:
                callHome.getCustomerId().setValue(stringArg);
                break;
            case ACTION_CODE_5:
                callHome.getEventQueueSize().setValue(intArg);
                break;
            case ACTION_CODE_6:
                callHome.getReportingSettings().addMailServer(stringArg, intArg);
                break;
            case ACTION_CODE_7:
                callHome.getPhoneNumber().setValue(stringArg);
                break;
            // Example: "rate-limit 50" passes rateLimitCommand, which stores 8 in TYPE_INDEX, and
            // rateLimitNode, which stores 50 in VALUE_INDEX, so this case sets the rate limit to
            // 50.
            case ACTION_CODE_8:
                callHome.getRateLimit().setValue(intArg);
                break;
            case ACTION_CODE_9:
                callHome.getSenderFrom().setValue(stringArg);
                break;
            case ACTION_CODE_10:
                callHome.getSenderReplyTo().setValue(stringArg);
                break;
            case ACTION_CODE_11:
                callHome.getSiteId().setValue(stringArg);
                break;
            case ACTION_CODE_12:
                callHome.getStreetAddress().setValue(stringArg);
                break;
            case ACTION_CODE_13:
                // Argument 0 selects between removing and adding the group.
                if (args.getInt(0) == 0)
                {
                    callHome.getAlertGroup().remove(stringArg);
                }
                else
                {
                    callHome.getAlertGroup().add(stringArg);
                }
                break;
            // Reached from either the http-proxy node or the port node, since both write code 14;
            // the proxy is switched on before its address and port are set.
            case ACTION_CODE_14:
                callHome.getHttpProxy().setEnabled(true);
                callHome.getHttpProxy().setAddress(args.getString(VALUE_INDEX));
                callHome.getHttpProxy().setPort(intArg);
                break;
            // The interface name is taken as plain text from VALUE_INDEX and set directly on the
            // config, not through a value holder as most other settings are.
            case ACTION_CODE_16:
                callHome.setSourceInterface(args.getString(VALUE_INDEX));
                break;
        }
        return null;
    }


    /**
     * Each name here matches a top-level literal in buildAlertTree; port is not listed because it
     * is reached only after the server value of http-proxy.
     */
    private void registerKeywords()
    {
        String [] alertKeywords =
                { "alert-group",
                        "contact-email-addr",
                        "contact-name",
                        "contract-id",
                        "customer-id",
                        "event-queue-size",
                        "mail-server",
                        "phone-number",
                        "rate-limit",
                        "sender",
                        "site-id",
                        "street-address",
                        "source-interface",
                        "http-proxy"};
        // Every keyword maps to this same instance, so one tree and one execute serve all fourteen
        // keywords.
        for (String s: alertKeywords) registry.addSubHandler(s, this);
    }



    /**
     * Nodes are added leaf first: each value node names rootNode or the next node as its second
     * argument, and each keyword names its value node, so every command path ends back at
     * rootNode. Each top-level keyword passes the previously added keyword as its third argument,
     * chaining all fourteen from contactEmailCommand down to alertGroupCommand, which ends the
     * chain with -1.
     */
    private void buildAlertTree()
    {
        // The tree is reset with rootNode, the highest ordinal, before any node is added.
        resetToEmpty(rootNode);

        addNot(alertGroupNode, rootNode, -1, VALUE_INDEX, "alert-group <group-name");
        addLiteralRange(alertGroupCommand, alertGroupNode, -1, TYPE_INDEX, ACTION_CODE_13, "alert-group", "alert-group");


        // The mail-server path runs mailServerCommand, mailServerIdNode, the priority literal and
        // then a number from 1 to Integer.MAX_VALUE back to rootNode; the four nodes are added in
        // the reverse of that order.
        addRange(mailServerPriorityNode, rootNode, -1, VALUE_INDEX, 1, Integer.MAX_VALUE, "mail-server <id> priority <number>");
        addLiteral(priorityKeyword, mailServerPriorityNode, -1, "priority", "mail-server <id> priority");
        addNot(mailServerIdNode, priorityKeyword, -1, VALUE_INDEX, "mail-server <id>");
        addLiteralRange(mailServerCommand, mailServerIdNode, alertGroupCommand, TYPE_INDEX, ACTION_CODE_6, "mail-server", "mail-server");

        addNot(interfaceNameNode, rootNode, -1, VALUE_INDEX, "interface name");
        addLiteralRange(sourceInterfaceCommand, interfaceNameNode, mailServerCommand, TYPE_INDEX, ACTION_CODE_16, "source-interface", "source interface");

        // street-address uses an optional group that carries action code 12 and a capture node
        // given 255, instead of a literal plus a value node; contact-name below follows the same
        // pattern with 127.
        addOptional(streetAddressGroup, rootNode, TYPE_INDEX, ACTION_CODE_12);
        addCapture(streetAddressCommand, streetAddressGroup, sourceInterfaceCommand, "street-address", VALUE_INDEX, 255, "street-address");


        addNot(siteIdValueNode, rootNode, -1, VALUE_INDEX,  "site-id <value>");
        addLiteralRange(siteIdCommand, siteIdValueNode, streetAddressCommand, TYPE_INDEX, ACTION_CODE_11, "site-id", "site-id");


        // sender has two sub-keywords: fromCommand names replyToCommand as its third argument, the
        // same link the top-level keywords use, and both lead to senderNode. For "sender reply-to
        // <value>" the stored code is 10, so execute sets the reply-to address.
        addNot(senderNode, rootNode, -1, VALUE_INDEX, "sender {from|reply-to} <value>");
        addLiteralRange(replyToCommand, senderNode, -1, TYPE_INDEX, ACTION_CODE_10, "reply-to", "sender reply-to");
        addLiteralRange(fromCommand, senderNode,  replyToCommand, TYPE_INDEX, ACTION_CODE_9, "from", "sender from");
        addLiteral(senderCommand, fromCommand,  siteIdCommand, "sender", "sender");

        // rate-limit, and event-queue-size below, accept only numbers from 1 upward, which execute
        // reads as intArg.
        addRange(rateLimitNode, rootNode, -1, VALUE_INDEX, 1,  Integer.MAX_VALUE, "rate-limit <value>");
        addLiteralRange(rateLimitCommand, rateLimitNode, senderCommand, TYPE_INDEX, ACTION_CODE_8, "rate-limit", "rate-limit");

        addNot(phoneNumberNode, rootNode, -1, VALUE_INDEX,  "phone-number <value>");
        addLiteralRange(phoneNumberCommand, phoneNumberNode, rateLimitCommand, TYPE_INDEX, ACTION_CODE_7, "phone-number", "phone-number");

        addRange(eventQueueSizeNode, rootNode, -1, VALUE_INDEX, 1,  Integer.MAX_VALUE,"event-queue-size <value>");
        addLiteralRange(eventQueueSizeCommand, eventQueueSizeNode, phoneNumberCommand, TYPE_INDEX, ACTION_CODE_5, "event-queue-size",  "event-queue-size");


        addNot(customerIdNode, rootNode, -1, VALUE_INDEX,   "customer-id <value>");
        addLiteralRange(customerIdCommand, customerIdNode, eventQueueSizeCommand, TYPE_INDEX, ACTION_CODE_4, "customer-id", "customer-id");

        addNot(contractIdNode, rootNode, -1, VALUE_INDEX,  "contract-id <value>");
        addLiteralRange(contractIdCommand, contractIdNode, customerIdCommand, TYPE_INDEX, ACTION_CODE_3, "contract-id", "contract-id");


        addOptional(contactGroup, rootNode, TYPE_INDEX, ACTION_CODE_2);
        addCapture(contactNameCommand, contactGroup, contractIdCommand, "contact-name", VALUE_INDEX, 127, "contact-name <value>");



        // port is not a top-level keyword, since its third argument is -1; it is reached only from
        // serverValueNode, and its number must lie between 1 and 65535.
        addRange(portValueNode, rootNode, -1, VALUE_INDEX, 1,  65535,  "port value");
        addLiteralRange(portCommand, portValueNode, -1, TYPE_INDEX,  ACTION_CODE_14, "port", "port");


        addNot(serverValueNode, portCommand, -1, VALUE_INDEX,   "server <value>");
        addLiteralRange(httpProxyCommand, serverValueNode, contactNameCommand, TYPE_INDEX, ACTION_CODE_14, "http-proxy", "http-proxy");



        // contact-email-addr is added last and names httpProxyCommand as its third argument, so it
        // heads the keyword chain.
        addNot(contactEmailValueNode, rootNode, -1, VALUE_INDEX,  "contact-email-addr <value>");
        addLiteralRange(contactEmailCommand, contactEmailValueNode, httpProxyCommand, TYPE_INDEX, ACTION_CODE_1, "contact-email-addr", "contact-email-addr");
    }
    
    

}
