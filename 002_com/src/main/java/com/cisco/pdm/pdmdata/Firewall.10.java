package com.cisco.pdm.pdmdata;

import com.cisco.framework.app.AppPaths;
import com.cisco.framework.command.CommandGenerator;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.model.DeltaCollector;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.pdmdata.policy.ClassDefaultEntry;
import com.cisco.pdm.pdmdata.policy.ClassMapTree;
import com.cisco.pdm.pdmdata.policy.InterfaceExtension;
import com.cisco.pdm.pdmdata.policy.PolicyMapList;
import com.cisco.pdm.pdmdata.policy.PolicyMapTree;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.policy.config.PolicyOptions;
import com.cisco.pdm.pdmdata.inspect.InspectMapCollection;
import com.cisco.pdm.pdmdata.inspect.MimeFilenameLengthRule;
import com.cisco.pdm.pdmdata.settings.LegacyUser;
import com.cisco.pdm.pdmdata.settings.LoginHistory;
import com.cisco.pdm.pdmdata.settings.SyslogMessage;
import com.cisco.pdm.pdmdata.settings.WccpInterface;
import com.cisco.pdm.pdmdata.settings.WccpServiceGroup;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;
import com.cisco.pdm.pdmdata.trustpool.TrustPoolConfig;
import com.cisco.util.ConfigTable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

public final class Firewall extends ConfigNode implements CommandGenerator, DeltaCollector {
	public static final int[] EXCLUDED_MODES;
	public static final int[] FPR1010_MODEL_TYPES;
	private int configMode;
	private FirewallInterface[] interfaces;
	private FirewallInterface[] auxContexts;
	public int interfaceCount;
	private ModelContainer<WccpServiceGroup> bookmarkList;
	private ModelContainer<WccpInterface> mailConfigs;
	private BackupPackageConfig licenseSettings;
	private LoginHistory ioSettings;
	private TimeRangeSpec timeRangeSpec;
	private SystemConfigNode auditTrail;
	private ConfigTable configTable = new ConfigTable();
	private boolean insideEnabled = false;
	private boolean dhcpBroadcastFlag = false;
	private boolean sameIntraInterface = false;

	private int currentMode = MODE_NORMAL;
	private IpAddress ipAddress;
	private SubnetMask ipMask;
	private IpAddress secondaryAddress;
	private WebVpnConfig hardwareConfig;
	private TrustPoolConfig trustPoolConfig;
	private ClassMapTree classMapRoot;
	private PolicyMapTree policyMapRoot;
	private ModelContainer<MimeFilenameLengthRule> classMapEntries;
	private ModelContainer<InspectMapCollection> inspectMaps;
	private InterfaceExtension globalExtension;
	private LicenseConfig licenseConfig;
	private ServiceChain mazeSet;

	private BootSettings dataSource = null;
	private PolicyOptions policyOptions;

