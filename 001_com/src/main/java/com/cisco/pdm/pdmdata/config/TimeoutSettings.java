package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * the timeout settings.
 */
public final class TimeoutSettings extends ConfigObject {
    // defaults
    /**
     * default connection timeout.
     */
    public static final String DEFAULT_CONN_TIMEOUT = "01:00:00";

    /**
     * default half-closed timeout.
     */
    public static final String DEFAULT_HALF_CLOSED_TIMEOUT = "00:10:00";

    /**
     * default UDP timeout.
     */
    public static final String DEFAULT_UDP_TIMEOUT = "00:02:00";

    /**
     * default ICMP timeout.
     */
    public static final String DEFAULT_ICMP_TIMEOUT = "00:00:02";

    /**
     * default sunrpc timeout.
     */
    public static final String DEFAULT_SUNRPC_TIMEOUT = "00:10:00";

    /**
     * default H323 timeout.
     */
    public static final String DEFAULT_H323_TIMEOUT = "00:05:00";

    /**
     * default H225 timeout.
     */
    public static final String DEFAULT_H225_TIMEOUT = "01:00:00";

    /**
     * default MGCP timeout.
     */
    public static final String DEFAULT_MGCP_TIMEOUT = "00:05:00";

    /**
     * default MGCP PAT timeout.
     */
    public static final String DEFAULT_MGCP_PAT_TIMEOUT = "00:05:00";

    /**
     * default SIP timeout.
     */
    public static final String DEFAULT_SIP_TIMEOUT = "00:30:00";

    /**
     * default SIP media timeout.
     */
    public static final String DEFAULT_SIP_MEDIA_TIMEOUT = "00:02:00";

    /**
     * default SIP-provisional media timeout.
     */
    public static final String DEFAULT_SIP_PROVISIONAL_MEDIA_TIMEOUT = "00:02:00";

    /**
     * default SIP-invite timeout.
     */
    public static final String DEFAULT_SIP_INVITE_TIMEOUT = "00:03:00";

    /**
     * default SIP-disconnect timeout.
     */
    public static final String DEFAULT_SIP_DISCONNECT_TIMEOUT = "00:02:00";

    /**
     * default user authentication absolute timeout.
     */
    public static final String DEFAULT_AUTH_ABSOLUTE_TIMEOUT = "00:05:00";

    /**
     * default user authentication inactivity timeout.
     */
    public static final String DEFAULT_AUTH_INACTIVITY_TIMEOUT = "00:00:00";

    /**
     * default translation slot timeout.
     */
    public static final String DEFAULT_TRANSLATION_SLOT_TIMEOUT = "03:00:00";

    /**
     * default TCP proxy reassembly timeout.
     */
    public static final String DEFAULT_TCP_PROXY_REASSEMBLY_TIMEOUT = "00:01:00";

    /**
     * default PPTP-GRE timeout.
     */
    public static final String DEFAULT_PPTP_GRE_TIMEOUT = "00:02:00";

    /**
     * default floating connection timeout.
     */
    public static final String DEFAULT_FLOATING_CONN_TIMEOUT = "00:00:00";

    /**
     * default PAT translation slot timeout.
     */
    public static final String DEFAULT_PAT_TRANSLATION_SLOT_TIMEOUT = "00:00:30";

    /**
     * default SCTP timeout.
     */
    public static final String DEFAULT_SCTP_TIMEOUT = "00:02:00";

    /**
     * connection timeout.
     */
    @JsonProperty(CONNECTION_KEY)
    private String connectionTimeout = DEFAULT_CONN_TIMEOUT;

    /**
     * half-closed timeout.
     */
    @JsonProperty(HALF_CLOSED_KEY)
    private String halfClosedTimeout = DEFAULT_HALF_CLOSED_TIMEOUT;

    /**
     * UDP timeout.
     */
    @JsonProperty(UDP_KEY)
    private String udpTimeout = DEFAULT_UDP_TIMEOUT;

    /**
     * ICMP timeout.
     */
    @JsonProperty(ICMP_KEY)
    private String icmpTimeout = DEFAULT_ICMP_TIMEOUT;

    /**
     * sunrpc timeout.
     */
    @JsonProperty(SUNRPC_KEY)
    private String sunrpcTimeout = DEFAULT_SUNRPC_TIMEOUT;

    /**
     * H323 timeout.
     */
    @JsonProperty(H323_KEY)
    private String h323Timeout = DEFAULT_H323_TIMEOUT;

    /**
     * H225 timeout.
     */
    @JsonProperty(H225_KEY)
    private String h225Timeout = DEFAULT_H225_TIMEOUT;

    /**
     * MGCP timeout.
     */
    @JsonProperty(MGCP_KEY)
    private String mgcpTimeout = DEFAULT_MGCP_TIMEOUT;

    /**
     * MGCP PAT timeout.
     */
    @JsonProperty(MGCP_PAT_KEY)
    private String mgcpPatTimeout = DEFAULT_MGCP_PAT_TIMEOUT;

    /**
     * SIP timeout.
     */
    @JsonProperty(SIP_KEY)
    private String sipTimeout = DEFAULT_SIP_TIMEOUT;

    /**
     * SIP-media timeout.
     */
    @JsonProperty(SIP_MEDIA_KEY)
    private String sipMediaTimeout = DEFAULT_SIP_MEDIA_TIMEOUT;

    /**
     * SIP-provisional media timeout.
     */
    @JsonProperty(SIP_PROVISIONAL_MEDIA_KEY)
    private String sipProvisionalMediaTimeout = DEFAULT_SIP_PROVISIONAL_MEDIA_TIMEOUT;
    // "timeout igp stale-route hh:mm:ss"; null until the device's configuration sets it.
    private String igpStaleRouteTimeout = null;

    /**
     * SIP-invite timeout.
     */
    @JsonProperty(SIP_INVITE_KEY)
    private String sipInviteTimeout = DEFAULT_SIP_INVITE_TIMEOUT;

    /**
     * SIP-disconnect timeout.
     */
    @JsonProperty(SIP_DISCONNECT_KEY)
    private String sipDisconnectTimeout = DEFAULT_SIP_DISCONNECT_TIMEOUT;

    /**
     * authentication absolute timeout.
     */
    @JsonProperty(AUTH_ABSOLUTE_KEY)
    private String authenticationAbsoluteTimeout = DEFAULT_AUTH_ABSOLUTE_TIMEOUT;

    /**
     * authentication inactivity timeout.
     */
    @JsonProperty(AUTH_INACTIVITY_KEY)
    private String authenticationInactivityTimeout = DEFAULT_AUTH_INACTIVITY_TIMEOUT;

    /**
     * translation slot timeout.
     */
    @JsonProperty(TRANSLATION_SLOT_KEY)
    private String translationSlotTimeout = DEFAULT_TRANSLATION_SLOT_TIMEOUT;

