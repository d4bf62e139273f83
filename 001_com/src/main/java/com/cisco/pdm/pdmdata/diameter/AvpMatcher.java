/*
 * Models one Diameter AVP match condition and renders it as text in two forms: getMatchValue for
 * display and toMatchString for a command line that starts with "match avp". The AVP is identified
 * by a name, an optional numeric code and an optional vendor id, and -1 in either number means it
 * is unset. The compared value is whichever of a literal value, a numeric range, a date range or a
 * regex is set first. Both render methods use formatValue to add that value. Every setter calls
 * setModified only when the stored value actually changes. parseAvpCode resolves a name or numeral
 * to a code through a caller-supplied map such as AVP_CODES.
 */
package com.cisco.pdm.pdmdata.diameter;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

import java.util.Map;
import java.util.TreeMap;

public class AvpMatcher extends InspectMatch {

    //
    // Public constants.
    //
    public static final String TYPE_NAME        = "avp";
    public static final String TYPE_DESCRIPTION = "Attribute Value Pair";
    public static final long   ZERO_LONG        = 0L;

    //
    // Private AVP specific variables.
    //
    private String avpName;
    /**
     * -1 means no code was given. In that case getMatchValue and toMatchString write the value
     * part directly after the name instead of the code, unless a vendor id is set.
     */
    private long avpCode = -1;
    /**
     * -1 means no vendor id. Any other value makes both render methods append " vendor-id N"
     * followed by the value part.
     */
    private long vendorId = -1;
    /**
     * Highest-priority value form in formatValue. While this is non-empty, any range, date or
     * regex settings are ignored in the rendered text.
     */
    private String value = "";
    /**
     * A range is rendered only while rangeStart is non-empty and value is empty; rangeEnd is
     * written as-is even if it is empty.
     */
    private String    rangeStart = "";
    private String    rangeEnd   = "";

    /**
     * Kept locally because toMatchString reads it to choose between "match" and "match not"; it is
     * set only in the constructor.
     */
    boolean match;

    private boolean negated;

    private boolean optional;

    /**
     * 0 means no date range. formatValue checks only this field, so the other date fields have no
     * effect on the output while startYear is 0.
     */
    private int     startYear;
    /**
     * "-- None --" is the default month text and is copied into the rendered date as-is.
     */
    private String  startMonth  = "-- None --";
    private int     startDay;
    private String  startTime   = "";
    private int     endYear;
    private String  endMonth    = "-- None --";
    private int     endDay;
    private String  endTime     = "";

    public static final long ONE_LONG          = 1L;

    //
    // Unsigned integer boundary constants.
    //
    public static final long MAX_UINT32         = (ONE_LONG << 32) - 1;
    public static final long ZERO_UNSIGNED      = 0L;
    /**
     * Holds the same number as MAX_UINT32, written as a literal.
     */
    public static final long MAX_UINT32_ALT     = 4294967295L;

    //
    // Integer boundary constants.
    //
    public static final int   MIN_INT32             = Integer.MIN_VALUE;
    public static final int   MAX_INT32             = Integer.MAX_VALUE;
    public static final String ZERO_STRING          = "0";
    /**
     * 2^64 - 1 is kept as a String because it exceeds Long.MAX_VALUE (2^63 - 1), the value
     * MAX_INT64_STRING holds.
     */
    public static final String MAX_UINT64_STRING    = "18446744073709551615";
    public static final String MIN_INT64_STRING     = "-9223372036854775808";
    public static final String MAX_INT64_STRING     = "9223372036854775807";

