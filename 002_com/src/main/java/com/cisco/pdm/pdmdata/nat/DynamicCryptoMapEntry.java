/*
 * Models one numbered entry of a dynamic crypto map: its peer, PFS group, SA lifetime and volume,
 * reverse route, NAT-T, IKEv1 and IKEv2 proposal names, ICMP error validation, DF-bit policy and
 * TFC packets, exposed to JSON through Jackson annotations. Most scalar setters change a field and
 * call setModified only when the value differs. generateDelta compares the entry with an older
 * copy and appends the CLI commands that turn the old state into the new one, handing list and
 * option attributes to nested objects owned by this entry. validateEntry checks the same state
 * against ranges and device capabilities and collects every error instead of stopping at the
 * first.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.vpn.CliUtils;
import com.cisco.pdm.pdmdata.vpn.IpsecTransformSet;
import com.cisco.pdm.pdmdata.vpn.Ikev2Proposal;
import com.cisco.pdm.pdmdata.vpn.IsakmpPolicy;
import com.cisco.pdm.pdmdata.vpn.ProposalRegistry;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.FlagAttribute;
import com.cisco.pdm.pdmdata.model.IndexedItems;
import com.cisco.pdm.pdmdata.model.NamedValue;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.model.RegexValue;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.rest.resource.base.InspectMapModel;
import com.cisco.pdm.rest.model.CollectionEntry;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.annotation.ReferenceAttribute;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Entries are keyed by their sequence number: getObjectKey, hashCode and compareTo all go through
 * it, while equals also compares every setting.
 */
public class DynamicCryptoMapEntry extends CryptoMapBase implements CollectionEntry
{
    /**
     * Allowed range for sequence, checked in validateEntry; a value outside 1..65535 adds
     * PRIORITY_OUT_OF_RANGE.
     */
    public static final int MIN_PRIORITY = 1;
    public static final int MAX_PRIORITY = 65535;

    public static final String SECONDS_UNIT = "seconds";
    public static final String KILOBYTES_UNIT = "kilobytes";
    /**
     * Stored in saVolume to mean no kilobyte limit; generateDelta writes it as the word unlimited,
     * and validateEntry accepts it only when the CLI help lists that option.
     */
    public final static int UNLIMITED = -1;
    /**
     * Lower bounds used by validateEntry: a lifetime under 120 seconds, or a volume under 10 that
     * is not UNLIMITED, is rejected.
     */
    public final static int MIN_SA_LIFETIME = 120;
    public final static int MIN_SA_VOLUME = 10;
    public final static int MAX_SA_LIFETIME = Integer.MAX_VALUE;
    public final static int MAX_SA_VOLUME = Integer.MAX_VALUE;

    /**
     * Candidate PFS group names; the static block may replace the whole array depending on device
     * features.
     */
    public static String[] PFS_GROUPS = { "group1", "group2", "group5", "group7", "group14", "group19", "group20",
            "group21", "group24"};
    /**
     * Item type codes passed to the CommandList constructor for peers, IKEv1 transform sets and
     * IKEv2 proposals.
     */
    public static final int PEER_TYPE = 10;
    public static final int TRANSFORM_SET_TYPE = 11;
    public static final int IPSEC_PROPOSAL_TYPE = 9;
    public static String DEFAULT_PFS = "group2";
    /**
     * 0x7080 is 28800 and 0x465000 is 4608000; a new entry starts with these as its seconds and
     * kilobytes lifetimes.
     */
    protected static int DEFAULT_SA_LIFETIME = 0x7080;
    protected static int DEFAULT_SA_VOLUME = 0x465000;
    /**
     * VALID_PFS_GROUPS is what validateEntry accepts for pfs at all; IKEV1_PFS_GROUPS is the
     * subset still allowed when IKEv1 proposals are set or no IKEv2 proposal is set.
     */
    public static final List<String> VALID_PFS_GROUPS = new ArrayList<String>();
    public static final List<String> IKEV1_PFS_GROUPS = new ArrayList<String>();

    static {
        // Filled once, when the class is initialized, from the current device; later capability
        // changes are not reflected. Groups 1, 2 and 5 are added unconditionally.
        VALID_PFS_GROUPS.add("group1");

        VALID_PFS_GROUPS.add("group2");


        VALID_PFS_GROUPS.add("group5");

        // Feature 453 adds group14 and makes it DEFAULT_PFS in place of group2.
        if (AsdmMainWindow.getFirePowerDevice().hasFeature(453)) {
            VALID_PFS_GROUPS.add("group14");
            DEFAULT_PFS = "group14";
        }

        if (IsakmpPolicy.isExtendedDhGroupAllowed(AsdmMainWindow.getFirePowerDevice())) {
            VALID_PFS_GROUPS.add("group7");
        }

        // The IKEv1 list is copied here, before the advanced-crypto groups are added, so groups
        // 19, 20, 21 and 24 are not in it; group14 can be, when feature 453 added it above.
        IKEV1_PFS_GROUPS.addAll(VALID_PFS_GROUPS);

        if (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(),
                TunnelGroup.TunnelGroupFeature.ADVANCED_CRYPTO)) {
            // group14 can end up listed twice when feature 453 also added it; the contains check
            // in validateEntry is unaffected.
            VALID_PFS_GROUPS.add("group14");
            VALID_PFS_GROUPS.add("group19");
            VALID_PFS_GROUPS.add("group20");
            VALID_PFS_GROUPS.add("group21");
            VALID_PFS_GROUPS.add("group24");
        }
        
        // The three feature checks run in order and each replaces PFS_GROUPS outright, so when 472
        // is present its list wins over those for 455 and 473.
        if (AsdmMainWindow.getFirePowerDevice().hasFeature(455)) {
        	PFS_GROUPS = new String[]{"group1", "group2", "group5", "group7", "group14", "group15", "group16", "group19", "group20",
            "group21", "group24"};
        }
        
        if (AsdmMainWindow.getFirePowerDevice().hasFeature(473)) {
        	PFS_GROUPS = new String[]{"group5","group14", "group15", "group16", "group19", "group20", "group21"};
        }

