/*
 * Defines the interface-level "bfd" command tree and, on execute, updates the bfd entry of the
 * interface the InterfaceCommand is currently configuring, creating that entry when it is absent.
 * Slot 1 holds 1, 2 or 3 depending on whether "interval", "template" or "echo" was given, and
 * execute picks the settings to write from it. The entry is then added to the bfd interfaces of
 * the firewall config on every call.
 */
package com.cisco.pdm.i.bfd;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.bfd.BfdInterfaces;

/**
 * The interface-mode "bfd" command: sets the bfd interval,
 * template or echo mode of the current interface.
 */
public class BfdInterface extends StateMachine {
    private CommandStack registry;
    private static final int typeOne = 1;

    private static  int nextIndex = 0;

    public static final  int interfaceNode = nextIndex++;

    public static final  int intervalNode = nextIndex++;

    public static final  int transmitNode = nextIndex++;

    public static final  int templateNode = nextIndex++;

    public static final  int minRxNode = nextIndex++;

    public static final  int receiverNode = nextIndex++;

    public static final  int multiplierNode = nextIndex++;

    public static final  int multiplierValueNode = nextIndex++;

    public static final  int templateNameNode = nextIndex++;

    public static final  int echoNode = nextIndex++;

    public static final  int rootNode = nextIndex++;

    /**
     * These are the values the "interval", "template" and "echo" keywords record in slot 1;
     * typeOneValue also serves as that slot's index in execute.
     */
    private static final int typeOneValue = 1;

    private static final int typeTwoValue = 2;

    private static final int  typeThreeValue = 3;

    private static final int typeOneArg = 1;

    /**
     * Slot indices start at 2, after slot 1, giving interval 2, receiver 3, multiplier 4, template
     * name 5 and transmit 6.
     */
    private static int nextValue = 2;

    private static int  intervalArgValue = nextValue++;
    
    private static int receiverArgValue = nextValue++;
    
    private static int multiplierArgValue = nextValue++;
    
    private static int templateNameArgValue = nextValue++;
    
    private static int transmitArgValue = nextValue++;
    
    public static int rxValue ;
    
    public static int txValue;
    
    public static int minRxValue;
    
    public static String templateNameValue;
    
    private InterfaceCommand interfaceRegistry;

    /**
     * Create a new bfd interface command and register
     * its keywords and actions with the given InterfaceCommand.
     * @param  baseConfigCmd InterfaceCommand to register with.
     */
    public BfdInterface(InterfaceCommand baseConfigCmd) {
        interfaceRegistry = baseConfigCmd;
        defineNodes();
        registerInterface();
    }

    public void registerInterface() {
        interfaceRegistry.addChildCommand("bfd", this);
    }

    /**
     * Records the bfd settings given on the command line
     * for the current interface.
     * @param  args
     *
     */
    @Override
    public Object execute(CommandArgs args) throws CodedException {
        Firewall firewall = args.getConfig();
        BfdInterfaces interfaces = null;
        if (firewall == null){
            firewall = Firewall.getInstance();
            interfaces = firewall.getBfdConfig().getInterfaces();
        }
        else {
            interfaces = firewall.getBfdConfig().getInterfaces();
        }

        // The entry is looked up by the name of the interface currently held by the
        // InterfaceCommand; a missing entry is created under that name.
        com.cisco.pdm.pdmdata.bfd.BfdInterface bfdInterface = interfaces.get
                (
                        interfaceRegistry.getDeviceConfig().getName()
                );

        if (bfdInterface == null){
            bfdInterface = new com.cisco.pdm.pdmdata.bfd.BfdInterface(
                    interfaceRegistry.getDeviceConfig().getName()
            );
        }

        // Slot 1 picks the setting; a value other than 1, 2 or 3 changes nothing, though the entry
        // is still added below.
        switch (args.getInt(typeOneValue)){
            case typeOneValue :
                // The transmit slot number becomes the interval, the receiver slot number the
                // min-rx and the multiplier slot number the multiplier, passing through rxValue,
                // txValue and minRxValue. For "bfd interval 100 min_rx 200 multiplier 3" the slots
                // hold 6=100, 3=200 and 4=3, which gives interval 100, min-rx 200 and multiplier
                // 3.
                rxValue= args.getInt(transmitArgValue);
                txValue= args.getInt(receiverArgValue);
                minRxValue = args.getInt(multiplierArgValue);

                bfdInterface.setMultiplier(minRxValue);
                bfdInterface.setInterval(rxValue);
                bfdInterface.setMinRx(txValue);

                break;
            case typeTwoValue:
                // Choosing a template sets the use-template flag and stores the name word from
                // slot 5; this branch leaves the interval fields untouched.
                bfdInterface.setUseTemplate(true);
                templateNameValue = args.getString(templateNameArgValue);
                bfdInterface.setTemplateName(templateNameValue);
                break;
            case typeThreeValue :
                bfdInterface.setEchoEnabled(args.isFlag());
                break;

        }
        // This runs for every path, so a newly created entry is added and an existing one is
        // passed back to addInterface.
        interfaces.addInterface(bfdInterface);
        return null;
    }

    /**
     * Define the tree of bfd interface keywords.
     */
    public void defineNodes() {

        resetToEmpty(rootNode);

        addLiteralRange( echoNode,
                BfdInterface.rootNode,
                -1,
                typeOneValue,
                typeThreeValue,
                "echo",
                "bfd Echo"
        );

        // "template" records 2 in slot 1 and is followed by one word, the template name, in slot
        // 5; "echo" records 3 in slot 1 and ends the command.
        addNot(templateNameNode,
                BfdInterface.rootNode,
                -1,
                templateNameArgValue,
                "bfd template name"
        );

        addLiteralRange( templateNode,
                BfdInterface.templateNameNode,
                echoNode,
                typeOne,
                typeTwoValue,
                "template",
                "bfd Template"
        );


        // The interval chain is "interval", a transmit number of 50..999, "min_rx", a receiver
        // number of 50..999, "multiplier" and a number of 3..50, built here from its last part
        // backwards.
        addRange(multiplierValueNode,
                BfdInterface.rootNode,
                -1,
                multiplierArgValue,
                3,
                50,
                "multiplier value"
        );

        addLiteralRange( multiplierNode,
                multiplierValueNode,
                -1,
                8,
                9,
                "multiplier",
                "multiplier keywors"
        );

         addRange(receiverNode,
                 multiplierNode,
                 -1,
                 receiverArgValue,
                 50,
                 999,
                 "Receiver value"
        );

        addLiteral( minRxNode,
                receiverNode,
                -1,
                "min_rx",
                "receiver value"
        );

        addRange( transmitNode,
                BfdInterface.minRxNode,
                -1,
                transmitArgValue,
                50,
                999,
                " transmit value"
        );

        // intervalNode records typeOneArg, 1, in slot 1 and has templateNode as its second link,
        // whose own second link is echoNode.
        addLiteralRange( intervalNode,
                BfdInterface.transmitNode,
                BfdInterface.templateNode,
                typeOne,
                typeOneArg,
                "interval",
                " bfd Interval"
        );

        /** Begin define of interfaceNode settings */

        addLiteral( interfaceNode,
                BfdInterface.intervalNode,
                -1,
                "bfd",
                "bfd interface"
        );


    }
}