    /**
     * TCP proxy reassembly timeout.
     */
    @JsonProperty(TCP_PROXY_REASSEMBLY_KEY)
    private String tcpProxyReassemblyTimeout = DEFAULT_TCP_PROXY_REASSEMBLY_TIMEOUT;

    /**
     * PPTP-GRE timeout.
     */
    private String pptpGreTimeout = DEFAULT_PPTP_GRE_TIMEOUT;

    /**
     * floating connection timeout.
     */
    @JsonProperty(FLOATING_CONNECTION_KEY)
    private String floatingConnTimeout = DEFAULT_FLOATING_CONN_TIMEOUT;

    /**
     * PAT translation slot timeout.
     */
    @JsonProperty(PAT_TRANSLATION_SLOT_KEY)
    private String patTranslationSlotTimeout = DEFAULT_PAT_TRANSLATION_SLOT_TIMEOUT;

    /**
     * SCTP timeout.
     */
    private String sctpTimeout = DEFAULT_SCTP_TIMEOUT;

    /**
     * timeout protocol names.
     */
    public static final String[] PROTOCOL_NAMES = {
        "conn",
        "half-closed",
        "udp",
        "icmp",
        "sunrpc",
        "h323",
        "h225",
        "mgcp",
        "mgcp-pat",
        "sip",
        "sip_media",
        "sip-provisional-media",
        "sip-invite",
        "sip-disconnect",
        "uauth",
        "xlate",
        "tcp-proxy-reassembly",
        "pptp-gre",
        "floating-conn",
        "pat-xlate",
        "sctp",
    };

    /**
     * protocol name constants.
     */
    public static final int CONN_INDEX = 0;

    /**
     * protocol name constants.
     */
    public static final int HALF_CLOSED_INDEX = 1;

    /**
     * protocol name constants.
     */
    public static final int UDP_INDEX = 2;

    /**
     * protocol name constants.
     */
    public static final int ICMP_INDEX = 3;

    /**
     * protocol name constants.
     */
    public static final int SUNRPC_INDEX = 4;

    /**
     * protocol name constants.
     */
    public static final int H323_INDEX = 5;

    /**
     * protocol name constants.
     */
    public static final int H225_INDEX = 6;

    /**
     * protocol name constants.
     */
    public static final int MGCP_INDEX = 7;

    /**
     * protocol name constants.
     */
    public static final int MGCP_PAT_INDEX = 8;

    /**
     * protocol name constants.
     */
    public static final int SIP_INDEX = 9;

    /**
     * protocol name constants.
     */
    public static final int SIP_MEDIA_INDEX = 10;

    /**
     * protocol name constants.
     */
    public static final int SIP_PROVISIONAL_MEDIA_INDEX = 11;

    /**
     * protocol name constants.
     */
    public static final int SIP_INVITE_INDEX = 12;

    /**
     * protocol name constants.
     */
    public static final int SIP_DISCONNECT_INDEX = 13;

    /**
     * protocol name constants.
     */
    public static final int UAUTH_INDEX = 14;

    /**
     * protocol name constants.
     */
    public static final int XLATE_INDEX = 15;

    /**
     * protocol name constants.
     */
    public static final int TCP_PROXY_REASSEMBLY_INDEX = 16;

    /**
     * protocol name constants.
     */
    public static final int PPTP_GRE_INDEX = 17;

    /**
     * protocol name constants.
     */
    public static final int FLOATING_CONN_INDEX = 18;

    /**
     * protocol name constants.
     */
    public static final int PAT_XLATE_INDEX = 19;

    /**
     * protocol name constants.
     */
    public static final int SCTP_INDEX = 20;

    /**
     * maximum time out in seconds.
     */
    public static final int MAX_TIMEOUT_SECONDS = 1193 * 3600;

    /**
     * maximum time out hours.
     */
    public static final String MAX_TIMEOUT_HOURS = "1193:00:00";

    public static final String CONN_MAX_TIMEOUT = "00:05:00";

    /**
     * This is the lower bound for the connection timeout. Zero is still accepted there, because
     * that check passes zeroOk.
     */
    public static final String ABSOLUTE_MIN_TIMEOUT = "00:05:00";

    public static final String HALF_CLOSED_MIN_TIMEOUT = "00:00:30";

    public static final String UDP_MIN_TIMEOUT = "00:01:00";

    public static final String ICMP_MIN_TIMEOUT = "00:00:02";

    public static final String MGCP_PAT_MIN_TIMEOUT = "00:00:30";

    /**
     * Several minimums chain to UDP_MIN_TIMEOUT: SIP media, SIP provisional media (and through it
     * SIP invite), translation slot, H323 and H225. Changing UDP_MIN_TIMEOUT moves every one of
     * them.
     */
    public static final String SIP_MEDIA_MIN_TIMEOUT = UDP_MIN_TIMEOUT;

    /**
     * The SIP lower bound follows CONN_MAX_TIMEOUT, 00:05:00.
     */
    public static final String SIP_MIN_TIMEOUT = CONN_MAX_TIMEOUT;

    public static final String TRANSLATION_MIN_TIMEOUT = UDP_MIN_TIMEOUT;

    public static final String SUNRPC_MIN_TIMEOUT = "00:01:00";

    /**
     * This is also the lower bound for sipInvite in validateTimeouts.
     */
    public static final String SIP_PROVISIONAL_MIN_TIMEOUT = SIP_MEDIA_MIN_TIMEOUT;

    public static final String SIP_DISCONNECT_MIN_TIMEOUT = "00:00:01";

    public static final String TCP_PROXY_MIN_TIMEOUT = "00:00:10";

    public static final String FLOATING_MIN_TIMEOUT = "00:00:00";

    /**
     * mgcpPat is validated against this alias, so its minimum follows MGCP_PAT_MIN_TIMEOUT,
     * 00:00:30.
     */
    public static final String PAT_MIN_TIMEOUT = MGCP_PAT_MIN_TIMEOUT;

    public static final String MGCP_MIN_TIMEOUT = "00:00:30";

    public static final String H323_MIN_TIMEOUT = UDP_MIN_TIMEOUT;

    public static final String H225_MIN_TIMEOUT = H323_MIN_TIMEOUT;

    public static final String SIP_MAX_TIMEOUT = "00:30:00";

    /**
     * This is also the upper bound for sipInvite. Both follow SIP_MAX_TIMEOUT, 00:30:00.
     */
    public static final String SIP_PROVISIONAL_MAX_TIMEOUT = SIP_MAX_TIMEOUT;

    public static final String SUNRPC_MAX_TIMEOUT = "00:10:00";

    /**
     * Alias of MAX_TIMEOUT_HOURS, "1193:00:00", the largest value toSeconds accepts (4,294,800 s).
     */
    public static final String MAX_PERMITTED_TIMEOUT = MAX_TIMEOUT_HOURS;

    public static final String AUTH_MAX_TIMEOUT = "00:05:00";

