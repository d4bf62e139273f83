/*
 * Builds the keyword tree of the global "bfd" command and, when a parsed command runs, turns its
 * argument slots into either a BfdMap added to the bfd maps of the firewall config or a
 * slow-timers value set on that config. The constructor defines the tree before registering this
 * object under "bfd". Node indices and slot indices come from two static counters, so their values
 * follow declaration order, and execute reads back the slot indices that defineNodes assigns to
 * each word.
 */
package com.cisco.pdm.i.bfd;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.bfd.BfdMap;
import com.cisco.pdm.pdmdata.bfd.BfdMaps;

public class BfdGlobal extends StateMachine {
    private CommandStack registry;

    /**
     * Static initializers run in text order, so bfdRoot is 0 and rootNode, declared last, is 11.
     */
    private static int nextIndex = 0;

    public static final int bfdRoot = nextIndex++;

    public static final int mapNode = nextIndex++;

    public static final int ipv4Node = nextIndex++;

    public static final int ipv6Node = nextIndex++;

    public static final int ipv4SessionNode = nextIndex++;

    public static final int ipv4NeighborNode = nextIndex++;

    public static final int sessionNode = nextIndex++;

    public static final int ipv6SessionNode = nextIndex++;

    public static final int intervalNode = nextIndex++;

    public static final int slowTimersNode = nextIndex++;

    public static final int timersNode = nextIndex++;

    public static final int rootNode = nextIndex++;

    /**
     * These are the values the "map" and "slow-timers" keywords record in slot stepSize, and
     * execute switches on them; ipv4Mode and ipv6Mode below play the same part for slot stepCount.
     */
    private static final int mapAction = 0;

    private static final int slowTimersAction = 1;

    private static final int ipv4Mode = 0;

    private static final int ipv6Mode = 1;

    private static  int enumCounter = 0;

    private static final int vrfName = enumCounter++;

    private static final int ipv4Address = enumCounter++;

    private static final int ipv6Address = enumCounter++;

    private static final int ipv6Vrf = enumCounter++;

    private static final int intervalValue = enumCounter++;

    private static final int timerValue = enumCounter++;


    private String lastValue;

    public String sourceAddress;

    public String vrfValue;

    public String peerAddress;

    public String peerVrf;

    public int timerMillis;

    private static final int stepSize = 1;

    private static final int stepCount = 2;

    /**
     * Create a new bfd command and register
     * its keywords and actions with the given CommandRegistry.
     * @param  registry CommandRegistry to register with.
     */
    public BfdGlobal(CommandStack registry) {
        this.registry = registry;

        defineNodes();
        registerHandler();
    }

    private void registerHandler() {
        registry.register("bfd", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException {
        Firewall firewall = args.getConfig();
        BfdMaps maps = null;
        if (firewall == null){
            firewall = Firewall.getInstance();
            maps = firewall.getBfdConfig().getMaps();
        }
        else {
            maps = firewall.getBfdConfig().getMaps();
        }
        BfdMap  map = new BfdMap();
        lastValue = null;

        // Slot stepSize holds mapAction or slowTimersAction; any other value matches no case,
        // leaves lastValue null and so stores nothing.
        switch (args.getInt(stepSize)) {
            case mapAction:
                switch (args.getInt(stepCount)) {
                    case ipv4Mode:
                        map.setIpv4(true);
                        // The vrfName slot word becomes the ipv4 source and the ipv4Address slot
                        // word the ipv4 destination.
                        sourceAddress = args.getString(ipv4Address);
                        vrfValue = args.getString(vrfName);
                        map.setIpv4Source(vrfValue);
                        map.setIpv4Destination(sourceAddress);
                        break;
                    case ipv6Mode:
                        map.setIpv4(false);
                        // The ipv6Vrf slot word becomes the ipv6 destination and the ipv6Address
                        // slot word the ipv6 source; the case then runs on into the empty default.
                        peerAddress = args.getString(ipv6Vrf);
                        peerVrf = args.getString(ipv6Address);
                        map.setIpv6Source(peerVrf);
                        map.setIpv6Destination(peerAddress);
                    default:
                }
                // Both address paths end in the intervalValue word, which becomes the map's vrf
                // and also decides below whether the map is kept.
                lastValue = args.getString(intervalValue);
                map.setVrf(lastValue);

                break;
            case slowTimersAction:
                // The number read here comes from the timersNode range of 1000 to 30000 and goes
                // straight to the config; lastValue stays null, so this path adds no map.
                timerMillis = args.getInt(timerValue);
                firewall.getBfdConfig().setSlowTimers(timerMillis);
                break;
        }
        // The map is stored only when lastValue is neither null nor empty. lastValue is a field
        // and is cleared at the start of each call.
        if (lastValue != null && !lastValue.isEmpty()){
            maps.addMap(map);
        }
        return null;
    }

    /**
     * Define the tree of bfd keywords.
     */
    private void defineNodes() {

        // Nodes are added from the end of each command back to its first keyword, so every node a
        // call links to was added by an earlier call; resetToEmpty prepares rootNode first.
        resetToEmpty(BfdGlobal.rootNode);

        addRange(BfdGlobal.timersNode,
                BfdGlobal.rootNode,
                -1,
                timerValue,
                1000,
                30000,
                ""
        );

        addLiteralRange(BfdGlobal.slowTimersNode,
                BfdGlobal.timersNode,
                -1,
                stepSize,
                slowTimersAction,
                "slow-timers",
                ""
        );

        // intervalNode reads one word into slot intervalValue, and the ipv4 and ipv6 chains both
        // link to it.
        addNot(intervalNode,
                BfdGlobal.rootNode,
                -1,
                intervalValue,
                ""
        );

        // The ipv6 chain: after "ipv6", a word into slot ipv6Address, then one into slot ipv6Vrf,
        // then the interval word.
        addNot(sessionNode,
                BfdGlobal.intervalNode,
                BfdGlobal.intervalNode,
                ipv6Vrf,
                ""
        );

        addNot(ipv6SessionNode,
                BfdGlobal.sessionNode,
                -1,
                ipv6Address,
                ""
        );
        addLiteralRange(       ipv6Node,
                BfdGlobal.ipv6SessionNode,
                -1,
                stepCount,
                ipv6Mode,
                "ipv6",
                ""
        );

        // The ipv4 chain mirrors it: after "ipv4", a word into slot vrfName, then one into slot
        // ipv4Address, then the interval word.
        addNot(       ipv4SessionNode,
                BfdGlobal.intervalNode,
                BfdGlobal.intervalNode,
                ipv4Address,
                ""
        );
        addNot(       ipv4NeighborNode,
                BfdGlobal.ipv4SessionNode,
                -1,
                vrfName,
                ""
        );

        // ipv4 node depends on ipv6 being defined
        addLiteralRange(       ipv4Node,
                BfdGlobal.ipv4NeighborNode,
                BfdGlobal.ipv6Node,
                stepCount,
                ipv4Mode,
                "ipv4",
                ""
        );


        // we only allow one of the following commands: ipv4, ipv6 or slow-timer
        addLiteralRange(       mapNode,
                ipv4Node,
                slowTimersNode,
                stepSize,
                mapAction,
                "map",
                ""
        );

        // The command begins with "bfd", then reaches "map" or "slow-timers" through mapNode and
        // its second link.
        addLiteral(bfdRoot,
                BfdGlobal.mapNode,
                -1,
                "bfd",
                "bfd template"
        );

    }
}
