package com.cisco.pdm.rest.support;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * A value of one of several kinds (an interface address that is static, DHCP or PPPoE; a plain
 * string or number). It is written as its value alone; ChoiceDeserializer reads it back by the
 * value's "kind".
 */
public class Choice
{
	public static final String UNTYPED_VALUE = "NoneSelected";
	public static final Choice NONE = new Choice(ObjectKind.UNKNOWN, UNTYPED_VALUE);

	private ObjectKind kind;
	private Object value;

	public Choice(ObjectKind kind, Object value)
	{
		this.kind = kind;
		this.value = value;
	}

	public ObjectKind getKind()
	{
		return kind;
	}

	@JsonValue
	public Object getValue()
	{
		return value;
	}
}
