/*
 * Holds the editable settings of one address translation rule and turns them into device command
 * text, either a dynamic "nat" line built around a pool id or a "static" line with a local
 * interface, a real address and an optional protocol/port mapping. The constructors fix the mode:
 * a pool id of 0 gives DYNAMIC_SAME_ADDRESS, another id gives DYNAMIC_POOL, and the address-based
 * constructors give STATIC. Setters change only the working fields, while saveState copies them
 * into the saved* fields. buildCommand(false) builds the removal command from that snapshot plus
 * the environment's committed address and mask, so a rule must be snapshotted before it can be
 * removed. An add command carries a CliSentListener that calls saveState once the device answers
 * without error, which makes the sent values the new snapshot.
 */
package com.cisco.pdm.pdmdata;

/**
 * Defines or modifies an address translation rule (NAT or static). 
 * also defines a static PAT (port mapped) rule.
 */
public class AddressTranslation implements Cloneable {

  /**
   * One of the four constants below; it picks the command form in buildCommandWith and
   * buildClearCommandWith and the fields that equals compares.
   */
  public int mode;

  public static final int DYNAMIC_POOL = 1;

  public static final int DYNAMIC_SAME_ADDRESS = 2;

  public static final int STATIC = 3;

  public static final int STATIC_PORT = 4;

  /**
   * Network object node the rule belongs to; it supplies the owner interface, the source address
   * and rule key used for add commands, and the committed address and mask used for removal.
   */
  NetworkObjectNode environment;

  /**
   * Set true only by saveState; until then the saved* fields still hold their default nulls and
   * zeros.
   */
  boolean hasSnapshot;

  public boolean fresh;

  // Rule parameters.
  boolean dns;

  /**
   * In the static constructor this is true when the owner interface is less secure than the local
   * one; in a nat command a false value appends "outside".
   */
  boolean inside;

  /**
   * Kept in step with mode: 0 means same-address translation, any other value means a global pool.
   */
  int poolId;

  TimeOfDay pool;
  /**
   * Second interface of a static rule, written as the second name in "static (owner,local)"; its
   * effective address triggers the "interface" keyword.
   */
  Interface localInterface;

  IpAddress address;

  IpAddress mappedAddress;

  /**
   * 0 means no port mapping; 6 is written as tcp and every other non-zero value as udp.
   */
  int protocol;

  int port;

  int mappedPort;

  int maxConns;

  int embryonicLimit;

  int maxUdpConns;

  boolean randomSeq;

  boolean nailed;

  /**
   * Not copied by saveState, not written into any command and not compared by equals.
   */
  boolean persistent;
  // Link to another rule (not used)
  AddressTranslation linked;

  // Snapshot of the committed values, taken by saveState(). The addresses
  // could be null.
  boolean savedDns;

  /**
   * The saved copies mirror the working fields one to one; mode, inside, dns for nat output, pool
   * and persistent have no copy, so removal commands use their current values.
   */
  int savedPoolId;

  IpAddress savedAddress;

  IpAddress savedMappedAddress;

  int savedProtocol;

  int savedPort;

  int savedMappedPort;

  int savedMaxConns;

  int savedEmbryonicLimit;

  int savedMaxUdpConns;

  boolean savedRandomSeq;

  boolean savedNailed;

  /**
   * Creates a dynamic rule; address, mapped address and local interface stay null and protocol
   * stays 0, so isPortMapped is false.
   */
  public AddressTranslation(NetworkObjectNode no_, int id_, boolean inside_,
      boolean dns_, TimeOfDay schedule_, int tcpMaxVal, int embryonicMaxVal,
      int udpMaxVal, boolean randomSeq_) {
    super();

    // Same rule as setPoolId: id 0 gives DYNAMIC_SAME_ADDRESS, id 1 gives DYNAMIC_POOL.
    if (id_ == 0) {
      mode = DYNAMIC_SAME_ADDRESS;
    } else {
      mode = DYNAMIC_POOL;
    }

    environment = no_;
    poolId = id_;
    inside = inside_;
    dns = dns_;
    pool = schedule_;
    maxConns = tcpMaxVal;
    embryonicLimit = embryonicMaxVal;
    maxUdpConns = udpMaxVal;
    randomSeq = randomSeq_;
    nailed = false;
    hasSnapshot = false;
    fresh = true;
  }

