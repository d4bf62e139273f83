/*
 * Parses the OSPF timers subcommands of router mode and writes their values into the OspfTimers
 * object that DistanceRegistry returns. defineKeywords makes each top-level keyword store a code
 * from 1 to 6 in int slot 1. Any second keyword stores a code in slot 2, and the numbers land in
 * slots 2 to 5 depending on the form. execute switches on slot 1, then on slot 2 where a form has
 * a second keyword, and calls the matching setters. Value ranges are enforced only by the int
 * argument nodes.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.ospf.OspfTimers;

public class OspfTimersCommand extends CliCommand
{
    private DistanceRegistry parser;

    /**
     * Static and read only during class initialization, so the ids are shared by every instance
     * and numbered 0 upward in declaration order.
     */
    static int counter = 0;

    public static final int timersId = counter++;

    public static final int spfId = counter++;
    public static final int spfDelayId = counter++;
    public static final int spfHoldId = counter++;
    public static final int lsaGroupPacingId = counter++;
    public static final int lsaGroupPacingSecondsId = counter++;
    public static final int lsaId = counter++;
    public static final int lsaArrivalId = counter++;
    public static final int lsaArrivalValueId = counter++;
    public static final int pacingId = counter++;
    public static final int floodId = counter++;
    public static final int floodPacingTimerId = counter++;
    public static final int lsaGroupId = counter++;
    public static final int lsaGroupPacingTimerId = counter++;
    public static final int retransmissionId = counter++;
    public static final int retransmitPacingTimerId = counter++;
    public static final int throttleId = counter++;
    public static final int lsaThrottleId = counter++;
    public static final int lsaStartTimerId = counter++;
    public static final int lsaHoldTimerId = counter++;
    public static final int lsaMaxTimerId = counter++;
    public static final int spfKeywordId = counter++;
    public static final int spfStartTimerId = counter++;
    public static final int spfHoldTimerId = counter++;
    public static final int spfMaxTimerId = counter++;
    public static final int nsfId = counter++;
    public static final int nsfWaitId = counter++;
    public static final int nsfWaitValueId = counter++;
    /**
     * Reads the counter without incrementing, so root is 28, one past nsfWaitValueId at 27.
     */
    public static final int rootId = counter;

    // timers spf <spf delay> <spf holdtime>
    // timers lsa-group-pacing <seconds>
    // timers lsa arrival <milliseconds>
    // timers pacing flood <interval>
    // timers pacing lsa-group <seconds>
    // timers pacing retransmission <seconds>
    // timers throttle lsa <spfstarttime> <spfholdtime> <spfmaxwaittime>
    // timers throttle spf <spfstarttime> <spfholdtime> <spfmaxwaittime>
    // timers nsf wait <seconds>

    final int oneArg = 1;
    /**
     * These fields serve both as slot indexes and as stored codes, and execute uses them as case
     * labels, so they must stay final with constant initializers. For example, oneArg is the slot
     * of the top-level code and sixArg is the code nsf stores there.
     */
    final int twoArg = 2;
    final int threeArg = 3;
    final int fourArg = 4;
    final int fiveArg = 5;
    final int sixArg = 6;
    /**
     * Codes the second keywords store in slot 2: oneValueC for flood, twoValue for lsa-group,
     * threeValue for retransmission, oneValueB for arrival, oneValueD for throttle lsa, twoValueB
     * for throttle spf and oneValueF for wait. oneValue is the code spf stores in slot 1.
     */
    final int oneValue = 1;
    final int oneValueB = 1;
    final int oneValueC = 1;
    final int twoValue = 2;
    final int threeValue = 3;
    final int oneValueD = 1;
    final int twoValueB = 2;
    final int oneValueE = 1;
    final int oneValueF = 1;
    final int oneValueG = 1;

    public OspfTimersCommand(DistanceRegistry parser)
    {
        this.parser = parser;

        defineKeywords();
        registerHandler();
    }

    private void registerHandler()
    {
        parser.addRouterHandler("timers", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        OspfTimers tsd = parser.getTimers();

        // Slot 1 codes are 1 spf, 2 lsa-group-pacing, 3 lsa, 4 pacing, 5 throttle and 6 nsf; any
        // other value changes nothing.
        switch (args.getInt(1))
        {

            // For example, timers spf 5 10 leaves 1 in slot 1, 5 in slot 2 and 10 in slot 3, so
            // the delay becomes 5 and the hold time 10.
            case oneArg:
                // spf (idArg)
                // set spf delay
                // set spf hold time
                tsd.setSpfDelay(args
                    .getInt(twoArg));
                tsd.setSpfHoldTime(args
                    .getInt(threeArg));
                break;
            // Here the seconds sit in slot 2, since this form has no second keyword.
            case twoArg:
                // lsa-group-pacing (idArg)
                // set lsa group pacing timer
                tsd.setLsaGroupPacing(args
                    .getInt(twoArg));
                break;
            case threeArg:
                // lsa (idArg) (send receive values)
                if (args.getInt(twoArg) == 1)
                {
                    tsd.setLsaArrival(args
                        .getInt(threeArg));
                }
                break;
            // Slot 2 holds 1 for flood, 2 for lsa-group and 3 for retransmission. For example,
            // timers pacing lsa-group 240 leaves 4, 2 and 240 in slots 1 to 3 and sets the group
            // pacing interval to 240.
            case fourArg:
                // pacing (idValueArg)
                if (args.getInt(twoArg) == oneValueC)
                {
                    tsd.setFloodPacing(args
                        .getInt(threeArg));
                } else
                {
                    if (args.getInt(twoArg) == 2)
                    {
                        // lsa-group timer
                        tsd.setLsaGroupPacingInterval(args
                            .getInt(threeArg));
                    } else
                    {
                        if (args.getInt(twoArg) == 3)
                        {
                            // retransmission
                            tsd.setRetransmissionPacing(args
                                .getInt(threeArg));
                        }
                    }
                }
                break;
            // timers throttle spf 5 1000 10000 leaves 5 in slot 1 and 2 in slot 2, so start, hold
            // and max become 5, 1000 and 10000. Slot 2 equal to 1 selects the lsa setters instead.
            case fiveArg:
                // throttle (idValueArg) (three values)
                if (args.getInt(twoArg) == 1)
                {
                    // lsa first argument is idArg
                    tsd.setLsaThrottleStart(args
                        .getInt(threeArg));
                    tsd.setLsaThrottleHold(args
                        .getInt(fourArg));
                    tsd.setLsaThrottleMax(args
                        .getInt(fiveArg));
                } else
                {
                    if (args.getInt(twoArg) == 2)
                    {
                        tsd.setSpfThrottleStart(args
                            .getInt(threeArg));
                        tsd.setSpfThrottleHold(args
                            .getInt(fourArg));
                        tsd.setSpfThrottleMax(args
                            .getInt(fiveArg));
                    }
                }
                break;
            // Only slot 2 equal to 1, as stored by wait, sets the value.
            case sixArg:
                // nsf (idArg) (wait idvalueArg)
                if (args.getInt(twoArg) == 1)
                {
                    tsd.setNsfWait(args
                        .getInt(threeArg));
                }
                break;

        }
        return null;
    }

    /**
     * Each form is built from its last argument back to its first keyword, so every call links to
     * a node already added. The top-level keywords are chained through their third id in the order
     * spf, lsa-group-pacing, lsa, pacing, throttle, nsf, with -1 ending the chain.
     */
    public void defineKeywords()
    {
        defineRoot(rootId);

        // nsf wait <value>
        addIntArgument(nsfWaitValueId, rootId, -1, threeArg, 1, 65535,
            "nsf wait value");
        // The wait value before it takes 1 to 65535 in slot 3.
        addValueKeyword(nsfWaitId, nsfWaitValueId, -1, twoArg, oneValueF,
            "wait", "wait value");
        addValueKeyword(nsfId, nsfWaitId, -1, oneArg, sixArg, "nsf",
            "nsf keyword");

        // throttle,spf
        addIntArgument(spfMaxTimerId, rootId, -1, fiveArg, 1, 600000,
            "Throttle SPF Max Wait  Time");

        // All three spf throttle values take 1 to 600000.
        addIntArgument(spfHoldTimerId, spfMaxTimerId, -1, fourArg, 1, 600000,
            "Throttle SPF Hold Time");
        addIntArgument(spfStartTimerId, spfHoldTimerId, -1, threeArg, 1, 600000,
            "Throttle SPF Start Time");
        addValueKeyword(spfKeywordId, spfStartTimerId, -1, twoArg, twoValueB,
            "spf", "spf keyword");

        // throttle,lsa
        addIntArgument(lsaMaxTimerId, rootId, -1, fiveArg, 1, 600000,
            "Throttle LSA Max  Time");
        addIntArgument(lsaHoldTimerId, lsaMaxTimerId, -1, fourArg, 1, 600000,
            "Throttle LSA Hold Time");
        // Unlike the spf form, the lsa throttle start accepts 0.
        addIntArgument(lsaStartTimerId, lsaHoldTimerId, -1, threeArg, 0,
            600000, "Throttle LSA Start Time");
        // This lsa keyword links to spf as its third id, the other keyword chained under throttle.
        addValueKeyword(lsaThrottleId, lsaStartTimerId, spfKeywordId, twoArg,
            oneValueD, "lsa", "lsa keyword");

        addValueKeyword(throttleId, lsaThrottleId, nsfId, oneArg, fiveArg,
            "throttle", "throttle keyword");

        // retransmission
        // range is from 5 to 200
        addIntArgument(retransmitPacingTimerId, rootId, -1, threeArg, 5,
            200, "OSPF retransmission pacing timer");
        // flood, lsa-group and retransmission form the chain under pacing, and retransmission ends
        // it with -1.
        addValueKeyword(retransmissionId, retransmitPacingTimerId, -1, twoArg, threeValue,
            "retransmission", "retransmission keyword");

        // lsa-group
        // range is from 10 to 1800
        addIntArgument(lsaGroupPacingTimerId, rootId, -1, threeArg, 10,
            1800, "LSA Group Pacing timer");
        addValueKeyword(lsaGroupId, lsaGroupPacingTimerId, retransmissionId, twoArg, twoValue,
            "lsa-group", "lsa-group keyword");

        // flood
        // range is from 5 to 100
        addIntArgument(floodPacingTimerId, rootId, -1, threeArg, 5, 100,
            "flood pacing timer");
        addValueKeyword(floodId, floodPacingTimerId, lsaGroupId, twoArg, oneValueC,
            "flood", "flood keyword");

        addValueKeyword(pacingId, floodId, throttleId, oneArg, fourArg,
            "pacing", " pacing keyword");

        // lsa
        addIntArgument(lsaArrivalValueId, rootId, -1, threeArg, 0, 600000,
            "lsa arrival value");
        addValueKeyword(lsaArrivalId, lsaArrivalValueId, -1, twoArg, oneValueB,
            "arrival", "arrival value");
        addValueKeyword(lsaId, lsaArrivalId, pacingId, oneArg, threeArg,
            "lsa", " lsa keyword");

        // lsa-group-pacing
        addIntArgument(lsaGroupPacingSecondsId, rootId, -1, twoArg, 0,
            Integer.MAX_VALUE, "lsa-group-pacing seconds");
        // Its seconds go in slot 2 with a range of 0 to Integer.MAX_VALUE, unlike the pacing
        // lsa-group value, which uses slot 3 and 10 to 1800.
        addValueKeyword(lsaGroupPacingId, lsaGroupPacingSecondsId, lsaId, oneArg, twoArg,
            "lsa-group-pacing", "lsa-group-pacing keyword");

        // spf
        addIntArgument(spfHoldId, rootId, -1, threeArg, 0, Integer.MAX_VALUE, "spf holdtime");
        // The delay goes to slot 2 and the hold time to slot 3, both from 0 to Integer.MAX_VALUE.
        addIntArgument(spfDelayId, spfHoldId, -1, twoArg, 0, Integer.MAX_VALUE, "spf delay");
        addValueKeyword(spfId, spfDelayId, lsaGroupPacingId, oneArg, oneValue, "spf",
            "spf keyword");

        // timers is the entry node and links to spf, the head of the top-level chain.
        addKeyword(timersId, spfId, -1, "timers", "timers keyword ");
    }
}
