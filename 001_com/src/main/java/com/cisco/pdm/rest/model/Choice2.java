/*
 * Pairs an ObjectType kind with a value of any shape; the JSON shows the kind's display name as
 * "choice" and drops "value" when it is null.
 */
package com.cisco.pdm.rest.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Choice2 
{
	private ObjectType kind;
	private Object value;
	public static String NONE_SELECTED = "NoneSelected";
	/**
	 * Shared marker for an empty choice; ChoiceDeserializer maps the NONE_SELECTED string back to
	 * kind UNKNOWN.
	 */
	public static Choice2 NONE = new Choice2(ObjectType.UNKNOWN, NONE_SELECTED);
	
	public Choice2(ObjectType kind, Object value)
	{
		this.kind = kind;
		this.value = value;
	}

	@JsonProperty("choice")
	public String getChoice()
	{
		return kind.getDisplayName();
	}
	
	public ObjectType getKind()
	{
		return kind;
	}

	public void setChoice(String choice)
	{
		this.kind = ObjectType.fromLabel(choice);
	}

	public void setKind(ObjectType kind)
	{
		this.kind = kind;
	}

	@JsonProperty("value")
	@JsonInclude(value=JsonInclude.Include.NON_NULL)	
	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}
}
