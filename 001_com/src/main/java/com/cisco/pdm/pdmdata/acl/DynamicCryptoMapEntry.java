/*
 * Models one sequence-numbered entry of a dynamic crypto map and turns changes to it into device
 * command lines. The entry holds its peer, the names of its IKEv1 transform sets and IKEv2
 * proposals, its SA lifetimes, PFS group, NAT and reverse-route flags, df-bit and TFC settings,
 * and the access list it matches. REST JSON flows in through the annotated setters, which mark the
 * entry modified; validateEntry then collects errors, and generateDelta compares the entry with an
 * older copy, or a fresh default entry, to emit commands. Each child setting is owned by the
 * entry, and its command prefix is built from the map name and sequence.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.NamedValue;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.pdmdata.crypto.CliUtils;
import com.cisco.pdm.pdmdata.crypto.IkePolicyList2;
import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.crypto.Ikev2IpsecProposal;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.codec.ContentCodec;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.CollectionEntry;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The access list this entry matches is held in the inherited ownedObject. Equality, cloning and
 * copying all treat the child settings made in the constructor as parts that must be re-owned by
 * whichever entry holds them.
 */
public class DynamicCryptoMapEntry
extends OwnedEntry
implements CollectionEntry {
    /**
     * validateEntry checks the sequence against the literal range 1..65535, the same bounds these
     * constants give.
     */
    public static final int MIN_PRIORITY = 1;
    public static final int MAX_PRIORITY = 65535;
    public static final String SECONDS_UNIT = "seconds";
    public static final String KILOBYTES_UNIT = "kilobytes";
    /**
     * A saVolume of -1 means no volume limit. generateDelta writes it as "unlimited", and
     * validateEntry skips the volume range check for it.
     */
    public static final int UNLIMITED = -1;
    /**
     * validateEntry uses the literals 120 and 10, which equal these minimums.
     */
    public static final int MIN_SA_LIFETIME = 120;
    public static final int MIN_SA_VOLUME = 10;
    public static final int MAX_SA_LIFETIME = Integer.MAX_VALUE;
    public static final int MAX_SA_VOLUME = Integer.MAX_VALUE;
    /**
     * validateEntry checks the PFS group against the lists filled in the static block, not against
     * this array.
     */
    public static final String[] DH_GROUPS = new String[]{"group1", "group2", "group5", "group7", "group14", "group19", "group20", "group21", "group24"};
    /**
     * Read by getName only while the entry has no owner.
     */
    private String name;
    /**
     * The same kinds are passed as literals to the ReferenceList constructors: 10 for peers, 11
     * for IKEv1 transform sets and 9 for IKEv2 proposals.
     */
    public static final int PEER_LIST_KIND = 10;
    public static final int IKEV1_TRANSFORM_SET_KIND = 11;
    public static final int IKEV2_PROPOSAL_KIND = 9;
    @JsonProperty(value="sequence", required=true)
    protected int sequence;
    @JsonProperty(value="disableNat")
    protected boolean disableNat = false;
    /**
     * The empty string stands for no PFS group. setPfs turns null into "", so this field never
     * becomes null through the setter.
     */
    protected String pfs = "";
    @JsonProperty(value="peer", required=true)
    protected OrderedSet peer;
    protected boolean enableReverseRoute = false;
    /**
     * A new entry starts with 28800 seconds and 4608000 kilobytes. Because generateDelta uses a
     * fresh entry as the baseline when old is null, lifetime lines are emitted only for values
     * that differ from these.
     */
    protected static int DEFAULT_SA_LIFETIME = 28800;
    protected static int DEFAULT_SA_VOLUME = 4608000;
    protected int saVolume = DEFAULT_SA_VOLUME;
    protected int saLifetime = DEFAULT_SA_LIFETIME;
    protected OrderedSet ikev1ProposalSet;
    protected OrderedSet ikev2ProposalSet;
    protected BooleanSetting validateIcmpErrorsSetting;
    protected ValidatedString dfBitSetting;
    protected TfcPacketsConfig tfcPacketsSetting;
    /**
     * Both lists are filled once, when the class is initialized, from whatever device is current
     * at that moment. A later device switch does not change them.
     */
    public static final List<String> availableDhGroups = new ArrayList<String>();
    public static final List<String> ikev1DhGroups = new ArrayList<String>();
    public static final String DEFAULT_DH_GROUP = "group2";

    static {
        DynamicCryptoMapEntry.availableDhGroups.add("group1");
        DynamicCryptoMapEntry.availableDhGroups.add("group2");
        DynamicCryptoMapEntry.availableDhGroups.add("group5");
        // For example, a device without extended DH but with advanced crypto gets group1, group2,
        // group5, group14, group19, group20, group21 and group24 as available groups, and only
        // group1, group2 and group5 as IKEv1 groups.
        if (IkeV1Policy.supportsExtendedDh(MainFrameController.currentDevice())) {
            DynamicCryptoMapEntry.availableDhGroups.add("group7");
        }
        ikev1DhGroups.addAll(DynamicCryptoMapEntry.availableDhGroups);
        // the stronger groups are added after the IKEv1 copy, so they are never IKEv1 groups
        if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.ADVANCED_CRYPTO)) {
            DynamicCryptoMapEntry.availableDhGroups.add("group14");
            DynamicCryptoMapEntry.availableDhGroups.add("group19");
            DynamicCryptoMapEntry.availableDhGroups.add("group20");
            DynamicCryptoMapEntry.availableDhGroups.add("group21");
            DynamicCryptoMapEntry.availableDhGroups.add("group24");
        }
    }

    /**
     * Records the map name so that getName works before an owner is set. generateDelta relies on
     * this constructor to build its default baseline.
     */
    public DynamicCryptoMapEntry(String mapName, int seq) {
        this(mapName, seq, null);
        this.name = mapName;
    }

    /**
     * Each child is given a command prefix built from the map name and sequence. For map "dyn1"
     * with sequence 10 the prefix is "crypto dynamic-map dyn1 10 set ". Each child is also owned
     * by this entry. The sequence is assigned first because buildMapPrefix reads it.
     */
    public DynamicCryptoMapEntry(String mapName, int seq, TypedValue ace) {
        super(ace, 32, null);
        this.sequence = seq;
        String mapPrefix = this.buildMapPrefix(mapName) + " set ";
        this.peer = new ReferenceList(mapPrefix + " peer ", 10);
        this.peer.setOwner(this);
        this.tfcPacketsSetting = new TfcPacketsConfig(mapPrefix + "tfc-packets");
        this.tfcPacketsSetting.setOwner(this);
        // Only bulk addAll switches TFC off, not a single add. The cast needs the owner set just
        // below, before any addAll call.
        this.ikev1ProposalSet = new ReferenceList(mapPrefix + " ikev1 transform-set ", 11){

            @Override
            public boolean addAll(Collection objects) {
                boolean modified = super.addAll(objects);
                if (!this.isEmpty()) {
                    ((DynamicCryptoMapEntry)this.getOwner()).tfcPacketsSetting.setEnabled(false);
                }
                return modified;
            }
        };
        this.ikev1ProposalSet.setOwner(this);
        this.ikev2ProposalSet = new ReferenceList(mapPrefix + " ikev2 ipsec-proposal ", 9);
        this.ikev2ProposalSet.setOwner(this);
        this.validateIcmpErrorsSetting = new BooleanSetting(mapPrefix + "validate-icmp-errors");
        this.validateIcmpErrorsSetting.setOwner(this);
        // When nothing changed, no line is emitted. An empty new value produces "no" plus the old
        // setting's description, so the command is removed rather than set to blank. Any other
        // value uses the normal delta.
        this.dfBitSetting = new ValidatedString(mapPrefix + "df-bit"){

            @Override
            public void generateDelta(ConfigObject old, Vector<ConfigSetting> commands) {
                if (this.equals(old)) {
                    return;
                }
                if (DynamicCryptoMapEntry.isEmptyString(this.value)) {
                    addLine(commands, "no " + ((ValidatedString)old).describe());
                } else {
                    super.generateDelta(old, commands);
                }
            }
        };
        this.dfBitSetting.setOwner(this);
        this.setResponseParser(ResponseParser.defaultParser);
    }

    @JsonCreator
    public DynamicCryptoMapEntry(@JsonProperty(value="sequence") int priority, @JsonProperty(value="peer") List<String> peers, @JsonProperty(value="matchingTrafficSelector") ConfigObject acl) {
        // The prefixes are built from the map name "test". applySetCommands rebuilds them from the
        // real name before any delta is generated. The default peer set is then replaced by the
        // JSON peer list.
        this("test", priority, (TypedValue)acl);
        this.getPeer().clear();
        this.getPeer().addAll(peers);
    }

    protected String getMapType() {
        return "dynamic-map";
    }

    public boolean isDynamic() {
        return true;
    }

    public boolean isStatic() {
        return false;
    }

    /**
     * For example, map "dyn1" at sequence 10 gives "crypto dynamic-map dyn1 10".
     */
    protected String buildMapPrefix(String mapName) {
        return "crypto " + this.getMapType() + " " + mapName + " " + this.sequence;
    }

    public int getSequence() {
        return this.sequence;
    }

    /**
     * Changing the sequence also changes the object key and the command prefix. The children's
     * keywords are brought in line by applySetCommands at delta time.
     */
    public void setSequence(int sequence) {
        if (sequence != this.sequence) {
            this.sequence = sequence;
            this.setModified();
        }
    }

    /**
     * While the entry is owned, the owning map's name wins over the stored field.
     */
    public String getName() {
        if (this.getOwner() != null) {
            return ((DynamicCryptoMap)((Object)this.getOwner())).getName();
        }
        return this.name;
    }

    /**
     * When owned, only the owner's own name is accepted; any other name throws.
     */
    public void setName(String name) {
        if (this.getOwner() != null && !name.equals(((DynamicCryptoMap)((Object)this.getOwner())).getName())) {
            throw new IllegalArgumentException("name mismatch");
        }
        this.name = name;
    }

    @Override
    public String getObjectKey() {
        return "" + this.sequence;
    }

    @Override
    public int compareTo(Object o) {
        DynamicCryptoMapEntry that = (DynamicCryptoMapEntry)o;
        if (that.isDynamic()) {
            if (this.sequence == that.sequence) {
                return 0;
            }
            return this.sequence > that.sequence ? 1 : -1;
        }
        return 1;
    }

    @JsonProperty(value="disableNat")
    public boolean getDisableNat() {
        return this.disableNat;
    }

    @JsonProperty(value="disableNat")
    public void setDisableNat(boolean disableNat) {
        if (disableNat != this.disableNat) {
            this.disableNat = disableNat;
            this.setModified();
        }
    }

    @JsonProperty(value="pfs")
    public String getPfs() {
        // Maps the internal empty string to null, so JSON shows no PFS group as null.
        return this.pfs.length() == 0 ? null : this.pfs;
    }

    @JsonProperty(value="pfs")
    public void setPfs(String pfs) {
        // A null group is stored as "", which keeps pfs.equals and length checks elsewhere from
        // failing.
        if (pfs == null) {
            pfs = "";
        }
        if (!this.pfs.equals(pfs)) {
            this.pfs = pfs;
            this.setModified();
        }
    }

    public OrderedSet getPeer() {
        return this.peer;
    }

    @JsonProperty(value="enableReverseRoute")
    public boolean getEnableReverseRoute() {
        return this.enableReverseRoute;
    }

    @JsonProperty(value="enableReverseRoute")
    public void setEnableReverseRoute(boolean enableReverseRoute) {
        if (enableReverseRoute != this.enableReverseRoute) {
            this.enableReverseRoute = enableReverseRoute;
            this.setModified();
        }
    }

    @JsonProperty(value="saLifetime")
    public int getSaLifetime() {
        return this.saLifetime;
    }

    @JsonProperty(value="saLifetime")
    public void setSaLifetime(int lifetime) {
        if (lifetime != this.saLifetime) {
            this.saLifetime = lifetime;
            this.setModified();
        }
    }

    @JsonProperty(value="saVolume")
    public long getSaVolume() {
        return this.saVolume;
    }

    @JsonProperty(value="saVolume")
    public void setSaVolume(int volume) {
        if (volume != this.saVolume) {
            this.saVolume = volume;
            this.setModified();
        }
    }

    /**
     * True only for the -1 sentinel.
     */
    public boolean isSaVolumeUnlimited() {
        return this.saVolume == -1;
    }

    public void setSaVolumeUnlimited(boolean enable) {
        // Only the true case changes state. Setting a finite volume goes through setSaVolume.
        if (enable) {
            this.saVolume = -1;
            this.setModified();
        }
    }

    @JsonProperty(value="ikev1Proposals", required=true)
    @ContentCodec(kind=ObjectType.VPN_IKEV1_PROPOSAL)
    public HashSet<IpsecTransformSet> getIkev1Proposals() {
        HashSet<IpsecTransformSet> ikev1Proposals = new HashSet<IpsecTransformSet>();
        IkePolicyList2 ikeV1Policies = MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList();
        for (Object proposalName : this.getIkev1ProposalSet()) {
            if (!(proposalName instanceof String)) continue;
            ikev1Proposals.add(ikeV1Policies.findPolicy((String)proposalName));
        }
        return ikev1Proposals;
    }

    @JsonProperty(value="ikev1Proposals", required=true)
    @ContentCodec(kind=ObjectType.VPN_IKEV1_PROPOSAL)
    private void setIkev1Proposals(List<ConfigObject> ikev1proposals) throws JsonMappingException {
        this.getIkev1ProposalSet().clear();
        for (ConfigObject configObject : ikev1proposals) {
            if (configObject instanceof IpsecTransformSet) {
                this.getIkev1ProposalSet().add(((IpsecTransformSet)configObject).getName());
                continue;
            }
            if (configObject instanceof ValidatedString) {
                throw new JsonMappingException("Expected reference to IKEv1Proposal instead of: " + ((ValidatedString)configObject).getJsonString());
            }
            throw new JsonMappingException("Expected reference to IKEv1Proposal instead of: " + configObject.toString());
        }
    }

    public OrderedSet getIkev1ProposalSet() {
        return this.ikev1ProposalSet;
    }

    @JsonProperty(value="ikev2Proposals", required=true)
    @ContentCodec(kind=ObjectType.VPN_IKEV2_PROPOSAL)
    public HashSet<Ikev2IpsecProposal> getIkev2Proposals() {
        HashSet<Ikev2IpsecProposal> ikev2Proposals = new HashSet<Ikev2IpsecProposal>();
        Ikev2IpsecProposal[] existingProposals = MainFrameController.currentDevice().getCommandRegistry().getCryptoOptions().getAllProposals();
        for (Object proposalName : this.getIkev2ProposalSet()) {
            if (!(proposalName instanceof String)) continue;
            for (Ikev2IpsecProposal existingProposal : existingProposals) {
                if (!existingProposal.getName().equals(proposalName)) continue;
                ikev2Proposals.add(existingProposal);
            }
        }
        return ikev2Proposals;
    }

    @JsonProperty(value="ikev2Proposals", required=true)
    @ContentCodec(kind=ObjectType.VPN_IKEV2_PROPOSAL)
    public void setIkev2Proposals(List<ConfigObject> ikev2Proposals) throws JsonMappingException {
        this.getIkev2ProposalSet().clear();
        for (ConfigObject configObject : ikev2Proposals) {
            if (configObject instanceof Ikev2IpsecProposal) {
                this.getIkev2ProposalSet().add(((Ikev2IpsecProposal)configObject).getName());
                continue;
            }
            if (configObject instanceof ValidatedString) {
                throw new JsonMappingException("Expected reference to IKEv2Proposal instead of: " + ((ValidatedString)configObject).getJsonString());
            }
            throw new JsonMappingException("Expected reference to IKEv2Proposal instead of: " + configObject.toString());
        }
    }

    public OrderedSet getIkev2ProposalSet() {
        return this.ikev2ProposalSet;
    }

    public BooleanSetting getValidateIcmpErrorsSetting() {
        return this.validateIcmpErrorsSetting;
    }

    @JsonProperty(value="validateICMPErrorMsg")
    public boolean getValidateICMPErrorMsg() {
        return this.validateIcmpErrorsSetting.getValue();
    }

    @JsonProperty(value="validateICMPErrorMsg")
    public void setValidateICMPErrorMsg(boolean enabled) {
        this.getValidateIcmpErrorsSetting().setValue(enabled);
    }

    @JsonProperty(value="dfPolicy", required=true)
    public String getDfPolicy() {
        // Returns "" instead of failing if the df-bit setting was never created.
        return this.dfBitSetting != null ? this.dfBitSetting.getValue() : "";
    }

    @JsonProperty(value="dfPolicy", required=true)
    public void setDfPolicy(String value) {
        this.getDfBitSetting().setValue(value);
    }

    public ValidatedString getDfBitSetting() {
        return this.dfBitSetting;
    }

    public TfcPacketsConfig getTfcPacketsSetting() {
        return this.tfcPacketsSetting;
    }

    @JsonProperty(value="tfcPackets")
    public TfcPacketsConfig getTfcPackets() {
        if (!this.getIkev1ProposalSet().isEmpty()) {
            return null;
        }
        return this.getTfcPacketsSetting();
    }

    @JsonProperty(value="tfcPackets")
    public void setTfcPackets(TfcPacketsConfig tfcPacketsConfig) {
        if (tfcPacketsConfig != null) {
            if (tfcPacketsConfig.isEnabled()) {
                this.getTfcPacketsSetting().setParameters(tfcPacketsConfig.getBurst(), tfcPacketsConfig.getPayloadSize(), tfcPacketsConfig.getTimeout());
            } else {
                this.getTfcPacketsSetting().setEnabled(tfcPacketsConfig.isEnabled());
            }
        }
    }

    @Override
    public String getDMObjectKeyForRestApi() {
        return this.getOwner().getObjectKey().concat(":").concat(this.getObjectKey());
    }

    /**
     * Reverses the REST key. "dyn1:10" gives ["dyn1", "10"], and a null key gives null.
     */
    public static ArrayList<String> splitObjectKey(String objKey) {
        ArrayList<String> result = null;
        if (objKey != null) {
            String[] split = objKey.split(":");
            result = new ArrayList<String>(Arrays.asList(split));
        }
        return result;
    }

    @Override
    public void generateDelete(Vector commands) {
        String mapPrefix = this.buildMapPrefix(this.getName());
        appendLine(commands, "clear configure " + mapPrefix);
    }

    @Override
    public void generateDelta(ConfigObject old, Vector commands) {
        DynamicCryptoMapEntry oldEntry;
        if (old != null && !(old instanceof DynamicCryptoMapEntry)) {
            throw new IllegalArgumentException();
        }
        if (old == null) {
            oldEntry = new DynamicCryptoMapEntry(this.getName(), this.sequence);
        } else {
            oldEntry = (DynamicCryptoMapEntry)old;
        }
        String mapPrefix = this.buildMapPrefix(this.getName());
        String prefix = mapPrefix + " set ";
        addStringDeltaSimple(commands, oldEntry.getMatchAddressKey(), this.getMatchAddressKey(), mapPrefix + " match address {0}");
        addFlagDelta(commands, oldEntry.disableNat, this.disableNat, prefix + " nat-t-disable");
        addFlagDelta(commands, oldEntry.enableReverseRoute, this.enableReverseRoute, prefix + " reverse-route");
        // The -1 sentinel becomes the word "unlimited". For example, an old 4608000 and a new -1
        // are compared as "4608000" and "unlimited".
        addStringDeltaSimple(commands, oldEntry.saVolume >= 0 ? "" + oldEntry.saVolume : "unlimited", this.saVolume >= 0 ? "" + this.saVolume : "unlimited", prefix + " security-association lifetime kilobytes {0}");
        addStringDeltaSimple(commands, "" + oldEntry.saLifetime, "" + this.saLifetime, prefix + " security-association lifetime seconds {0}");
        // Must run before the child deltas below, because it rebuilds their keywords from the
        // current name and sequence, which may have changed since construction.
        this.applySetCommands();
        this.peer.generateDelta(oldEntry.peer, commands);
        this.validateIcmpErrorsSetting.generateDelta(oldEntry.validateIcmpErrorsSetting, commands);
        this.dfBitSetting.generateDelta(oldEntry.dfBitSetting, commands);
        // group14 and later: the pfs command goes after the proposals, otherwise before them
        if (this.pfs != null && this.pfs.length() >= 7 && "group14".compareTo(this.pfs) <= 0) {
            if (this.ikev1ProposalSet.isEmpty()) {
                this.ikev1ProposalSet.generateDelta(oldEntry.ikev1ProposalSet, commands);
                this.tfcPacketsSetting.generateDelta(oldEntry.tfcPacketsSetting, commands);
            } else {
                // With IKEv1 transform sets present, TFC is forced off by writing the field
                // directly, which bypasses setModified. Its removal line is then emitted before
                // the transform-set line.
                this.tfcPacketsSetting.enabled = false;
                this.tfcPacketsSetting.generateDelta(oldEntry.tfcPacketsSetting, commands);
                this.ikev1ProposalSet.generateDelta(oldEntry.ikev1ProposalSet, commands);
            }
            this.ikev2ProposalSet.generateDelta(oldEntry.ikev2ProposalSet, commands);
            addStringDeltaSimple(commands, oldEntry.pfs, this.pfs, prefix + " pfs {0}");
        } else {
            addStringDeltaSimple(commands, oldEntry.pfs, this.pfs, prefix + " pfs {0}");
            if (this.ikev1ProposalSet.isEmpty()) {
                this.ikev1ProposalSet.generateDelta(oldEntry.ikev1ProposalSet, commands);
                this.tfcPacketsSetting.generateDelta(oldEntry.tfcPacketsSetting, commands);
            } else {
                this.tfcPacketsSetting.enabled = false;
                this.tfcPacketsSetting.generateDelta(oldEntry.tfcPacketsSetting, commands);
                this.ikev1ProposalSet.generateDelta(oldEntry.ikev1ProposalSet, commands);
            }
            this.ikev2ProposalSet.generateDelta(oldEntry.ikev2ProposalSet, commands);
        }
    }

    @Override
    public Object clone() {
        return this.cloneEntry(true);
    }

    /**
     * A non-recursive copy temporarily clears ownedObject so that super.clone copies no
     * access-list reference, then restores it on this entry. Every child is then cloned and
     * re-owned by the copy, so later edits to the copy do not reach this entry's children.
     */
    public Object cloneEntry(boolean recursive) {
        TypedValue tempParent = this.ownedObject;
        if (!recursive) {
            this.ownedObject = null;
        }
        DynamicCryptoMapEntry copy = (DynamicCryptoMapEntry)super.clone();
        if (!recursive) {
            this.ownedObject = tempParent;
        }
        copy.peer = (ReferenceList)this.peer.clone();
        copy.peer.setOwner(copy);
        copy.ikev1ProposalSet = (ReferenceList)this.ikev1ProposalSet.clone();
        copy.ikev1ProposalSet.setOwner(copy);
        copy.ikev2ProposalSet = (ReferenceList)this.ikev2ProposalSet.clone();
        copy.ikev2ProposalSet.setOwner(copy);
        copy.validateIcmpErrorsSetting = (BooleanSetting)this.validateIcmpErrorsSetting.clone();
        copy.validateIcmpErrorsSetting.setOwner(copy);
        copy.dfBitSetting = (ValidatedString)this.dfBitSetting.clone();
        copy.dfBitSetting.setOwner(copy);
        copy.tfcPacketsSetting = (TfcPacketsConfig)this.tfcPacketsSetting.clone();
        copy.tfcPacketsSetting.setOwner(copy);
        return copy;
    }

    @Override
    public OwnedEntry duplicate() {
        OwnedEntry dup = (OwnedEntry)this.cloneEntry(false);
        dup.setOwner(null);
        return dup;
    }

    @Override
    public int hashCode() {
        return this.getObjectKey().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DynamicCryptoMapEntry)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        DynamicCryptoMapEntry that = (DynamicCryptoMapEntry)o;
        // The parent's equals is checked first. Then every field and child setting must match,
        // including the SA values.
        return this.sequence == that.sequence && this.disableNat == that.disableNat && this.enableReverseRoute == that.enableReverseRoute && this.pfs.equals(that.pfs) && this.peer.equals(that.peer) && this.ikev1ProposalSet.equals(that.ikev1ProposalSet) && this.ikev2ProposalSet.equals(that.ikev2ProposalSet) && this.validateIcmpErrorsSetting.equals(that.validateIcmpErrorsSetting) && this.dfBitSetting.equals(that.dfBitSetting) && this.tfcPacketsSetting.equals(that.tfcPacketsSetting) && this.saVolume == that.saVolume && this.saLifetime == that.saLifetime;
    }

    /**
     * Returns early for null, self or an equal entry, so no modified flag is raised in those
     * cases.
     */
    public void copyFrom(DynamicCryptoMapEntry that) {
        if (that == null || that == this || this.equals(that)) {
            return;
        }
        // While the owner is detached, getName falls back to the stored name field, so the prefix
        // below is built from that field and not from the owning map.
        ConfigObject parent = (ConfigObject)this.getOwner();
        this.setOwner(null);
        this.sequence = that.sequence;
        this.disableNat = that.disableNat;
        this.enableReverseRoute = that.enableReverseRoute;
        this.pfs = that.pfs;
        this.saVolume = that.saVolume;
        this.saLifetime = that.saLifetime;
        // Each child is cloned from the source, re-owned by this entry and given a keyword under
        // this entry's prefix. The matched access list is cloned too, or cleared when the source
        // has none.
        String mapprefix = this.buildMapPrefix(this.getName()) + " set ";
        this.peer = (ReferenceList)that.peer.clone();
        this.peer.setOwner(this);
        this.peer.setKeyword(mapprefix + " peer ");
        this.ikev1ProposalSet = (ReferenceList)that.ikev1ProposalSet.clone();
        this.ikev1ProposalSet.setOwner(this);
        this.ikev1ProposalSet.setKeyword(mapprefix + " transform-set ");
        this.ikev2ProposalSet = (ReferenceList)that.ikev2ProposalSet.clone();
        this.ikev2ProposalSet.setOwner(this);
        this.ikev2ProposalSet.setKeyword(mapprefix + " ipsec ikev2 ipsec-proposal ");
        this.validateIcmpErrorsSetting = (BooleanSetting)that.validateIcmpErrorsSetting.clone();
        this.validateIcmpErrorsSetting.setOwner(this);
        this.validateIcmpErrorsSetting.setDescription(mapprefix + "validate-icmp-errors");
        this.dfBitSetting = (ValidatedString)that.dfBitSetting.clone();
        this.dfBitSetting.setOwner(this);
        this.dfBitSetting.setDescription(mapprefix + "df-bit");
        this.tfcPacketsSetting = (TfcPacketsConfig)that.tfcPacketsSetting.clone();
        this.tfcPacketsSetting.setOwner(this);
        this.tfcPacketsSetting.setDescription(mapprefix + "tfc-packet");
        if (that.ownedObject != null) {
            this.ownedObject = (TypedValue)that.ownedObject.clone();
            this.ownedObject.setOwner(this);
        } else {
            this.ownedObject = null;
        }
        // The owner is restored before setModified, so the modified state is raised with the
        // parent attached.
        this.setOwner(parent);
        this.setModified();
    }

    @Override
    public void updateReferences() {
        if (this.ownedObject == null) {
            return;
        }
        if (!DeviceContext.isDc()) {
            // Outside a device context, the primary list with the same name is looked up. At most
            // one other entry equal to this one, but not this very instance, is removed from its
            // checks. This entry is then registered, so the list does not end up holding two equal
            // checks.
            ExtendedAccessList acl = this.getFirewall().getExtendedAccessLists().findPrimary(((ExtendedAccessList)this.ownedObject).getName());
            ChildContainer[] children = acl.getChecks();
            for (int i = 0; i < children.length; ++i) {
                ChildContainer child = children[i];
                if (child == this || !this.equals(child)) continue;
                acl.removeCheck(child);
                break;
            }
            acl.addCheck(this);
            this.ownedObject = acl;
            return;
        }
        // In a device context, the access list binds itself to the firewall instead.
        this.ownedObject = (ExtendedAccessList)this.ownedObject.bind(this.getFirewall());
    }

    /**
     * The key of the matched access list, or null when there is none, in which case no
     * match-address text is compared in the delta.
     */
    protected String getMatchAddressKey() {
        return this.ownedObject == null ? null : this.ownedObject.getObjectKey();
    }

    /**
     * Recomputes every child keyword from the current name and sequence.
     */
    private void applySetCommands() {
        String mapprefix = this.buildMapPrefix(this.getName()) + " set ";
        this.peer.setKeyword(mapprefix + " peer ");
        // Firewalls without the IKEv2 feature get the plain "transform-set" keyword. Others get
        // the "ikev1 transform-set" form.
        if (!TunnelGroup.supportsFeature(this.getFirewall(), TunnelGroup.Feature.IKEV2)) {
            this.ikev1ProposalSet.setKeyword(mapprefix + " transform-set ");
        } else {
            this.ikev1ProposalSet.setKeyword(mapprefix + " ikev1 transform-set ");
        }
        this.ikev2ProposalSet.setKeyword(mapprefix + " ikev2 ipsec-proposal ");
        this.validateIcmpErrorsSetting.setDescription(mapprefix + "validate-icmp-errors");
        this.dfBitSetting.setDescription(mapprefix + "df-bit");
        this.tfcPacketsSetting.setDescription(mapprefix + "tfc-packets");
    }

    /**
     * Every check runs and adds its own error, so one call reports all problems instead of
     * stopping at the first. The result is true only when no check failed.
     */
    public boolean validateEntry(ErrorResponse errorResponse, String prefix) {
        boolean isValid = true;
        if (MainFrameController.currentDevice().isTransparentMode()) {
            errorResponse.addErrorEntry("Error", "NOT_AVALIABLE_IN_TRANSPARENT_MODE", null, "Dynamic crypto maps are not supported in transparent firewall mode");
            isValid = false;
        }
        if (this.sequence < 1 || this.sequence > 65535) {
            errorResponse.addErrorEntry("Error", "PRIORITY_OUT_OF_RANGE", "priority", null);
            isValid = false;
        }
        if (!this.validatePeers(errorResponse)) {
            isValid = false;
        }
        if (this.getPfs() != null) {
            if (!availableDhGroups.contains(this.getPfs())) {
                errorResponse.addErrorEntry("Error", "INVALID_DH_GROUP", "pfs", null);
                isValid = false;
            }
            // A group outside the IKEv1 list is rejected whenever IKEv1 transform sets exist, or
            // when there are no IKEv2 proposals at all. For example, "group14" with one IKEv1
            // transform set fails, while "group14" with no IKEv1 sets and one IKEv2 proposal
            // passes.
            if (!ikev1DhGroups.contains(this.getPfs()) && (this.ikev1ProposalSet.size() > 0 || this.ikev2ProposalSet.size() == 0)) {
                errorResponse.addErrorEntry("Error", "DH_GROUP_IS_NOT_SUPPORTED_BY_IKE_V1_PROPOSALS", "pfs", null);
                isValid = false;
            }
        }
        if (this.getSaLifetime() < 120 || this.getSaLifetime() > Integer.MAX_VALUE) {
            errorResponse.addErrorEntry("Error", "SALIFETIME_OUT_OF_RANGE", "saLifetime", null);
            isValid = false;
        }
        // isUnlimitedVolumeSupported is evaluated first on every call, so each validation runs a
        // device command, even when the volume is finite.
        if (!DynamicCryptoMapEntry.isUnlimitedVolumeSupported() && this.getSaVolume() == -1) {
            errorResponse.addErrorEntry("Error", "SAVOLUME_UNLIMITED_NOT_AVAILABLE", "saVolume", "FIPS CC NIMITZ Feature unavailable");
            isValid = false;
        }
        // The range check applies only to finite volumes, so -1 skips it.
        if (this.getSaVolume() != -1 && (this.getSaVolume() < 10 || this.getSaVolume() > Integer.MAX_VALUE)) {
            errorResponse.addErrorEntry("Error", "SAVOLUME_OUT_OF_RANGE", "saVolume", null);
            isValid = false;
        }
        // Accepts copy-df, clear-df or set-df in any letter case.
        if (this.getDfBitSetting().getValue() != null) {
            String[] dfBitParams = new String[]{"copy-df", "clear-df", "set-df"};
            if (!CliUtils.containsIgnoreCase(this.getDfPolicy(), dfBitParams)) {
                errorResponse.addErrorEntry("Error", "INVALID_DF_POLICY", "dfPolicy", null);
                isValid = false;
            }
        }
        // The TFC rules apply only after the TFC setting has been modified.
        if (this.getTfcPacketsSetting().isModified()) {
            if (!this.getIkev1ProposalSet().isEmpty()) {
                errorResponse.addErrorEntry("Error", "INVALID-INPUT", "tfcPackets", "TFCPackets cannot be set when using ikev1 proposals.");
                isValid = false;
            }
            if (this.getTfcPacketsSetting().getBurst() < 0 || this.getTfcPacketsSetting().getBurst() > 16) {
                errorResponse.addErrorEntry("Error", "TFC_PACKETS_BURST_OF_RANGE", "tfcPackets", null);
                isValid = false;
            }
            // Zero means auto and is always accepted. Otherwise the payload size must be 64..1024,
            // so 32 fails and 128 passes. The timeout works the same way with the range 10..60.
            if (this.getTfcPacketsSetting().getPayloadSize() != 0 && (this.getTfcPacketsSetting().getPayloadSize() < 64 || this.getTfcPacketsSetting().getPayloadSize() > 1024)) {
                errorResponse.addErrorEntry("Error", "TFC_PACKETS_PAYLOAD_OF_RANGE", "tfcPackets", null);
                isValid = false;
            }
            if (this.getTfcPacketsSetting().getTimeout() != 0 && (this.getTfcPacketsSetting().getTimeout() < 10 || this.getTfcPacketsSetting().getTimeout() > 60)) {
                errorResponse.addErrorEntry("Error", "TFC_PACKETS_TIMEOUT_OF_RANGE", "tfcPackets", null);
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Each invalid address adds its own error entry, so two bad peers give two entries. Any count
     * above one is also rejected, so at most one peer passes.
     */
    public boolean validatePeers(ErrorResponse errorResponse) {
        boolean isValid = true;
        Object[] peersToValidate = this.peer.toArray();
        for (Object peerToValidate : peersToValidate) {
            if (!IpAddress.isValidAddress(peerToValidate.toString())) {
                errorResponse.addErrorEntry("Error", "INVALID_PEER_IP_ADDRESS", "peer", null);
                isValid = false;
            }
        }
        if (this.peer.size() > 1) {
            errorResponse.addErrorEntry("Error", "INVALID_NUMBER_OF_PEERS", "peer", null);
            isValid = false;
        }
        return isValid;
    }

    /**
     * An OrderedSet of referenced names, such as peer addresses or proposal names, that renders
     * its commands with the given main command.
     */
    static class ReferenceList
    extends OrderedSet {
        ReferenceList(String mainCommand, int kind) {
            super(mainCommand, kind);
            this.setResponseParser(ResponseParser.defaultParser);
            // One command carries all the names (LimitedStringSet's aggregate form). The set
            // classes hold no "reference values" flag; the values are the referred objects' names.
            this.setAggregate(true);
        }

        @Override
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (!(object instanceof ReferenceList)) {
                return false;
            }
            if (object == this) {
                return true;
            }
            ReferenceList that = (ReferenceList)object;
            return this.toString().equals(that.toString());
        }
    }

    /**
     * The TFC packet settings. A burst, payload size or timeout of zero means auto.
     */
    public static class TfcPacketsConfig
    extends NamedValue<String> {
        @JsonProperty(value="burst", required=true)
        private int burst;
        @JsonProperty(value="payload", required=true)
        private int payloadSize;
        @JsonProperty(value="timeout", required=true)
        private int timeout;
        public static final int AUTO_VALUE = 0;
        @JsonProperty(value="enabled", required=true)
        private boolean enabled;

        @JsonCreator
        public TfcPacketsConfig(@JsonProperty(value="burst") int burst, @JsonProperty(value="payload") int payloadSize, @JsonProperty(value="timeout") int timeout, @JsonProperty(value="enabled") boolean enabled) {
            super("dummy");
            this.setParameters(burst, payloadSize, timeout);
            this.setEnabled(enabled);
        }

        public TfcPacketsConfig(String command) {
            super(command);
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public int getBurst() {
            return this.burst;
        }

        public int getPayloadSize() {
            return this.payloadSize;
        }

        public int getTimeout() {
            return this.timeout;
        }

        public void setEnabled(boolean enable) {
            // Marks the setting modified only on a real change.
            if (this.enabled != enable) {
                this.enabled = enable;
                this.setModified();
            }
        }

        @Override
        public void setValue(String tfcConfig) {
            tfcConfig = tfcConfig.trim();
            this.burst = 0;
            this.payloadSize = 0;
            this.timeout = 0;
            this.enabled = true;
            if (tfcConfig.length() == 0) {
                return;
            }
            String[] tfcConfigTokens = tfcConfig.trim().split(" +");
            int i = 0;
            while (i < tfcConfigTokens.length) {
                String param = tfcConfigTokens[i];
                // An "auto" value leaves the field at its reset value of 0. Unknown parameter
                // names are skipped.
                if (!tfcConfigTokens[i + 1].equals("auto")) {
                    if ("burst".equals(param)) {
                        this.burst = Integer.parseInt(tfcConfigTokens[i + 1]);
                    } else if ("payload-size".equals(param)) {
                        this.payloadSize = Integer.parseInt(tfcConfigTokens[i + 1]);
                    } else if ("timeout".equals(param)) {
                        this.timeout = Integer.parseInt(tfcConfigTokens[i + 1]);
                    }
                }
                i += 2;
            }
        }

        /**
         * Setting any parameters also turns TFC on. Both the enabling and a changed value mark the
         * setting modified.
         */
        public void setParameters(int burst, int payloadSize, int timeout) {
            if (!this.enabled) {
                this.enabled = true;
                this.setModified();
            }
            if (burst != this.burst || payloadSize != this.payloadSize || timeout != this.timeout) {
                this.burst = burst;
                this.payloadSize = payloadSize;
                this.timeout = timeout;
                this.setModified();
            }
        }

        /**
         * Compares the flag and the three numbers only, not the command text.
         */
        @Override
        public boolean equals(Object object) {
            if (object == this) {
                return true;
            }
            if (!(object instanceof TfcPacketsConfig)) {
                return false;
            }
            TfcPacketsConfig that = (TfcPacketsConfig)object;
            return this.enabled == that.enabled && this.burst == that.burst && this.payloadSize == that.payloadSize && this.timeout == that.timeout;
        }

        /**
         * Renders 0 as "auto" and any other value as its digits.
         */
        private static String formatValue(int value) {
            return value == 0 ? "auto" : "" + value;
        }

        @Override
        public String describe() {
            if (this.enabled) {
                this.value = "burst " + TfcPacketsConfig.formatValue(this.burst) + " " + "payload-size" + " " + TfcPacketsConfig.formatValue(this.payloadSize) + " " + "timeout" + " " + TfcPacketsConfig.formatValue(this.timeout);
                return super.describe();
            }
            return "no " + this.description;
        }
    }

    /**
     * Looks the match-address key up in the current device's primary extended access lists.
     * Returns null when the entry matches no list.
     */
    @JsonProperty(value="matchingTrafficSelector", required=true)
    @Codec(kind=ObjectType.EXTENDED_ACL)
    public ConfigObject getMatchingTrafficSelector() {
        String selectorId = this.getMatchAddressKey();
        if (selectorId == null) {
            return null;
        }
        return MainFrameController.currentDevice().getExtendedAccessLists().findPrimary(selectorId);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.VPN_CRYPTO_MAP_DYNAMIC_ENTRY;
    }

    @Override
    @JsonProperty(value="selfLink")
    public String getSelfLink() {
        HashMap params = (HashMap)BaseResource.requestParams.get();
        String url = "";
        String levelIds = (String)params.get("uriLevelIds");
        if (levelIds != null) {
            // Strips the first and last characters and takes the first comma-separated item. For
            // example, "[dyn1, 10]" yields "dyn1". That name replaces the first {word} placeholder
            // in the entry type's path, and the encoded entry key is appended.
            String mapname = levelIds.substring(1, levelIds.length() - 1).split(", ")[0];
            url = this.isStatic() ? url + ObjectType.VPN_CRYPTO_MAP_STATIC_ENTRY.getXmlName() : url + ObjectType.VPN_CRYPTO_MAP_DYNAMIC_ENTRY.getXmlName();
            return this.buildSelfLinkUrl(url.replaceFirst("\\{\\w+\\}", RestUtils.encodeForUrl(mapname, logger)) + this.getURLEncodedDMObjectKeyForRestApi());
        }
        return null;
    }

    private static boolean isUnlimitedVolumeSupported() {
        // Asks the device for the help text of the lifetime command. Unlimited volume counts as
        // supported when that text contains "unlimited" anywhere.
        String output = CliUtils.runCommand("crypto ipsec security-association lifetime kilobyte  ?");
        return DynamicCryptoMapEntry.containsUnlimited(output);
    }

    private static boolean containsUnlimited(String output) {
        // A plain substring search. Any occurrence of "unlimited" in the output returns true.
        Pattern unlimitedPattern = Pattern.compile("unlimited");
        Matcher cryptoMapFilterMatcher = unlimitedPattern.matcher(output);
        return cryptoMapFilterMatcher.find();
    }

    @Override
    public String getKindForCollectionEntry() {
        return "CryptoMapEntry";
    }

    // The name other callers use for the entry's sequence number.
    public int getSequence2() { return getSequence(); }
}