	/**
	 * Removals are pushed onto stackCommands and additions appended to listCommands. All removals
	 * are generated before any addition, so keep new deletes above the first generate*AddDeltas
	 * call.
	 */
	private void appendDeltas(Stack<CliCommand> stackCommands,
		Vector<CliCommand> listCommands) {
		// removals go onto the stack, additions into the list
		classMapRoot.generateDeleteDeltas(backup.classMapRoot,stackCommands );
		classMapRoot.generateEntryDeleteDeltas(backup.classMapRoot,stackCommands);

		policyMapRoot.generateDeleteDeltas(backup.policyMapRoot,stackCommands);
		policyMapRoot.generateEntryDeleteDeltas(backup.policyMapRoot, stackCommands);

		// An interface extension is deleted only when it is gone now, the interface was saved, and
		// the saved copy still had one.
		for (int i=0; i<auxContexts.length; i++)
		{
			String nameKey = auxContexts[i].getObjectKey();
			FirewallInterface oldContext = auxContexts[i].isStateSaved() ? backup.findItem(nameKey) : null;

			if ((auxContexts[i].getInterfaceExtension() == null) && (oldContext != null)) {
				if (oldContext.getInterfaceExtension() != null) {
					oldContext.getInterfaceExtension().generateDelete(stackCommands);
				}
			}
		}
		if (globalExtension == null && backup.globalExtension != null)
		{
			backup.globalExtension.generateDelete(stackCommands);
		}
		if(policyOptions.isModified()) {
			policyOptions.generateDelta(backup.policyOptions, listCommands);

		}
		// Deletions for every class-map entry and inspect map run before any additions, so a name
		// can be removed and re-added in the same delta.
		for (String mapName : classMapEntries.keys())
		{
			MimeFilenameLengthRule cmn = classMapEntries.get(mapName);
			cmn.generateDeleteDeltas(backup.classMapEntries.get(mapName), stackCommands);
		}
		for (String inspectMapKey : inspectMaps.keys())
		{
			InspectMapCollection imc = inspectMaps.get(inspectMapKey);
			imc.generateDeleteDeltas(backup.inspectMaps.get(inspectMapKey), stackCommands);
		}
		for (String mapName : classMapEntries.keys())
		{
			MimeFilenameLengthRule cmn = classMapEntries.get(mapName);
			cmn.generateAddDeltas(backup.classMapEntries.get(mapName), listCommands);
		}
		for (String inspectMapKey : inspectMaps.keys())
		{
			InspectMapCollection imc = inspectMaps.get(inspectMapKey);
			imc.generateAddDeltas(backup.inspectMaps.get(inspectMapKey), listCommands);
		}

		// Additions run in this order: class-map entries, then policy maps, then per-interface
		// extensions, then the global extension.
		classMapRoot.generateEntryAddDeltas(backup.classMapRoot, listCommands);
		policyMapRoot.generateAddDeltas(backup.policyMapRoot,listCommands);
		for (int i=0; i<auxContexts.length; i++)
		{
			String nameKey = auxContexts[i].getObjectKey();
			FirewallInterface oldContext = auxContexts[i].isStateSaved() ? backup.findItem(nameKey) : null;

			if ((auxContexts[i].getInterfaceExtension() != null) && (oldContext != null)) {
				auxContexts[i].getInterfaceExtension().generateDelta(oldContext.getInterfaceExtension(), listCommands);
			}
		}
		if (globalExtension != null)
		{
			globalExtension.generateDelta(backup.globalExtension, listCommands);
		}
	}

	public void generateIpAddress(Vector<CliCommand> mainDelta) {
		// A line is emitted whenever there is no backup yet, or when the address, mask or standby
		// address differs from the backup.
		if ((backup == null) ||
			(!equalsNullable(ipAddress, backup.ipAddress) ||
			 !equalsNullable(ipMask, backup.ipMask)) ||
            !equalsNullable(secondaryAddress, backup.secondaryAddress)
			) {
			addLineDelta(mainDelta, describeIpAddress());
		}
	}

	private String describeIpAddress()
	{
		String delta = "";
		// A null or all-zero address becomes "no ip address", and the mask and standby are not
		// used.
		if ((ipAddress == null) || (ipAddress.isEqual(IpAddress.ZERO)))
		{
			delta = "no ip address";
		}
		else
		{
			delta = "ip address " + ipAddress + " " + ipMask;

            if( secondaryAddress != null && !secondaryAddress.isEqual(IpAddress.ZERO) ) {
                delta = delta + " standby " + secondaryAddress.toString();
            }
		}
		return delta;
	}

	public void generateAsrGroupRemovals(Vector<CliCommand> listCommands) {
		for (int i=0; i<interfaceCount; i++) {
			String nameKey = interfaces[i].getObjectKey();
			FirewallInterface oldFi = interfaces[i].isStateSaved() ? backup.findItem(nameKey) : null;

			// The net effect is that "no asr-group" is written only for an interface that was
			// saved, whose group changed, and whose new group is 0.
			if ((oldFi == null || oldFi.getAsrGroup() != interfaces[i].getAsrGroup()) && ((oldFi != null) || ((interfaces[i].getAsrGroup())) != 0)) {

				if (interfaces[i].getAsrGroup() == 0) {
					// The interface mode applies only to the next line and is cleared so later
					// lines are not scoped to this interface.
					setModeCommand("Interface " + interfaces[i].getHardwareName());
					addLine(listCommands, "no asr-group");
					setModeCommand(null);
				}

			}
		}
	}