  /**
	 * Creates a Static NAT rule.
	 */
  public AddressTranslation(NetworkObjectNode no_, Interface if_,
      IpAddress localAddr_, int protocol_, int port_, int mappedPort_,
      boolean doDns_, int tcpMax_, int embryonicLimit_, int udpMax_,
      boolean randomSeq_, boolean nailed_, boolean persistent_) {
    // The mapped address is derived from the local one with broadcast over the environment's rule
    // key, so localAddr_ must not be null.
    this(no_, if_, localAddr_,
        localAddr_.broadcast(no_.getRuleKey()),
        protocol_, port_, mappedPort_, doDns_, tcpMax_, embryonicLimit_,
        udpMax_, randomSeq_, nailed_, persistent_);
  }

  /**
	 * Creates a Static PAT rule.
	 */
  public AddressTranslation(NetworkObjectNode no_, Interface if_,
      IpAddress realAddr_, IpAddress mappedAddr_, int protocol_, int port_,
      int mappedPort_) {
    // Port mapping defaults: no dns, all connection limits 0, random sequence numbers on, not
    // nailed, persistent.
    this(no_, if_, realAddr_, mappedAddr_, protocol_, port_, mappedPort_,
        false, 0, 0, 0, true, false, true);
  }

  public AddressTranslation(NetworkObjectNode no_, Interface if_, IpAddress realAddr_,
      IpAddress mappedAddr_, int protocol_, int port_, int mappedPort_,
      boolean doDns_, int tcpMax_, int embryonicLimit_, int udpMax_,
      boolean randomSeq_, boolean nailed_, boolean persistent_) {
    super();
    // Mode is STATIC even when a protocol is given; a port mapping shows only through protocol !=
    // 0.
    mode = STATIC;

    environment = no_;
    localInterface = if_;

    address = realAddr_;
    mappedAddress = mappedAddr_;
    protocol = protocol_;
    port = port_;
    mappedPort = mappedPort_;
    inside = no_.getOwner().isLessSecureThan(if_);

    dns = doDns_;
    maxConns = tcpMax_;
    embryonicLimit = embryonicLimit_;
    maxUdpConns = udpMax_;
    randomSeq = randomSeq_;
    nailed = nailed_;
    persistent = persistent_;
    // A new rule has no snapshot, so a removal or clear command needs saveState to have run first.
    hasSnapshot = false;
    fresh = true;
  }

  public boolean hasSnapshot() {
    return hasSnapshot;
  }

  public boolean isFresh() {
    return fresh;
  }

  public int getMode() {
    return mode;
  }

  public NetworkObjectNode getEnvironment() {
    return environment;
  }

  public void setLocalInterface(Interface if_) {
    localInterface = if_;
  }

  public Interface getLocalInterface() {
    return localInterface;
  }

  public int getPoolId() {
    return poolId;
  }

  /**
   * Also switches the mode, so calling this on a static rule makes it dynamic.
   */
  public void setPoolId(int id_) {
    if (id_ == 0) {
      mode = DYNAMIC_SAME_ADDRESS;
    } else {
      mode = DYNAMIC_POOL;
    }

    poolId = id_;
  }

  public boolean isInside() {
    return inside;
  }

  public void setInside(boolean if_) {
    inside = if_;
  }

  public boolean isDns() {
    return dns;
  }

  public void setDns(boolean dns_) {
    this.dns = dns_;
  }

  public TimeOfDay getPool() {
    return pool;
  }

  public void setPool(TimeOfDay schedule) {
    pool = schedule;
  }

  public IpAddress getAddress() {
    return address;
  }

  public IpAddress getMappedAddress() {
    return mappedAddress;
  }

  /**
   * A null address clears both addresses; otherwise the mapped address is the broadcast of ip_
   * under the rule key.
   */
  public void setAddress(IpAddress ip_) {

    if (ip_ == null) {
      setAddresses((IpAddress) null, (IpAddress) null);

    } else {
      setAddresses(ip_,
          ip_.broadcast(environment.getRuleKey()));
    }
  }