    /**
     * Name-to-code table built with double-brace initialisation, which creates an anonymous
     * TreeMap subclass, so iteration runs in key order. It is public, static and mutable, so any
     * caller can change it for every user. parseAvpCode looks names up by exact string equality,
     * so a key must match the caller's text character for character.
     */
    public static Map<String, Long> AVP_CODES = new TreeMap<String, Long>() {{

        // Protocol AVPs

        put("host-ip-address ", 257L);
        put("auth-application-id ", 258L);
        put("acct-application-id ", 259L);
        put("vendor-specific-application-id,", 260L);
        put("redirect-host-usage ", 261L);
        put("redirect-max-cache-time ", 262L);
        put("session-id  ", 263L);
        put("origin-host ", 264L);
        put("supported-vendor-id ", 265L);
        put("vendor-id  ", 266L);
        put("firmware-version ", 267L);
        put("result-code ", 268L);
        put("product-name ", 269L);
        put("session-binding ", 270L);
        put("session-server-failover ", 271L);
        put("multi-round-time-out ", 272L);
        put("disconnect-cause ", 273L);
        put("auth-request-type ", 274L);
        put("auth-grace-period ", 276L);
        put("auth-session-state ", 277L);
        put("origin-state-id ", 278L);
        put("failed-avp  ", 279L);
        put("proxy-host  ", 280L);
        put("error-message ", 281L);
        put("route-record ", 282L);
        put("destination-realm ", 283L);
        put("proxy-info  ", 284L);
        put("re-auth-request-type ", 285L);
        put("accounting-sub-session-id ", 287L);
        put("authorization-lifetime ", 291L);
        put("redirect-host ", 292L);
        put("destination-host ", 293L);
        put("error-reporting-host ", 294L);
        put("termination-cause ", 295L);
        put("origin-realm ", 296L);
        put("experimental-result ", 297L);
        put("experimental-result-code ", 298L);
        put("inband-security-id ", 299L);
        put("e2e-sequence ", 300L);


        // Mobile IP AVPs

        put("mip-fa-to-ha-spi ", 318L);
        put("mip-fa-to-mn-spi ", 319L);
        put("mip-reg-request ", 320L);
        put("mip-reg-reply ", 321L);
        put("mip-mn-aaa-auth ", 322L);
        put("mip-ha-to-fa-spi ", 323L);
        put("mip-mn-to-fa-msa ", 325L);
        put("mip-fa-to-mn-msa ", 326L);
        put("mip-fa-to-ha-msa ", 328L);
        put("mip-ha-to-fa-msa ", 329L);
        put("mip-mn-to-ha-msa ", 331L);
        put("mip-ha-to-mn-msa ", 332L);
        put("mip-mobile-node-address ", 333L);
        put("mip-home-agent-address ", 334L);
        put("mip-nonce  ", 335L);
        put("mip-candidate-home-agent-host,", 336L);
        put("mip-feature-vector ", 337L);
        put("mip-auth-input-data-length ", 338L);
        put("mip-authenticator-length ", 339L);
        put("mip-authenticator-offset ", 340L);
        put("mip-mn-aaa-spi ", 341L);
        put("mip-filter-rule ", 342L);
        put("mip-session-key ", 343L);
        put("mip-fa-challenge ", 344L);
        put("mip-algorithm-type ", 345L);
        put("mip-replay-mode ", 346L);
        put("mip-originating-foreign-aaa,", 347L);
        put("mip-home-agent-host ", 348L);


        // Accounting AVPs

        put("accounting-input-octets ", 363L);
        put("accounting-output-octets ", 364L);
        put("accounting-input-packets ", 365L);
        put("accounting-output-packets ", 366L);
        put("mip-msa-lifetime ", 367L);


        // Session Initiation Protocol

        put("sip-accounting-information ", 368L);
        put("sip-accounting-server-uri ", 369L);
        put("sip-credit-control-server-uri,", 370L);
        put("sip-server-uri ", 371L);
        put("sip-server-capabilities ", 372L);
        put("sip-mandatory-capability ", 373L);
        put("sip-optional-capability ", 374L);
        put("sip-server-assignment-type ", 375L);
        put("sip-auth-data-item ", 376L);
        put("sip-authentication-scheme ", 377L);
        put("sip-item-number ", 378L);
        put("sip-authenticate ", 379L);
        put("sip-authorization ", 380L);
        put("sip-authentication-info ", 381L);
        put("sip-number-auth-items ", 382L);
        put("sip-deregistration-reason ", 383L);
        put("sip-reason-code ", 384L);
        put("sip-reason-info ", 385L);
        put("sip-visited-network-id ", 386L);
        put("sip-user-authorization-type,", 387L);
        put("sip-supported-user-data-type,", 388L);
        put("sip-user-data ", 389L);
        put("sip-user-data-type ", 390L);
        put("sip-user-data-contents ", 391L);
        put("sip-user-data-already-available,", 392L);
        put("sip-method  ", 393L);


        // Network Access Server Information

        put("nas-filter-rule ", 400L);
        put("tunneling  ", 401L);
        put("chap-auth  ", 402L);
        put("chap-algorithm ", 403L);
        put("chap-ident  ", 404L);
        put("chap-response ", 405L);
        put("acounting-auth-method ", 406L);
        put("qos-filter-rule ", 407L);
        put("origin-aaa-protocol ", 408L);


        // Credit Control Diameter

        put("cc-correlation-id ", 411L);
        put("cc-input-octets ", 412L);
        put("cc-money  ", 413L);
        put("cc-output-octets ", 414L);
        put("cc-request-number ", 415L);
        put("cc-request-type ", 416L);
        put("cc-service-specific-units ", 417L);
        put("cc-session-failover ", 418L);
        put("cc-sub-session-id ", 419L);
        put("cc-time  ", 420L);
        put("cc-total-octets ", 421L);
        put("check-balance-result ", 422L);
        put("cost-information ", 423L);
        put("cost-unit  ", 424L);
        put("currency-code ", 425L);
        put("credit-control ", 426L);
        put("credit-control-failure-handling,", 427L);
        put("direct-debiting-failure-handling,", 428L);
        put("exponent  ", 429L);
        put("final-unit-indication ", 430L);
        put("granted-service-unit ", 431L);
        put("rating-group ", 432L);
        put("redirect-address-type ", 433L);
        put("redirect-server ", 434L);
        put("redirect-server-address ", 435L);
        put("requested-action ", 436L);
        put("requested-service-unit ", 437L);
        put("restriction-filter-rule ", 438L);
        put("service-identifier ", 439L);
        put("service-parameter-info ", 440L);
        put("service-parameter-type ", 441L);
        put("service-parameter-value ", 442L);
        put("subscription-id ", 443L);
        put("subscription-id-data ", 444L);
        put("unit-value  ", 445L);
        put("used-service-unit ", 446L);
        put("value-digits ", 447L);
        put("validity-time ", 448L);
        put("final-unit-action ", 449L);
        put("subscription-id-type ", 450L);
        put("tariff-time-change ", 451L);
        put("tariff-change-usage ", 452L);
        put("g-s-u-pool-identifier ", 453L);
        put("cc-unit-type ", 454L);
        put("multiple-services-indicator,", 455L);
        put("multiple-services-credit-control,", 456L);
        put("g-s-u-pool-reference ", 457L);
        put("user-equipment-info ", 458L);
        put("user-equipment-info-type ", 459L);
        put("user-equipment-info-value ", 460L);
        put("service-context-id ", 461L);

        // Extensible Authentication Protocol

        put("eap-payload ", 462L);
        put("eap-reissued-payload ", 463L);
        put("eap-master-session-key ", 464L);
        put("accounting-eap-auth-method ", 465L);

        // Accounting Extensions

        put("accounting-record-type ", 480L);
        put("accounting-realtime-required,", 483L);
        put("accounting-record-number ", 485L);

        put("mip6-agent-info ", 486L);
        put("mip-careof-address ", 487L);
        put("mip-authenticator ", 488L);
        put("mip-mac-mobility-data ", 489L);
        put("mip-timestamp ", 490L);
        put("mip-mn-ha-spi ", 491L);
        put("mip-mn-ha-msa ", 492L);
        put("service-selection ", 493L);
        put("mip6-auth-mode ", 494L);
        put("tmod-1  ", 495L);
        put("token-rate  ", 496L);
        put("bucket-depth ", 497L);
        put("peak-traffic-rate ", 498L);
        put("minimum-policed-unit ", 499L);
        put("maximum-packet-size ", 500L);
        put("tmod-2  ", 501L);
        put("bandwidth  ", 502L);
        put("phb-class  ", 503L);
        put("pmip6-dhcp-server-address ", 504L);
        put("pmip6-ipv4-home-address ", 505L);
        put("mobile-node-identifier ", 506L);
        put("service-configuration ", 507L);
        put("qos-resources ", 508L);
        put("filter-rule ", 509L);
        put("filter-rule-precedence ", 510L);
        put("classifier  ", 511L);
        put("classifier-id ", 512L);
        put("protocol  ", 513L);
        put("direction  ", 514L);
        put("from-spec  ", 515L);
        put("to-spec  ", 516L);
        put("negated  ", 517L);
        put("ip-address  ", 518L);
        put("ip-address-range ", 519L);
        put("ip-address-start ", 520L);
        put("ip-address-end ", 521L);
        put("ip-address-mask ", 522L);
        put("ip-mask-bit-mask-width ", 523L);
        put("mac-address ", 524L);
        put("mac-address-mask ", 525L);
        put("mac-address-mask-pattern ", 526L);
        put("eui64-address ", 527L);
        put("eui64-address-mask ", 528L);
        put("eui64-address-mask-pattern ", 529L);
        put("port  ", 530L);
        put("port-range  ", 531L);
        put("port-start  ", 532L);
        put("port-end  ", 533L);
        put("use-assigned-address ", 534L);
        put("diffserv-code-point ", 535L);
        put("fragmentation-flag ", 536L);
        put("ip-option  ", 537L);
        put("ip-option-type ", 538L);
        put("ip-option-value ", 539L);
        put("tcp-option  ", 540L);
        put("tcp-option-type ", 541L);
        put("tcp-option-value ", 542L);
        put("tcp-flags  ", 543L);
        put("tcp-flag-type ", 544L);
        put("icmp-type  ", 545L);
        put("icmp-type-number ", 546L);
        put("icmp-code  ", 547L);
        put("eth-option  ", 548L);
        put("eth-proto-type ", 549L);
        put("eth-ether-type ", 550L);
        put("eth-sap  ", 551L);
        put("vlan-id-range ", 552L);
        put("s-vid-start ", 553L);
        put("s-vid-end  ", 554L);
        put("c-vid-start ", 555L);
        put("c-vid-end  ", 556L);
        put("user-priority-range ", 557L);
        put("low-user-priority ", 558L);
        put("high-user-priority ", 559L);
        put("time-of-day-condition ", 560L);
        put("time-of-day-start ", 561L);
        put("time-of-day-end ", 562L);
        put("day-of-week-mask ", 563L);
        put("day-of-month-mask ", 564L);
        put("month-of-year-mask ", 565L);
        put("absolute-start-time ", 566L);
        put("absolute-start-fractional-seconds,", 567L);
        put("absolute-end-time ", 568L);
        put("absolute-end-fractional-seconds,", 569L);
        put("timezone-flag ", 570L);
        put("timezone-offset ", 571L);
        put("treatment-action ", 572L);
        put("qos-profile-id ", 573L);
        put("qos-profile-template ", 574L);
        put("qos-semantics ", 575L);
        put("qos-parameters ", 576L);
        put("excess-treatment ", 577L);
        put("qos-capability ", 578L);
        put("qos-authorization-data ", 579L);
        put("bound-auth-session-id ", 580L);
        put("key  ", 581L);
        put("key-type  ", 582L);
        put("keying-material ", 583L);
        put("key-lifetime ", 584L);
        put("key-spi  ", 585L);
        put("key-name  ", 586L);
        put("ikev2-nonces ", 587L);
        put("ni ,", 588L);
        put("nr ,", 589L);
        put("ikev2-identity ", 590L);
        put("initiator-identity ", 591L);
        put("id-type  ", 592L);
        put("identification-data ", 593L);
        put("responder-identity ", 594L);
        put("nc-request-type ", 595L);
        put("nat-control-install ", 596L);
        put("nat-control-remove ", 597L);
        put("nat-control-definition ", 598L);
        put("nat-internal-address ", 599L);
        put("nat-external-address ", 600L);
        put("max-nat-bindings ", 601L);
        put("nat-control-binding-template,", 602L);
        put("duplicate-session-id ", 603L);
        put("nat-external-port-style ", 604L);
        put("nat-control-record ", 605L);
        put("nat-control-binding-status ", 606L);
        put("current-nat-bindings ", 607L);
        put("dual-priority ", 608L);
        put("preemption-priority ", 609L);
        put("defending-priority ", 610L);
        put("admission-priority ", 611L);
        put("sip-resource-priority ", 612L);
        put("sip-resource-priority-namespace,", 613L);
        put("sip-resource-priority-value ", 614L);
        put("application-level-resource-priority ", 615L);
        put("alrp-namespace ", 616L);
        put("alrp-value  ", 617L);
        put("erp-rk-request ", 618L);
        put("erp-realm  ", 619L);
        put("redirect-realm ", 620L);
        put("oc-supported-features ", 621L);
        put("oc-feature-vector ", 622L);
        put("oc-olr  ", 623L);
        put("oc-sequence-number ", 624L);
        put("oc-validity-duration ", 625L);
        put("oc-report-type ", 626L);
        put("oc-reduction-percentage ", 627L);

    }};//AVP_CODES