	public void generateInterfaceDeltas( Vector<CliCommand> mainDelta )
	{
		Vector<FirewallInterface> deferredInterfaces = new Vector<FirewallInterface>();
		Vector<FirewallInterface> vlanInterfaces = new Vector<FirewallInterface>();
		Vector<FirewallInterface> linkVlanInterfaces = new Vector<FirewallInterface>();
		Vector<FirewallInterface> channels = new Vector<FirewallInterface>();

		addFlagDeltaSimple(mainDelta, backup.insideEnabled, insideEnabled,
				"same-security-traffic permit inter-interface");
		addFlagDeltaSimple(mainDelta, backup.sameIntraInterface, sameIntraInterface,
				"same-security-traffic permit intra-interface");
		addFlagDeltaSimple(mainDelta, backup.dhcpBroadcastFlag, dhcpBroadcastFlag,
				"dhcp-client broadcast-flag");

		Vector<CliCommand> interfaceChanges = new Vector<CliCommand>();
		Vector<CliCommand> addressChanges = new Vector<CliCommand>();
		// Backup interfaces whose hardware name no longer exists are cloned back into this model
		// and marked removed, so the loops below emit their deletes.
		if (AppPaths.tracksRemovedInterfaces()) {
			Set<String>  names = new HashSet<String>();
			for (FirewallInterface fi : interfaces) {
				if (fi != null && fi.getHardwareName() != null && fi.getHardwareName() != "") {
					names.add(fi.getHardwareName());
				}
			}

			for (FirewallInterface it : backup.interfaces) {
				if (it!=null && it.getHardwareName() != null) {
					if (!names.contains(it.getHardwareName())) {
						FirewallInterface nfs = (FirewallInterface)it.clone();
						nfs.setOwner(this);
						addPort(nfs);
						nfs.setRemoved(true);
					}
				}
			}
		}

		// Removed interfaces with a dot in the name are deleted first, then removed port channels,
		// then the other removed interfaces in the main loop.
		for (int i=0; i<interfaceCount; i++) {
			if (interfaces[i].isRemoved() && (interfaces[i].getHardwareName().indexOf(".") >= 0)) {
				interfaces[i].generateDelete(mainDelta);
			}
		}

		for (int i=0; i<interfaceCount; i++) {
			if (interfaces[i].isPortChannel()) {
				if (interfaces[i].isRemoved() && (interfaces[i].getHardwareName().indexOf(".") < 0)) {
					interfaces[i].generateDelete(mainDelta);
				} else {
					channels.add(interfaces[i]);
				}
			}
		}

		if(isFeatureEnabled(201)) {
			for (FirewallInterface intf : channels) {
				FirewallInterface oldIntf = intf.isStateSaved() ? backup.findItem(intf.getObjectKey()) : null;
				countChannelMembers(intf);
				Vector<FirewallInterface> oldMembers = null;
				if( oldIntf != null ) { oldMembers = getUnaddressedInterfaces(oldIntf.getChannelId()); }
				boolean interfaceRenamed = false;
				boolean removeMember = false;
				boolean positionsChanged = false;
				boolean anyChannelChanged = false;
				boolean entireChannelChanged = false;

				if (oldMembers != null) {
					int totalChanged = 0;
					for (int i=0; i<oldMembers.size(); i++) {
						FirewallInterface memb = (FirewallInterface) oldMembers.get(i);
						FirewallInterface oldMemb = memb.isStateSaved() ? findItem(memb.getObjectKey()) : null;
						// Counts members that moved to a different non-empty channel group. If
						// every old member moved, the whole channel is treated as changed.
						if (!memb.getChannelGroup().equals("") && !memb.getChannelGroup().equals(oldMemb.getChannelGroup()))
							totalChanged++;
					}

					if (totalChanged == oldMembers.size()) {
						entireChannelChanged = true;
					}

					for (int i=0; i<oldMembers.size(); i++) {
						FirewallInterface memb = (FirewallInterface) oldMembers.get(i);
						FirewallInterface oldMemb = memb.isStateSaved() ? findItem(memb.getObjectKey()) : null;
						boolean membChannelModeChanged = (memb.getChannelGroup().equals(oldMemb.getChannelGroup()) && (memb.getChannelMode() != oldMemb.getChannelMode()));
						boolean membChannelChanged = (!memb.getChannelGroup().equals("") && !memb.getChannelGroup().equals(oldMemb.getChannelGroup()));

						if (membChannelModeChanged || membChannelChanged) {
						    boolean oldLmsNotEmpty = (oldIntf != null && !isNullOrEmpty(oldIntf.getNameIf()));
							boolean removeAllmembersCond = (membChannelModeChanged && oldMembers.size() > 1) || entireChannelChanged;
						    // "no nameif" is emitted at most once per channel, before any member
						    // is detached.
						    if (removeAllmembersCond && !interfaceRenamed && oldLmsNotEmpty && !oldMembers.isEmpty() ) {
						        setModeCommand("Interface " + oldIntf.getHardwareName());
						        addLine(mainDelta,"no nameif");
						        interfaceRenamed = true;
						    }
							if (!removeMember) {
								if (membChannelChanged) {
									anyChannelChanged = true;
									oldMemb.setChannelChanged(true);
									setModeCommand("Interface " + memb.getHardwareName());
									addLine(mainDelta,"no channel-group ");
									setModeCommand(null);
								} else if (interfaceRenamed) {
									oldMemb.setChannelChanged(true);
								}
							}
							if (membChannelModeChanged && oldMembers.size() > 1) {
								positionsChanged = true;
								FirewallInterface intff  = removeMember ? oldMemb: memb;
								setModeCommand("Interface " + intff.getHardwareName());
								setResponseParser(ResponseParser.CHANNEL_GROUP);
								// In the first pass this detaches the current member ("no
								// channel-group"). In the second pass it re-attaches using the
								// saved member's group, mode and vss-id.
								addLine(mainDelta, (removeMember ? "" : "no ") + "channel-group " + intff.getChannelGroup() + " mode " + FirewallInterface.CHANNEL_MODES[intff.getChannelMode()] +
										(intff.getVssId() == 0 ? "" : " vss-id "+intff.getVssId()));
								setModeCommand(null);
							}
						}
						if (interfaceRenamed && !removeMember) {
							// When nameif was removed, the member list is walked a second time
							// with removeMember set. Setting i to -1 makes the loop restart at 0,
							// and removeMember keeps it from restarting again.
							if (i == oldMembers.size()-1) {
								// run through the members a second time to add them back
								removeMember = true;
								i = -1;
							}
						}
					}

					// The old nameif is restored only when the channel keeps the same name and
					// members were re-positioned.
					if (interfaceRenamed && positionsChanged && !isNullOrEmpty(intf.getNameIf()) && oldIntf.getNameIf().equals(intf.getNameIf())) {
                            setModeCommand("Interface " + oldIntf.getHardwareName());
							addLine(mainDelta,"nameif " + oldIntf.getNameIf());
					}
				}

				if (interfaceRenamed) {
					if (anyChannelChanged) {
						if (! positionsChanged) {
							intf.setNameReset(true);
						}
					}
				}
			}
		}

		for (int i=0; i<interfaceCount; i++) {
			String nameKey = interfaces[i].getObjectKey();
			int index2 = interfaces[i].getHardwareName().indexOf(".");

			if (interfaces[i].isRemoved() && !interfaces[i].isPortChannel()) {
				if (index2 < 0) {
					interfaces[i].generateDelete(mainDelta);
				}
			} else if (!interfaces[i].isPortChannel()) {
				FirewallInterface oldFi = interfaces[i].isStateSaved() ? backup.findItem(nameKey) : null;

				// Per-interface deltas are sorted into groups. Names with a dot go to
				// linkVlanInterfaces, VLANs to vlanInterfaces, and the rest are handled here.
				if (index2 > 0) {
					linkVlanInterfaces.add(interfaces[i]);
				} else if (interfaces[i].isVlan()) {
					vlanInterfaces.add(interfaces[i]);
				} else {
					interfaces[i].generateAddressDelta(oldFi, addressChanges);
					// These interfaces get their address delta now, but their other settings go at
					// the very end, after channels and VLANs.
					if (isVssLoadBalanceRemoved(interfaces[i], backup, interfaces)) {
						deferredInterfaces.add(interfaces[i]);
					} else {
						interfaces[i].generateDelta(oldFi, interfaceChanges);
					}
				}
			}
		}
		for (FirewallInterface ni : channels) {
			FirewallInterface oldFi = ni.isStateSaved() ? backup.findItem(ni.getObjectKey()) : null;
			ni.generateAddressDelta(oldFi, addressChanges);
			ni.generateDelta(oldFi, interfaceChanges);
		}
		for (FirewallInterface ni : vlanInterfaces) {
			FirewallInterface oldFi = ni.isNew() ? null : backup.findItem(ni.getObjectKey());
			ni.generateAddressDelta(oldFi,addressChanges);
			ni.generateDelta(oldFi,interfaceChanges);
		}
		for (FirewallInterface ni : linkVlanInterfaces) {
			FirewallInterface oldFi = ni.isNew() ? null : backup.findItem(ni.getObjectKey());
			ni.generateAddressDelta(oldFi,addressChanges);
			ni.generateDelta(oldFi,interfaceChanges);
		}
		// Only generateDelta runs here. The address delta for these interfaces was already
		// produced in the main loop.
		for (FirewallInterface ni : deferredInterfaces) {
			FirewallInterface oldFi = ni.isNew() ? null : backup.findItem(ni.getObjectKey());
			ni.generateDelta(oldFi,interfaceChanges);
		}

		generateSecurityLevels(mainDelta);

		// Address changes are appended before the other interface changes, and both come after the
		// security-level resets.
		ProductInfo.appendAll(mainDelta, addressChanges);
		ProductInfo.appendAll(mainDelta, interfaceChanges);
	}

