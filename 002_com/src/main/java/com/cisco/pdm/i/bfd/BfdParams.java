/*
 * Handles the "authentication", "echo" and "interval" subcommands of a bfd template. The
 * constructor builds one keyword tree covering all three and registers this object for each word
 * through BfdTemplate.registerSubcommand. execute edits the template named by the static
 * BfdTemplate.templateName, so a "bfd-template" command must have run first to set that name. Slot
 * 1 holds 0, 1 or 2 for "authentication", "echo" or "interval", and for intervals slot 5 further
 * selects both, microsecond or millisecond timing.
 */
package com.cisco.pdm.i.bfd;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.bfd.BfdTemplates;

public class BfdParams extends StateMachine {
    private BfdTemplate templateCommand;

    private static final int modeNone = 0;
    private static final int modeEnable = 1;
    private static final int modeDisable = 2;
    private static final int modeDefault = 1;


    /**
     * Node indices count from 0 in declaration order, from authenticationNode 0 through
     * minRxValueParentNode 21, so rootNode below takes 22.
     */
    private static  int nextIndex = 0;

    private static final  int authenticationNode = nextIndex++;

    private static final  int authenticationTypeNode = nextIndex++;

    private static final  int authenticationKeyValueNode = nextIndex++;

    private static final  int authenticationKeyNode = nextIndex++;

    private static final  int keyIdNode = nextIndex++;

    private static final  int echoNode = nextIndex++;

    private static final  int intervalNode = nextIndex++;

    private static final  int bothNode = nextIndex++;

    private static final  int microsecondsNode = nextIndex++;

    private static final  int intervalValueNode = nextIndex++;

    private static final  int bothValueNode = nextIndex++;

    private static final  int multiplierNode = nextIndex++;

    private static final  int multiplierValueNode = nextIndex++;

    private static final  int bothIntervalNode = nextIndex++;

    private static final  int minTxNode = nextIndex++;

    private static final  int minRxEchoNode = nextIndex++;

    private static final  int minTxEchoNode = nextIndex++;

    private static final  int minRxNode = nextIndex++;

    private static final  int minRxValueNode = nextIndex++;

    private static final  int minTxValueNode = nextIndex++;

    private static final  int minRxKeywordNode = nextIndex++;

    private static final  int minRxValueParentNode = nextIndex++;

    // the root takes the index after the last node without advancing the counter
    private static final  int rootNode = nextIndex;

    /**
     * Argument slots start at 2, so authenticationTypeArg is 2, keyIdArg 5, bothMillisArg 9,
     * minTxMillisArg 13, minRxMillisArg 15 and multiplierArg 16.
     */
    private static int nextValue = 2;

    private static final int authenticationTypeArg = nextValue++;

    private static final int authenticationKeyArg = nextValue++;

    private static final int keyIdKeywordArg = nextValue++;

    private static final int keyIdArg = nextValue++;

    private static final int bothKeywordArg = nextValue++;

    private static final int bothMicrosArg = nextValue++;

    private static final int minTxMicrosKeywordArg = nextValue++;

    private static final int bothMillisArg = nextValue++;

    private static final int minTxMicrosArg = nextValue++;

    private static final int minRxMicrosKeywordArg = nextValue++;

    private static final int minRxMicrosArg = nextValue++;

    private static final int minTxMillisArg = nextValue++;

    private static final int minRxMillisKeywordArg = nextValue++;

    private static final int minRxMillisArg = nextValue++;

    private static final int multiplierArg = nextValue++;

    private static final int multiplierKeywordArg = nextValue++;



    /**
     * typeTwo, typeThree and typeFour are the values "both", "microseconds" and "min-tx" record in
     * slot typeFive, 5; typeTwo is also the slot-1 value of "interval".
     */
    private static final int typeTwo = 2;

    private static final int typeThree = 3;

    private static final int typeFour = 4;

    private static final int typeFive = 5;


    private String currentTemplate;

    /**
     * These are static, so they keep the values of the latest authentication command;
     * intervalMultiplier holds the key id.
     */
    public static String authenticationTypeText;

    public static String  authenticationKeyText;

    public static String templateText;

    public static int intervalMultiplier;

    public BfdParams(BfdTemplate template) {
        templateCommand = template;
        defineNodes();
        registerKeywords();
    }

