/*
 * Models one VPDN group keyed by name: a dial-in or dial-out mode, PPP authentication flags, MPPE
 * settings, client DNS, WINS, authentication, accounting and address values, an echo interval and
 * a local name. generateDelta compares each field with an older copy, or with an empty group when
 * none is given, and appends CLI lines, with all authentication removals placed ahead of
 * additions. generateDelete emits at most one removal, for the dial-out line or else the dial-in
 * line, and adds authentication removals only in the dial-out case. matches gives a null-aware
 * comparison of every scalar field, leaving out the entries list.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class VpdnGroup extends ConfigObject
{
	public static final String PPPOE_GROUP = "pppoe_group";

    public static final String DIALOUT_PREFIX = "dialout ";

    /**
     * One flag for each of the four PPP authentication methods; each turns one "ppp
     * authentication" line on or off in generateDelta.
     */
    boolean pap, chap, mschap, msChapV2;

    private String name;
	private String acceptDialin;
	private String requestDialout;
	private String mppeEncryption;
	private String clientDns;
	private String clientDnsSecondary;
	private String clientWins;
	private String clientWinsSecondary;
	private String clientAuthentication;
	private String clientAuthenticationSecondary;
	private String clientAccounting;
	private String clientAddress;
	private int echoInterval; // either ppp echo or l2tp hello
	private boolean mppeRequired;
	private String localname;
	
	/**
	 * Interface list returned live by getEntries. It takes no part in matches, generateDelta or
	 * generateDelete.
	 */
	private final List<FirewallInterface> entries = new ArrayList<FirewallInterface>();
	
	
	/**
	 * Leaves every field null, false or 0; generateDelta uses such a group as the empty baseline.
	 */
	public VpdnGroup(){
		super();
	}
	
	public VpdnGroup(String aName)
	{
		name = aName;
	}

	/**
	 * requestDialout and localname are not parameters here and stay null until their setters run.
	 */
	public VpdnGroup(String aName, String aAcceptDialin, String aMppeEncryption,
			String aClientDns, String theClientDnsSecondary, String aClientWins, String theClientWinsSecondary,
			String aClientAuthentication, String theClientAuthenticationSecondary,
			String aClientAccounting, String aClientAddress, 
			int aEchoInterval, boolean aMppeRequired,
			boolean aPap, boolean aChap, boolean aMsChap, boolean aMsChapV2)
	{
		name = aName;
		acceptDialin = aAcceptDialin;
		mppeEncryption = aMppeEncryption;
		clientDns = aClientDns;
		clientDnsSecondary = theClientDnsSecondary;
		clientWins = aClientWins;
		clientWinsSecondary = theClientWinsSecondary;
		clientAuthentication = aClientAuthentication;
		clientAuthenticationSecondary = theClientAuthenticationSecondary;
		clientAccounting = aClientAccounting;
		clientAddress = aClientAddress;
		echoInterval = aEchoInterval;
		mppeRequired = aMppeRequired;
		pap = aPap;
		chap = aChap;
		mschap = aMsChap;
		msChapV2 = aMsChapV2;
	}

	public List<FirewallInterface> getEntries() {
		return entries;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getAcceptDialin()
	{
		return acceptDialin;
	}
	
	public String getRequestDialout()
	{
		return requestDialout;
	}

    public String getMppeEncryption()
    {
        return mppeEncryption;
    }

    public String getClientDns()
    {
        return clientDns;
    }

    public String getClientDnsSecondary()
    {
        return clientDnsSecondary;
    }

    public String getClientWins()
    {
        return clientWins;
    }

    public String getClientWinsSecondary()
    {
        return clientWinsSecondary;
    }

    public String getClientAuthentication()
    {
        return clientAuthentication;
    }

    public String getClientAuthenticationSecondary()
    {
        return clientAuthenticationSecondary;
    }

    public String getClientAccounting()
    {
        return clientAccounting;
    }

    public String getClientAddress()
    {
        return clientAddress;
    }

    public int getEchoInterval()
    {
        return echoInterval;
    }

    public boolean isMppeRequired()
    {
        return mppeRequired;
    }

	public boolean isPap()
	{
		return pap;
	}
	
	public boolean isChap()
	{
		return chap;
	}
	
	public boolean isMschap()
	{
		return mschap;
	}
	
	public boolean isMsChapV2()
	{
		return msChapV2;
	}
	
	public String getLocalname()
	{
		return localname;
	}
	
	public void setName(String aName)
	{
		name = aName;
	}

	public void setAcceptDialin(String aAcceptDialin)
	{
		acceptDialin = aAcceptDialin;
	}
	
	public void setRequestDialout(String aRequestDialout)
	{
		requestDialout = aRequestDialout;
	}
	
    public void setMppeEncryption(String aMppeEncryption)
    {
        mppeEncryption = aMppeEncryption;
    }

    public void setClientDns(String aClientDns)
    {
        clientDns = aClientDns;
    }

    public void setClientDnsSecondary(String aClientDnsSecondary)
    {
        clientDnsSecondary = aClientDnsSecondary;
    }

    public void setClientWins(String aClientWins)
    {
        clientWins = aClientWins;
    }

    public void setClientWinsSecondary(String aClientWinsSecondary)
    {
        clientWinsSecondary = aClientWinsSecondary;
    }

    public void setClientAuthentication(String aClientAuthentication)
    {
        clientAuthentication = aClientAuthentication;
        // Any method other than "aaa" clears the secondary server, so generateDelta sends no
        // leftover secondary with it. The argument must not be null, because equals is called on
        // it.
        if(!clientAuthentication.equals("aaa"))
            clientAuthenticationSecondary = null;
    }

    public void setClientAuthenticationSecondary(String aClientAuthenticationSecondary)
    {
        clientAuthenticationSecondary = aClientAuthenticationSecondary;
    }

    public void setClientAccounting(String aClientAccounting)
    {
        clientAccounting = aClientAccounting;
    }

    public void setClientAddress(String aClientAddress)
    {
        clientAddress = aClientAddress;
    }

    public void setEchoInterval(int aEchoInterval)
    {
        echoInterval = aEchoInterval;
    }

    public void setMppeRequired(boolean aMppeRequired)
    {
        mppeRequired = aMppeRequired;
    }

    public void setPap(boolean aPap)
	{
		pap = aPap;
	}
	
	public void setChap(boolean aChap)
	{
		chap = aChap;
	}
	
	public void setMschap(boolean aMschap)
	{
		mschap = aMschap;
	}
	
	public void setMsChapV2(boolean aMsChapV2)
	{
		msChapV2 = aMsChapV2;
	}
	
	public void setLocalname(String aLocalname)
	{
		localname = aLocalname;
	}
	
	/**
	 * Returns true only when every scalar field matches, where two nulls count as equal and a null
	 * against a value counts as different. A null other gives false.
	 */
	public boolean matches(VpdnGroup other)
	{
		if(other == null)
		    return false;
		if(other.getName() == null) {
		    if(name != null)
			return false;
		} else {
		    if(!other.getName().equals(name))
		    return false;
		}
		if(other.getAcceptDialin() == null) {
		    if(acceptDialin != null)
			return false;
		} else {
		    if(!other.getAcceptDialin().equals(acceptDialin))
		    return false;
		}
		if(other.getRequestDialout() == null) {
		    if(requestDialout != null)
			return false;
		} else {
		    if(!other.getRequestDialout().equals(requestDialout))
		    return false;
		}
		if(other.isPap() != pap)
			return false;
		if(other.isChap() != chap)
			return false;
		if(other.isMschap() != mschap)
			return false;
		if(other.isMsChapV2() != msChapV2)
			return false;
		if(other.getMppeEncryption() == null) {
		    if(mppeEncryption != null)
			return false;
		} else {
		    if(!other.getMppeEncryption().equals(mppeEncryption))
		    return false;
		}
		if(other.getClientDns() == null) {
		    if(clientDns != null)
			return false;
		} else {
		    if(!other.getClientDns().equals(clientDns))
		    return false;
		}
		if(other.getClientDnsSecondary() == null) {
		    if(clientDnsSecondary != null)
			return false;
		} else {
		    if(!other.getClientDnsSecondary().equals(clientDnsSecondary))
		    return false;
		}
		if(other.getClientWins() == null) {
		    if(clientWins != null)
			return false;
		} else {
		    if(!other.getClientWins().equals(clientWins))
		    return false;
		}
		if(other.getClientWinsSecondary() == null) {
		    if(clientWinsSecondary != null)
			return false;
		} else {
		    if(!other.getClientWinsSecondary().equals(clientWinsSecondary))
		    return false;
		}
		if(other.getClientAuthentication() == null) {
		    if(clientAuthentication != null)
			return false;
		} else {
		    if(!other.getClientAuthentication().equals(clientAuthentication))
		    return false;
		}
		if(other.getClientAuthenticationSecondary() == null) {
		    if(clientAuthenticationSecondary != null)
			return false;
		} else {
		    if(!other.getClientAuthenticationSecondary().equals(clientAuthenticationSecondary))
		    return false;
		}
		if(other.getClientAccounting() == null) {
		    if(clientAccounting != null)
			return false;
		} else {
		    if(!other.getClientAccounting().equals(clientAccounting))
		    return false;
		}
		if(other.getClientAddress() == null) {
		    if(clientAddress != null)
			return false;
		} else {
		    if(!other.getClientAddress().equals(clientAddress))
		    return false;
		}
		if(other.getEchoInterval() != echoInterval)
		    return false;
		if(other.isMppeRequired() != mppeRequired)
			return false;
		if(other.getLocalname() == null) {
		    if(localname != null)
		    return false;
		} else {
		    if(!other.getLocalname().equals(localname))
		    return false;
		}
		return true;
	}

    @Override
    public String getObjectKey() {
        // Returns the name, which is null for a group made with the no-argument constructor until
        // setName runs.
        return name;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> deltas)
    {
        // Dial-out wins when both modes are set. Example: name g1 with requestDialout p1 emits "no
        // vpdn group g1 request dialout p1", followed by the authentication removals.
        if(requestDialout != null) {
            addLine(deltas, String.valueOf(String.valueOf((new StringBuilder()).append("no vpdn group ").append(name).append(" request ").append("dialout ").append(requestDialout))));
            addAuthenticationDeletes(deltas);
        } else if(acceptDialin != null)
            addLine(deltas, "no vpdn group " + name + " accept dialin " + acceptDialin);
    }

    /**
     * Builds removal lines from this group's current flags and localname, not from an older copy.
     */
    public void addAuthenticationDeletes(Vector<ConfigSetting> deltas)
    {
        // Emits a removal for each of pap, chap and mschap that is set. The localname removal is
        // emitted only when localname is set.
        String s = String.valueOf(String.valueOf((new StringBuilder()).append("vpdn group ").append(name)));
        // Example: name g1 with pap and chap set emits "no vpdn group g1 ppp authentication pap"
        // and then the matching chap line.
        if(pap)
            addLine(deltas, "no " + s + " ppp authentication pap");
        if(chap)
            addLine(deltas, "no " + s + " ppp authentication chap");
        if(mschap)
            addLine(deltas, "no " + s + " ppp authentication mschap");
        if(localname != null)
            addLine(deltas, "no " + s + " localname " + localname);
    }

    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> deltas)
    {
        // An other that is not a VpdnGroup fails this cast with ClassCastException. Null is
        // replaced by an empty group, so every field set here becomes an add line.
        VpdnGroup othergroup = (VpdnGroup) other;
        if(othergroup == null)
            othergroup = new VpdnGroup();
        String group = "vpdn group " + name;
        // The old value goes first and the new value second, and the new value fills {0} of the
        // template.
        addStringDeltaSimple(deltas, othergroup.acceptDialin, acceptDialin, group + " accept dialin {0}");
        addStringDeltaSimple(deltas, othergroup.requestDialout, requestDialout, group + " request dialout {0}");
        // All four removals come before any addition. Example: old pap only and new chap only
        // gives the pap removal and then "vpdn group N ppp authentication chap".
        if(othergroup.pap && !pap)
            addLine(deltas, "no " + group + " ppp authentication pap");
        if(othergroup.chap && !chap)
            addLine(deltas, "no " + group + " ppp authentication chap");
        if(othergroup.mschap && !mschap)
            addLine(deltas, "no " + group + " ppp authentication mschap");
        if(othergroup.msChapV2 && !msChapV2)
            addLine(deltas, "no " + group + " ppp authentication ms-chap-v2");
        if(!othergroup.pap && pap)
            addLine(deltas, group + " ppp authentication pap");
        if(!othergroup.chap && chap)
            addLine(deltas, group + " ppp authentication chap");
        if(!othergroup.mschap && mschap)
            addLine(deltas, group + " ppp authentication mschap");
        if(!othergroup.msChapV2 && msChapV2)
            addLine(deltas, group + " ppp authentication ms-chap-v2");
        // The required flag becomes the second template argument, "required" when set and ""
        // otherwise, paired with the MPPE encryption value in {0}.
        String s = othergroup.mppeRequired ? "required" : "";
        String s1 = mppeRequired ? "required" : "";
        // Records the size so the check below can tell whether the MPPE pair added a line.
        int i = deltas.size();
        addPairDeltaSimple(deltas, othergroup.mppeEncryption, mppeEncryption, s, s1, group + " ppp encryption mppe {0} {1}");
        // Only the last line added gets ResponseParser.warningFilter, so the response to the MPPE
        // command passes through that filter.
        if(deltas.size() > i)
            deltas.lastElement().setOutputFilter(ResponseParser.warningFilter);
        addStringDeltaSimple(deltas, othergroup.clientAddress, clientAddress, group + " client configuration address local {0}");
        // Primary and secondary are handled as one pair that fills {0} and {1} of a single
        // template.
        addPairDeltaSimple(deltas, othergroup.clientDns, clientDns, othergroup.clientDnsSecondary, clientDnsSecondary, group + " client configuration dns {0} {1}");
        addPairDeltaSimple(deltas, othergroup.clientWins, clientWins, othergroup.clientWinsSecondary, clientWinsSecondary, group + " client configuration wins {0} {1}");
        addPairDeltaSimple(deltas, othergroup.clientAuthentication, clientAuthentication, othergroup.clientAuthenticationSecondary, clientAuthenticationSecondary, group + " client authentication {0} {1}");
        addStringDeltaSimple(deltas, othergroup.clientAccounting, clientAccounting, group + " client accounting {0}");
        // The echo interval produces a line only for a pptp or l2tp dial-in group, as chosen by
        // this group's acceptDialin, and the ints are compared as text. Example: old 0 and new 60
        // on a pptp group pass "0" and "60" to the "pptp echo {0}" template.
        if(acceptDialin != null && acceptDialin.equals("pptp"))
            addStringDeltaSimple(deltas, Integer.toString(othergroup.echoInterval), Integer.toString(echoInterval), group + " pptp echo {0}");
        else if(acceptDialin != null && acceptDialin.equals("l2tp"))
            addStringDeltaSimple(deltas, Integer.toString(othergroup.echoInterval), Integer.toString(echoInterval), group + " l2tp tunnel hello {0}");
        addStringDeltaSimple(deltas, othergroup.localname, localname, group + " localname {0}");
    }

}