	private void generateSecurityLevels(Vector<CliCommand> mainDelta) {
		boolean resetINbound = false;
		boolean resetOutBound = false;
		for (int i = 0; i < auxContexts.length; i++) {
			String nameKey = auxContexts[i].getObjectKey();
			FirewallInterface oldFi = auxContexts[i].isStateSaved() ? backup.findItem(nameKey) : null;
			// resetInboundDelta and resetOutboundDelta return false when a reset is needed. Once
			// one is flagged, later contexts are no longer asked.
			if (!resetINbound) {
				resetINbound = !auxContexts[i].resetInboundDelta(mainDelta, oldFi);
			}
			if (!resetOutBound) {
				resetOutBound = !auxContexts[i].resetOutboundDelta(mainDelta, oldFi);
			}
		}
		if (! (resetINbound || resetOutBound)) {
			return;
		}
		for (int i = 0; i < auxContexts.length; i++) {
			// When both are flagged, only the inbound reset is emitted for every context.
			if (resetINbound) {
				auxContexts[i].generateResetInbound(mainDelta);
			} else
			if (resetOutBound) {
				auxContexts[i].generateResetOutbound(mainDelta);
			}
		}
	}

	private void generateCollectionDeltas(Vector<CliCommand> startDelta, Vector<CliCommand> listCommands)
	{
		Stack<CliCommand> stackCommands = new Stack<CliCommand>();

		if (bookmarkList.isModified())
		{
			bookmarkList.generateDelta(backup.getBookmarkList(),stackCommands ,startDelta);
		}
		if (mailConfigs.isModified())
		{
			mailConfigs.generateDelta(backup.getMailConfigs(), stackCommands, startDelta);
		}

		// Pop all commands from the stack & push them onto the vector
		while (! stackCommands.empty()) {
			listCommands.add(stackCommands.pop());
		}
	}

