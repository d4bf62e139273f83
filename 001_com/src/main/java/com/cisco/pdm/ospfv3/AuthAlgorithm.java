/*
 * Pairs each PDM hash algorithm with a constant whose toString gives its display label, such as
 * SHA-1. A static table is filled from values() once the constants exist, and fromPdmType uses it
 * for the reverse lookup.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.pdmdata.ospf2.HashAlgorithm;

import java.util.HashMap;
import java.util.Map;

enum AuthAlgorithm {
	MD5(HashAlgorithm.MD5, "MD5"), SHA1(HashAlgorithm.SHA1, "SHA-1");

	private final String label;
	private final HashAlgorithm pdmType;
	private final static Map<HashAlgorithm,AuthAlgorithm> BY_PDM_TYPE = new HashMap<HashAlgorithm, AuthAlgorithm>();
	static {
		for (final AuthAlgorithm i : values())
			BY_PDM_TYPE.put(i.pdmType, i);
	}
	private AuthAlgorithm(final HashAlgorithm pdmType,
			final String label) {
		this.label = label;
		this.pdmType = pdmType;
	}

	public HashAlgorithm getPdmType() {
		return pdmType;
	}

	@Override
	public String toString() {
		return label;
	}

	public static AuthAlgorithm fromPdmType(final HashAlgorithm pdmType) {
		// An unmapped or null key yields null, as HashMap.get does for a missing entry.
		return BY_PDM_TYPE.get(pdmType);
	}

}