  /**
   * Stores both references unchanged, with no derivation and no mode change.
   */
  public void setAddresses(IpAddress localAddr_, IpAddress globalAddr_) {

    address = localAddr_;

    mappedAddress = globalAddr_;
  }

  public boolean isPortMapped() {
    return protocol != 0;
  }

  public int getProtocol() {
    return protocol;
  }

  public void setProtocol(int protocol_) {

    protocol = protocol_;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port_) {

    port = port_;
  }

  /**
   * A rule without a protocol matches any query; otherwise both values must be equal (&& binds
   * tighter than ||). A tcp 80 rule matches (6,80) but not (6,443).
   */
  public boolean matchesProtocolPort(int protocol_, int port_) {
    return protocol == 0 || protocol == protocol_ && port == port_;
  }

  /**
   * Here the query's zeros are wildcards: protocol_ 0 matches every rule, and port 0 matches any
   * port of the same protocol. A rule with protocol 17 and port 53 matches (17,0) but not (6,0).
   */
  public boolean matchesOutbound(int protocol_, int iTargetPort) {
    boolean matchFlag = false;

    if (protocol_ == 0
        || (protocol_ == protocol && (iTargetPort == 0 || iTargetPort == port))) {
      matchFlag = true;
    }
    return matchFlag;
  }

  /**
   * Exact comparison with no wildcard, so a protocol-0 rule matches only (0,0).
   */
  public boolean hasProtocolPort(int protocol_, int port_) {

    return protocol == protocol_ && port == port_;
  }

  public int getMappedPort() {
    return mappedPort;
  }

  public void setMappedPort(int mappedPort_) {

    mappedPort = mappedPort_;
  }

  public int getMaxConns() {
    return maxConns;
  }

  public void setMaxConns(int maxConns_) {

    maxConns = maxConns_;
  }

  public int getMaxUdpConns() {
    return maxUdpConns;
  }

  public void setMaxUdpConns(int maxUdpConns_) {

    maxUdpConns = maxUdpConns_;
  }

  public int getEmbryonicLimit() {
    return embryonicLimit;
  }

  public void setEmbryonicLimit(int maxEmbryonic_) {

    embryonicLimit = maxEmbryonic_;
  }

  public boolean isRandomSeq() {
    return randomSeq;
  }

  public void setRandomSeq(boolean randomSeq_) {

    randomSeq = randomSeq_;
  }

  public boolean isNailed() {
    return nailed;
  }

  public void setNailed(boolean nailed_) {

    nailed = nailed_;
  }

  public boolean isPersistent() {
    return persistent;
  }

  public void setPersistent(boolean persistent_) {

    persistent = persistent_;
  }

  /**
   * Marks the rule as committed and records the current values that later removal commands will
   * reference; the address references are stored as they are.
   */
  public void saveState() {
    hasSnapshot = true;
    fresh = false;

    savedPoolId = poolId;
    savedDns = dns;
    savedAddress = address;
    savedMappedAddress = mappedAddress;
    savedProtocol = protocol;
    savedPort = port;
    savedMappedPort = mappedPort;
    savedMaxConns = maxConns;
    savedEmbryonicLimit = embryonicLimit;
    savedMaxUdpConns = maxUdpConns;
    savedRandomSeq = randomSeq;
    savedNailed = nailed;
  }

  /**
   * The environment's source address and rule key serve as the translated address and mask.
   */
  public CommandNode buildCommand(boolean add) {

    return buildCommandWith(add, environment.getSourceAddress(),
        environment.getRuleKey());
  }