	private Firewall backup = null;
	private boolean backupFlag = false;


    public int getMode()
    {
        return currentMode;
    }

    public void setMode(int mode)
    {
        currentMode = mode;
    }

	public boolean isFirstModelGroup() {
		// Linear scan of configMode against the array.
		for (int i = 0; i < Firewall.EXCLUDED_MODES.length; i++) {
			if (configMode == Firewall.EXCLUDED_MODES[i]) {
				return true;
			}
		}
		return false;
	}

	public boolean isSecondModelGroup() {
		for (int i = 0; i < Firewall.FPR1010_MODEL_TYPES.length; i++) {
			if (configMode == Firewall.FPR1010_MODEL_TYPES[i]) {
				return true;
			}
		}
		return false;
	}

	public boolean isPlatformSupported() {
		// Requires a version of at least 9.13 and one of the three model checks.
		return compareVersionFloat(9.13f, 0, 0) >= 0 &&
		(matchesNamedModel() ||
		 isFirstModelGroup() ||
		 isSecondModelGroup());
	}

	public boolean isSameAttribute(String password) {
		boolean rc = false;
		// When backupFlag is set, this instance compares its own level-15 password with the
		// encrypted form of the argument. Otherwise the call goes to backup.
		if (backupFlag) {
			rc = equalsNullable(getDeviceProperties().getUsers().getByLevel(15).getEncryptedPassword(),
					LegacyUser.encryptPassword(password, 15));
		} else {
			rc = backup.isSameAttribute(password);
		}
		return rc;
	}

