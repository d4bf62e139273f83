/*
 * Parses "timeout" commands into the TimeoutSettings of the configuration carried by the
 * arguments. The constructor builds a node graph from the innermost fields back to the "timeout"
 * keyword and registers it with the CommandStack under "timeout". execute reads numbered argument
 * slots, the same numbers that defineTimeoutNodes passes to its nodes. From those slots it tells
 * which form was entered: xlate, sip-provisional-media with uauth, igp stale-route, or a list of
 * per-protocol entries. It turns each group of three time integers into a string with
 * TimeoutSettings.formatTimeout.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.config.TimeoutSettings;
import java.util.Vector;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

public final class TimeoutCommand extends StateMachine
{
    /**
     * Static fields initialize in textual order, so the keys run from timeoutKey 0 to
     * staleRouteKey 24; timeoutRootKey reads the counter without incrementing and gets 25.
     */
    private static int idCounter = 0;

    private static int timeoutKey = idCounter++;
    private static int timeoutIdleKey = idCounter++;
    private static int timeoutSessionKey = idCounter++;
    private static int timeoutAuthKey = idCounter++;
    private static int timeoutMediaKey = idCounter++;
    private static int sipProvisionalMediaKey = idCounter++;
    private static int sipProvisionalMediaTimeKey = idCounter++;
    private static int uauthTimeKey = idCounter++;
    private static int absoluteTimeKey = idCounter++;
    private static int absoluteKey = idCounter++;
    private static int uauthKey = idCounter++;
    private static int inactivityTimeKey = idCounter++;
    private static int xlateTimeKey = idCounter++;
    private static int xlateKey = idCounter++;
    private static int inactivityKey = idCounter++;
    private static int ftabKey = idCounter++;
    private static int ftabTimeKey = idCounter++;
    private static int hourSecondsKey = idCounter++;
    private static int minutesKey = idCounter++;
    private static int hoursKey = idCounter++;
    private static int daysKey = idCounter++;
    private static int timeRootKey = idCounter++;
    private static int igpKey = idCounter++;
    private static int staleRouteTimeKey = idCounter++;
    private static int staleRouteKey = idCounter++;
    private static int timeoutRootKey = idCounter;

    /**
     * The nodes are defined before the instance is handed to registry.register.
     */
    public TimeoutCommand(CommandStack registry)
    {
        defineTimeoutNodes();

        registry.register("timeout", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        TimeoutSettings aconf = args.getConfig().getAttributes().getTimeoutSettings();

        // In slot 13, both -1 and 22 mean this is not xlate; otherwise the translation slot
        // timeout comes from slots 2 to 4 and the method returns at once, so no other branch runs.
        if (args.getInt(13) != -1 &&
                args.getInt(13) != 22)
        {
            aconf.setTranslationSlot(
                      TimeoutSettings.formatTimeout(args.getInt(
                                        2),
                                      args.getInt(
                                        3
                                      ),
                                      args.getInt(
                                        4))
                                      );

            return null;
        }

        // Slot 1 selects sip-provisional-media and slot 5 uauth absolute; both can be set in one
        // pass, and each is applied on its own.
        if (args.getInt(1) != -1 ||
                args.getInt(5) != -1)
        {
            if (args.getInt(1) != -1)
            {
                // This reads the same slots 2 to 4 as the xlate branch; the xlateTime and
                // sipProvisionalMediaTime tokens are both defined with 2.
                aconf.setSipProvisionalMedia(
                          TimeoutSettings.formatTimeout(args.getInt(
                                            2),
                                          args.getInt(
                                            3
                                          ),
                                          args.getInt(
                                            4))
                                          );
            }

            if (args.getInt(5) != -1)
            {
                aconf.setAuthenticationAbsolute(
                          TimeoutSettings.formatTimeout(args.getInt(
                                            6),
                                          args.getInt(
                                            7
                                          ),
                                          args.getInt(
                                            8))
                                          );

                // Slot 9 is checked only inside the slot 5 branch, so inactivity is stored only
                // together with absolute.
                if (args.getInt(9) != -1)
                {
                    aconf.setAuthenticationInactivity(
                              TimeoutSettings.formatTimeout(args.getInt(
                                                10),
                                              args.getInt(
                                                11
                                              ),
                                              args.getInt(
                                                12))
                                              );
                }
            }
        }
        else if (args.getInt(14) != -1 &&
                args.getInt(14) == 22)
        {
            // This is reached only when slots 1 and 5 are both -1 and slot 14 holds 22.
            aconf.setIgpStaleRouteTimeout(
                      TimeoutSettings.formatTimeout(args.getInt(
                                        15),
                                      args.getInt(
                                        16
                                      ),
                                      args.getInt(
                                        17))
                                      );
        }
        else
        {
            //
            // now the rest: a list of table index and hours, minutes, seconds
            //

            Vector ivc2 = (Vector)args.getAny(
                                          0);
            // The list in slot 0 is flat: each entry is four Integers, a table index followed by
            // the three time fields, so its size must be a multiple of four or elementAt throws.
            int i = 0;

            while (i < ivc2.size())
            {
                // For the entry [2, 0, 2, 0], the index is 2 and the time is formatTimeout(0, 2,
                // 0), which is stored with setUdp.
                int timeout = (Integer)ivc2.elementAt(
                                                      i++);

                // Java evaluates arguments left to right, so the three increments read the time
                // fields in list order.
                String time = TimeoutSettings.formatTimeout(
                                      (Integer)ivc2.elementAt(
                                                              i++),
                                      (Integer)ivc2.elementAt(
                                                              i++),
                                      (Integer)ivc2.elementAt(
                                                              i++));

                // Indexes with no case here, such as 11, 14 and 15, are skipped without error.
                switch (timeout)
                {
                case 0:

                    aconf.setConnection(
                              time);
                    break;

                case 1:

                    aconf.setHalfClosed(
                              time);
                    break;

                case 2:

                    aconf.setUdp(
                              time);
                    break;

                case 3:

                    aconf.setIcmp(
                              time);
                    break;

                case 4:

                    aconf.setSunrpc(
                              time);
                    break;

                case 5:

                    aconf.setH323(
                              time);
                    break;

                case 6:

                    aconf.setH225(
                              time);
                    break;

                case 7:

                    aconf.setMgcp(
                              time);
                    break;

                case 8:

                    aconf.setMgcpPat(
                              time);
                    break;

                case 9:

                    aconf.setSip(
                              time);
                    break;

                case 10:

                    aconf.setSipMedia(
                              time);
                    break;

                case 12:
                    aconf.setSipInvite(
                              time);
                    break;

                case 13:
                    aconf.setSipDisconnect(
                              time);
                    break;

                case 16:

                    aconf.setTcpProxyReassembly(
                              time);
                    break;

                case 17:

                    aconf.setPptpGre(
                              time);
                    break;

                case 18:

                    aconf.setFloatingConn(
                              time);
                    break;

                case 19:

                    aconf.setPatTranslationSlot(
                              time);
                    break;

                case 20:

                    aconf.setSctp(
                              time);
                    break;

                case 21:

                    aconf.setSctp(
                              time);
                    break;
                }
            }
        }

        return null;
    }

    private void defineTimeoutNodes()
    {
        // Nodes are added from the end of each phrase back towards "timeout", and each new node
        // names keys created before it.
        resetToEmpty(timeoutRootKey);

        // This is the per-protocol branch, chained under timeRootKey: daysKey, hoursKey,
        // minutesKey and hourSecondsKey, then the hh:mm:ss token and the protocol list.
        addEmpty(timeRootKey, timeoutRootKey, ftabKey);

        addNumber(daysKey, timeRootKey, 0, 23, "");

        addNumber(hoursKey, daysKey, 0, 22, "");

        addNumber(minutesKey, hoursKey, 0, 21, "");

        addNumber(hourSecondsKey, minutesKey, 0, 20, "");

        addToken(ftabTimeKey, hourSecondsKey, -1, 21, "hh:mm:ss");

        // The list entries come from TimeoutSettings.PROTOCOL_NAMES.
        addList(ftabKey, ftabTimeKey, -1, 20, TimeoutSettings.PROTOCOL_NAMES, "");

        // timeout xlate

        addToken(xlateTimeKey, timeoutRootKey, -1, 2, "hh:mm:ss");

        // xlate is given 13 and 14, igp 14 and 22, the two uauth nodes 9 and 5, and
        // sip-provisional-media 1. The first number of each is a slot that execute tests.
        addLiteralRange(xlateKey, xlateTimeKey, ftabKey, 13, 14, "xlate", "");

        // Each hh:mm:ss token is given the first of the three slots execute reads for it: 2 for
        // xlate, 15 for stale-route, 10 for inactivity and 6 for absolute.
        addToken(staleRouteTimeKey, timeoutRootKey, -1, 15, "hh:mm:ss");

        addKeyword(staleRouteKey, staleRouteTimeKey, -1, "stale-route", "");

        addLiteralRange(igpKey, staleRouteKey, xlateKey, 14, 22, "igp", "");

        addKeyword(inactivityKey, timeoutRootKey, -1, "inactivity", "");

        addToken(inactivityTimeKey, inactivityKey, -1, 10, "hh:mm:ss");

        // timeout uauth

        addLiteralRange(uauthKey, inactivityTimeKey, timeoutRootKey, 9, 14, "uauth", "");

        addKeyword(absoluteKey, uauthKey, -1, "absolute", "");

        addToken(absoluteTimeKey, absoluteKey, -1, 6, "hh:mm:ss");

        addLiteralRange(uauthTimeKey, absoluteTimeKey, igpKey, 5, 14, "uauth", "");

        addToken(sipProvisionalMediaTimeKey, uauthTimeKey, -1, 2, "hh:mm:ss");

        addLiteralRange(sipProvisionalMediaKey, sipProvisionalMediaTimeKey, uauthTimeKey, 1, 11, "sip-provisional-media", "");

        // These addSetValue nodes give -1 to slots 13, 9, 5 and 1, the same slots execute compares
        // with -1. They sit in a chain between timeoutKey and sip-provisional-media.
        addSetValue(timeoutMediaKey, sipProvisionalMediaKey, 13, -1);

        addSetValue(timeoutAuthKey, timeoutMediaKey, 9, -1);

        addSetValue(timeoutSessionKey, timeoutAuthKey, 5, -1);

        addSetValue(timeoutIdleKey, timeoutSessionKey, 1, -1);

        // The "timeout" keyword is created last and heads the chain that runs through the four
        // addSetValue nodes.
        addKeyword(timeoutKey, timeoutIdleKey, -1, "timeout", "set the idle timeout values");
    }
}