    private void registerKeywords() {
        templateCommand.registerSubcommand("authentication", this);
        templateCommand.registerSubcommand("echo", this);
        templateCommand.registerSubcommand("interval", this);


    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        Firewall firewall = args.getConfig();
        BfdTemplates templates = null;
        if (firewall == null) {
            firewall = Firewall.getInstance();
            templates = firewall.getBfdConfig().getTemplates();
        }else {
            templates = firewall.getBfdConfig().getTemplates();
        }

        com.cisco.pdm.pdmdata.bfd.BfdTemplate template = new com.cisco.pdm.pdmdata.bfd.BfdTemplate();

        // Slot 1 holds the value recorded by the leading keyword: 0 for "authentication", 1 for
        // "echo" and 2 for "interval".
        int compoundNode = args.getInt(1);

        // This is the name set by the last bfd-template command, and it is null before any such
        // command has set it.
        currentTemplate = BfdTemplate.templateName;

        switch (compoundNode){
            case (modeEnable):
                // The echo and authentication paths do nothing without a current template; with
                // one, they edit the stored template fetched by name.
                if (currentTemplate != null){
                    template = templates.get(currentTemplate);
                    // Echo is turned on only when slot 0 holds modeEnable, 1.
                    template.setEcho(args.getInt(0) == modeEnable);
                }
                break;
            case modeNone:
                if (currentTemplate != null) {
                    template = templates.get(currentTemplate);
                    authenticationTypeText = args.getString(authenticationTypeArg);
                    authenticationKeyText = args.getString(authenticationKeyArg);
                    // The key id, 0..255 from keyIdNode, is read from slot 5. For "authentication
                    // <type> <key> key-id 7", slots 2, 3 and 5 hold the type, the key and 7.
                    intervalMultiplier = args.getInt(keyIdArg);
                    template.setAuthType(authenticationTypeText);
                    template.setAuthKey(authenticationKeyText);
                    template.setKeyId(intervalMultiplier);
                }
                break;
            case typeTwo:
                // The interval path fetches the template by name and reads slot 5 to get the
                // timing form.
                template = templates.get(currentTemplate);
                int intervalType = args.getInt(typeFive);
                switch (intervalType){
                    // "interval both 100 multiplier 3" gives slot 5 = 2, slot 9 = 100 and slot 16
                    // = 3, so the unit is "Both", the value is 100 and the multiplier is 3.
                    case typeTwo:
                        template.setIntervalUnit("Both");
                        template.setBothValue(args.getInt(bothMillisArg));
                        template.setMultiplier(args.getInt(multiplierArg));
                        break;
                    case typeThree:
                        template.setIntervalUnit("Microseconds");
                        // Slot 6 holds 1 when the "both" word followed "microseconds", and both
                        // flags are set from that one test.
                        template.setUseBothIntervals(args.getInt(bothKeywordArg) ==  modeEnable);
                        template.setBothIntervals(args.getInt(bothKeywordArg) ==  modeEnable);
                        // Microsecond values are limited to 50000..999000 by their range nodes,
                        // and the millisecond values below are limited to 50..999.
                        template.setMicrosBothValue(args.getInt(bothMicrosArg));
                        template.setMinTxMicros(args.getInt(minTxMicrosArg));
                        template.setMinRxMicros(args.getInt(minRxMicrosArg));
                        template.setMultiplier(args.getInt(multiplierArg));
                        break;
                    case typeFour:
                        template.setIntervalUnit("Milliseconds");
                        template.setMinTxMillis(args.getInt(minTxMillisArg));
                        template.setMinRxMillis(args.getInt(minRxMillisArg));
                        template.setMultiplier(args.getInt(multiplierArg));
                        break;
                    default:
                }
                // This path adds the template itself and returns, so the shared add after the
                // switch is not reached.
                templates.addTemplate(template);
                return null;
            default:
        }
        // For the echo and authentication paths this stores the edited template; for a slot-1
        // value that matches no case, template is still the new object made above.
        if (currentTemplate != null) {
            templates.addTemplate(template);
        }

        return null;
    }