	public boolean isServiceEnabled(String p_service) {
		// Same split as isSameAttribute: answered locally when backupFlag is set, otherwise by
		// backup.
		return (backupFlag)
						? getDeviceProperties().getSshSettings().isServiceEnabled(p_service)
						: backup.isServiceEnabled(p_service);
	}

	public void restoreAaaSettings() {
		// The backup instance itself has nothing to restore from.
		if(isBackup())
		{
			return;
		}
		LegacyUser enableUser = getDeviceProperties().getUsers().getByLevel(15);

		enableUser.setUnencryptedPassword(backup.getDeviceProperties().getUsers().getByLevel(15).getEncryptedPassword());

		// Clears the modified mark so the restore is not reported as a pending change.
		enableUser.resetModified();
	}


    public void restoreSshSettings()
    {
			if(isBackup())
			{
				return;
			}
            // Replaces the SSH settings with the backup's object, then clears the modified mark.
            getDeviceProperties().setSshSettings(backup.getDeviceProperties().getSshSettings());
            getDeviceProperties().getSshSettings().resetModified();
    }

	public TypedKeyMap<SyslogMessage> getLoggingConfig()	{
		return backup.getDeviceProperties().getLoggingObject().getSyslogConfig().getMessageList();
	}

	public boolean isBackupSecondary() {
		return backup.isSecondary();
	}

	public void syncLoggingMessages() {
		if (backup == null)
		{
			Log.error("Firewall.setBackupLoggingMessageList(): backup is null");
		}
		else
		{
			if (backup.getDeviceProperties() == null)
			{
				Log.error("Firewall.setBackupLoggingMessageList(): backup.getDeviceProperties() is null");
			}
			else
			{
				if (backup.getDeviceProperties().getLoggingObject() == null)
				{
					Log.error("Firewall.setBackupLoggingMessageList(): backup.getDeviceProperties().getLoggingObject() is null");
				}
				else
				{
					if (backup.getDeviceProperties().getLoggingObject().getSyslogConfig() == null)
					{
						Log.error("Firewall.setBackupLoggingMessageList(): backup.getDeviceProperties().getLoggingObject().getSyslogConfig() is null");
					}
				}
			}
		}
		// Gives backup the current syslog message list. This line runs even after one of the
		// errors above was logged.
		backup.getDeviceProperties().getLoggingObject().getSyslogConfig().setMessageList(getDeviceProperties().getLoggingObject().getSyslogConfig().getMessageList());
	}

	public void restoreGeneralSettings() {
		 // Despite the name, this copies the current general settings into backup. Only the
		 // current settings have their modified mark cleared.
		 if (backup != null) {
					 backup.getDeviceProperties().setGeneralSettings(getDeviceProperties().getGeneralSettings());
		 }
		 getDeviceProperties().getGeneralSettings().resetModified();
	}

	public void applyBackupGeneral() {
		 // The reverse of restoreGeneralSettings: the current model takes backup's general
		 // settings.
		 getDeviceProperties().setGeneralSettings(backup.getDeviceProperties().getGeneralSettings());
	}

	 public void restoreCommSettings()
	 {
		 // Copies the current comm settings into backup's comm settings.
		 backup.getDeviceProperties().getCommSettings().copyFrom(getDeviceProperties().getCommSettings());

	 }

	public BootSettings getDialogState() {
		return dataSource;
	}

	public TimeRangeSpec getTimeRangeSpec() {
		return timeRangeSpec;
	}

	public void setTimeRangeSpec(TimeRangeSpec timeRangeSpec) {
		this.timeRangeSpec = timeRangeSpec;
	}

	public SystemConfigNode getAuditTrail() {
		return auditTrail;
	}

