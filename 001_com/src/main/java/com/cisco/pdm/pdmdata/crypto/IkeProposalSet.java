/*
 * Keeps the IKEv2 IPsec proposals in insertion order and supplies built-in templates for them. The
 * proposals on offer depend on the firewall: strong-crypto permission and feature 23 decide which
 * templates appear. getAllProposals merges the stored proposals with those on offer.
 * addMissingProposals stores any offered proposal that is not already present. Callers always
 * receive clones of the static templates, never the templates themselves.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Container for IKE proposals.
 */
public class IkeProposalSet extends KeyedCollection<Ikev2IpsecProposal> {

    /**
     * Built once in the static block below. Each template has one encryption algorithm and both
     * MD5 and SHA-1 integrity.
     */
    static final Ikev2IpsecProposal DES_PROPOSAL;
    static final Ikev2IpsecProposal DES3_PROPOSAL;
    static final Ikev2IpsecProposal AES_PROPOSAL;
    static final Ikev2IpsecProposal AES192_PROPOSAL;
    static final Ikev2IpsecProposal AES256_PROPOSAL;

    static {
        DES_PROPOSAL = new Ikev2IpsecProposal("DES");
        DES_PROPOSAL.getEncryptionList().add(Ikev2IpsecProposal.Encryption.DES);
        DES_PROPOSAL.getIntegrityList().add(Ikev2IpsecProposal.Integrity.MD5);
        DES_PROPOSAL.getIntegrityList().add(Ikev2IpsecProposal.Integrity.SHA_1);

        DES3_PROPOSAL = new Ikev2IpsecProposal("3DES");
        DES3_PROPOSAL.getEncryptionList().add(Ikev2IpsecProposal.Encryption.DES3);
        DES3_PROPOSAL.getIntegrityList().add(Ikev2IpsecProposal.Integrity.MD5);
        DES3_PROPOSAL.getIntegrityList().add(Ikev2IpsecProposal.Integrity.SHA_1);

        AES_PROPOSAL = new Ikev2IpsecProposal("AES");
        AES_PROPOSAL.getEncryptionList().add(Ikev2IpsecProposal.Encryption.AES);
        AES_PROPOSAL.getIntegrityList().add(Ikev2IpsecProposal.Integrity.MD5);
        AES_PROPOSAL.getIntegrityList().add(Ikev2IpsecProposal.Integrity.SHA_1);

        AES192_PROPOSAL = new Ikev2IpsecProposal("AES192");
        AES192_PROPOSAL.getEncryptionList().add(Ikev2IpsecProposal.Encryption.AES_192);
        AES192_PROPOSAL.getIntegrityList().add(Ikev2IpsecProposal.Integrity.MD5);
        AES192_PROPOSAL.getIntegrityList().add(Ikev2IpsecProposal.Integrity.SHA_1);

        AES256_PROPOSAL = new Ikev2IpsecProposal("AES256");
        AES256_PROPOSAL.getEncryptionList().add(Ikev2IpsecProposal.Encryption.AES_256);
        AES256_PROPOSAL.getIntegrityList().add(Ikev2IpsecProposal.Integrity.MD5);
        AES256_PROPOSAL.getIntegrityList().add(Ikev2IpsecProposal.Integrity.SHA_1);
    }

    public Ikev2IpsecProposal[] getAllProposals() {

        // The LinkedHashSet puts the stored proposals first in stored order, then appends offered
        // ones. Duplicates are dropped according to Ikev2IpsecProposal's equals and hashCode.
        Set<Ikev2IpsecProposal> proposalSet = new LinkedHashSet<>();

        for (Ikev2IpsecProposal tmp : this) {
            proposalSet.add(tmp);
        }

        proposalSet.addAll(getAvailableProposals());
        return proposalSet.toArray(new Ikev2IpsecProposal[proposalSet.size()]);
    }

    public Set<Ikev2IpsecProposal> getAvailableProposals () {
        Set<Ikev2IpsecProposal> proposalSet = new LinkedHashSet<>();

        // Order is strongest first: AES256, AES192, AES, then 3DES, with DES always last. Without
        // strong crypto only DES is offered. With strong crypto but without feature 23 the result
        // is 3DES, DES.
        if (getFirewall().getConfigRoot().isStrongCryptoAllowed()) {
            if (getFirewall().supportsFeature(23)) {
                proposalSet.add((Ikev2IpsecProposal)AES256_PROPOSAL.clone());
                proposalSet.add((Ikev2IpsecProposal)AES192_PROPOSAL.clone());
                proposalSet.add((Ikev2IpsecProposal)AES_PROPOSAL.clone());
            }
            proposalSet.add((Ikev2IpsecProposal)DES3_PROPOSAL.clone());
        }

        proposalSet.add((Ikev2IpsecProposal)DES_PROPOSAL.clone());
        return proposalSet;
    }

    public void addMissingProposals () {
        for (Ikev2IpsecProposal p : getAvailableProposals()) {
            // The containsObject check stops a proposal that is already stored from being added a
            // second time.
            if (!containsObject(p)) {
                add2(p);
            }
        }
    }

    public boolean hasProposalNamed (String name) {
        // Only the offered templates are checked, not the stored proposals. For example, "AES" is
        // found only when strong crypto and feature 23 are both present.
        for (Ikev2IpsecProposal p : getAvailableProposals()) {
            if (p.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Map<String, Ikev2IpsecProposal> createMap() {
        // A LinkedHashMap keeps insertion order, which is the order the for-each in
        // getAllProposals sees.
        return new LinkedHashMap<>();
    }
}