    public static final String MAX_ALL_TIMEOUT = MAX_TIMEOUT_HOURS;

    /**
     * Only the deserializing constructor substitutes this keyword. A setter stores it verbatim,
     * and toSeconds then treats "default" as malformed because it has no colons.
     */
    public static final String DEFAULT_KEYWORD = "default";
    /**
     * These strings serve three roles: JSON property names, selectors in applyDefaultedTimeout,
     * and keys of validation error entries. Renaming one changes all three. They must stay
     * distinct, because applyDefaultedTimeout acts on the first key that matches.
     */
    public static final String CONNECTION_KEY = "connection";
    public static final String HALF_CLOSED_KEY = "halfClosed";
    public static final String UDP_KEY = "udp";
    public static final String ICMP_KEY = "icmp";
    public static final String SUNRPC_KEY = "sunrpc";
    public static final String H323_KEY = "h323";
    public static final String H225_KEY = "h225";
    public static final String MGCP_KEY = "mgcp";
    public static final String MGCP_PAT_KEY = "mgcpPat";
    public static final String SIP_KEY = "sip";
    public static final String SIP_MEDIA_KEY = "sipMedia";
    public static final String SIP_PROVISIONAL_MEDIA_KEY = "sipProvisionalMedia";
    public static final String SIP_INVITE_KEY = "sipInvite";
    public static final String SIP_DISCONNECT_KEY = "sipDisconnect";
    public static final String AUTH_ABSOLUTE_KEY = "authenticationAbsolute";
    public static final String AUTH_INACTIVITY_KEY = "authenticationInactivity";
    public static final String TRANSLATION_SLOT_KEY = "translationSlot";
    public static final String TCP_PROXY_REASSEMBLY_KEY = "tcpProxyReassembly";
    public static final String FLOATING_CONNECTION_KEY = "floatingConnection";
    public static final String PAT_TRANSLATION_SLOT_KEY = "patTranslationSlot";

    /**
     * disabled value.
     */
    public static final int DISABLED_VALUE = 0;

    /**
     * Both result codes are negative, so callers can test "< 0" for any failure. Valid totals are
     * never negative.
     */
    public static final int INVALID_RESULT = -1;
    public static final int OUT_OF_RANGE_RESULT = -2;
    /**
     * validateTimeout uses this as zero seconds, not as an index.
     */
    public static final int ZERO_INDEX = 0;
    /**
     * As a lower bound, this accepts any well-formed value up to the maximum, zero included.
     */
    public static final String ZERO_TIMEOUT = "00:00:00";

    /**
     * construct from the framework.
     *
     * @param source config object
     */
    public TimeoutSettings(ConfigObject source) {
        // Field initializers run after super returns, so this constructor leaves every timeout at
        // its DEFAULT_ value, whatever the source holds.
        super(source);
    }

    /**
     * construct from deserializer.
     *
     * @param con                     the timeout connection.
     * @param halfclosed              the half closed.
     * @param udp                     the UDP.
     * @param icmp                    the icmp.
     * @param sunrpc                  the sun rpc.
     * @param h323                    the h323.
     * @param h225                    the h225.
     * @param mgcp                    the mgcp.
     * @param mgcpPat                 the mgcp pat.
     * @param sip                     the sip.
     * @param sipMedia                the sip media.
     * @param sipProvisionalMedia     the sip provisional media.
     * @param sipInvite               the sip invite.
     * @param sipDisconnect           the sip disconnect.
     * @param authenticationAbsolute  the authentication absolute.
     * @param authenticationInactive  the authentication inactive.
     * @param translationSlot         the translation slot.
     * @param tcpProxyReassembly      the tcp proxy reassembly.
     * @param floatingConn            the floating connection timeout.
     * @param patTranslationSlot      the PAT translation slot timeout.
     */
    @JsonCreator
    public TimeoutSettings(
        @JsonProperty(CONNECTION_KEY) String con,
        @JsonProperty(HALF_CLOSED_KEY) String halfclosed,
        @JsonProperty(UDP_KEY) String udp,
        @JsonProperty(ICMP_KEY) String icmp,
        @JsonProperty(SUNRPC_KEY) String sunrpc,
        @JsonProperty(H323_KEY) String h323,
        @JsonProperty(H225_KEY) String h225,
        @JsonProperty(MGCP_KEY) String mgcp,
        @JsonProperty(MGCP_PAT_KEY) String mgcpPat,
        @JsonProperty(SIP_KEY) String sip,
        @JsonProperty(SIP_MEDIA_KEY) String sipMedia,
        @JsonProperty(SIP_PROVISIONAL_MEDIA_KEY) String sipProvisionalMedia,
        @JsonProperty(SIP_INVITE_KEY) String sipInvite,
        @JsonProperty(SIP_DISCONNECT_KEY) String sipDisconnect,
        @JsonProperty(AUTH_ABSOLUTE_KEY) String authenticationAbsolute,
        @JsonProperty(AUTH_INACTIVITY_KEY) String authenticationInactive,
        @JsonProperty(TRANSLATION_SLOT_KEY) String translationSlot,
        @JsonProperty(TCP_PROXY_REASSEMBLY_KEY) String tcpProxyReassembly,
        @JsonProperty(FLOATING_CONNECTION_KEY) String floatingConn,
        @JsonProperty(PAT_TRANSLATION_SLOT_KEY) String patTranslationSlot) {

        // Field initializers have already set every default by the time this body runs, and each
        // call overwrites one field. A property missing from the JSON arrives from Jackson as null
        // and replaces the default with null, which validateTimeout later reports as not
        // specified. pptpGreTimeout and sctpTimeout have no parameter here and keep their initial
        // values.
        applyDefaultedTimeout(CONNECTION_KEY, con);
        applyDefaultedTimeout(HALF_CLOSED_KEY, halfclosed);
        applyDefaultedTimeout(UDP_KEY, udp);
        applyDefaultedTimeout(ICMP_KEY, icmp);
        applyDefaultedTimeout(SUNRPC_KEY, sunrpc);
        applyDefaultedTimeout(H323_KEY, h323);
        applyDefaultedTimeout(H225_KEY, h225);
        applyDefaultedTimeout(MGCP_KEY, mgcp);
        applyDefaultedTimeout(MGCP_PAT_KEY, mgcpPat);
        applyDefaultedTimeout(SIP_KEY, sip);
        applyDefaultedTimeout(SIP_MEDIA_KEY, sipMedia);
        applyDefaultedTimeout(SIP_PROVISIONAL_MEDIA_KEY, sipProvisionalMedia);
        applyDefaultedTimeout(SIP_INVITE_KEY, sipInvite);
        applyDefaultedTimeout(SIP_DISCONNECT_KEY, sipDisconnect);
        applyDefaultedTimeout(AUTH_ABSOLUTE_KEY, authenticationAbsolute);
        applyDefaultedTimeout(AUTH_INACTIVITY_KEY, authenticationInactive);
        applyDefaultedTimeout(TRANSLATION_SLOT_KEY, translationSlot);
        applyDefaultedTimeout(TCP_PROXY_REASSEMBLY_KEY, tcpProxyReassembly);
        applyDefaultedTimeout(FLOATING_CONNECTION_KEY, floatingConn);
        applyDefaultedTimeout(PAT_TRANSLATION_SLOT_KEY, patTranslationSlot);
    }