	public ConfigTable getConfigTable() {
		return configTable;
	}

	public WebVpnConfig getHardwareConfig() {
		return hardwareConfig;
	}

	public LoginHistory getInterfaceOptions() {
		return ioSettings;
	}

	public TrustPoolConfig getRouteTable() {
		return trustPoolConfig;
	}

	@Override
	public LicenseConfig getLicenseConfig() {
		return licenseConfig;
	}

	public ServiceChain getZoneSettings()
	{
		return mazeSet;
	}

	public BackupPackageConfig getLicenseSettings() {
		return licenseSettings;
	}

	/**
	 * Tunnel group names, sorted alphabetically.
	 */
	public Iterator<String> getSortedEntryNames() {
		List<String> namesList = new ArrayList<String>();
		for (Enumeration<TunnelGroup> en = getCommandRegistry().getTunnelGroups().elements();
				en.hasMoreElements();) {
			namesList.add(en.nextElement().getName());
		}
		Collections.sort(namesList);
		return namesList.iterator();
	}

	/**
	 * Group policy names in registry order, unsorted.
	 */
	public Iterator<String> getGroupPolicyNames() {
		List<String> namesList = new ArrayList<String>();
		for (GroupPolicy policy : getCommandRegistry().getGroupPolicies()) {
			namesList.add(policy.getName());
		}
		return namesList.iterator();
	}

	public ClassMapTree getDhcpSettings() {
		return classMapRoot;
	}

	public PolicyMapTree getNatRules() {
		return policyMapRoot;
	}

	public PolicyMapList findNatRule(String policyMapName) {
		return policyMapRoot.findPolicyMap(policyMapName);
	}

	public ClassDefaultEntry findClassMap(String mapName) {
		return classMapRoot.findClassMap(mapName);
	}

	/**
	 * Besides collecting extensions, this marks every service-policy rule as local and tags it
	 * with its interface's nameif.
	 */
	public ArrayList<InterfaceExtension> collectInterfaceExtensions() {
		ArrayList<InterfaceExtension> list = new ArrayList<InterfaceExtension>();
		for (int i=0; i<auxContexts.length; i++) {
			if (auxContexts[i] != null && auxContexts[i].getInterfaceExtension() != null) {

				InterfaceExtension extension = auxContexts[i].getInterfaceExtension();
				if (extension != null)
				{
					list.add(extension);
					if (extension.getServicePolicy() != null) {
						for (ServicePolicyRule spr : extension.getServicePolicy().getRules()) {
							spr.setLocal(true);
							spr.setInterfaceId(auxContexts[i].getNameIf());
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Returns null when the named interface has an extension but no service policy. Only the first
	 * interface with a matching nameif is checked.
	 */
	public InterfaceExtension findExtensionByName(String intName) {
		for (int i=0; i<auxContexts.length; i++) {
			if (auxContexts[i] != null && auxContexts[i].getNameIf().equals(intName)) {
				InterfaceExtension extension = auxContexts[i].getInterfaceExtension();
				if (extension != null && extension.getServicePolicy() != null) {
					for (ServicePolicyRule spr : extension.getServicePolicy().getRules()) {
						spr.setLocal(true);
						spr.setInterfaceId(intName);
					}
					return extension;
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * The old extension loses its owner and the new one is owned by this firewall, even if no
	 * interface matches the name.
	 */
	public void setExtensionByName(String name, InterfaceExtension extension) {
		InterfaceExtension currentExtension = null;
		FirewallInterface fi = null;
		for (int i=0; i<auxContexts.length; i++) {
			if (auxContexts[i] != null && auxContexts[i].getNameIf().equals(name)) {
				currentExtension = auxContexts[i].getInterfaceExtension();
				fi = auxContexts[i];
				break;
			}
		}
		if (currentExtension != null) {
			currentExtension.setOwner(null);
		}
		if (extension != null) {
			extension.setOwner(this);
		}

		if (fi != null) {
			fi.setInterfaceExtension(extension);
		}

		// A removal event fires only when an existing extension is cleared, not when it is
		// replaced.
		if (currentExtension != null && extension == null) {
			fireObjectRemoved(currentExtension);
		}
	}

	public InterfaceExtension getGlobalExtension() {
		return globalExtension;
	}
}
