/*
 * Holds the settings of one named GTP inspection map and turns the difference between two states
 * of it into command lines. Setters and add or remove methods change one field or list and call
 * propagateModified; the single-value and whole-list setters do so only when the value really
 * changes. diffAgainst treats this map as the newer state and its argument as the older one, or
 * null when no older map exists. It appends command strings to a Vector through addNewMessage in a
 * fixed order: description, mcc and mnc pairs, message limits, timeouts, APNs, versions and
 * messages, then permits. collectChanges instead emits one line that removes the whole map.
 */
package com.cisco.pdm.pdmdata.gtpmap;

import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Extends ValidatorBase, whose addNewMessage and compare helpers the diff methods below call with
 * the caller's Vector and the command text to emit.
 */
public class GtpMap extends ValidatorBase
{
    /**
     * Set by the String constructor, which rejects null; the no-argument constructor leaves it
     * null. It is used in the "gtp-map" and "no gtp-map" lines and in the object name set by
     * diffAgainst.
     */
    private String name;
    private String description = "";
    /**
     * Country codes held in parallel with mncs: diffMccMnc reads mncs at the same index as each
     * mccs entry, so element i of both lists forms one "mcc ... mnc ..." pair, and mncs needs at
     * least as many entries as mccs or elementAt throws ArrayIndexOutOfBoundsException.
     */
    private Vector mccs = new Vector();
    private Vector mncs = new Vector();
    /**
     * For the four int limits zero means unset: a new map emits a limit only when it is above
     * zero, and the diff turns zero into an empty string before comparing old against new.
     */
    private int messageLengthMin = 0;
    private int messageLengthMax = 0;
    private int tunnelLimit = 0;
    private int requestQueue = 0;
    /**
     * Timeouts are kept as the text to emit; the empty string means unset, so a new map skips it
     * and the diff compares old and new text as is.
     */
    private String timeoutGsn = "";
    private String timeoutPdpContext = "";
    private String timeoutRequest = "";
    private String timeoutSignaling = "";
    private String timeoutTunnel = "";
    /**
     * APNs, GTP versions and message IDs, each written as one "drop apn", "drop version" or "drop
     * message" line per entry.
     */
    private Vector apns = new Vector();
    private Vector messages = new Vector();
    private Vector versions = new Vector();
    /**
     * Emitted as "permit errors" when true; false is the default and writes nothing for a new map.
     */
    private boolean permitErrors = false;
    //holds ObjectGroupPair objects
    private Vector networkGroups = new Vector();

    public GtpMap()
    {
    }

    /**
     * Rejects a null id, so a map built this way starts with a name that setName and equals can
     * call equals on.
     */
    public GtpMap(String id)
    {
        if(id == null)
        {
            throw new IllegalArgumentException();
        }
        name = id;
    }

    /**
     * Vector.clone is shallow, so each list is cloned to give the copy its own list objects:
     * adding to or removing from the copy's lists then leaves this map's lists unchanged, while
     * the element objects themselves stay shared between both maps.
     */
    public Object clone()
    {
        GtpMap theClone = (GtpMap)super.clone();
        theClone.mccs = (Vector)mccs.clone();
        theClone.mncs = (Vector)mncs.clone();
        theClone.apns = (Vector)apns.clone();
        theClone.versions = (Vector)versions.clone();
        theClone.messages = (Vector)messages.clone();
        theClone.networkGroups = (Vector)networkGroups.clone();
        theClone.setParent2(theClone);
        return theClone;
    }


    public String getName() {
      return name;
    }

    public void setName(String name) {
      try
      {
          if(name == null)
          {
              throw new Exception("invalid GTP Name");
          }
      }
      catch(Exception e)
      {
          //ignored
      }
      // Only a real change is stored and reported through propagateModified; setting the current
      // name again changes nothing. The same compare-then-report pattern holds for every
      // single-value setter below.
      if( ! this.name.equals(name) )
      {
        this.name = name;
        propagateModified();
      }
    }

    public String getDescription() {
      return description;
    }

    public void setDescription(String description) {
      if( ! this.description.equals(description) )
      {
        this.description = description;
        propagateModified();
      }
    }

    public int getTunnelLimit() {
      return tunnelLimit;
    }

    public void setTunnelLimit(int tunnelLimit) {
      if( this.tunnelLimit != tunnelLimit )
      {
        this.tunnelLimit = tunnelLimit;
        propagateModified();
      }
    }

