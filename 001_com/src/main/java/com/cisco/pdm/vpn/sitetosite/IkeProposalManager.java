/*
 * Adds default IKE policies and proposals while a site-to-site profile is edited, and removes them
 * afterwards when the chosen tunnel protocols do not use them. prepareIkeState must run first. It
 * records in flags which device lists were empty, fills them, and seeds the entry's empty IKEv1
 * and IKEv2 proposal sets. cleanupIkeOptions later uses those flags to clear only lists that had
 * been empty, and it empties the entry's proposal set for each protocol not chosen. All IKEv2
 * work, and all of the cleanup, is skipped on devices without the IKEv2 feature.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.crypto.Ikev2IpsecProposal;
import com.cisco.pdm.pdmdata.crypto.IkePolicyList;
import com.cisco.pdm.pdmdata.crypto.IkePolicyList2;
import com.cisco.pdm.pdmdata.vpn.IkePolicyContainer;
import com.cisco.pdm.pdmdata.crypto.IkeProposalSet;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class IkeProposalManager
{
		/**
		 * True when the device's IKEv1 policy list had no policies before defaults were merged in.
		 */
		private boolean ikev1PolicyEmpty;


		public void prepareIkeState(final DynamicCryptoMapEntry connection)
		{
				saveOriginalSettings();
				loadDefaultProposals(connection);
		}

		public void cleanupIkeOptions(final boolean complete, final Set<String> proposals, final DynamicCryptoMapEntry subject)
		{
				// If version 2 is not enabled, there is nothing to
				// clean-up.
				if (!isIkev2Enabled()) {
						return;
				}

				// With IKEv1 not chosen, the IKEv1 defaults recorded as added and the entry's
				// IKEv1 proposal set are removed.
				if (!proposals.contains("ikev1")) {
						restoreIkev1(subject);
				} else {  // We could force DH group to something in IKEv1 set.
						String dhGroupOption = subject.getPfs();
						// Only PFS values of seven or more characters are compared. Any value
						// sorting at or after group14 as a string, such as group14 or group20,
						// becomes group5. group5 itself has six characters and is kept.
						if (null != dhGroupOption && 7 <= dhGroupOption.length()) {
								if (0 >= "group14".compareTo(dhGroupOption)) {
										// -- better DH group name is needed for IKEv1
										dhGroupOption = "group5";  // Diffie-Hellman Group 5
										subject.setPfs(dhGroupOption);
								}
						}
				}
				if (!proposals.contains("ikev2")) {
						restoreIkev2(subject);
				}
		}

		/**
		 * ikev1Saved and ikev2Saved are set by saveOriginalSettings, and groupsSaved by
		 * loadDefaultProposals. Each tells a restore method that the list was empty before and may
		 * be cleared.
		 */
		private boolean ikev1Saved;
		private boolean ikev2Saved;
		private boolean groupsSaved;

		private void saveOriginalSettings()
		{
				// -- when no IKEv1 policies exist, the defaults are added
				// ---- and remembered so that they can be removed later
				IkePolicyList policies = MainFrameController.getCurrentDevice().getFeatureConfig().getIkeGlobals();
				// Defaults are added only when the list is empty, and the flag lets restoreIkev1
				// clear its policy map only in that case.
				if (0 == policies.policyCount()) {
						ikev1Saved = true;
						policies.addDefaultPolicies();
				}

				// -- if ikev2 used
				if (!isIkev2Enabled()) {
						return;
				}

				IkePolicyContainer registry = MainFrameController.getCurrentDevice().getFeatureConfig().getRemoteAccessOptions();
				if (registry.isEmpty4()) {
						ikev2Saved = true;
						registry.addDefaults();
				}
		}

		private void loadDefaultProposals(final DynamicCryptoMapEntry subject)
		{
				final LimitedStringSet defaultPolicies = subject.getIkev1ProposalSet();
				IkePolicyList2 list2 = MainFrameController.getCurrentDevice().getFeatureConfig().getIkePolicyList();
				// Emptiness is captured before the merge, which would otherwise hide it.
				ikev1PolicyEmpty = list2.getPolicies().isEmpty();

				list2.mergeDefaultPolicies();

				// -- fill ikev1 if possible with first defaults
				if (defaultPolicies.isEmpty()) {
						Vector found = IkePolicyList2.getDefaultPolicies();
						for (int i = 0; i < found.size(); ++i) {
								// Copies default names in order until the set reaches its
								// capacity. For example, a capacity of 2 takes the first two
								// defaults.
								if (i >= defaultPolicies.getCapacity()) {
										break;
								}
								IpsecTransformSet defaultPolicy = (IpsecTransformSet)
										found.elementAt(i);
								defaultPolicies.add(defaultPolicy.getName());
						}
				}

				if (!isIkev2Enabled()) {
						return;
				}

				final LimitedStringSet ikev2Policies = subject.getIkev2ProposalSet();
				IkeProposalSet proposals = MainFrameController.getCurrentDevice().getFeatureConfig().getCryptoOptions();
				// Captured before addMissingProposals, for the same reason as ikev1PolicyEmpty.
				groupsSaved = proposals.isEmpty4();

				proposals.addMissingProposals();

				if (ikev2Policies.isEmpty()) {
						for (Iterator i = proposals.iterator(); i.hasNext(); ) {
								Ikev2IpsecProposal proposal = (Ikev2IpsecProposal) i.next();
								// Unlike the IKEv1 loop, this one keeps iterating once the set is
								// full but adds nothing more.
								if (ikev2Policies.getCapacity() > ikev2Policies.size()) {
										ikev2Policies.add(proposal.getName());
								}
						}
				}
		}

		private void restoreIkev1(final DynamicCryptoMapEntry subject)
		{
				if (ikev1Saved) {
						MainFrameController.getCurrentDevice().getFeatureConfig().getIkeGlobals().getPolicyMap().clear4();
				}
				subject.getIkev1ProposalSet().clear();

				if (ikev1PolicyEmpty) {
						MainFrameController.getCurrentDevice().getFeatureConfig().getIkePolicyList().getPolicies().clear4();
				}
		}

		private void restoreIkev2(final DynamicCryptoMapEntry subject)
		{
				if (ikev2Saved) {
						final IkePolicyContainer registry = MainFrameController.getCurrentDevice().getFeatureConfig().getRemoteAccessOptions();
						registry.clear4();
				}
				subject.getIkev2ProposalSet().clear();

				if (groupsSaved) {
						final IkeProposalSet proposals = MainFrameController.getCurrentDevice().getFeatureConfig().getCryptoOptions();
						proposals.clear4();
				}
		}

		private static boolean isIkev2Enabled()
		{
				return TunnelGroup.supportsFeature(MainFrameController.getCurrentDevice(), TunnelGroup.Feature.IKEV2);
		}
}