        if (AsdmMainWindow.getFirePowerDevice().hasFeature(472)) {
        	PFS_GROUPS = new String[]{"group5","group14", "group15", "group16", "group19", "group20", "group21", "group31"};
        }

    }

    /**
     * Read by getName only while the entry has no owner; an owned entry takes its name from its
     * CryptoMapContainer.
     */
    private String name;

    @JsonProperty(value = "sequence", required = true)
    protected int sequence;
    @JsonProperty(value = "disableNat", required = false)
    protected boolean disableNat = false;
    /**
     * Empty text means no PFS group; getPfs turns it into null and setPfs turns null back into
     * empty, which keeps the field non-null.
     */
    protected String pfs = "";
    @JsonProperty(value = "peer", required = true)
    protected OrderedSet peers;
    /**
     * reverseRouteDynamic takes precedence in generateReverseRouteDelta: while it is true,
     * enableReverseRoute produces no command.
     */
    protected boolean enableReverseRoute = false;
    protected boolean reverseRouteDynamic = false;
    /**
     * In kilobytes; UNLIMITED, or any negative value, is written as unlimited by generateDelta.
     */
    protected int saVolume = DEFAULT_SA_VOLUME;
    protected int saLifetime = DEFAULT_SA_LIFETIME;
    /**
     * Hold proposal names as strings; the ProposalRefs accessors translate them to and from
     * proposal objects for JSON.
     */
    protected OrderedSet ikev1ProposalNames;
    protected OrderedSet ikev2ProposalNames;
    protected FlagAttribute validateIcmpErrors;
    protected RegexValue dfPolicyObject;
    /**
     * Only meaningful without IKEv1 proposals: adding IKEv1 names disables it, and getTfcPackets
     * hides it.
     */
    protected TfcPackets tfcPackets;

    /**
     * The three-argument constructor does not store the name, so it is set here for getName to use
     * while the entry has no owner.
     */
    public DynamicCryptoMapEntry(String name, int sequence)
    {
        this(name, sequence, null);
        this.name = name;
    }

    /**
     * Builds every nested attribute with a CLI prefix and this entry as owner. sequence is
     * assigned before getCommandPrefix because the prefix embeds it: name dyn1 and sequence 10
     * give crypto dynamic-map dyn1 10 set. applyCommandNames rebuilds these names before each
     * delta, so a later change of name or sequence still reaches the CLI.
     */
    public DynamicCryptoMapEntry(String name, int sequence, Binding matchingTrafficSelector)
    {
        super(matchingTrafficSelector, 32, null);

        this.sequence = sequence;

        String cli = getCommandPrefix(name) + " set ";

        peers = new CommandList(cli + " peer ", PEER_TYPE);
        peers.setOwner(this);
        tfcPackets = new TfcPackets(cli + "tfc-packets");
        tfcPackets.setOwner(this);

        ikev1ProposalNames = new CommandList(cli + " ikev1 transform-set ", TRANSFORM_SET_TYPE)
        {
            @Override
            public boolean addAll(Collection collection)
            {
                boolean changed = super.addAll(collection);
                // TFC packets cannot be combined with IKEv1 proposals
                if (!isEmpty()) {
                    ((DynamicCryptoMapEntry)getOwner()).tfcPackets.setEnabled(false);
                }
                return changed;
            }
        };
        ikev1ProposalNames.setOwner(this);
        ikev2ProposalNames = new CommandList(cli + " ikev2 ipsec-proposal ", IPSEC_PROPOSAL_TYPE);
        ikev2ProposalNames.setOwner(this);
        validateIcmpErrors = new FlagAttribute(cli + "validate-icmp-errors");
        validateIcmpErrors.setOwner(this);
        // Overridden so that clearing the DF policy emits no followed by the old object's describe
        // text, while any other change goes through the parent's handling.
        dfPolicyObject = new RegexValue(cli + "df-bit")
        {
            @Override
            public void generateDelta(AbstractDMObject abstractDMObject, Vector<CliCommand> vector)
            {
                // Nothing is emitted when old and new compare equal.
                if (equals(abstractDMObject)) {
                    return;
                }
                if (isNullOrEmpty(value)) {
                    final String ddComm = "no " + ((RegexValue)abstractDMObject).describe();
                    addLineDelta(vector, ddComm);
                }
                else {
                    super.generateDelta(abstractDMObject, vector);
                }
            }

        };
        dfPolicyObject.setOwner(this);

        setResponseParser(LineFilter.DEFAULT_FILTER);
    }

    /**
     * Jackson entry point: delegates with the fixed name test, which getName returns only while
     * the entry has no owner, then replaces the peer list with the JSON values. The selector is
     * cast to Binding, so JSON must supply a Binding or null.
     */
    @JsonCreator
    public DynamicCryptoMapEntry(@JsonProperty("sequence") int sequence,
                                 @JsonProperty("peer") List<String> peers,
                                 @JsonProperty("matchingTrafficSelector") AbstractDMObject matchingTrafficSelector)
    {

        this("test", sequence, (Binding) matchingTrafficSelector);
        getPeers().clear();
        getPeers().addAll(peers);

    }

    protected String getCryptoMapType()
    {
        return "dynamic-map";
    }

    public boolean isDynamic()
    {
        return true;
    }

    public boolean isStatic()
    {
        return false;
    }

    /**
     * Example: with type dynamic-map, name m1 and sequence 20 the prefix is crypto dynamic-map m1
     * 20; subclasses change the keyword through getCryptoMapType.
     */
    protected String getCommandPrefix(String cmapName)
    {
        return "crypto " + getCryptoMapType() + " " + cmapName + " " + sequence;
    }

    public int getSequence()
    {
        return sequence;
    }

    /**
     * The new sequence also changes getObjectKey, hashCode and compareTo, and it enters the CLI
     * prefix at the next applyCommandNames.
     */
    public void setSequence(int seq)
    {
        if (seq != sequence) {
            sequence = seq;
            setModified();
        }
    }

    /**
     * The owner's name wins over the stored field, so an entry inside a container reports the
     * container's map name.
     */
    public String getName()
    {
        if (getOwner() != null) {
            return ((CryptoMapContainer)getOwner()).getName();
        }
        else {
            return name;
        }
    }


    /**
     * Rejects a name that differs from the owner's; with no owner any name is stored.
     */
    public void setName(String name)
    {
        if (getOwner() != null && !name.equals(((CryptoMapContainer)getOwner()).getName())) {
            throw new IllegalArgumentException("name mismatch");
        }
        this.name = name;
    }

    /**
     * The key is the sequence as text, so sequence 10 gives 10. hashCode uses it too, which stays
     * consistent with equals because equal entries share a sequence.
     */
    @Override
    public String getObjectKey()
    {
        return "" + sequence;
    }

    /**
     * Against an entry whose isDynamic() is false this returns 1, so this entry sorts after it
     * whatever the sequences. Among dynamic entries the lower sequence sorts first, for example 5
     * before 10. Any other type throws ClassCastException.
     */
    @Override
    public int compareTo(Object obj)
    {
        DynamicCryptoMapEntry e = (DynamicCryptoMapEntry)obj;

        if (!e.isDynamic()) {
            return 1;
        }
        else {
            return sequence == e.sequence ? 0 : sequence > e.sequence ? 1 : -1;
        }
    }

    @JsonProperty("disableNat")
    public boolean isDisableNat()
    {
        return disableNat;
    }

    @JsonProperty("disableNat")
    public void setDisableNat(boolean value)
    {
        if (value != disableNat) {
            disableNat = value;
            setModified();
        }
    }

    /**
     * An empty pfs is reported as null, so JSON shows no group.
     */
    @JsonProperty("pfs")
    public String getPfs()
    {
        return pfs.length() == 0 ? null : pfs;
    }

    @JsonProperty("pfs")
    public void setPfs(String s)
    {
        if (s == null) {
            s = "";
        }
        if (!pfs.equals(s)) {
            pfs = s;
            setModified();
        }
    }

    public OrderedSet getPeers()
    {
        return peers;
    }

    @JsonProperty("enableReverseRoute")
    public boolean isEnableReverseRoute()
    {
        return enableReverseRoute;
    }

    @JsonProperty("enableReverseRoute")
    public void setEnableReverseRoute(boolean value)
    {
        if (value != enableReverseRoute) {
            enableReverseRoute = value;
            setModified();
        }
    }

    public boolean isReverseRouteDynamic()
    {
        return reverseRouteDynamic;
    }

    public void setReverseRouteDynamic(boolean value)
    {
        if (value != reverseRouteDynamic) {
            reverseRouteDynamic = value;
            setModified();
        }
    }

    @JsonProperty("saLifetime")
    public int getSaLifetime()
    {
        return saLifetime;
    }

    @JsonProperty("saLifetime")
    public void setSaLifetime(int value)
    {
        if (value != saLifetime) {
            saLifetime = value;
            setModified();
        }
    }

    /**
     * Returns the int field widened to long; UNLIMITED comes back as -1.
     */
    @JsonProperty("saVolume")
    public long getSaVolume()
    {
        return saVolume;
    }

    @JsonProperty("saVolume")
    public void setSaVolume(int value)
    {
        if (value != saVolume) {
            saVolume = value;
            setModified();
        }
    }

    public boolean isSaVolumeUnlimited()
    {
        return saVolume == UNLIMITED;
    }

    /**
     * Only true has an effect: it stores UNLIMITED and marks the entry modified even when it was
     * already unlimited. False keeps the current volume, so setting a limit needs setSaVolume.
     */
    public void setSaVolumeUnlimited(boolean value)
    {
        if (value) {
            saVolume = UNLIMITED;
            setModified();
        }
    }

    /**
     * Resolves each stored name through the device's proposal registry, skipping items that are
     * not Strings. The result is a HashSet, so the list order is not kept.
     */
    @JsonProperty(value = "ikev1Proposals", required = true)
    @ReferenceAttribute(kind = ObjectKind.VPN_IKEV1_PROPOSAL)
    public HashSet<IpsecTransformSet> getIkev1ProposalRefs()
    {
        HashSet<IpsecTransformSet> proposalRefs = new HashSet<IpsecTransformSet>();
        ProposalRegistry registry = AsdmMainWindow.getFirePowerDevice().getVpnSettings().getProposalRegistry();
        Iterator ref = getIkev1ProposalNames().iterator();
        while (ref.hasNext()) {
            Object obj = ref.next();
            if (obj instanceof String) {
                String proposalName = (String)obj;
                proposalRefs.add(registry.findTransformSet(proposalName));
            }
        }
        return proposalRefs;
    }

    /**
     * Clears the names first, then appends each transform set's name in list order. Any other
     * element raises JsonMappingException and leaves the names added before it: a RegexValue is
     * reported by its JSON value, anything else by toString.
     */
    @JsonProperty(value = "ikev1Proposals", required = true)
    @ReferenceAttribute(kind = ObjectKind.VPN_IKEV1_PROPOSAL)
    private void setIkev1ProposalRefs(List<AbstractDMObject> ikev1ProposalRefs) throws JsonMappingException
    {
        getIkev1ProposalNames().clear();
        Iterator it = ikev1ProposalRefs.iterator();
        while (it.hasNext()) {
            AbstractDMObject obj = (AbstractDMObject)it.next();
            if (obj instanceof IpsecTransformSet) {
                IpsecTransformSet item = (IpsecTransformSet)obj;
                getIkev1ProposalNames().add(item.getTransformName());
                continue;
            }
            if (obj instanceof RegexValue) {
                RegexValue item = (RegexValue)obj;
                throw new JsonMappingException("Expected reference to IKEv1Proposal instead of: " +
                        item.getJsonValue());
            }
            throw new JsonMappingException("Expected reference to IKEv1Proposal instead of: " + obj.toString());
        }
    }

    public OrderedSet getIkev1ProposalNames()
    {
        return ikev1ProposalNames;
    }

    /**
     * Scans the whole current IKEv2 proposal list for each stored name, adding every proposal
     * whose name matches. A name with no match adds nothing, and the cost grows as names times
     * proposals.
     */
    @JsonProperty(value = "ikev2Proposals", required = true)
    @ReferenceAttribute(kind = ObjectKind.VPN_IKEV2_PROPOSAL)
    public HashSet<Ikev2Proposal> getIkev2ProposalRefs()
    {
        HashSet<Ikev2Proposal> proposalRefs = new HashSet<Ikev2Proposal>();
        Ikev2Proposal proposalObjects[] = AsdmMainWindow.getFirePowerDevice().getVpnSettings().getIkev2ProposalList()
                .getProposals();
        Iterator it = getIkev2ProposalNames().iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof String) {
                String item = (String)obj;
                Ikev2Proposal candidates[] = proposalObjects;
                int count = candidates.length;
                int index = 0;
                while (index < count) {
                    Ikev2Proposal proposal = candidates[index];
                    if (proposal.getProposalName().equals(item)) {
                        proposalRefs.add(proposal);
                    }
                    index++;
                }
            }
        }

        return proposalRefs;
    }

    /**
     * Same contract as setIkev1ProposalRefs, keeping each IKEv2 proposal's name.
     */
    @JsonProperty(value = "ikev2Proposals", required = true)
    @ReferenceAttribute(kind = ObjectKind.VPN_IKEV2_PROPOSAL)
    public void setIkev2ProposalRefs(List<AbstractDMObject> l) throws JsonMappingException
    {
        getIkev2ProposalNames().clear();
        Iterator it = l.iterator();
        while (it.hasNext()) {
            AbstractDMObject obj = (AbstractDMObject)it.next();
            if (obj instanceof Ikev2Proposal) {
                Ikev2Proposal prop = (Ikev2Proposal)obj;
                getIkev2ProposalNames().add(prop.getProposalName());
                continue;
            }
            if (obj instanceof RegexValue) {
                RegexValue prop = (RegexValue)obj;
                throw new JsonMappingException("Expected reference to IKEv2Proposal instead of: " +
                        prop.getJsonValue());
            }
            throw new JsonMappingException("Expected reference to IKEv2Proposal instead of: " + obj.toString());
        }
    }

    public OrderedSet getIkev2ProposalNames()
    {
        return ikev2ProposalNames;
    }

    public FlagAttribute getValidateIcmpErrors()
    {
        return validateIcmpErrors;
    }

    @JsonProperty("validateICMPErrorMsg")
    public boolean isValidateIcmpErrorMsg()
    {
        return validateIcmpErrors.getValue().booleanValue();
    }

    @JsonProperty("validateICMPErrorMsg")
    public void setValidateIcmpErrorMsg(boolean isValidateIcmpErrorMsg)
    {
        getValidateIcmpErrors().setValue(isValidateIcmpErrorMsg);
    }

    @JsonProperty(value = "dfPolicy", required = true)
    public String getDfPolicy()
    {
        return dfPolicyObject != null ? dfPolicyObject.getValue() : "";
    }

    @JsonProperty(value = "dfPolicy", required = true)
    public void setDfPolicy(String df) {
        getDfPolicyObject().setValue(df);
    }

    public RegexValue getDfPolicyObject() {
        return dfPolicyObject;
    }

    public TfcPackets getTfcPacketsState() {
        return tfcPackets;
    }

    /**
     * JSON view: null whenever IKEv1 proposals exist, because TFC cannot be combined with them;
     * getTfcPacketsState returns the object either way.
     */
    @JsonProperty("tfcPackets")
    public TfcPackets getTfcPackets()
    {
        if (!getIkev1ProposalNames().isEmpty()) {
            return null;
        }
        return getTfcPacketsState();
    }

    /**
     * Copies the JSON-built object into the entry's own TfcPackets, which keeps its CLI name and
     * owner. An enabled input sets burst, payload and timeout, and setValues also enables; a
     * disabled input only disables and keeps the old numbers. Null changes nothing.
     */
    @JsonProperty("tfcPackets")
    public void setTfcPackets(TfcPackets tfcPackets)
    {
        if (tfcPackets != null) {
            if (tfcPackets.isEnabled()) {
                getTfcPacketsState().setValues(tfcPackets.getBurst(), tfcPackets.getPayloadSize(),
                        tfcPackets.getTimeout());
            }
            else {
                getTfcPacketsState().setEnabled(tfcPackets.isEnabled());
            }
        }
    }

    /**
     * Owner key and sequence joined by a colon, so owner key m1 and sequence 10 give m1:10.
     * Requires an owner.
     */
    @Override
    public String getDMObjectKeyForRestApi()
    {
        return getOwner().getObjectKey().concat(":").concat(getObjectKey());
    }


    /**
     * Splits on every colon, so a:b:c gives [a, b, c]. String.split drops trailing empty parts, so
     * a:b: gives [a, b]. Null input returns null rather than an empty list.
     */
    public static ArrayList<String> parseColonList(String text)
    {
        ArrayList<String> elements = null;
        if (text != null) {
            String[] tmp = text.split(":");
            elements = new ArrayList<String>(Arrays.asList(tmp));
        }

        return elements;
    }

    /**
     * Removes the whole entry with one command, for example clear configure crypto dynamic-map m1
     * 10, built from the current name and sequence.
     */
    @Override
    public void generateDelete(Vector cmds)
    {
        String cli = getCommandPrefix(getName());
        addLine(cmds, "clear configure " + cli);
    }

    /**
     * obj is the old state and this entry is the new one. Commands are appended in a fixed order:
     * match address, NAT-T, reverse route, SA volume and lifetime, peers, ICMP validation and DF
     * bit, then pfs and the proposal lists in an order that depends on the group. An argument of
     * any other type throws IllegalArgumentException.
     */
    @Override
    public void generateDelta(AbstractDMObject abstractDMObject, Vector vector)
    {
        if (abstractDMObject != null && !(abstractDMObject instanceof DynamicCryptoMapEntry)) {
            throw new IllegalArgumentException();
        }

        DynamicCryptoMapEntry obj;
        if (abstractDMObject == null) {
            // With no old state, the diff runs against a fresh entry with the same name and
            // sequence, so each setting is compared with its default.
            obj = new DynamicCryptoMapEntry(getName(), sequence);
        }
        else {
            obj = (DynamicCryptoMapEntry)abstractDMObject;
        }

        String cli = getCommandPrefix(getName());
        String setcli = cli + " set ";

        // Match address is emitted only when the device has a profile and that profile is not
        // active; with no profile it is skipped.
        if (AsdmMainWindow.getFirePowerDevice().getDeviceProfile() != null &&
                !AsdmMainWindow.getFirePowerDevice().getDeviceProfile().isActive()) {
            addValueDeltaSimple(vector, obj.getMatchAddressKey(), getMatchAddressKey(), cli + " match address {0}");
        }
        addFlagDeltaSimple(vector, obj.disableNat, disableNat, setcli + " nat-t-disable");

        generateReverseRouteDelta(vector, setcli, obj);

        // Negative volumes are rendered as unlimited, so -1 becomes security-association lifetime
        // kilobytes unlimited, while 4608000 stays numeric.
        final String oldVolume = obj.saVolume >= 0 ? "" + obj.saVolume : "unlimited";
        final String newVolume = saVolume >= 0 ? "" + saVolume : "unlimited";
        addValueDeltaSimple(vector, oldVolume, newVolume, setcli + " security-association lifetime kilobytes {0}");
        addValueDeltaSimple(vector, "" + obj.saLifetime, "" + saLifetime, setcli + " security-association lifetime seconds {0}");

        // Must run before the nested deltas below: it rewrites their CLI names from the current
        // name and sequence, and picks the transform-set keyword from the device's IKEv2 support.
        applyCommandNames();
        peers.generateDelta(obj.peers, vector);
        validateIcmpErrors.generateDelta(obj.validateIcmpErrors, vector);
        dfPolicyObject.generateDelta(obj.dfPolicyObject, vector);

        // For groups ordered at or after "group14" the proposals are emitted before the pfs command
        if (pfs != null && pfs.length() >= 7 && "group14".compareTo(pfs) <= 0) {
            // Worked cases: group14 has 7 characters and compares equal, and group20 has 7 and
            // sorts after it, so both take this branch; group5 and group2 have 6 characters and
            // take the else branch, where pfs is emitted first.
            if (ikev1ProposalNames.isEmpty()) {
                ikev1ProposalNames.generateDelta(obj.ikev1ProposalNames, vector);
                tfcPackets.generateDelta(obj.tfcPackets, vector);
            }
            else {
                // With IKEv1 names present, TFC is forced off before its delta, so that delta is
                // computed from a disabled state ahead of the transform-set command; the flag
                // stays false on this entry afterwards.
                tfcPackets.enabled = false;
                tfcPackets.generateDelta(obj.tfcPackets, vector);
                ikev1ProposalNames.generateDelta(obj.ikev1ProposalNames, vector);
            }
            ikev2ProposalNames.generateDelta(obj.ikev2ProposalNames, vector);
            addValueDeltaSimple(vector, obj.pfs, pfs, setcli + " pfs {0}");
        }
        else {
            addValueDeltaSimple(vector, obj.pfs, pfs, setcli + " pfs {0}");
            if (ikev1ProposalNames.isEmpty()) {
                ikev1ProposalNames.generateDelta(obj.ikev1ProposalNames, vector);
                tfcPackets.generateDelta(obj.tfcPackets, vector);
            }
            else {
                // Same forced disable as in the first branch, applied after the pfs command here.
                tfcPackets.enabled = false;
                tfcPackets.generateDelta(obj.tfcPackets, vector);
                ikev1ProposalNames.generateDelta(obj.ikev1ProposalNames, vector);
            }
            ikev2ProposalNames.generateDelta(obj.ikev2ProposalNames, vector);
        }
    }

    /**
     * While dynamic is on, only the dynamic flag is diffed and enableReverseRoute is ignored.
     * Otherwise a StaticCryptoMapEntry whose dynamic flag went from true to false first diffs the
     * dynamic form off and diffs reverse-route as if it were previously off, and the usual
     * reverse-route diff follows.
     */
    private void generateReverseRouteDelta(Vector vector, String setcli, DynamicCryptoMapEntry obj)
    {
        if (reverseRouteDynamic) {
            addFlagDeltaSimple(vector, obj.reverseRouteDynamic, reverseRouteDynamic, setcli + " reverse-route dynamic");
        }
        else {
            if (this instanceof StaticCryptoMapEntry) {
                if (obj.reverseRouteDynamic != reverseRouteDynamic) {
                    addFlagDeltaSimple(vector, obj.reverseRouteDynamic, reverseRouteDynamic, setcli + " reverse-route dynamic");
                    addFlagDeltaSimple(vector, false, enableReverseRoute, setcli + " reverse-route");
                }
            }
            addFlagDeltaSimple(vector, obj.enableReverseRoute, enableReverseRoute, setcli + " reverse-route");
        }
    }

    @Override
    public Object clone()
    {
        return cloneWithOwner(true);
    }

    /**
     * With shouldStayConnected false, matchingTrafficSelector is null while super.clone runs and
     * is then restored on this entry. Each nested attribute is then cloned and re-owned, so the
     * copy's attributes point at the copy and not at this entry.
     */
    public Object cloneWithOwner(boolean shouldStayConnected)
    {
        final Binding savedMatchingTrafficSelector = matchingTrafficSelector;
        if (!shouldStayConnected) {
            matchingTrafficSelector = null;
        }
        final DynamicCryptoMapEntry result = (DynamicCryptoMapEntry)super.clone();
        if (!shouldStayConnected) {
            matchingTrafficSelector = savedMatchingTrafficSelector;
        }
        result.peers = (CommandList)peers.clone();
        result.peers.setOwner(result);
        result.ikev1ProposalNames = (CommandList)ikev1ProposalNames.clone();
        result.ikev1ProposalNames.setOwner(result);
        result.ikev2ProposalNames = (CommandList)ikev2ProposalNames.clone();
        result.ikev2ProposalNames.setOwner(result);
        result.validateIcmpErrors = (FlagAttribute)validateIcmpErrors.clone();
        result.validateIcmpErrors.setOwner(result);
        result.dfPolicyObject = (RegexValue)dfPolicyObject.clone();
        result.dfPolicyObject.setOwner(result);
        result.tfcPackets = (TfcPackets)tfcPackets.clone();
        result.tfcPackets.setOwner(result);
        return result;
    }

    /**
     * Clears the copy's owner, so its getName falls back to the stored name field.
     */
    @Override
    public CryptoMapBase copyDetached()
    {
        CryptoMapBase copy = (CryptoMapBase) cloneWithOwner(false);
        copy.setOwner(null);
        return copy;
    }

    @Override
    public int hashCode()
    {
        return getObjectKey().hashCode();
    }

    /**
     * Compares the parent's state plus every setting here; CommandList lists compare by their
     * text, and TfcPackets by enabled, burst, payload and timeout.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DynamicCryptoMapEntry)) {
            return false;
        }

        if (!super.equals(obj)) {
            return false;
        }

        DynamicCryptoMapEntry e = (DynamicCryptoMapEntry)obj;

        return sequence == e.sequence && disableNat == e.disableNat && enableReverseRoute == e.enableReverseRoute &&
                reverseRouteDynamic == e.reverseRouteDynamic && pfs.equals(e.pfs) && peers.equals(e.peers) &&
                ikev1ProposalNames.equals(e.ikev1ProposalNames) && ikev2ProposalNames.equals(e.ikev2ProposalNames) &&
                validateIcmpErrors.equals(e.validateIcmpErrors) && dfPolicyObject.equals(e.dfPolicyObject) &&
                tfcPackets.equals(e.tfcPackets) && saVolume == e.saVolume && saLifetime == e.saLifetime;
    }

    /**
     * Does nothing for null, for itself or for an equal entry. While the owner is unhooked,
     * getName, and with it the CLI prefix, uses this entry's own name field. sequence is copied
     * before the prefix is built, so the prefix carries the source's sequence. Nested attributes
     * are cloned, not shared.
     */
    public void copyFrom(DynamicCryptoMapEntry s)
    {
        if (s == null || s == this || equals(s)) {
            return;
        }

        AbstractDMObject mom = (AbstractDMObject)getOwner();
        setOwner(null);

        sequence = s.sequence;
        disableNat = s.disableNat;
        enableReverseRoute = s.enableReverseRoute;
        reverseRouteDynamic = s.reverseRouteDynamic;
        pfs = s.pfs;

        saVolume = s.saVolume;
        saLifetime = s.saLifetime;

        String cli = getCommandPrefix(getName()) + " set ";

        peers = (CommandList)s.peers.clone();
        peers.setOwner(this);
        peers.setCommandName(cli + " peer ");

        ikev1ProposalNames = (CommandList)s.ikev1ProposalNames.clone();
        ikev1ProposalNames.setOwner(this);
        ikev1ProposalNames.setCommandName(cli + " transform-set ");
        ikev2ProposalNames = (CommandList)s.ikev2ProposalNames.clone();
        ikev2ProposalNames.setOwner(this);
        ikev2ProposalNames.setCommandName(cli + " ipsec ikev2 ipsec-proposal ");

        validateIcmpErrors = (FlagAttribute)s.validateIcmpErrors.clone();
        validateIcmpErrors.setOwner(this);
        validateIcmpErrors.setName(cli + "validate-icmp-errors");

        dfPolicyObject = (RegexValue)s.dfPolicyObject.clone();
        dfPolicyObject.setOwner(this);
        dfPolicyObject.setName(cli + "df-bit");

        tfcPackets = (TfcPackets)s.tfcPackets.clone();
        tfcPackets.setOwner(this);
        tfcPackets.setName(cli + "tfc-packet");

        // The selector is cloned and re-owned too, so the two entries do not share a Binding.
        if (s.matchingTrafficSelector != null) {
            matchingTrafficSelector = (Binding)s.matchingTrafficSelector.clone();
            matchingTrafficSelector.setOwner(this);
        }
        else {
            matchingTrafficSelector = null;
        }

        // The owner is restored before setModified.
        setOwner(mom);
        setModified();
    }

    /**
     * With no selector there is nothing to resolve. Otherwise the selector is replaced by the
     * firewall's current AccessList: looked up by name when Log.isEnabled() is false, or through
     * resolve(getFirewall()) when it is true.
     */
    @Override
    public void updateReferences()
    {
        if (matchingTrafficSelector == null)
            return;
        if (!Log.isEnabled())
        {
            // Re-attach this entry to the firewall's current access list, replacing an equal entry
            AccessList acl = getFirewall().getAccessLists().getAccessList(
                    ((AccessList)matchingTrafficSelector).getName());
            // Only the first other item equal to this entry is removed before this entry is added,
            // so at most one equal item is replaced.
            IndexedItems items[] = acl.getEntries();
            for (int i = 0; i < items.length; i++)
            {
                IndexedItems r = items[i];
                if (r != this && equals(r))
                {
                    acl.removeEntry(r);
                    break;
                }
            }

            acl.addEntry(this);
            matchingTrafficSelector = acl;
        }
        else
        {
            matchingTrafficSelector = (AccessList)matchingTrafficSelector.resolve(getFirewall());
        }
    }

    /**
     * Key of the selector, or null when there is none; generateDelta diffs the match address by
     * this key rather than by the object.
     */
    protected String getMatchAddressKey()
    {
        return matchingTrafficSelector == null ? null : matchingTrafficSelector.getObjectKey();
    }

    /**
     * Rebuilds the CLI names from the current getName() and sequence. Devices without IKEv2
     * support get the plain transform-set keyword, the others ikev1 transform-set.
     */
    private void applyCommandNames()
    {
        String cli = getCommandPrefix(getName()) + " set ";

        peers.setCommandName(cli + " peer ");

        if (!TunnelGroup.isFeatureSupported(getFirewall(), TunnelGroup.TunnelGroupFeature.IKEV2))
            ikev1ProposalNames.setCommandName(cli + " transform-set ");
        else
            ikev1ProposalNames.setCommandName(cli + " ikev1 transform-set ");

        ikev2ProposalNames.setCommandName(cli + " ikev2 ipsec-proposal ");
        validateIcmpErrors.setName(cli + "validate-icmp-errors");
        dfPolicyObject.setName(cli + "df-bit");
        tfcPackets.setName(cli + "tfc-packets");
    }

    /**
     * Runs every check and collects all messages, returning false if any check failed. For
     * example, pfs group19 on a device with advanced crypto passes the first PFS check but fails
     * the second when any IKEv1 proposal is set or no IKEv2 proposal is set.
     */
    public boolean validateEntry(ErrorResponse errors, String context)
    {
        boolean isValid = true;

        if (AsdmMainWindow.getFirePowerDevice().isTransparentMode()) {
            errors.addMessage("Error", "NOT_AVALIABLE_IN_TRANSPARENT_MODE", null,
                    "Dynamic crypto maps are not supported in transparent firewall mode");
            isValid = false;
        }

        if (sequence < MIN_PRIORITY || sequence > MAX_PRIORITY) {
            errors.addMessage("Error", "PRIORITY_OUT_OF_RANGE", "priority", null);
            isValid = false;
        }

        if (!validatePeers(errors)) {
            isValid = false;
        }

        if (getPfs() != null) {
            if (!VALID_PFS_GROUPS.contains(getPfs())) {
                errors.addMessage("Error", "INVALID_DH_GROUP", "pfs", null);
                isValid = false;
            }
            if (!IKEV1_PFS_GROUPS.contains(getPfs()) &&
                    (ikev1ProposalNames.size() > 0 || ikev2ProposalNames.size() == 0)) {
                errors.addMessage("Error", "DH_GROUP_IS_NOT_SUPPORTED_BY_IKE_V1_PROPOSALS", "pfs", null);
                isValid = false;
            }

        }

        if (getSaLifetime() < MIN_SA_LIFETIME || getSaLifetime() > MAX_SA_LIFETIME) {
            errors.addMessage("Error", "SALIFETIME_OUT_OF_RANGE", "saLifetime", null);
            isValid = false;
        }

        // UNLIMITED passes only when the device's CLI help offers unlimited; any other volume must
        // lie in 10..Integer.MAX_VALUE.
        if (!isVolumeUnlimitedAvailable() && getSaVolume() == -1) {
            errors.addMessage("Error", "SAVOLUME_UNLIMITED_NOT_AVAILABLE",
                    "saVolume", "FIPS CC NIMITZ Feature unavailable");
            isValid = false;
        }

        if (getSaVolume() != -1 && (getSaVolume() < MIN_SA_VOLUME || getSaVolume() > MAX_SA_VOLUME)) {
            errors.addMessage("Error", "SAVOLUME_OUT_OF_RANGE", "saVolume", null);
            isValid = false;
        }

        // Case-insensitive match against the three DF-bit keywords; a null value skips the check.
        if (getDfPolicyObject().getValue() != null) {
            String[] values = new String[]{"copy-df", "clear-df", "set-df"};
            if (!(CliUtils.containsIgnoreCase(getDfPolicy(), values))) {
                errors.addMessage("Error", "INVALID_DF_POLICY", "dfPolicy", null);
                isValid = false;
            }
        }

        // TFC values are checked only once the TfcPackets object is marked modified. Zero means
        // AUTO for payload and timeout, so 0 passes while a payload of 1..63 or a timeout of 1..9
        // fails; burst allows 0..16.
        if (getTfcPacketsState().isModified()) {
            if (!getIkev1ProposalNames().isEmpty()) {
                errors.addMessage("Error", "INVALID-INPUT", "tfcPackets",
                        "TFCPackets cannot be set when using ikev1 proposals.");
                isValid = false;
            }
            if (getTfcPacketsState().getBurst() < 0 || getTfcPacketsState().getBurst() > 16) {
                errors.addMessage("Error", "TFC_PACKETS_BURST_OF_RANGE", "tfcPackets", null);
                isValid = false;
            }
            if (getTfcPacketsState().getPayloadSize() != 0 &&
                    (getTfcPacketsState().getPayloadSize() < 64 || getTfcPacketsState().getPayloadSize() > 1024)) {
                errors.addMessage("Error", "TFC_PACKETS_PAYLOAD_OF_RANGE", "tfcPackets", null);
                isValid = false;
            }
            if (getTfcPacketsState().getTimeout() != 0 &&
                    (getTfcPacketsState().getTimeout() < 10 || getTfcPacketsState().getTimeout() > 60)) {
                errors.addMessage("Error", "TFC_PACKETS_TIMEOUT_OF_RANGE", "tfcPackets", null);
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Each peer's text must be a valid IP address, and more than one peer is an error, so a valid
     * entry has zero or one peer; for example, two good addresses fail only the count check.
     */
    public boolean validatePeers(ErrorResponse errors)
    {
        boolean isValid = true;
        Object[] peerArray = peers.toArray();

        for (Object peerRef : peerArray) {
            if (!(IpAddress.isValid(peerRef.toString()))) {
                errors.addMessage("Error", "INVALID_PEER_IP_ADDRESS", "peer", null);
                isValid = false;
            }
        }
        if (peers.size() > 1) {
            errors.addMessage("Error", "INVALID_NUMBER_OF_PEERS", "peer", null);
            isValid = false;
        }

        return isValid;
    }


    /**
     * Set-backed CLI list configured as single-item and replace-on-empty; equality compares only
     * the toString() output.
     */
    static class CommandList extends OrderedSet
    {

        CommandList(String name, int type)
        {
            super(name, type);
            setResponseParser(LineFilter.DEFAULT_FILTER);
            setSingleItem(true);
            setReplaceOnEmpty(true);
        }

        @Override
        public boolean equals(Object obj)
        {
            if (obj == null)
                return false;
            if (!(obj instanceof CommandList))
                return false;
            if (obj == this)
                return true;
            CommandList s = (CommandList)obj;
            return toString().equals(s.toString());
        }
    }

    /**
     * TFC packet options. A value of 0 (AUTO) for any of the numbers is written as auto; describe
     * rebuilds value from the numbers before rendering.
     */
    public static class TfcPackets extends NamedValue<String>
    {
        public static final int AUTO = 0;
        @JsonProperty(value = "burst", required = true)
        private int burst;
        @JsonProperty(value = "payload", required = true)
        private int payloadSize;
        @JsonProperty(value = "timeout", required = true)
        private int timeout;
        @JsonProperty(value = "enabled", required = true)
        private boolean enabled;

        /**
         * setValues enables the object, so the setEnabled call afterwards applies the JSON flag;
         * enabled false leaves it disabled. setTfcPackets reads these numbers and the flag into
         * the entry's own instance.
         */
        @JsonCreator
        public TfcPackets(@JsonProperty("burst") int burst,
                          @JsonProperty("payload") int payload,
                          @JsonProperty("timeout") int timeout,
                          @JsonProperty("enabled") boolean enabled)
        {
            super("dummy");
            setValues(burst, payload, timeout);
            setEnabled(enabled);
        }

        public TfcPackets(String name)
        {
            super(name);
        }

        public boolean isEnabled()
        {
            return enabled;
        }

        public int getBurst()
        {
            return burst;
        }

        public int getPayloadSize()
        {
            return payloadSize;
        }

        public int getTimeout()
        {
            return timeout;
        }

        public void setEnabled(boolean e)
        {
            if (enabled != e) {
                enabled = e;
                setModified();
            }
        }

        /**
         * Parses CLI text as keyword/value pairs after resetting all three numbers to AUTO and
         * enabling. Example: burst 4 payload-size auto timeout 30 gives burst 4, payload 0 and
         * timeout 30. Unknown keywords are skipped, empty text leaves everything at AUTO and
         * enabled, and setModified is not called.
         */
        @Override
        public void setValue(String s)
        {
            String trimmedValue = s.trim();
            burst = 0;
            payloadSize = 0;
            timeout = 0;
            enabled = true;

            if (trimmedValue.length() == 0) {
                return;
            }

            // Options come as keyword/value pairs; "auto" keeps the value at AUTO
            String[] items = trimmedValue.trim().split(" +");
            for (int i = 0; i < items.length; i += 2) {
                String item = items[i];

                if (items[i + 1].equals("auto")) {
                    continue;
                }
                if ("burst".equals(item)) {
                    burst = Integer.parseInt(items[i + 1]);
                }
                else if ("payload-size".equals(item)) {
                    payloadSize = Integer.parseInt(items[i + 1]);
                }
                else if ("timeout".equals(item)) {
                    timeout = Integer.parseInt(items[i + 1]);
                }
            }
        }

        /**
         * Enables if needed, then updates the numbers and marks the object modified only when one
         * differs; the same numbers on a disabled object still mark it modified through enabling.
         */
        public void setValues(int burst, int payload, int timeout)
        {
            if (!enabled) {
                enabled = true;
                setModified();
            }
            if (burst != this.burst || payload != this.payloadSize || timeout != this.timeout) {
                this.burst = burst;
                payloadSize = payload;
                this.timeout = timeout;
                setModified();
            }
        }

        @Override
        public boolean equals(Object obj)
        {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TfcPackets)) {
                return false;
            }

            TfcPackets pack = (TfcPackets) obj;

            return enabled == pack.enabled && burst == pack.burst &&
                    payloadSize == pack.payloadSize && timeout == pack.timeout;
        }

        /**
         * 0 renders as auto and any other value as its decimal text, so 30 gives 30.
         */
        private static String formatValue(int v)
        {
            return v == AUTO ? "auto" : "" + v;
        }

        /**
         * Overwrites the inherited value field on each call. Enabled with burst 0, payload 64 and
         * timeout 0, it sets value to burst auto payload-size 64 timeout auto before the parent
         * renders it; disabled, it gives no followed by the name.
         */
        @Override
        public String describe()
        {
            if (enabled) {
                value = "burst " + formatValue(burst) +
                        " payload-size " + formatValue(payloadSize) +
                        " timeout " + formatValue(timeout);
                return super.describe();
            }
            else {
                return "no " + name;
            }
        }
    } // End of TfcPackets

    /**
     * Looks up the current ACL by key on the device each time rather than returning the stored
     * Binding; null when no selector is set.
     */
    @JsonProperty(value = "matchingTrafficSelector", required = true)
    @ConfigAttribute(kind = ObjectKind.EXTENDED_ACL)
    public AbstractDMObject getMatchingTrafficSelector()
    {
        String linkers = getMatchAddressKey();
        if (linkers == null)
            return null;
        return AsdmMainWindow.getFirePowerDevice().getAccessLists().getAccessList(linkers);
    }

    @Override
    public ObjectKind getKind()
    {
        return ObjectKind.VPN_CRYPTO_MAP_DYNAMIC_ENTRY;
    }

    /**
     * Builds the REST self link from the thread's request parameters. uriLevelIds is read as
     * bracketed text separated by a comma and a space, so [outside, m1] yields interface outside
     * once the brackets are cut; without that parameter the result is null. The first {word}
     * placeholder in the kind's URI path is replaced by the URL-encoded interface, then the
     * encoded entry key is appended.
     */
    @Override
    @JsonProperty("selfLink")
    public String getSelfLink()
    {
        HashMap context = InspectMapModel.threadParams.get();
        String objKind = "";
        String interfaceName, cryptoMapName;

        if ((cryptoMapName = (String)context.get("uriLevelIds")) != null)
        {
            cryptoMapName = cryptoMapName.substring(1, cryptoMapName.length() - 1);
            String str[] = cryptoMapName.split(", ");
            interfaceName = str[0];
        }
        else {
            return null;
        }
        if(isStatic())
        {
            objKind = objKind + ObjectKind.VPN_CRYPTO_MAP_STATIC_ENTRY.getUriPath();
        }
        else{
            objKind = objKind + ObjectKind.VPN_CRYPTO_MAP_DYNAMIC_ENTRY.getUriPath();
        }
        interfaceName = RestUtils.encodeForUrl(interfaceName, logger);

        String selfLinkUrl = buildRestUrl(
                objKind.replaceFirst("\\{\\w+\\}",interfaceName)+
                        this.getURLEncodedDMObjectKeyForRestApi());

        return selfLinkUrl;
    }

    /**
     * Asks the device CLI for help on the lifetime kilobyte option and reports whether unlimited
     * appears in the output; each call runs a CLI line.
     */
    private static boolean isVolumeUnlimitedAvailable() {
        String cmd = "crypto ipsec security-association lifetime kilobyte  ?";
        String out =  CliUtils.runCliLine(cmd);
        return matchesUnlimited(out);
    }

    /**
     * Returns true if the CLI help output offers the "unlimited" option.
     */
    private static boolean matchesUnlimited(String output)
    {
        Pattern pattern = Pattern.compile("unlimited");
        java.util.regex.Matcher matcher = pattern.matcher(output);
        return matcher.find();
    }

    /**
     * The same label is returned whatever the entry's static or dynamic state.
     */
    @Override
    public String getKindForCollectionEntry() {
        return "CryptoMapEntry";
    }

}