    /**
     * Sets the flags to 3 before anything else can run. formatValue emits the regex part only
     * while getFlags() still returns 3, so changing the flags later drops the regex from both
     * rendered forms. The name is stored without validation; a null name would later break
     * setAvpName.
     */
    public AvpMatcher(String name, boolean match) {
        super("diameter", TYPE_NAME, name, match);
        super.setFlags(3);
        setResponseParser(ResponseParser.MATCH_PARSER);
        this.match = match;
        avpName = name;
    }//AvpMatcher()



    //
    // Retrieve and set the avp name string.
    //
    public void setAvpName(String avpName) {
        // Comparing before assigning keeps setModified from firing on no-op sets. Calling equals
        // on the current field means avpName must be non-null here, and passing null stores null,
        // so the next call to this setter would throw.
        if (!this.avpName.equals(avpName)) {
            this.avpName = avpName;
            setModified();
        } //else no change.
    }//setAvpName()

    public String getAvpName() {
        return avpName;
    }//getAvpName()


    //
    // Retrieve and set the AVP code long.
    //
    public void setAvpCode(long avpCode) {
        // A primitive comparison, so any long, including -1 to mark the code unset again, is
        // accepted. setModified fires only when the value differs.
        if (this.avpCode != avpCode) {
            this.avpCode = avpCode;
            setModified();
        } //else no change.
    }//setAvpCode()