    /**
     * format message format.
     * @param hh the hour.
     * @param mm the minute.
     * @param ss the second.
     * @return the formatted value.
     */
    public static String formatTimeout(int hh, int mm, int ss) {
        // Each field is padded to at least two digits, and longer hours keep all their digits.
        // formatTimeout(1, 2, 3) gives "01:02:03", and formatTimeout(100, 0, 0) gives "100:00:00".
        // The inputs are not range-checked.
        return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}",
                   new Integer(hh),
                   new Integer(mm),
                   new Integer(ss));
    }

    /**
     * apply default to timeout.
     * @param name the name.
     * @param value the value.
     */
    private void applyDefaultedTimeout(String name, String value) {
        // The name must be one of the *_KEY constants; any other name is ignored. Only "default",
        // in any case, is replaced by the field's default. Every other value, null included, is
        // stored as given, and nothing is validated here.
        if (CONNECTION_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_CONN_TIMEOUT;
            }
            this.connectionTimeout = value;
        } else if (HALF_CLOSED_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_HALF_CLOSED_TIMEOUT;
            }
            this.halfClosedTimeout = value;
        } else if (UDP_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_UDP_TIMEOUT;
            }
            this.udpTimeout = value;
        } else if (ICMP_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_ICMP_TIMEOUT;
            }
            this.icmpTimeout = value;
        } else if (SUNRPC_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_SUNRPC_TIMEOUT;
            }
            this.sunrpcTimeout = value;
        } else if (H323_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_H323_TIMEOUT;
            }
            this.h323Timeout = value;
        } else if (H225_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_H225_TIMEOUT;
            }
            this.h225Timeout = value;
        } else if (MGCP_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_MGCP_TIMEOUT;
            }
            this.mgcpTimeout = value;
        } else if (MGCP_PAT_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_MGCP_PAT_TIMEOUT;
            }
            this.mgcpPatTimeout = value;
        } else if (SIP_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_SIP_TIMEOUT;
            }
            this.sipTimeout = value;
        } else if (SIP_MEDIA_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_SIP_MEDIA_TIMEOUT;
            }
            this.sipMediaTimeout = value;
        } else if (SIP_PROVISIONAL_MEDIA_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_SIP_PROVISIONAL_MEDIA_TIMEOUT;
            }
            this.sipProvisionalMediaTimeout = value;
        } else if (SIP_INVITE_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_SIP_INVITE_TIMEOUT;
            }
            this.sipInviteTimeout = value;
        } else if (SIP_DISCONNECT_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_SIP_DISCONNECT_TIMEOUT;
            }
            this.sipDisconnectTimeout = value;
        } else if (AUTH_ABSOLUTE_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_AUTH_ABSOLUTE_TIMEOUT;
            }
            this.authenticationAbsoluteTimeout = value;
        } else if (AUTH_INACTIVITY_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_AUTH_INACTIVITY_TIMEOUT;
            }
            this.authenticationInactivityTimeout = value;
        } else if (TRANSLATION_SLOT_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_TRANSLATION_SLOT_TIMEOUT;
            }
            this.translationSlotTimeout = value;
        } else if (TCP_PROXY_REASSEMBLY_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_TCP_PROXY_REASSEMBLY_TIMEOUT;
            }
            this.tcpProxyReassemblyTimeout = value;
        } else if (FLOATING_CONNECTION_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_FLOATING_CONN_TIMEOUT;
            }
            this.floatingConnTimeout = value;
        } else if (PAT_TRANSLATION_SLOT_KEY.equals(name)) {
            if (DEFAULT_KEYWORD.equalsIgnoreCase(value)) {
                value = DEFAULT_PAT_TRANSLATION_SLOT_TIMEOUT;
            }
            this.patTranslationSlotTimeout = value;
        }
    }

    /**
     * set the connection timeout.
     *
     * @param timeout the timeout.
     */
    public void setConnection(String timeout) {
        // Only a differing value marks the object modified, so setting the current value again
        // leaves the modified state alone. String.equals(null) is false, so a null argument is
        // stored and marks the object modified.
        if (!this.connectionTimeout.equals(timeout)) {
            this.connectionTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the connection timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getConnection() {
        return this.connectionTimeout;
    }

    /**
     * set the half closed timeout.
     *
     * @param timeout the timeout.
     */
    public void setHalfClosed(String timeout) {
        if (!this.halfClosedTimeout.equals(timeout)) {
            this.halfClosedTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the half closed timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getHalfClosed() {
        return this.halfClosedTimeout;
    }

    /**
     * set the UDP timeout.
     *
     * @param timeout the timeout.
     */
    public void setUdp(String timeout) {
        if (!this.udpTimeout.equals(timeout)) {
            this.udpTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the UDP timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getUdp() {
        return this.udpTimeout;
    }

    /**
     * set the ICMP timeout.
     *
     * @param timeout the timeout.
     */
    public void setIcmp(String timeout) {
        if (!bothEqual(this.icmpTimeout, timeout)) {
            this.icmpTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the ICMP timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getIcmp() {
        return this.icmpTimeout;
    }

    /**
     * set the sunrpc timeout.
     *
     * @param timeout the timeout.
     */
    public void setSunrpc(String timeout) {
        if (!this.sunrpcTimeout.equals(timeout)) {
            this.sunrpcTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the sunrpc timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getSunrpc() {
        return this.sunrpcTimeout;
    }

    /**
     * set the h323 timeout.
     *
     * @param timeout the timeout.
     */
    public void setH323(String timeout) {
        if (!this.h323Timeout.equals(timeout)) {
            this.h323Timeout = timeout;
            setModified();
        }
    }

    /**
     * get the h323 timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getH323() {
        return this.h323Timeout;
    }

    /**
     * set the h225 timeout.
     *
     * @param timeout the timeout.
     */
    public void setH225(String timeout) {
        if (!this.h225Timeout.equals(timeout)) {
            this.h225Timeout = timeout;
            setModified();
        }
    }

    /**
     * get the h225 timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getH225() {
        return this.h225Timeout;
    }

    /**
     * set the mgcp timeout.
     *
     * @param timeout the timeout.
     */
    public void setMgcp(String timeout) {
        if (!this.mgcpTimeout.equals(timeout)) {
            this.mgcpTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the mgcp timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getMgcp() {
        return this.mgcpTimeout;
    }

    /**
     * set the mgcpPat timeout.
     *
     * @param timeout the timeout.
     */
    public void setMgcpPat(String timeout) {
        if (!this.mgcpPatTimeout.equals(timeout)) {
            this.mgcpPatTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the mgcpPat timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getMgcpPat() {
        return this.mgcpPatTimeout;
    }

    /**
     * set the pptpGre timeout.
     *
     * @param timeout the timeout.
     */
    @SuppressWarnings("unused") // API
    public void setPptpGre(String timeout) {
        if (!this.pptpGreTimeout.equals(timeout)) {
            this.pptpGreTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the pptpGre timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getPptpGre() {
        return this.pptpGreTimeout;
    }

    /**
     * set the sip timeout.
     *
     * @param timeout the timeout.
     */
    public void setSip(String timeout) {
        if (!this.sipTimeout.equals(timeout)) {
            this.sipTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the sip timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getSip() {
        return this.sipTimeout;
    }

    /**
     * set the sip-media timeout.
     *
     * @param timeout the timeout.
     */
    public void setSipMedia(String timeout) {
        if (!this.sipMediaTimeout.equals(timeout)) {
            this.sipMediaTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the sip-media timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getSipMedia() {
        return this.sipMediaTimeout;
    }

    /**
     * set the sip-provisional-media timeout.
     *
     * @param timeout the timeout.
     */
    public void setIgpStaleRouteTimeout(String timeout) {
        if (!bothEqual(this.igpStaleRouteTimeout, timeout)) {
            this.igpStaleRouteTimeout = timeout;
            setModified();
        }
    }

    public String getIgpStaleRouteTimeout() {
        return this.igpStaleRouteTimeout;
    }

    public void setSipProvisionalMedia(String timeout) {
        if (!this.sipProvisionalMediaTimeout.equals(timeout)) {
            this.sipProvisionalMediaTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the sip-provisional-media timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getSipProvisionalMedia() {
        return this.sipProvisionalMediaTimeout;
    }

    /**
     * set the sip-invite timeout.
     *
     * @param timeout the timeout.
     */
    public void setSipInvite(String timeout) {
        if (!this.sipInviteTimeout.equals(timeout)) {
            this.sipInviteTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the sip-invite timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getSipInvite() {
        return this.sipInviteTimeout;
    }

    /**
     * set the sip-disconnect timeout.
     *
     * @param timeout the timeout.
     */
    public void setSipDisconnect(String timeout) {
        if (!this.sipDisconnectTimeout.equals(timeout)) {
            this.sipDisconnectTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the sip-disconnect timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getSipDisconnect() {
        return this.sipDisconnectTimeout;
    }

    /**
     * set the authentication absolute timeout.
     *
     * @param timeout the timeout.
     */
    public void setAuthenticationAbsolute(String timeout) {
        if (!this.authenticationAbsoluteTimeout.equals(timeout)) {
            this.authenticationAbsoluteTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the authentication absolute timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getAuthenticationAbsolute() {
        return this.authenticationAbsoluteTimeout;
    }

    /**
     * set the authentication inactivity timeout.
     *
     * @param timeout the timeout.
     */
    public void setAuthenticationInactivity(String timeout) {
        if (!this.authenticationInactivityTimeout.equals(timeout)) {
            this.authenticationInactivityTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the authentication inactivity timeout.
     *
     * @return the timeout.
     */
    public String getAuthenticationInactivity() {
        return this.authenticationInactivityTimeout;
    }

     /**
      * set the translation slot timeout.
      *
      * @param timeout the timeout.
      */
    public void setTranslationSlot(String timeout) {
        if (!this.translationSlotTimeout.equals(timeout)) {
            this.translationSlotTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the translation slot timeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getTranslationSlot() {
        return this.translationSlotTimeout;
    }

    /**
     * set the TCP proxy reassembly timeout.
     * @param timeout the timeout.
     */
    public void setTcpProxyReassembly(String timeout) {
        if (!this.tcpProxyReassemblyTimeout.equals(timeout)) {
            this.tcpProxyReassemblyTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the TCP proxy reassembly timeout.
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getTcpProxyReassembly() {
        return this.tcpProxyReassemblyTimeout;
    }

    /**
     * get the floatingConnTimeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getFloatingConn() {
        return this.floatingConnTimeout;
    }

    /**
     * set the floatingConnTimeout.
     *
     * @param timeout the timeout.
     */
    public void setFloatingConn(String timeout) {
        if (!bothEqual(this.floatingConnTimeout, timeout)) {
            this.floatingConnTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the patTranslationSlotTimeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getPatTranslationSlot() {
        return this.patTranslationSlotTimeout;
    }

    /**
     * set the patTranslationSlotTimeout.
     *
     * @param timeout the timeout.
     */
    public void setPatTranslationSlot(String timeout) {
        if (!bothEqual(this.patTranslationSlotTimeout, timeout)) {
            this.patTranslationSlotTimeout = timeout;
            setModified();
        }
    }

    /**
     * get the sctpTimeout.
     *
     * @return the timeout.
     */
    @SuppressWarnings("unused") // API
    public String getSctp() {
        return this.sctpTimeout;
    }

    /**
     * set the sctpTimeout.
     *
     * @param timeout the timeout.
     */
    @SuppressWarnings("unused") // API
    public void setSctp(String timeout) {
        if (!bothEqual(this.sctpTimeout, timeout)) {
            this.sctpTimeout = timeout;
            setModified();
        }
    }

    /**
     * validate all the timeout data.
     *
     * @param response the response.
     * @param resName the resource name.
     * @return return true, if successfull.
     */
    public boolean validateTimeouts(
        ErrorResponse response, @SuppressWarnings("unused") String resName) {

        // connection
        if (!validateTimeout(response, CONNECTION_KEY, this.connectionTimeout,
                ABSOLUTE_MIN_TIMEOUT, MAX_TIMEOUT_HOURS, true)) {
            // if failed
            return false;
        }

        // half-closed
        if (!validateTimeout(response, HALF_CLOSED_KEY, this.halfClosedTimeout,
                HALF_CLOSED_MIN_TIMEOUT, MAX_TIMEOUT_HOURS, true)) {
            // if failed
            return false;
        }

        // udp
        if (!validateTimeout(response, UDP_KEY, this.udpTimeout,
                UDP_MIN_TIMEOUT, MAX_TIMEOUT_HOURS, true)) {
            // if failed
            return false;
        }

        // icmp
        if (!validateTimeout(response, ICMP_KEY, this.icmpTimeout,
                ICMP_MIN_TIMEOUT, MAX_TIMEOUT_HOURS, false)) {
            // if failed
            return false;
        }

        // sunrpc
        if (!validateTimeout(response, SUNRPC_KEY, this.sunrpcTimeout,
                SUNRPC_MIN_TIMEOUT, MAX_TIMEOUT_HOURS, true)) {
            // if failed
            return false;
        }

        // h323
        if (!validateTimeout(response, H323_KEY, this.h323Timeout,
                ZERO_TIMEOUT, MAX_TIMEOUT_HOURS, true)) {
            // if failed
            return false;
        }

        // h225
        if (!validateTimeout(response, H225_KEY, this.h225Timeout,
                ZERO_TIMEOUT, MAX_TIMEOUT_HOURS, true)) {
            // if failed
            return false;
        }

        // mgcp
        if (!validateTimeout(response, MGCP_KEY, this.mgcpTimeout,
                ZERO_TIMEOUT, MAX_TIMEOUT_HOURS, true)) {
            // if failed
            return false;
        }

        // mgcpPat
        if (!validateTimeout(response, MGCP_PAT_KEY, this.mgcpPatTimeout,
                PAT_MIN_TIMEOUT, MAX_TIMEOUT_HOURS, true)) {
            // if failed
            return false;
        }

        // sip
        if (!validateTimeout(response, SIP_KEY, this.sipTimeout,
                SIP_MIN_TIMEOUT, MAX_TIMEOUT_HOURS, true)) {
            // if failed
            return false;
        }

        // sipMedia
        if (!validateTimeout(response, SIP_MEDIA_KEY, this.sipMediaTimeout,
                SIP_MEDIA_MIN_TIMEOUT, MAX_TIMEOUT_HOURS, true)) {
            // if failed
            return false;
        }

        // sipProvisionalMedia
        if (!validateTimeout(response, SIP_PROVISIONAL_MEDIA_KEY,
                this.sipProvisionalMediaTimeout, SIP_PROVISIONAL_MIN_TIMEOUT,
                SIP_PROVISIONAL_MAX_TIMEOUT, false)) {
            // if failed
            return false;
        }

        // sipInvite
        if (!validateTimeout(response, SIP_INVITE_KEY,
             this.sipInviteTimeout, SIP_PROVISIONAL_MIN_TIMEOUT,
             SIP_PROVISIONAL_MAX_TIMEOUT, false)) {
             // sipInvite reuses the SIP provisional media bounds, 00:01:00 to 00:30:00, with zero
             // rejected.
             return false;
        }

        // sipDisconnect
        if (!validateTimeout(response, SIP_DISCONNECT_KEY,
             this.sipDisconnectTimeout, SIP_DISCONNECT_MIN_TIMEOUT,
             "00:10:00", false)) {
             // The sipDisconnect range is 00:00:01 to 00:10:00 with zero rejected, so its minimum
             // is one second.
             return false;
        }

        // authenticationAbsolute
        if (!validateTimeout(response, AUTH_ABSOLUTE_KEY,
             this.authenticationAbsoluteTimeout, ZERO_TIMEOUT,
             MAX_TIMEOUT_HOURS, true)) {
             // The lower bound is ZERO_TIMEOUT, so any well-formed value passes here. The limit
             // against the translation slot is checked further down.
             return false;
        }

        // authenticationInactivity
        if (!validateTimeout(response, AUTH_INACTIVITY_KEY,
             this.authenticationInactivityTimeout, ZERO_TIMEOUT,
             MAX_TIMEOUT_HOURS, true)) {
             return false;
        }

        // translationSlot
        if (!validateTimeout(response, TRANSLATION_SLOT_KEY,
                this.translationSlotTimeout,
                TRANSLATION_MIN_TIMEOUT, MAX_TIMEOUT_HOURS, false)) {
            // if failed
            return false;
        }

        // Checking that translation slot timeout not less than
        // authentication absolute  timeout and(or) inactivity timeout
        int xlation = toSeconds(getTranslationSlot());
        // These conversions rely on all three values having passed validateTimeout above, so they
        // are non-null and non-negative. Moving this block earlier would let a null reach
        // toSeconds, or let -1 and -2 compare as if they were real durations.
        int auth_absolute = toSeconds(getAuthenticationAbsolute());
        int auth_inactivity = toSeconds(getAuthenticationInactivity());

        // Equal values pass. Only a translation slot shorter than the authentication timeout
        // fails. Example: xlate 00:02:00 (120 s) against absolute 00:05:00 (300 s) fails.
        if (xlation < auth_absolute) {
            response.addErrorEntry(
                    "Error",
                    "INVALID-INPUT",
                    AUTH_ABSOLUTE_KEY,
                    "Authentication absolute '"
                    + this.authenticationAbsoluteTimeout
                    + "' should be less than or equal to translation slot '"
                    + this.translationSlotTimeout + "'.");
            // The error is filed under the authentication key, not the translation slot key, and
            // it ends validation like every other failed check.
            return false;
        }

        // With the default inactivity of 00:00:00 this never fails, because the translation slot
        // already passed with a 00:01:00 minimum and zero rejected.
        if (xlation < auth_inactivity) {
            response.addErrorEntry(
                    "Error",
                    "INVALID-INPUT",
                    AUTH_INACTIVITY_KEY,
                    "Authentication inactivity '"
                    + this.authenticationInactivityTimeout
                    + "' should be less than or equal to translation slot '"
                    + this.translationSlotTimeout + "'.");
            return false;
        }

        // tcpProxyReassembly
        if (!validateTimeout(response, TCP_PROXY_REASSEMBLY_KEY,
            this.tcpProxyReassemblyTimeout, TCP_PROXY_MIN_TIMEOUT,
            MAX_TIMEOUT_HOURS, false)) {
            // if failed
            return false;
        }

        // floatingconn
        if (!validateTimeout(response, FLOATING_CONNECTION_KEY,
            this.floatingConnTimeout, "00:00:30",
            MAX_TIMEOUT_HOURS, true)) {
            // if failed
            return false;
        }

        // patTranslationSlot
        if (!validateTimeout(response, PAT_TRANSLATION_SLOT_KEY,
            this.patTranslationSlotTimeout, "00:00:30",
            "00:05:00", false)) {
            // if failed
            return false;
        }

        // The floating connection default of 00:00:00 passes only because zero is allowed for it.
        // The PAT translation slot default of 00:00:30 sits exactly on its lower bound.
        // pptpGreTimeout and sctpTimeout are not range-checked by this method.
        return true;
    }

    /**
     * validate timeout .
     * @param response the response.
     * @param key the key.
     * @param date the timeout.
     * @param min the minimum timeout.
     * @param max the maximum timeout.
     * @param zeroOk zero allowed.
     * @return true, if successfull.
     */
    private boolean validateTimeout(
        ErrorResponse response,
        String key,
        String date,
        String min,
        String max,
        boolean zeroOk) {

        // Null means the property was missing from the deserialized input. It must be caught here
        // because toSeconds dereferences its argument. Each false return from this method adds
        // exactly one error entry.
        if (date == null) {
            response.addErrorEntry(
                "Error",
                "INVALID-INPUT",
                key,
                key + " is not specified. Valid input is 'HH:MM:SS' or 'default'."
            );
            return false;
        }

        // Both -1 (malformed) and -2 (out of range) land here and share one message, so the error
        // entry does not tell them apart.
        int value = toSeconds(date);
        if (value < 0) {
            response.addErrorEntry(
                "Error",
                "INVALID-INPUT",
                key,
                key + " is malformed or exceeds maximum value. Maximun value is '" + max
                    + "', and minute/second must less than 60.");
            return false;
        }

        // The bounds are assumed well-formed. A malformed max would convert to a negative number
        // and reject every value.
        int low = toSeconds(min);
        int high = toSeconds(max);
        // Both bounds are inclusive.
        if ((value < low) || (value > high)) {
            // A value outside the range is still accepted when zeroOk is true and the value is
            // exactly 0 seconds, whether written "0", "00:00:00" or "0:0:0". Example for
            // connection (min 00:05:00): "00:02:00" fails but "0" passes. Where min is
            // ZERO_TIMEOUT, the flag changes nothing.
            if (!zeroOk || value != ZERO_INDEX) {
                response.addErrorEntry(
                   "Error",
                   "INVALID-INPUT",
                   key,
                   key + " is not in the valid range. Valid range is "
                       + "between '" + min + "' and '" + max + "'.");
                return false;
            }
        }

        return true;
    }

    /**
     * test if this object is the same as o.
     *
     * @param o the other object
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof TimeoutSettings)) {
            return false;
        }

        TimeoutSettings rhs = (TimeoutSettings)o;

        // Equality includes pptpGreTimeout and sctpTimeout, which have no parameter in the
        // deserializing constructor.
        return bothEqual(this.connectionTimeout, rhs.connectionTimeout)
            && bothEqual(this.halfClosedTimeout, rhs.halfClosedTimeout)
            && bothEqual(this.udpTimeout, rhs.udpTimeout)
            && bothEqual(this.icmpTimeout, rhs.icmpTimeout)
            && bothEqual(this.sunrpcTimeout, rhs.sunrpcTimeout)
            && bothEqual(this.h323Timeout, rhs.h323Timeout)
            && bothEqual(this.h225Timeout, rhs.h225Timeout)
            && bothEqual(this.mgcpTimeout, rhs.mgcpTimeout)
            && bothEqual(this.mgcpPatTimeout, rhs.mgcpPatTimeout)
            && bothEqual(this.sipTimeout, rhs.sipTimeout)
            && bothEqual(this.sipMediaTimeout, rhs.sipMediaTimeout)
            && bothEqual(this.sipProvisionalMediaTimeout,
                rhs.sipProvisionalMediaTimeout)
            && bothEqual(this.igpStaleRouteTimeout, rhs.igpStaleRouteTimeout)
            && bothEqual(this.sipInviteTimeout, rhs.sipInviteTimeout)
            && bothEqual(this.sipDisconnectTimeout, rhs.sipDisconnectTimeout)
            && bothEqual(this.authenticationAbsoluteTimeout,
                rhs.authenticationAbsoluteTimeout)
            && bothEqual(this.authenticationInactivityTimeout,
                rhs.authenticationInactivityTimeout)
            && bothEqual(this.translationSlotTimeout,
                rhs.translationSlotTimeout)
            && bothEqual(this.tcpProxyReassemblyTimeout,
                rhs.tcpProxyReassemblyTimeout)
            && bothEqual(this.pptpGreTimeout, rhs.pptpGreTimeout)
            && bothEqual(this.floatingConnTimeout, rhs.floatingConnTimeout)
            && bothEqual(this.patTranslationSlotTimeout,
                rhs.patTranslationSlotTimeout)
            && bothEqual(this.sctpTimeout, rhs.sctpTimeout);
    }

    /**
     * check that the value is at least one minute.
     * @param value the value.
     * @return 0 if at least 1 minute, -1 and -2 for errors.
     */
    public static int checkAtLeastOneMinute(String value) {
        // Returns 0 for one minute or more, -1 if malformed, and -2 if under a minute or over the
        // maximum. For example, "00:00:59" gives -2.
        return checkAtLeast(value, "00:01:00");
    }

    /**
     * convert a HH:MM:SS timeout to seconds.
     * @param value the value.
     * @return the converted value, -1 if malformed, -2 if out of range.
     */
    public static int toSeconds(String value) {
        // Integer.parseInt accepts a leading '+' or '-', so signs are rejected here before any
        // component is parsed, and no negative component can reach the sum. The value must not be
        // null.
        if (value.contains("+") || value.contains("-")) {
            return INVALID_RESULT;
        }

        // These stay zero when the value is the bare "0", which skips parsing and yields 0
        // seconds.
        int hh = 0;
        int mm = 0;
        int ss = 0;

        // Allow specifying 0.
        if (!value.equalsIgnoreCase("0")) {
            // String.split drops trailing empty strings, so "01:00:" yields two parts and is
            // malformed. An empty leading or middle part, as in ":00:00", reaches parseInt and
            // fails there.
            String[] components = value.split(":");
            if (components.length != 3) {
                return INVALID_RESULT;
            } else {
                String hours = components[0];
                String minutes = components[1];
                String seconds = components[2];
                // Length limits run before parsing. Hours take up to four digits, and minutes and
                // seconds up to two, so "01193:00:00" is malformed (-1) rather than out of range.
                // Single digits pass: "1:2:3" is 3600 + 120 + 3 = 3723 s.
                if ((hours.length() > 4)
                    || (minutes.length() > 2)
                    || (seconds.length() > 2)) {
                    return INVALID_RESULT;
                }

                try {
                    hh = Integer.parseInt(hours);
                    mm = Integer.parseInt(minutes);
                    ss = Integer.parseInt(seconds);
                } catch (NumberFormatException ex) {
                    return INVALID_RESULT;
                }
            }
        }

        // Out-of-range fields give -2, not -1, as with "1194:00:00" or "00:60:00". Capping hours
        // at 1193 before multiplying keeps the sum within int range. The largest sum reaching the
        // next check is 1193*3600 + 59*60 + 59 = 4,298,399.
        if (hh > 1193
            || mm > 59
            || ss > 59) {
            return OUT_OF_RANGE_RESULT;
        }

        int total = (hh * 3600) + (mm * 60) + ss;
        // Hours of 1193 pass the field check, but any extra minute or second goes past
        // MAX_TIMEOUT_SECONDS (4,294,800). So "1193:00:00" is the limit, and "1193:00:01" gives
        // -2.
        if (total > MAX_TIMEOUT_SECONDS) {
            return OUT_OF_RANGE_RESULT;
        }

        return total;
    }

    /**
     * compare two timeouts.
     * @param lh the left value.
     * @param rh the right value.
     * @return 1 if the left is longer, -1 if shorter, else 0.
     */
    public static int compareTimeouts(String lh, String rh) {
        int result = 0;

        // Malformed or out-of-range inputs convert to -1 or -2, so they compare as shorter than
        // any valid timeout. compareTimeouts("bad", "0") returns -1, and two malformed values
        // compare equal.
        int one = toSeconds(lh);
        int two = toSeconds(rh);

        if (one > two) {
            result = 1;
        } else if (one < two) {
            result = -1;
        }

        return result;
    }

    /**
     * check that the value is at least the minimum.
     * @param value the value.
     * @param min the minimum vale.
     * @return the check result.
     */
    public static int checkAtLeast(String value, String min) {
        int timeInSeconds = toSeconds(value);
        // min is assumed well-formed.
        int minuteInSeconds = toSeconds(min);

        // Only -1 is passed back as malformed. An out-of-range value converts to -2, falls below
        // any valid minimum, and returns OUT_OF_RANGE_RESULT, the same code as a too-short value.
        // Example: "1194:00:00".
        if (timeInSeconds == INVALID_RESULT) {
            return INVALID_RESULT;
        }

        if (timeInSeconds < minuteInSeconds) {
            return OUT_OF_RANGE_RESULT;
        }

        return 0;
    }

    /**
     * generate delete lines.
     * @param lines the lines.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> lines) {
    }

    /**
     * generate delta lines.
     *
     * @param previous the previous settings
     * @param lines    settings to generate
     */
    @Override
    public void generateDelta(
        ConfigObject previous, Vector<ConfigSetting> lines) {
        // check class, throw exception on error.
        if (!(previous instanceof TimeoutSettings)) {
            // previous must be a TimeoutSettings. A null previous also fails instanceof and
            // throws.
            throw new IllegalArgumentException();
        }

        TimeoutSettings ts = (TimeoutSettings)previous;

        addStringDeltaSimple(
            lines,
            ts.connectionTimeout,
            this.connectionTimeout,
            "timeout conn {0}"
        );
        addStringDeltaSimple(
            lines,
            ts.halfClosedTimeout,
            this.halfClosedTimeout,
            "timeout half-closed {0}"
        );
        addStringDeltaSimple(
            lines,
            ts.udpTimeout,
            this.udpTimeout,
            "timeout udp {0}"
        );
        addStringDeltaSimple(
            lines,
            ts.icmpTimeout,
            this.icmpTimeout,
            "timeout icmp {0}"
        );
        addStringDeltaSimple(
            lines,
            ts.sunrpcTimeout,
            this.sunrpcTimeout,
            "timeout sunrpc {0}"
        );
        addStringDeltaSimple(
            lines,
            ts.h323Timeout,
            this.h323Timeout,
            "timeout H323 {0}"
        );
        addStringDeltaSimple(
             lines,
            ts.h225Timeout,
            this.h225Timeout,
            "timeout h225 {0}"
        );
        addStringDeltaSimple(
            lines,
            ts.mgcpTimeout,
            this.mgcpTimeout,
            "timeout mgcp {0}"
        );
        addStringDeltaSimple(
            lines,
            ts.mgcpPatTimeout,
            this.mgcpPatTimeout,
            "timeout mgcp-pat {0}"
        );
        addStringDeltaSimple(
            lines,
            ts.sipTimeout,
            this.sipTimeout,
            "timeout sip {0}"
        );
        addStringDeltaSimple(
            lines,
            ts.sipMediaTimeout,
            this.sipMediaTimeout,
            "timeout sip_media {0}"
        );
        addStringDeltaSimple(
            lines,
            ts.sipProvisionalMediaTimeout,
            this.sipProvisionalMediaTimeout,
            "timeout sip-provisional-media {0}"
        );
        addStringDeltaSimple(
            lines,
            ts.igpStaleRouteTimeout,
            this.igpStaleRouteTimeout,
            "timeout igp stale-route {0}"
        );
          addStringDeltaSimple(
            lines,
            ts.sipInviteTimeout,
            this.sipInviteTimeout,
            "timeout sip-invite {0}"
          );
          addStringDeltaSimple(
            lines,
            ts.sipDisconnectTimeout,
            this.sipDisconnectTimeout,
            "timeout sip-disconnect {0}"
          );

        // Runs before the xlate line below. If the previous absolute timeout is longer than the
        // new translation slot, a line first puts uauth absolute back to
        // DEFAULT_AUTH_ABSOLUTE_TIMEOUT. This keeps the rule checked in validateTimeouts that
        // authentication may not exceed the translation slot. Example: an old absolute of 02:00:00
        // (7200 s) with a new xlate of 01:00:00 (3600 s) emits "timeout uauth 00:05:00 absolute"
        // ahead of the xlate line.
        if (toSeconds(ts.authenticationAbsoluteTimeout)
                > toSeconds(this.translationSlotTimeout)) {
            addLine(
                lines,
                "timeout uauth "
                + DEFAULT_AUTH_ABSOLUTE_TIMEOUT + " absolute"
            );
        }
        // Same ordering for inactivity. Its reset value, DEFAULT_AUTH_INACTIVITY_TIMEOUT, is
        // 00:00:00, which is never longer than any translation slot.
        if (toSeconds(ts.authenticationInactivityTimeout)
                > toSeconds(this.translationSlotTimeout)) {
            addLine(
                lines,
                "timeout uauth "
                + DEFAULT_AUTH_INACTIVITY_TIMEOUT + " inactivity"
            );
        }

        addStringDeltaSimple(
            lines,
            ts.translationSlotTimeout,
            this.translationSlotTimeout,
            "timeout xlate {0}"
        );
        // The new authentication values come after the translation slot line, so each one follows
        // the slot it is bounded by.
        addStringDeltaSimple(
            lines,
            ts.authenticationAbsoluteTimeout,
            this.authenticationAbsoluteTimeout,
            "timeout uauth {0} absolute"
        );
        addStringDeltaSimple(
            lines,
            ts.authenticationInactivityTimeout,
            this.authenticationInactivityTimeout,
            "timeout uauth {0} inactivity"
        );

        addStringDeltaSimple(
            lines,
            ts.tcpProxyReassemblyTimeout,
            this.tcpProxyReassemblyTimeout,
            "timeout tcp-proxy-reassembly {0}"
        );

        addStringDeltaSimple(
            lines,
            ts.pptpGreTimeout,
            this.pptpGreTimeout,
            "timeout pptp-gre {0}"
        );

        addStringDeltaSimple(
            lines,
            ts.floatingConnTimeout,
            this.floatingConnTimeout,
            "timeout floating-conn {0}"
        );

        addStringDeltaSimple(
            lines,
            ts.patTranslationSlotTimeout,
            this.patTranslationSlotTimeout,
            "timeout pat-xlate {0}"
        );

        addStringDeltaSimple(
            lines,
            ts.sctpTimeout,
            this.sctpTimeout,
            "timeout sctp {0}"
        );
    }
}
