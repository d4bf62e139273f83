package com.cisco.pdm.rest.support;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A value of one of several kinds (an interface address that is static, DHCP or PPPoE; a plain
 * string or number), written as its kind and value.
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

	@JsonProperty("kind")
	public String getKindName()
	{
		return kind.getKindName();
	}

	public ObjectKind getKind()
	{
		return kind;
	}

	@JsonProperty("value")
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	public Object getValue()
	{
		return value;
	}
}