    public long getAvpCode() {
        return avpCode;
    }//getAvpCode()


    //
    // Retrieve and set the vendor id long.
    //
    public void setVendorId(long vendorId) {
        if (this.vendorId != vendorId) {
            this.vendorId = vendorId;
            setModified();
        } //else no change.
    }//setVendorId()

    public long getVendorId() {
        return vendorId;
    }//getVendorId()


    //
    // Retrieve and set numeric ranges.
    //
    public String getRangeStart() {
        return rangeStart;
    }//getRangeStart()

    public void setRangeStart(String rangeStart) {
        // Same change-only rule as the other String setters. The stored rangeStart must be
        // non-null, because both this check and formatValue call methods on it.
        if (!this.rangeStart.equals(rangeStart)) {
            this.rangeStart = rangeStart;
            setModified();
        } //else no change.
    }//setRangeStart()

    public String getRangeEnd() {
        return rangeEnd;
    }//getRangeEnd()

    public void setRangeEnd(String rangeEnd) {
        if (!this.rangeEnd.equals(rangeEnd)) {
            this.rangeEnd = rangeEnd;
            setModified();
        } //else no change.
    }//setRangeEnd()


    //
    // Retrieve and set the value string.
    //
    public String getValue() {
        return value;
    }//getValue()

    public void setValue(String value) {
        // Setting a non-empty value makes formatValue ignore range, date and regex. Setting it
        // back to "" lets those forms show again.
        if (!this.value.equals(value)) {
            this.value = value;
            setModified();
        }
    }//setValue()


