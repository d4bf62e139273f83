/*
 * Maps each OSPF2 authentication hash algorithm to the keyword used in its commands, and back from
 * a keyword through a lookup table filled once when the enum loads.
 */
package com.cisco.pdm.pdmdata.ospf2;

import java.util.HashMap;
import java.util.Map;

/**
 * Hash algorithms and their command keywords for OSPF2 area authentication.
 * 
 */
public enum HashAlgorithm {
	MD5("md5"),
	SHA1("sha1");

	private static final Map<String, HashAlgorithm> BY_KEYWORD = new HashMap<String, HashAlgorithm>();

	private final String keyword;

	static {
		for (HashAlgorithm algorithm : values()) {
			BY_KEYWORD.put(algorithm.keyword, algorithm);
		}
	}

	private HashAlgorithm(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}

	@Override
	public String toString() {
		return keyword;
	}

	/**
	 * Returns null for an unknown keyword or for null.
	 */
	public static HashAlgorithm fromKeyword(String keyword) {
		return BY_KEYWORD.get(keyword);
	}
}
