/*
 * Maps each OspfInterface encryption mode to a display label, with a static reverse lookup from
 * mode to constant that table models use to show where settings come from.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.pdmdata.ospf2.OspfInterface.EncryptionMode;

import java.util.HashMap;
import java.util.Map;

enum RefType
{
	AREA(EncryptionMode.AREA, "Area"),
	INTERFACE(EncryptionMode.INTERFACE, "Interface"),
	NONE(EncryptionMode.NONE, "None");

	private final String label;
	private final EncryptionMode type;

	RefType(final EncryptionMode type, final String label)
	{
		this.label = label;
		this.type = type;
	}

	public EncryptionMode getType()
	{
		return type;
	}

	public String toString()
	{
		return label;
	}

	/**
	 * Filled once at class load from values(); fromType returns null for a mode with no matching
	 * constant.
	 */
	private static final Map<EncryptionMode, RefType> BY_TYPE;

	static
	{
		BY_TYPE = new HashMap<EncryptionMode, RefType>();
		for (final RefType ref : RefType.values())
		{
			BY_TYPE.put(ref.getType(), ref);
		}
	}

	public static RefType fromType(final EncryptionMode encmode)
	{
		return BY_TYPE.get(encmode);
	}
}