    //
    // Retrieve and set date ranges.
    //
    public int getStartYear() {
        return startYear;
    }//getStartYear()

    public void setStartYear(int startYear) {
        // Setting the year to 0 hides the whole date range in the rendered output, whatever the
        // other date fields hold.
        if (this.startYear != startYear) {
            this.startYear = startYear;
            setModified();
        } //else no change.
    }//setStartYear()

    public String getStartMonth() {
        return startMonth;
    }//getStartMonth()

    public void setStartMonth(String startMonth) {
        // Month is free text, for example "Jan" or the "-- None --" default, and is not checked
        // against real month names.
        if (!this.startMonth.equals(startMonth)) {
            this.startMonth = startMonth;
            setModified();
        } //else no change.
    }//setStartMonth()

    public int getStartDay() {
        return startDay;
    }//getStartDay()

    public void setStartDay(int startDay) {
        if (this.startDay != startDay) {
            this.startDay = startDay;
            setModified();
        } //else no change.
    }//setStartDay()

    public String getStartTime() {
        return startTime;
    }//getStartTime()

    public void setStartTime(String startTime) {
        if (!this.startTime.equals(startTime)) {
            this.startTime = startTime;
            setModified();
        } //else no change.
    }//setStartTime()

    public int getEndYear() {
        return endYear;
    }//getEndYear()