  /**
   * With add true the working values and the given address and mask are used; with add false the
   * snapshot and the committed address and mask are used and the text gets a "no" prefix.
   */
  public CommandNode buildCommandWith(boolean add, IpAddress mappedAddr_,
      SubnetMask mask_) {

    IpAddress saveAddr_;

    IpAddress addAddr_;

    SubnetMask addMask_;

    int saveProto_;

    int saveLocalPort_;

    int saveMappedPort_;

    int saveMaxConns_;

    int saveEmbryonic_;

    int saveMaxUdpConns_;

    boolean saveRandomSeq_;

    boolean saveNailed_;

    int saveId_;
    if (add) {

      // In transparent mode the given address replaces the real one.
      if (environment.getParentNode().getContextMode() == FirewallConfig.TRANSPARENT_MODE)
        saveAddr_ = mappedAddr_;
      else
        saveAddr_ = address;

      addAddr_ = mappedAddr_;

      addMask_ = mask_;

      saveProto_ = protocol;
      saveLocalPort_ = port;
      saveMappedPort_ = mappedPort;
      saveMaxConns_ = maxConns;
      saveEmbryonic_ = embryonicLimit;
      saveMaxUdpConns_ = maxUdpConns;
      saveRandomSeq_ = randomSeq;
      saveNailed_ = nailed;
      saveId_ = poolId;

    } else {
      saveAddr_ = savedAddress;
      addAddr_ = environment.getCommittedAddress();
      addMask_ = environment.getCommittedMask();
      saveProto_ = savedProtocol;
      saveLocalPort_ = savedPort;
      saveMappedPort_ = savedMappedPort;
      saveMaxConns_ = savedMaxConns;
      saveEmbryonic_ = savedEmbryonicLimit;
      saveMaxUdpConns_ = savedMaxUdpConns;
      saveRandomSeq_ = savedRandomSeq;
      saveNailed_ = savedNailed;
      saveId_ = savedPoolId;
    }

    String cliText_ = "";

    if (mode == STATIC) {
      cliText_ = "static (" + environment.getOwner().getNameIf() + ","
          + localInterface.getNameIf() + ") ";

      if (saveProto_ == 0) {
        cliText_ += ((saveAddr_.equalsAddress(localInterface
            .getEffectiveAddress())) ? "interface" : saveAddr_.toString())
            + " " + addAddr_;
      } else {
        cliText_ += (saveProto_ == 6 ? "tcp" : "udp") + " "
            + ((saveAddr_.equalsAddress(localInterface.getEffectiveAddress())) ? "interface"
                : saveAddr_.toString())
            + " " + saveMappedPort_ + " " + addAddr_ + " " + saveLocalPort_;
      }

      // Options are written only on add; dns comes from the current isDns(), and " nailed" can
      // appear only together with " norandomseq".
      if (add) {
        cliText_ += (isDns() ? " dns" : "") + " netmask " + addMask_
            + " tcp " + saveMaxConns_ + " "
            + saveEmbryonic_ + " udp " + saveMaxUdpConns_
            + (saveRandomSeq_ ? "" : " norandomseq")
            + (saveRandomSeq_ ? "" : (saveNailed_ ? " nailed" : ""));
      }

    } else if (mode == DYNAMIC_POOL || mode == DYNAMIC_SAME_ADDRESS) {
      cliText_ = "nat (" + environment.getOwner().getNameIf() + ") "
          + saveId_ + " " + addAddr_ + " " + addMask_ + " "
          + (add ? (isDns() ? "dns " : "") : "")
          + (isInside() ? "" : "outside")
          + (add ? (" tcp " + saveMaxConns_ + " " + saveEmbryonic_ + " udp "
              + saveMaxUdpConns_ + (saveRandomSeq_ ? "" : " norandomseq"))
              : "");

    } else {
      // STATIC_PORT and unknown modes produce no command.
      return null;
    }

    // Removal commands get a plain filter and no listener, so their success does not take a new
    // snapshot.
    if (!add) {
      cliText_ = "no " + cliText_;
      return new CommandNode(cliText_, OutputFilter.NEW_FILTER_NEW, null);
    }

    // The listener takes the snapshot once the device has accepted this add.
    return new CommandNode(cliText_, new NatWarningFilter(),
        new CliSentListener());
  }

  public CommandNode buildClearCommand() {
    return buildClearCommandWith(environment
        .getSourceAddress(), environment.getRuleKey());
  }