    public String getTimeoutGsn() {
      return timeoutGsn;
    }

    public void setTimeoutGsn(String time) {
        try
        {
            if(time == null)
            {
                //not localized
                throw new Exception("null timeout passed");
            }
        }
        catch(Exception e)
        {
            //ignored
        }
      // Timeouts are stored as the given text; no numeric form or range is checked before the
      // value becomes part of a "timeout gsn" line.
      if( ! this.timeoutGsn.equals(time) )
      {
        timeoutGsn = time;
        propagateModified();
      }
    }

    public String getTimeoutPdpContext() {
      return timeoutPdpContext;
    }

    public void setTimeoutPdpContext(String time) {
        try
        {
            if(time == null)
            {
                //not localized
                throw new Exception("null timeout passed");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

      if( ! this.timeoutPdpContext.equals(time) )
      {
        timeoutPdpContext = time;
        propagateModified();
      }
    }

    public String getTimeoutRequest() {
      return timeoutRequest;
    }

    public void setTimeoutRequest(String time) {
        try
        {
            if(time == null)
            {
                //not localized
                throw new Exception("null timeout passed");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

      if( ! this.timeoutRequest.equals(time) )
      {
        timeoutRequest = time;
        propagateModified();
      }
    }

    public String getTimeoutSignaling() {
      return timeoutSignaling;
    }

    public void setTimeoutSignaling(String time) {
        try
        {
            if(time == null)
            {
                //not localized
                throw new Exception("null timeout passed");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

      if( ! this.timeoutSignaling.equals(time) )
      {
        timeoutSignaling = time;
        propagateModified();
      }
    }

    public String getTimeoutTunnel() {
      return timeoutTunnel;
    }

    public void setTimeoutTunnel(String time) {
        try
        {
            if(time == null)
            {
                //not localized
                throw new Exception("null timeout passed");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

      if( ! this.timeoutTunnel.equals(time) )
      {
        timeoutTunnel = time;
        propagateModified();
      }
    }



    public int getRequestQueue() {
      return requestQueue;
    }

    public void setRequestQueue(int requestQueue) {
      if( this.requestQueue != requestQueue )
      {
        this.requestQueue = requestQueue;
        propagateModified();
      }
    }

    public boolean isPermitErrors() {
      return permitErrors;
    }

    public void setPermitErrors(boolean permitErrors) {
        if( this.permitErrors != permitErrors )
        {
          this.permitErrors = permitErrors;
          propagateModified();
        }
    }

    public void setVersions(Vector versions)
    {
        try
        {
            if(versions == null)
            {
                //not localized
                throw new Exception("Version list is null");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        // FirewallUtils.equalVectors decides whether anything changed. On a change the caller's
        // Vector itself is stored, not a copy, so later edits the caller makes to that Vector
        // reach this map without a propagateModified call. setApns, setMessages, setMccs, setMncs
        // and setNetworkGroups store their argument the same way.
        if(!FirewallUtils.equalVectors(this.versions, versions))
        {
            this.versions = versions;
            propagateModified();
        }
    }

    public Vector getVersions()
    {
        // Returns the live list, so changes made through it skip propagateModified.
        return versions;
    }

    public void addVersion(String version)
    {
        try
        {
            if(version == null)
            {
                //not localized
                throw new Exception("Message ID code is null.");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        // Appends even when the value is already present and reports a change every time; a
        // duplicate later yields a duplicate "drop version" line for a new map.
        versions.addElement(version);
        propagateModified();
    }

    public void removeVersion(String version)
    {
        try
        {
            if(version == null)
            {
                //not localized
                throw new Exception("Version ID code is null.");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        // removeElement drops only the first equal entry, and propagateModified runs even when
        // nothing matched.
        versions.removeElement(version);
        propagateModified();
    }

    public void setApns(Vector apns)
    {
        try
        {
            if(apns == null)
            {
                //not localized
                throw new Exception("APN list is null.");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        if(!FirewallUtils.equalVectors(this.apns, apns))
        {
            this.apns = apns;
            propagateModified();
        }
    }

    public Vector getApns()
    {
        return apns;
    }

    public void addApn(String apn)
    {
        try
        {
            if(apn == null)
            {
                //not localized
                throw new Exception("APN value is null");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        // Same rules as addVersion: duplicates are kept and every call reports a change.
        apns.addElement(apn);
        propagateModified();
    }

    public void removeApn(String apn)
    {
        try
        {
            if(apn == null)
            {
                //not localized
                throw new Exception("APN value is null");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        apns.removeElement(apn);
        propagateModified();
    }

    public void setMessages(Vector messages)
    {
        try
        {
            if(messages == null)
            {
                //not localized
                throw new Exception("Message list is null.");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        if(!FirewallUtils.equalVectors(this.messages, messages))
        {
            this.messages = messages;
            propagateModified();
        }
    }

    public Vector getMessages()
    {
        return messages;
    }

    public void addMessage(String message)
    {
        try
        {
            if(message == null)
            {
                //not localized
                throw new Exception("Message ID code is null");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        messages.addElement(message);
        propagateModified();
    }

    public void removeMessage(String message)
    {
        try
        {
            if(message == null)
            {
                //not localized
                throw new Exception("Message ID code is null");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        messages.removeElement(message);
        propagateModified();
    }

    public Vector getMccs()
    {
        return mccs;
    }

    public Vector getMncs()
    {
        return mncs;
    }

    public void setMccs(Vector mccs)
    {
        try
        {
            if(mccs == null)
            {
                //not localized
                throw new Exception("MCC list is null.");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        // Replacing the country list does not touch mncs, so a caller that changes mccs must keep
        // mncs aligned index by index for diffMccMnc.
        if(!FirewallUtils.equalVectors(this.mccs, mccs))
        {
            this.mccs = mccs;
            propagateModified();
        }
    }

    public void setMncs(Vector mncs)
    {
        try
        {
            if(mncs == null)
            {
                //not localized
                throw new Exception("MNC list is null.");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        if(!FirewallUtils.equalVectors(this.mncs, mncs))
        {
            this.mncs = mncs;
            propagateModified();
        }
    }

    public void addMcc(String countryCode)
    {
        try
        {
            if(countryCode == null)
            {
                //not localized
                throw new Exception("Country Code is null");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        // Only the country code is appended; its network code must be added with addMnc so that it
        // lands at the same index.
        mccs.addElement(countryCode);
        propagateModified();
    }

    public void removeMcc(String countryCode)
    {
        try
        {
            if(countryCode == null)
            {
                //not localized
                throw new Exception("null countryCode code passed");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        // Removes the first matching country code only; the network code at that index stays,
        // which shifts the pairing unless removeMnc removes the matching entry too.
        mccs.removeElement(countryCode);
        propagateModified();
    }

    public void addMnc(String networkCode)
    {
        try
        {
            if(networkCode == null)
            {
                //not localized
                throw new Exception("null network code passed");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        mncs.addElement(networkCode);
        propagateModified();
    }

    public void removeMnc(String networkCode)
    {
        try
        {
            if(networkCode == null)
            {
                //not localized
                throw new Exception("null network code passed");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        mncs.removeElement(networkCode);
        propagateModified();
    }

    public int getMessageLengthMin() {
      return messageLengthMin;
    }

    public int getMessageLengthMax() {
      return messageLengthMax;
    }

    /**
     * Min and max are stored independently and compared as one pair in diffMessageLimits.
     */
    public void setMessageLengthMin(int messageLengthMin) {
      if( this.messageLengthMin != messageLengthMin )
      {
        this.messageLengthMin = messageLengthMin;
        propagateModified();
      }
    }

    public void setMessageLengthMax(int messageLengthMax) {
      if( this.messageLengthMax != messageLengthMax )
      {
        this.messageLengthMax = messageLengthMax;
        propagateModified();
      }
    }

    public void setNetworkGroups(Vector networkGroups)
    {
        try
        {
            if(networkGroups == null)
            {
                //not localized
                throw new Exception("Network Group list is null.");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        if(!FirewallUtils.equalVectors(this.networkGroups, networkGroups))
        {
            this.networkGroups = networkGroups;
            propagateModified();
        }
    }

    public Vector getNetworkGroups()
    {
        return networkGroups;
    }

    public void addNetworkGroup(String to, String from)
    {
        try
        {
            if(to == null)
            {
                //not localized
                throw new Exception("Destination Network Group is null");
            }
            if(from == null)
            {
                //not localized
                throw new Exception("Source Network Group is null");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        // Stores a new ObjectGroupPair with the destination group first; an equal pair already
        // present is not filtered out.
        networkGroups.addElement(new ObjectGroupPair(to, from));
        propagateModified();
    }

    public void removeNetworkGroup(String to, String from)
    {
        try
        {
            if(to == null)
            {
                //not localized
                throw new Exception("Destination Network Group is null");
            }
            if(from == null)
            {
                //not localized
                throw new Exception("Source Network Group is null");
            }
        }
        catch(Exception e)
        {
            //ignored
        }

        // A freshly built pair finds a stored one because ObjectGroupPair.equals compares both
        // group names by value; only the first equal pair is removed.
        networkGroups.removeElement(new ObjectGroupPair(to, from));
        propagateModified();
    }

    /**
     * Equal only when the other object is a GtpMap and every field matches: strings and ints
     * directly, each list through FirewallUtils.equalVectors; null or any other type gives false.
     */
    public boolean equals(Object other)
  {
    boolean retval = false;

    if ( (other != null) && (other instanceof GtpMap) ) {
      GtpMap o = (GtpMap)other;
      if ( name.equals(o.getName())
        && description.equals(o.getDescription())

        && FirewallUtils.equalVectors(mccs, o.getMccs())
        && FirewallUtils.equalVectors(mncs, o.getMncs())

        && (messageLengthMin == o.getMessageLengthMin())
        && (messageLengthMax == o.getMessageLengthMax())
        && (tunnelLimit == o.getTunnelLimit())
        && (requestQueue == o.getRequestQueue())
        && timeoutGsn.equals(o.getTimeoutGsn())
        && timeoutPdpContext.equals(o.getTimeoutPdpContext())
        && timeoutRequest.equals(o.getTimeoutRequest())
        && timeoutSignaling.equals(o.getTimeoutSignaling())
        && timeoutTunnel.equals(o.getTimeoutTunnel())

        && FirewallUtils.equalVectors(apns, o.getApns())
        && FirewallUtils.equalVectors(versions, o.getVersions())
        && FirewallUtils.equalVectors(messages, o.getMessages())
        && (permitErrors == o.isPermitErrors())
        && FirewallUtils.equalVectors(networkGroups, o.getNetworkGroups())
       ) {
        retval = true;
        }
      }
    return retval;
  }

    public void collectChanges(Vector list)
    {
        // Removing a map needs only its name, so one "no gtp-map <name>" line is written whatever
        // its settings are.
        addNewMessage(list, "no gtp-map " + getName());
    }


    //not localized
    public void addNegation(Vector list, String value)
    {
        // Builds the removal form of a command; the diff helpers call it for entries found only in
        // the older map.
        addNewMessage(list, "no " + value);
    }

    private void diffDescription(Vector list, GtpMap other)
    {
        // With no older map the description is written only when non-empty. Otherwise both sides
        // are trimmed before compareStringsDefaultMsg sees them, so a change in surrounding spaces
        // alone reaches it as equal strings, while the line it may emit keeps the untrimmed text.
        if(other == null)
        {
            if(description.length() > 0)
            {
                //not localized
                addNewMessage(list, "description " + description);
            }
        }
        else
        {
            //not localized
            compareStringsDefaultMsg(list,other.getDescription().trim(),
                    getDescription().trim(),
                    //not localized
                    "description " + description);
        }

    }

    private void diffMccMnc(Vector list, GtpMap other)
    {
        int size;
        //pick up those in this set only
        if(other == null)
        {
            // Without an older map every pair is written in list order; for example mccs
            // ["310","311"] with mncs ["26","410"] gives "mcc 310 mnc 26" then "mcc 311 mnc 410".
            size = mccs.size();
            if(size > 0)
            {
                for(int i = 0; i < size; ++i)
                {
                    //not localized
                    addNewMessage(list, "mcc " + mccs.elementAt(i) + " mnc " + mncs.elementAt(i));
                }
            }
        }
        //pick up those in the older set but not in newer
        else
        {
            // Pairs are matched by country code alone; an older code missing from this map gets a
            // "no" line built from the older map's own mcc and mnc at that index.
            size = other.getMccs().size();
            for(int i = 0; i < size; ++i)
            {
                if(!mccs.contains(other.getMccs().elementAt(i)))
                {
                    addNegation(list, "mcc " + other.getMccs().elementAt(i)
                        + " mnc " + other.getMncs().elementAt(i));
                }
            }
            //pick up those in this set only
            size = mccs.size();
            for(int i = 0; i < size; ++i)
            {
                // A new country code is written as an added pair; for example older mccs ["310"]
                // and newer ["311"], both with mncs ["26"], give "no mcc 310 mnc 26" from the loop
                // above and then "mcc 311 mnc 26".
                if(!other.getMccs().contains(mccs.elementAt(i)))
                {
                    addNewMessage(list, "mcc " + mccs.elementAt(i)
                        + " mnc " + mncs.elementAt(i));
                }
                else
                {
                    // indexOf returns the first equal entry, so with a repeated country code every
                    // newer entry is compared against the first older pair.
                    int index = other.getMccs().indexOf(mccs.elementAt(i));
                    if((mncs.elementAt(i)) != (other.getMncs().elementAt(index)))
                    {
                        // comparePairs gets the old and new country codes, the old and new network
                        // codes, the line that sets the new pair and the "no" line for the old
                        // pair, plus the flag true.
                        comparePairs(list,String.valueOf(other.getMccs().elementAt(index)),
                            String.valueOf(mccs.elementAt(i)),
                            String.valueOf(other.getMncs().elementAt(index)),
                            String.valueOf(mncs.elementAt(i)),
                            "mcc " + mccs.elementAt(i) + " mnc " + mncs.elementAt(i),
                            "no mcc " + other.getMccs().elementAt(index)
                            + " mnc " + other.getMncs().elementAt(index), true);
                    }
                }
            }
        }
    }


    private void diffMessageLimits(Vector list, GtpMap other)
    {
        // With no older map the message-length line is written only when min is above zero, and it
        // then carries max as well; a map with only max set writes no such line.
        if(other == null)
        {
            //not localized
            if(messageLengthMin > 0)
            {
                //not localized
                addNewMessage(list, "message-length min " + messageLengthMin
                    + " max " + messageLengthMax);
            }
            if(requestQueue > 0)
            {
                //not localized
                addNewMessage(list, "request-queue " + requestQueue);
            }
            if(tunnelLimit > 0)
            {
                //not localized
                addNewMessage(list, "tunnel-limit " + tunnelLimit);
            }
        }
        else
        {
            //not localized
            comparePairs(list,other.getMessageLengthMin() == 0 ? "" : String.valueOf(other.getMessageLengthMin()),
                        messageLengthMin == 0 ? "" : String.valueOf(messageLengthMin),
                        other.getMessageLengthMax() == 0 ? "" : String.valueOf(other.getMessageLengthMax()),
                        messageLengthMax == 0 ? "" : String.valueOf(messageLengthMax),
                        "message-length min " + messageLengthMin
                        + " max " + messageLengthMax,
                        "no message-length min " + other.getMessageLengthMin()
                        + " max " + other.getMessageLengthMax(), true);
            // Zero is mapped to the empty string on both sides so that unset reads as empty; for
            // example an older request queue of 0 and a newer one of 100 reach compareStrings as
            // "" and "100" with the lines "request-queue 100" and "no request-queue 0".
            compareStrings(list,other.getRequestQueue() == 0 ? "" : String.valueOf(other.getRequestQueue()),
                        requestQueue == 0 ? "" : String.valueOf(requestQueue),
                        "request-queue " + requestQueue,
                        "no request-queue " + other.getRequestQueue(), true);
            // Same mapping for the tunnel limit; the message-length pair above goes through
            // comparePairs instead so min and max are judged together.
            compareStrings(list,other.getTunnelLimit() == 0 ? "" : String.valueOf(other.getTunnelLimit()),
                        tunnelLimit == 0 ? "" : String.valueOf(tunnelLimit),
                        "tunnel-limit " + tunnelLimit,
                        "no tunnel-limit " + other.getTunnelLimit(), true);
        }
    }


    private void diffTimeouts(Vector list, GtpMap other)
    {
        // With no older map each non-empty timeout becomes its own line; otherwise each of the
        // five timeouts goes to compareStrings as old text, new text, the line setting the new
        // value and the "no" line built from the old value.
        if(other == null)
        {
            //note variables are initialized to ""
            //not localized
            if(timeoutGsn.length() > 0)
            {
                addNewMessage(list, "timeout gsn " + timeoutGsn);
            }
            //not localized
            if(timeoutPdpContext.length() > 0)
            {
                addNewMessage(list, "timeout pdp-context " + timeoutPdpContext);
            }
            //not localized
            if(timeoutRequest.length() > 0)
            {
                addNewMessage(list, "timeout request " + timeoutRequest);
            }
            //not localized
            if(timeoutSignaling.length() > 0)
            {
                addNewMessage(list, "timeout signaling " + timeoutSignaling);
            }
            //not localized
            if(timeoutTunnel.length() > 0)
            {
                addNewMessage(list, "timeout tunnel " + timeoutTunnel);
            }
        }
        else
        {
            //not localized
            compareStrings(list,other.getTimeoutGsn(), timeoutGsn,
                        //not localized
                        "timeout gsn " + timeoutGsn,
                        //not localized
                        "no timeout gsn " + other.getTimeoutGsn(), true);
            //not localized
            compareStrings(list,other.getTimeoutPdpContext(), timeoutPdpContext,
                        //not localized
                        "timeout pdp-context " + timeoutPdpContext,
                        //not localized
                        "no timeout pdp-context " + other.getTimeoutPdpContext(), true);
            //not localized
            compareStrings(list,other.getTimeoutRequest(), timeoutRequest,
                        //not localized
                        "timeout request " + timeoutRequest,
                        //not localized
                        "no timeout request " + other.getTimeoutRequest(), true);
            //not localized
            compareStrings(list,other.getTimeoutSignaling(), timeoutSignaling,
                        //not localized
                        "timeout signaling " + timeoutSignaling,
                        //not localized
                        "no timeout signaling " + other.getTimeoutSignaling(), true);
            //not localized
            compareStrings(list,other.getTimeoutTunnel(), timeoutTunnel,
                        //not localized
                        "timeout tunnel " + timeoutTunnel,
                        //not localized
                        "no timeout tunnel " + other.getTimeoutTunnel(), true);
        }
    }


    private void diffApns(Vector list, GtpMap other)
    {
        // Without an older map every APN is listed; otherwise diffLists works on the differences,
        // for example older [a] and newer [a, b] give "drop apn b" as the only added line, with a
        // passed to compareStrings as equal old and new text.
        if(other == null)
        {
            //not localized
            appendList(list, apns, "drop apn");
        }
        else
        {
            //not localized
            diffLists(list, other.getApns(), apns, "drop apn");
        }
    }


    private void diffVersionsAndMessages(Vector list, GtpMap other)
    {
        // Versions are handled before messages in both branches, so version lines come before
        // message lines in the output.
        if(other == null)
        {
            //not localized
            appendList(list, versions, "drop version");
            //not localized
            appendList(list, messages, "drop message");
        }
        else
        {
            //not localized
            diffLists(list, other.getVersions(), versions, "drop version");
            //not localized
            diffLists(list, other.getMessages(), messages, "drop message");
        }
    }


    private void diffPermits(Vector list, GtpMap other)
    {
        int size;
        // With no older map "permit errors" is written when set, then one permit response line per
        // stored pair, destination group first.
        if(other == null)
        {
            //not localized
            if(permitErrors)
            {
                addNewMessage(list, "permit errors");
            }
            size = networkGroups.size();
            if(size > 0)
            {
                for(int i = 0; i < size; ++i)
                {
                    //not localized
                    addNewMessage(list,"permit response to-object-group "
                        + ((ObjectGroupPair)networkGroups.elementAt(i)).getToObjectGroup()
                        + " from-object-group " +
                        ((ObjectGroupPair)networkGroups.elementAt(i)).getFromObjectGroup());
                }
            }
        }
        else
        {
            // compareBooleans is reached only when the flags differ, with the older flag first.
            if(permitErrors != other.permitErrors)
            {
                //not localized
                compareBooleans(list, other.permitErrors, permitErrors, "permit errors");
            }
            //pick up those in the older set but not in newer
            size = other.networkGroups.size();
            for(int i = 0; i < size; ++i)
            {
                // Pairs match on both names, so changing only the source group of a rule shows up
                // as a "no permit response" line here plus a new line in the next loop.
                if(!networkGroups.contains(other.networkGroups.elementAt(i)))
                {
                    //not localized
                    addNegation(list, "permit response to-object-group "
                        + ((ObjectGroupPair)other.networkGroups.elementAt(i)).getToObjectGroup()
                        + " from-object-group "
                        + ((ObjectGroupPair)other.networkGroups.elementAt(i)).getFromObjectGroup());
                }
            }
            //pick up those in this set only
            size = networkGroups.size();
            for(int i = 0; i < size; ++i)
            {
                if(!other.networkGroups.contains(networkGroups.elementAt(i)))
                {
                    //not localized
                    addNewMessage(list, "permit response to-object-group "
                        + ((ObjectGroupPair)networkGroups.elementAt(i)).getToObjectGroup()
                        + " from-object-group " +
                        ((ObjectGroupPair)networkGroups.elementAt(i)).getFromObjectGroup());
                }

            }

        }
    }

    //all values from a list are placed at the end of the list
    private void appendList(Vector list, Vector values, String prefix)
    {
        // The prefix and each value are joined by one space, for example prefix "drop version" and
        // values [x, y] give "drop version x" and "drop version y"; an empty list writes nothing.
        String temp = prefix + " ";
        int size = values.size();
        if(size > 0)
        {
            for(int i = 0; i < size; ++i)
            {
                addNewMessage(list, temp + values.elementAt(i));
            }
        }
    }

    /**
     * values is the older list and values2 the newer. Example with prefix "drop apn": older [a, b]
     * and newer [b, c] give "no drop apn a" in the first loop, then "drop apn c", and b is handed
     * to compareStrings.
     */
    private void diffLists(Vector list, Vector values, Vector values2, String prefix)
    {
        int size;
        int index;
        //pick up those in the older set but not in newer
        size = values.size();
        //not localized
        String temp = prefix + " ";
        for(int i = 0; i < size; ++i)
        {
            if(!values2.contains(values.elementAt(i)))
            {
                //not localized
                addNegation(list, temp + values.elementAt(i));
            }
        }
        //pick up those in this set only
        size = values2.size();
        for(int i = 0; i < size; ++i)
        {
            if(!values.contains(values2.elementAt(i)))
            {
                //not localized
                addNewMessage(list, temp + values2.elementAt(i));
            }
            else
            {
                // indexOf finds the first older entry equal to the newer one, so for String
                // elements compareStrings receives equal old and new text along with the add and
                // "no" lines.
                index = values.indexOf(values2.elementAt(i));
                compareStrings(list,String.valueOf(values.elementAt(index)),
                            String.valueOf(values2.elementAt(i)),
                            temp + values2.elementAt(i),
                            //not localized
                            "no " + temp + values.elementAt(index), true);
            }
        }
    }


    public void diffAgainst(ValidatorBase other, Vector list)
    {
        // A null other means no older map exists; o is then null and each diff helper takes its
        // branch that writes the full settings.
        boolean wasNull = (other == null);
        if(!wasNull)
        {
            // Any other ValidatorBase subtype is rejected with IllegalArgumentException before the
            // cast below.
            if(!(other instanceof GtpMap))
            {
                throw new IllegalArgumentException();
            }
        }

        GtpMap o = (GtpMap)other;
        // setOrigin receives OutputFilter.NEW_FILTER_LONG on every call, before any line is added
        // to the list.
        setOrigin(OutputFilter.NEW_FILTER_LONG);
        // A new map whose settings are all at their defaults needs only the bare "gtp-map <name>"
        // line, with the object name cleared; an older map, or any non-default setting, takes the
        // full path, where setObjectName gets "gtp-map <name>" and the seven helpers run in the
        // numbered order.
        if(wasNull && (description.length() <= 0)

          && (mccs.size() <= 0)
          && (messageLengthMin <= 0)
          && (messageLengthMax <= 0)
          && (requestQueue <= 0)
          && (tunnelLimit <= 0)
          && (timeoutGsn.length() <= 0)
          && (timeoutPdpContext.length() <= 0)
          && (timeoutRequest.length() <= 0)
          && (timeoutSignaling.length() <= 0)
          && (timeoutTunnel.length() <= 0)

          && (apns.size() <= 0)
          && (versions.size() <= 0)
          && (messages.size() <= 0)
          && (permitErrors == false)
          && (networkGroups.size() <= 0))
          {
            //an empty new map: only its name is emitted
            setObjectName(null);
            //not localized
            addNewMessage(list, "gtp-map " + name);
        }
        else
        {
            //not localized
            setObjectName("gtp-map " + name);

            //diff PARAMETERS
            //description -- #1
            diffDescription(list, o);
            //mcc, mnc -- #2
            diffMccMnc(list, o);
            //message-length limits -- #3
            diffMessageLimits(list, o);
            //timeouts -- #4
            diffTimeouts(list, o);
            //apns -- #5
            diffApns(list, o);
            //gtp versions, message types -- #6
            diffVersionsAndMessages(list, o);
            //permits -- #7
             diffPermits(list, o);
        }
    }
}