    public void setEndYear(int endYear) {
        if (this.endYear != endYear) {
            this.endYear = endYear;
            setModified();
        } //else no change.
    }//setEndYear()

    public String getEndMonth() {
        return endMonth;
    }//getEndMonth()

    public void setEndMonth(String endMonth) {
        if (!this.endMonth.equals(endMonth)) {
            this.endMonth = endMonth;
            setModified();
        } //else no change.
    }//setEndMonth()

    public int getEndDay() {
        return endDay;
    }//getEndDay()

    public void setEndDay(int endDay) {
        if (this.endDay != endDay) {
            this.endDay = endDay;
            setModified();
        } //else no change.
    }//setEndDay()

    public String getEndTime() {
        return endTime;
    }//getEndTime()

    public void setEndTime(String endTime) {
        if (!this.endTime.equals(endTime)) {
            this.endTime = endTime;
            setModified();
        } //else no change.
    }//setEndTime()


    ///////////////////////////////////////////////////////////////////////////
    //
    // boolean - retrieve and set negated.
    //
    ///////////////////////////////////////////////////////////////////////////
    public boolean isNegated2() {
        return negated;
    }

    public void setNegated(boolean negated) {
        // Change-only setter. This flag takes part in equals, but neither render method reads it.
        if (this.negated != negated) {
            this.negated = negated;
            setModified();
        } //else no change.
    }//setNegated()


