/*
 * A policy rule that renders as "xlate per-session" permit or deny lines, built from the addresses
 * and services of the LeafItem that holds it. A new rule starts as deny. setPolicy swaps the
 * policy binding and copies the permit flag, and marks the rule modified only when one of them
 * changes. sessionLimit defaults to 256 and is not used by equals or line output.
 */
package com.cisco.pdm.pdmdata.nat;

public class XlatePerSession extends PolicyRule
{

	public XlatePerSession(ObjectRange range)
	{
		super(range, 4194304, "");
		permit = false;
	}

	@Override
	public boolean equals(Object o)
	{
		// && binds tighter than ||, so false results when o is an XlatePerSession with a different
		// permit, or when super.equals fails.
		if(o instanceof XlatePerSession && permit != ((XlatePerSession)o).permit
			|| !super.equals(o))
			return false;
		else
			return true;
	}

	public void setPolicy(Binding binding, XlatePerSession xlateperse)
	{
		if(permit != xlateperse.permit || !equalsNullable(policyBinding, binding))
		{
		    // Bindings of object type 8 are used rather than owned, so the old binding is released
		    // the same way it was taken before the new one is stored.
		    if(policyBinding != null && policyBinding.getObjectType() != 8)
		        unOwnObj(policyBinding);
		    else
		        unUseObj(policyBinding);
		    if(binding != null && binding.getObjectType() != 8)
		        policyBinding = ownObj(binding);
		    else
		        policyBinding = useObj(binding);
		    permit = xlateperse.permit;
		    setModified();
		}
	}

	public boolean isPermit()
	{
		return permit;
	}

	public void setPermit(boolean flag)
	{
		permit = flag;
	}

	public int getSessionLimit()
	{
		return sessionLimit;
	}

	public void setSessionLimit(int sessionLimit)
	{
		this.sessionLimit = sessionLimit;
	}

	@Override
	public boolean keyEquals(Object o)
	{
		// Key equality is full equality, including permit.
		return equals(o);
	}

	@Override
	public PolicyRule createCopy()
	{
		// The copy sits in the same container but keeps its own defaults: deny, session limit 256,
		// and no binding from this rule.
		return new XlatePerSession((ObjectRange)getParentItem().getContainer());
	}

	@Override
	public String toConfigLine(boolean isNegation)
	{
		String stringNegative = "";
		String stringPrefix = "xlate per-session ";
		if (isNegation)
			stringNegative = "no ";
		StringBuffer stringBufferLine = new StringBuffer(stringNegative + stringPrefix);
		LeafItem leafitemAligned = (LeafItem)getParentItem();
		ServiceObject2 serviceobjectSrc = (ServiceObject2)leafitemAligned.getSourceService();
		ServiceObject2 serviceobjectDst = (ServiceObject2)leafitemAligned.getDestinationService();
		stringBufferLine.append(permit ? "permit " : "deny ");
		// Non-port services compare protocol with 6, the IP number for TCP; any other value, such
		// as 17, prints "udp ".
		if(serviceobjectSrc instanceof PortDefinition)
			stringBufferLine.append(((PortDefinition)serviceobjectSrc).isTcp() ? "tcp " : "udp ");
		else
			stringBufferLine.append(serviceobjectSrc.protocol == 6 ? "tcp " : "udp ");
		AddressRef addressrefSrc = leafitemAligned.getSourceAddress();
		stringBufferLine.append(addressrefSrc.isPlainAddress() ? addressrefSrc.toString() : addressrefSrc.toCliString());
		// A port spec follows an address only for a PortDefinition that has a port.
		if(serviceobjectSrc instanceof PortDefinition && ((PortDefinition)serviceobjectSrc).hasPort())
		{
			stringBufferLine.append(' ');
			stringBufferLine.append(serviceobjectSrc.getPortSpec());
		}
		stringBufferLine.append(' ');
		AddressRef addressrefDst = leafitemAligned.getDestinationAddress();
		stringBufferLine.append(addressrefDst.isPlainAddress() ? addressrefDst.toString() : addressrefDst.toCliString());
		if(serviceobjectDst instanceof PortDefinition && ((PortDefinition)serviceobjectDst).hasPort())
		{
			stringBufferLine.append(' ');
			stringBufferLine.append(serviceobjectDst.getPortSpec());
		}
		// Example: a negated deny rule whose services carry protocol 17 and no ports gives "no
		// xlate per-session deny udp <src> <dst> ", always with a trailing space.
		stringBufferLine.append(' ');
		return stringBufferLine.toString();
	}

	int sessionLimit = 256;
	boolean permit;
}