  /**
   * Routed-mode static rules clear by the local interface and saved address; transparent mode or
   * dynamic rules clear by the owner interface and committed address; any other case returns null.
   */
  public CommandNode buildClearCommandWith(IpAddress mappedAddr_,
      SubnetMask mask_) {
    String cliText_;

    if (environment.getParentNode().getContextMode() == FirewallConfig.ROUTED_MODE
        && mode == STATIC) {
      cliText_ = "clear xlate interface "
          + localInterface.getNameIf();
      // The ANY address leaves out the address filter, so every translation on that interface is
      // cleared.
      if (!savedAddress.equalsAddress(IpAddress.ANY)) {
        cliText_ += " global " + savedAddress + " netmask "
            + environment.getCommittedMask();
      }
    }

    else if (environment.getParentNode().getContextMode() == FirewallConfig.TRANSPARENT_MODE
        || mode == DYNAMIC_POOL || mode == DYNAMIC_SAME_ADDRESS) {
      cliText_ = "clear xlate interface "
          + environment.getOwner().getNameIf();

      if (!environment.getCommittedAddress().equalsAddress(
          IpAddress.ANY))
        cliText_ += " local "
            + environment.getCommittedAddress() + " netmask "
            + environment.getCommittedMask();

    } else
      return null;

    return new CommandNode(cliText_, OutputFilter.NEW_FILTER_NEW, null);
  }

  public boolean equals(Object obj_) {
    AddressTranslation ref = null;

    if (obj_ == this)
      return true;

    if (obj_ == null)
      return false;

    try {
      ref = (AddressTranslation) obj_;

    } catch (ClassCastException ex_) {
      return false;
    }

    // Fields shared by all modes are compared first; localInterface, mappedAddress and persistent
    // are never compared.
    if (mode != ref.mode
        || !environment.equals(ref.environment)
        || dns != ref.dns
        || inside != ref.inside
        || maxConns != ref.maxConns
        || embryonicLimit != ref.embryonicLimit
        || maxUdpConns != ref.maxUdpConns
        || randomSeq != ref.randomSeq
        || nailed != ref.nailed)
      return false;

    switch (mode) {
    case DYNAMIC_POOL:
      // pool must not be null when this rule is a pool rule.
      return poolId == ref.poolId && pool.equalsTime(ref.pool);
    case DYNAMIC_SAME_ADDRESS:
      return true;
    case STATIC:
    case STATIC_PORT:
      // Both rules need a non-null address here.
      return getAddress().equalsAddress(ref.getAddress())
          && getProtocol() == ref.getProtocol()
          && getPort() == ref.getPort()
          && getMappedPort() == ref.getMappedPort();
    default:
      return false;
    }
  }

  public void setLocalInterfaceAndEnvironment(Interface if_, NetworkObjectNode env_) {
    localInterface = if_;
    environment = env_;
  }

  /**
   * super.clone copies fields shallowly; the two addresses and the schedule are then copied
   * separately, while the environment, the local interface and the saved addresses stay shared
   * with the original.
   */
  public Object clone() {
    AddressTranslation obj_ = null;

    try {
      obj_ = (AddressTranslation) super.clone();
    } catch (CloneNotSupportedException x) {
    }

    if (address != null) {
      obj_.address = (IpAddress) address.clone();
    }
    if (mappedAddress != null) {
      obj_.mappedAddress = (IpAddress) mappedAddress.clone();
    }
    if (pool != null) {
      obj_.pool = (TimeOfDay) pool.clone();
    }

    return obj_;
  }

  /**
   * Returns an empty string for STATIC_PORT and unknown modes.
   */
  public String toString() {

    String result_ = "";

    switch (mode) {
    case DYNAMIC_POOL:
      result_ = "dynamic address translation for "
          + getEnvironment() + " using global pool "
          + getPoolId() + ".";
      break;
    case DYNAMIC_SAME_ADDRESS:
      result_ = "dynamic address translation for "
          + getEnvironment() + " using same address.";
      break;
    case STATIC:

      result_ = "static address translation for "
          + getEnvironment() + " using address "
          + getAddress() + " on interface "
          + getLocalInterface()
          + (protocol == 0 ? ""
              : (" port mapping "
                  + (protocol == 6 ? "TCP" : "UDP") + " "
                  + port + " to " + mappedPort));
      break;
    default:
    }
    return result_;
  }

  /**
   * Inner class, so saveState acts on the enclosing rule; a null or empty error message counts as
   * success.
   */
  class CliSentListener implements CliListener {
    public void cliSent(CommandNode node_, String errorMessage_) {
      if (errorMessage_ == null || errorMessage_.equals("")) {
        saveState();
      }
    }
  }
}