    ///////////////////////////////////////////////////////////////////////////
    //
    // boolean - retrieve and set optional.
    //
    ///////////////////////////////////////////////////////////////////////////
    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        // Change-only setter. Like negated, this flag is compared in equals but not written by
        // either render method.
        if (this.optional != optional) {
            this.optional = optional;
            setModified();
        } //else no change.
    }//setOptional()


    //
    // Return the match type description.
    //
    @Override
    public String getMatchType() {
        // Returns the fixed description "Attribute Value Pair" rather than TYPE_NAME, so display
        // type and stored type name differ.
        return TYPE_DESCRIPTION;
    }//getMatchType()


    //
    // Return the match value description.
    //
    @Override
    public Object getMatchValue() {

        // Builds the display form. It has the same branch structure as toMatchString but no
        // "match" prefix, and formatValue is called with false, which only changes how a date
        // range is written.
        final StringBuilder value = new StringBuilder();

        value.append(avpName);

        // With a code set and no vendor id, no value part is written at all. For example, name
        // "result-code" with code 268 renders as "result-code 268" even if value is "2001". With
        // code -1 and vendor -1 the same settings give "result-code 2001".
        if (avpCode != -1) {
            value.append(" " + avpCode);
        }
        else if (vendorId == -1)
            value.append(formatValue(false));

        // The vendor branch runs after the code branch, so with both set the text holds the name,
        // the code, " vendor-id N" and then the value part, for example "x 5 vendor-id 9 7".
        if (getVendorId() != -1) {
            value.append(" vendor-id " + getVendorId());
            value.append(formatValue(false));
        }

        // Returns the StringBuilder itself as the Object, not a String, so callers get its text
        // through toString.
        return value;

    }//getMatchValue()



    //
    // object.equals()
    //
    @Override
    public boolean equals(Object object) {

        // Rejects null and other types before the cast below. A subclass of AvpMatcher passes this
        // check.
        if ((object == null) || !(object instanceof AvpMatcher))
            return false;

        boolean isEqual;

        // The superclass result is combined with the field checks below, so both must agree for
        // equality.
        isEqual = super.equals(object);
        AvpMatcher avpObject = (AvpMatcher) object;
        // Compares the AVP code, vendor id, value, range, date, negated and optional fields, plus
        // the regex and regex class through objectsEqual. avpName and match are not compared in
        // this method. The String fields must be non-null in this object, because equals is called
        // on them.
        isEqual = isEqual 
            && (avpCode           ==        avpObject.avpCode)
            && (rangeStart        .equals(   avpObject.rangeStart))
            && (rangeEnd          .equals(   avpObject.rangeEnd))
            && (value             .equals(   avpObject.value))
            && (negated           ==        avpObject.negated)
            && (startYear         ==        avpObject.startYear)
            && (startMonth        .equals(   avpObject.startMonth))
            && (startDay          ==        avpObject.startDay)
            && (startTime         .equals(   avpObject.startTime))
            && (endYear           ==        avpObject.endYear)
            && (endMonth          .equals(   avpObject.endMonth))
            && (endDay            ==        avpObject.endDay)
            && (endTime           .equals(   avpObject.endTime))
            && (optional          ==        avpObject.optional)
            && objectsEqual(getRegexObject()        , avpObject.getRegexObject())
            && objectsEqual(getRegexClassChecked()    , avpObject.getRegexClassChecked())
            && (vendorId          ==        avpObject.vendorId);

        return isEqual;

    }//equals()


    @Override
    public String toMatchString() {
    
        final StringBuilder matchString = new StringBuilder();
        // match == false gives "match not avp", otherwise "match avp", followed by the AVP name.
        matchString.append("match " + (match?"":"not ") + "avp");
        matchString.append(" " + getAvpName());
        
        // Mirrors getMatchValue. For example, match false, name "origin-host", code 264 and vendor
        // -1 give "match not avp origin-host 264" with no value part.
        if (getAvpCode() != -1) {
            matchString.append(" " + getAvpCode());
        } else if (vendorId == -1) {
            matchString.append(formatValue(true));            
        }
        // With code -1 and vendor 9 and value "x", the result is "match avp name vendor-id 9 x".
        // The value part follows the vendor id instead of the name.
        if (getVendorId() != -1) {
            matchString.append(" vendor-id "+ getVendorId());
            matchString.append(formatValue(true));
        } 
        return matchString.toString();
    
    }
    
    //
    // Format the value, range, date range or regex part of the match.
    //
    private StringBuilder formatValue(final boolean quote) {

        // Returns an empty builder when nothing is set, so callers can append it without checks.
        // Checks run in a fixed order and only the first match is written: value, then range, then
        // date, then regex.
        final StringBuilder value = new StringBuilder();

        // Each branch except the unquoted date starts its text with a space, so the caller's
        // preceding text needs no trailing separator.
        if (!"".equals(this.value)) {
            value.append(" " + this.value);
        }
        else if (!getRangeStart().equals("")) {
            value.append(" range " + getRangeStart().toString() + " " + getRangeEnd().toString());
        }
        else if (startYear != 0) {
            // The true branch writes each endpoint in keyword form, " date Y M D time T" twice.
            // Despite the parameter name, no quote characters are added. The false branch writes
            // "Y M D T-Y M D T" with no leading space.
            if(quote) {
                 value.append(" date "+startYear+" "+startMonth+" "+startDay+" "+"time "+startTime);
                 value.append(" date "+endYear  +" "+endMonth  +" "+endDay  +" "+"time "+endTime);
            } else {
                 value.append(startYear+" "+startMonth+" "+startDay+" "+startTime);
                 value.append("-");
                 value.append(endYear  +" "+endMonth  +" "+endDay  +" "+endTime);
            }
        }
        else if ( getFlags() == 3 ) {
            // A named regex object takes priority over a regex class, and only its name or class
            // name is written, not the pattern.
            if (getRegexObject() != null) {
                value.append(" regex " + getRegexObject().getName());
            }
            else if (getRegexClassChecked() != null) {
                value.append(" regex class " + getRegexClassChecked().getClassName());
            }
        }
        return value;
    }

    //
    // Return the AVP code given as a number or looked up by name, or -1 if unknown.
    //
    public static long parseAvpCode(String avpName, Map<String, Long> avpCodes) {

        // Tries the input as a number first, so "268" returns 268 without touching the map. A
        // signed numeral such as "-5" also parses and is returned as-is.
        try {
            // Long.parseLong accepts only plain decimal digits with an optional sign, so names
            // like "result-code" fall through to the catch block.
            return Long.parseLong(avpName);
        } catch (NumberFormatException e) {
            Long avpCode;
            // A name with no entry in the map gives -1, the same value used elsewhere to mean no
            // AVP code.
            if ((avpCode = avpCodes.get(avpName)) == null)
                return -1;
            else
                return avpCode.longValue();
        }
    }//parseAvpCode()

    @Override
    public int getSequenceNumber() {
        // Returns a fixed 3 for every AvpMatcher, whatever its fields hold.
        return 3;
    }//getSequenceNumber()

}//AvpMatcher