    public void defineNodes() {
        // Nodes are added from the multiplier at the end of each interval form back to the leading
        // keywords, so each linked node already exists; rootNode is prepared first.
        resetToEmpty(rootNode);

        // Every interval form ends in "multiplier" and a number of 3..50 in slot 16, and
        // multiplierNode's literal records 8 in slot 17.
        addRange(multiplierValueNode,
                BfdParams.rootNode,
                BfdParams.rootNode,
                multiplierArg,
                3,
                50,
                "multiplier value"
        );

        addLiteralRange(multiplierNode,
                BfdParams.multiplierValueNode,
                -1,
                multiplierKeywordArg,
                8,
                "multiplier",
                ""
        );

        // Millisecond form: "min-tx", 50..999 into slot 13, "min-rx", 50..999 into slot 15, then
        // the multiplier; minTxNode records 4 in slot 5.
        addRange(minRxValueParentNode,
                BfdParams.multiplierNode,
                rootNode,
                minRxMillisArg,
                50,
                999,
                ""
        );

        addLiteralRange(minRxKeywordNode,
                minRxValueParentNode,
                -1,
                minRxMillisKeywordArg,
                27,
                "min-rx",
                ""
        );

        addRange(minTxValueNode,
                minRxKeywordNode,
                -1,
                minTxMillisArg,
                50,
                999,
                ""
        );

        addLiteralRange(minTxNode,
                minTxValueNode,
                -1,
                typeFive,
                typeFour,
                "min-tx",
                ""
        );

        // Microsecond words: "both" with a value in slot 7, and "min-tx" then "min-rx" with values
        // in slots 10 and 12, each 50000..999000 and each followed by the multiplier;
        // bothIntervalNode has minRxEchoNode as its second link.
        addRange(minRxValueNode,
                multiplierNode,
                rootNode,
                minRxMicrosArg,
                50000,
                999000,
                ""
        );

        addLiteralRange(minRxNode,
                minRxValueNode,
                -1,
                minRxMicrosKeywordArg,
                6,
                "min-rx",
                ""
        );

        addRange(minTxEchoNode,
                minRxNode,
                -1,
                minTxMicrosArg,
                50000,
                999000,
                ""
        );

        addLiteralRange( minRxEchoNode,
                minTxEchoNode,
                -1,
                minTxMicrosKeywordArg,
                5,
                "min-tx",
                ""
        );

        addRange(intervalValueNode,
                multiplierNode,
                rootNode,
                bothMicrosArg,
                50000,
                999000,
                ""
        );

        addLiteralRange( bothIntervalNode,
                intervalValueNode,
                minRxEchoNode,
                bothKeywordArg,
                1,
                "both",
                ""
        );

        addLiteralRange( microsecondsNode,
                bothIntervalNode,
                minTxNode,
                typeFive,
                typeThree,
                "microseconds",
                ""
        );

        // "both" with one value of 50..999 into slot 9 records 2 in slot 5; its second link is
        // microsecondsNode, whose own second link is the millisecond minTxNode.
        addRange( bothValueNode,
                multiplierNode,
                rootNode,
                bothMillisArg,
                50,
                999,
                "both value"
        );

        addLiteralRange( bothNode,
                bothValueNode,
                microsecondsNode,
                typeFive,
                typeTwo,
                "both",
                ""
        );

        // "interval" records 2 in slot 1 and "echo" records 1; intervalNode's second link is
        // authenticationNode, and echoNode's is intervalNode.
        addLiteralRange( intervalNode,
                bothNode,
                authenticationNode,
                1,
                2,
                "interval",
                "interval"
        );

        addLiteralRange( echoNode,
                rootNode,
                intervalNode,
                1,
                1,
                "echo",
                "echo"
        );

        // The authentication form is "authentication", a type word into slot 2, a key word into
        // slot 3, then "key-id" and a number of 0..255 into slot 5; its literal records 0 in slot
        // 1.
        addRange( keyIdNode,
                rootNode,
                rootNode,
                keyIdArg,
                0,
                255,
                "key id"
        );

        addLiteralRange( authenticationKeyNode,
                keyIdNode,
                -1,
                keyIdKeywordArg,
                2,
                "key-id",
                "authentication key"
        );

        addNot( authenticationKeyValueNode,
                authenticationKeyNode,
                -1,
                authenticationKeyArg,
                " authentication key value"
        );

        addNot( authenticationTypeNode,
                authenticationKeyValueNode,
                -1,
                authenticationTypeArg,
                "authentication-type"
        );

        addLiteralRange( authenticationNode,
                authenticationTypeNode,
                echoNode,
                modeEnable,
                modeNone,
                "authentication",
                "keyword authentication"
        );

    }
}
