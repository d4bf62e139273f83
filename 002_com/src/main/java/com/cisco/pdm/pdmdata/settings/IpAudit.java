/*
 * Models a device's IP audit settings as a tree of data-model objects: a fixed table of numbered
 * signatures that can each be disabled, two typed actions (info and attack) holding
 * alarm/drop/reset flag bits, a table of named audit policies, and a table of interfaces that
 * refer to those policies by name. The IpAudit constructor builds these five children and lists
 * them in the children array. equals, generateDelete, generateDelta, resetModified and
 * updateReferences walk that array in the same order. generateDelta pairs this object's children
 * with another IpAudit's children by index, and each modified child appends command lines to a
 * Vector. AuditInterface is a non-static inner class so that it can check policy names against the
 * enclosing IpAudit's names table.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.FieldTag;
import com.cisco.pdm.pdmdata.model.ModelContainer;

import java.util.Iterator;
import java.util.Vector;

/**
 * Root of the audit tree; equals and generateDelta compare two instances child by child by array
 * index, so both must build children in the same order.
 */
public final class IpAudit extends AbstractDMObject
{

	/**
	 * 0 and 1 are the only values isValidActionType accepts; getTypeAndFlagNames writes "info" for
	 * 0 and "attack" for any other value.
	 */
	public static final byte INFO_TYPE = 0;//action type int general information signature

	public static final byte ATTACK_TYPE = 1;//action type int attacks

	/**
	 * Flag bits are combined with OR, so alarm plus reset is 1|4 = 5; isValidActionFlags accepts 0
	 * to 7, which is any mix of these three bits.
	 */
	public static final byte FLAG_ALARM = 1;

	public static final byte FLAG_DROP = 2;

	public static final byte FLAG_RESET = 4;

	/**
	 * Result codes of validateName; a name that passes every check yields 0.
	 */
	public static final int NAME_EMPTY = 1;

	public static final int NAME_TOO_LONG = 2;

	public static final int NAME_HAS_SPACE = 3;

	/**
	 * Maximal name length accepted by IpAudit.validateName
	 *
	 */
	public static final int MAX_NAME_LENGTH = 40;


	/**
	 * One signature entry, keyed by its id as a decimal string; the disabled flag is the only
	 * field with a setter.
	 */
	public static final class AuditSignature extends AbstractDMObject
	{
		/**
		 * New signatures start enabled.
		 */
		AuditSignature(AbstractDMObject parent, int signatureId, byte type, String description)
		{
			this(parent, signatureId, type, description, false);
		}

		AuditSignature(AbstractDMObject parent, int signatureId, byte type, String description,boolean disabled)
		{
			super(parent);
			this.signatureId = signatureId;
			this.type = type;
			this.description = description;
			this.disabled = disabled;
		}

		public String getDescription()
		{
			return description;
		}

		public boolean isDisabled()
		{
			return disabled;
		}

		public int getSignatureId()
		{
			return signatureId;
		}

		public byte getType()
		{
			return type;
		}

		/**
		 * setModified is called only on a real change, so setting the current value leaves the
		 * modified state as it was.
		 */
		public void setDisabled(boolean disabled)
		{
			if (this.disabled != disabled)
			{
				this.disabled = disabled;
				setModified();
			}
		}

		/**
		 * Compares id, disabled state and description; the type field is not compared.
		 */
		public boolean equals(Object o1)
		{
			if ( !( o1 instanceof AuditSignature ) )
			{
				return false;
			}
			if ( this == o1 )
			{
				return true;
			}
			AuditSignature o = (AuditSignature)o1;
			if ( o.signatureId != signatureId )
			{
				return false;
			}
			if ( o.disabled != this.disabled )
			{
				return false;
			}
			if ( !equalsNullable(o.description, this.description))
			{
				return false;
			}

			return true;
		}

		/**
		 * A signature emits no delete lines.
		 */
		public void generateDelete(Vector lines)
		{
		}

		/**
		 * Emits nothing when the disabled state matches. Otherwise the id goes in as the new value
		 * if this side is disabled and as the old value if not; e.g. 1000 disabled here but
		 * enabled in obj gives old null, new "1000", and addStringDeltaSimple picks between the
		 * disable and "no" patterns from that pair.
		 */
		public void generateDelta(AbstractDMObject obj,Vector lines)
		{
			if ( obj == null || !( obj instanceof AuditSignature ) )
			{
				throw new IllegalArgumentException();
			}
			AuditSignature that = (AuditSignature)obj;
			if ( that.disabled == this.disabled )
			{
				return;
			}
			String oldValue = null;
			String newValue = null;
			if ( this.disabled )
			{
				newValue = Integer.toString(signatureId);
			}
			else
			{
				oldValue = Integer.toString(signatureId);
			}
			addStringDeltaSimple(lines, oldValue,newValue,"ip audit signature {0} disable","no ip audit signature {0}");
		}

		/**
		 * Key is the decimal id, e.g. 1000 gives "1000".
		 */
		public String getObjectKey()
		{
			return (new Integer(signatureId)).toString();
		}

		private int signatureId;

		private byte type;

		private String description;

		private boolean disabled = false;
	}

	/**
	 * Container for AuditSignature entries; the copy constructor builds a fresh AuditSignature for
	 * each entry under the same key, parented to the new table, so changing flags on the copy does
	 * not touch the source table's objects.
	 */
	public static final class SignatureTable extends ModelContainer
	{
		SignatureTable(AbstractDMObject parent)
		{
			super(parent);
		}

		SignatureTable(AbstractDMObject parent,SignatureTable other)
		{
			super(parent);
			Iterator<String> it = other.items.keySet().iterator();
			while ( it.hasNext() )
			{
				String key = it.next();
				AuditSignature as = (AuditSignature)other.get(key);
				AuditSignature lask = new AuditSignature(this,as.signatureId,as.type,as.description,as.disabled);
				items.put(key,lask);
			}
		}

	}

	/**
	 * Base for a type plus flag-bits pair; the constructor throws IllegalArgumentException for a
	 * type other than 0 or 1, or flags outside 0 to 7.
	 */
	public abstract static class AuditAction extends AbstractDMObject
	{
		AuditAction(AbstractDMObject parent, byte type, byte action)
		{
			super(parent);
			if ( !( IpAudit.isValidActionType(type) && IpAudit.isValidActionFlags(action) ) )
			{
				throw new IllegalArgumentException();
			}
			this.type = type;
			this.flags = action;
		}

		public byte getFlags()
		{
			return flags;
		}

		/**
		 * Flags are validated before the change check, so an invalid value throws even when
		 * nothing would change.
		 */
		public void setFlags(byte flags)
		{
			if ( !IpAudit.isValidActionFlags(flags) )
			{
				throw new IllegalArgumentException();
			}
			if ( this.flags != flags )
			{
				this.flags = flags;
				setModified();
			}
		}

		public byte getType()
		{
			return type;
		}

		/**
		 * Requires the exact same runtime class, so a TypedAuditAction never equals an AuditName
		 * even when type and flags match.
		 */
		public boolean equals(Object o1)
		{
			if (o1 == this)
			{
				return true;
			}
			if ( o1 == null )
			{
				return false;
			}
			if ( !this.getClass().equals(o1.getClass()))
			{
				return false;
			}
			AuditAction al = (AuditAction)o1;
			if ( al.flags != this.flags )
			{
				return false;
			}
			if ( al.type != this.type )
			{
				return false;
			}
			return true;
		}

		public void generateDelete(Vector lines)
		{
		}

		public abstract void generateDelta(AbstractDMObject obj, Vector lines);

		/**
		 * Returns three slots in the order alarm, drop, reset, with null where the bit is clear;
		 * e.g. flags 5 gives {"alarm", null, "reset"}.
		 */
		public String[] getFlagNames(byte flags)
		{
			if ( !IpAudit.isValidActionFlags(flags) )
			{
				throw new IllegalArgumentException();
			}
			String[] flagNames = new String[]{null,null,null};
			if ((flags & IpAudit.FLAG_ALARM) == IpAudit.FLAG_ALARM )
			{
				flagNames[0] = "alarm";
			}
			if ((flags & IpAudit.FLAG_DROP) == IpAudit.FLAG_DROP )
			{
				flagNames[1] = "drop";
			}
			if ((flags & IpAudit.FLAG_RESET) == IpAudit.FLAG_RESET )
			{
				flagNames[2] = "reset";
			}
			return flagNames;
		}

		/**
		 * getFlagNames returns a three-element array here, so the result has four slots: the type
		 * word, then the flag slots; e.g. type 1 with flags 2 gives {"attack", null, "drop",
		 * null}.
		 */
		public String[] getTypeAndFlagNames(byte type,byte flags)
		{
			String[] flagNames = getFlagNames(flags);
			String[] result = new String[1 + (flagNames == null ? 0 : flagNames.length)];
			result[0] = ( type == IpAudit.INFO_TYPE ) ? "info" : "attack";
			// Shifts each flag name one slot right to make room for the type word.
			for ( int i = 1; i <= result.length -1; i++ )
			{
				result[i] = flagNames[i-1];
			}
			return result;
		}

		protected byte type = IpAudit.INFO_TYPE;

		protected byte flags = 0;
	}

	/**
	 * Holds the flags of one action type; IpAudit keeps one instance per type, and the
	 * two-argument constructor defaults the flags to alarm.
	 */
	public static final class TypedAuditAction extends AuditAction
	{
		TypedAuditAction(AbstractDMObject parent,byte type)
		{
			this(parent, type, IpAudit.FLAG_ALARM);
		}

		TypedAuditAction(AbstractDMObject parent, byte type, byte action)
		{
			super(parent, type, action);
		}

		/**
		 * Both objects must have the same type or IllegalArgumentException is thrown. The old and
		 * new four-element arrays fill placeholders {0} to {3} of the pattern. The response parser
		 * is set to LineFilter.FILTER only for the addArrayDeltaDefault call and then put back to
		 * the default.
		 */
		public void generateDelta(AbstractDMObject obj, Vector lines)
		{
			if ( !( obj instanceof TypedAuditAction ) )
			{
				throw new IllegalArgumentException();
			}
			TypedAuditAction that = (TypedAuditAction)obj;
			if ( that.type != this.type )
			{
				throw new IllegalArgumentException();
			}
			String[] oldValues = getTypeAndFlagNames((that).type,(that).flags);
			String[] newValues = getTypeAndFlagNames(this.type,this.flags);
			setResponseParser(LineFilter.FILTER);
			addArrayDeltaDefault(lines,oldValues,newValues,"ip audit {0} action {1} {2} {3}");
			setDefaultResponseParser();
		}
	}

	/**
	 * A named policy with its own type and flags, keyed by its name; unlike TypedAuditAction its
	 * type can change through setType.
	 */
	public static final class AuditName extends AuditAction
	{
		/**
		 * Builds a policy with no parent.
		 */
		public AuditName(String name, byte type, byte action)
		{
			this(null,name,type,action);
		}

		AuditName(AbstractDMObject parent, String name, byte type, byte action)
		{
			super(parent, type, action);
			if (name == null)
			{
				throw new IllegalArgumentException();
			}
			this.name = name;
		}

		/**
		 * Type is validated first; setModified is called only on a real change.
		 */
		public void setType(byte type)
		{
			if ( !IpAudit.isValidActionType(type) )
			{
				throw new IllegalArgumentException();
			}
			if ( this.type != type )
			{
				this.type = type;
				setModified();
			}
		}

		public String getName()
		{
			return name;
		}

		/**
		 * Null is rejected; setModified is called only when the text differs.
		 */
		public void setName(String name)
		{
			if (name == null)
			{
				throw new IllegalArgumentException();
			}
			if ( !this.name.equals(name))
			{
				this.name = name;
				setModified();
			}
		}

		public String getObjectKey()
		{
			return name;
		}

		/**
		 * super.equals already checks class, flags and type, so this adds only the name
		 * comparison.
		 */
		public boolean equals(Object o1)
		{
			if (o1 == this)
			{
				return true;
			}
			if(!super.equals(o1))
			{
				return false;
			}
			if ( !( o1 instanceof AuditName ) )
			{
				return false;
			}
			AuditName al = (AuditName)o1;
			if(!this.name.equals(al.name))
			{
				return false;
			}
			return true;
		}

		/**
		 * One line per policy, e.g. name "p1" gives "no ip audit name p1".
		 */
		public void generateDelete(Vector lines)
		{
			String assempledLine = "no ip audit name "+name;
			addLine(lines,assempledLine);
		}

		/**
		 * obj may be null for a policy that has no previous state; then every old argument is
		 * null, so all five count as new. When the type changed, the old policy's delete line is
		 * emitted before the new definition. Arguments are name, type word, then alarm/drop/reset,
		 * e.g. "p1", type 1, flags 3 gives {"p1", "attack", "alarm", "drop", null}.
		 */
		public void generateDelta(AbstractDMObject obj,Vector lines)
		{
			if (obj != null && !(obj instanceof AuditName))
			{
				throw new IllegalArgumentException();
			}
			String patern = "ip audit name {0} {1} action {2} {3} {4}";
			String[] newParams = buildArgs(name,type,flags);
			String[] oldParams;
			if ( obj != null )
			{
				AuditName oldAudit= (AuditName)obj;
				oldParams = buildArgs(oldAudit.name,oldAudit.type,oldAudit.flags);
				if (type != oldAudit.type)
				{
					oldAudit.generateDelete(lines);
				}
			}
			else
			{
				oldParams = new String[]{null,null,null,null,null};
			}
			addArrayDeltaDefault(lines,oldParams,newParams,patern);
		}

		/**
		 * Prepends the name to the four type and flag words, giving the five arguments of the name
		 * pattern.
		 */
		private String[] buildArgs(String name,byte type,byte flags)
		{
			String[] cuttedValues = getTypeAndFlagNames(type,flags);
			String[] params = new String[1 + (cuttedValues == null ? 0 : cuttedValues.length)];
			params[0] = name;
			for ( int i = 1; i <= params.length -1; i++ )
			{
				params[i] = cuttedValues[i-1];
			}
			return params;
		}

		private String name = null;
	}

	/**
	 * Container for AuditName entries, keyed by name; the copy constructor rebuilds each entry
	 * parented to the new table.
	 */
	public static final class AuditNameTable extends ModelContainer
	{
		AuditNameTable(AbstractDMObject parent)
		{
			super(parent);
		}

		AuditNameTable(AbstractDMObject parent,AuditNameTable other)
		{
			super(parent);
			Iterator<String> it = other.items.keySet().iterator();
			while ( it.hasNext() )
			{
				String key = it.next();
				AuditName an = (AuditName)other.get(key);
				AuditName clone = new AuditName(this,an.name,an.type,an.flags);
				items.put(key,clone);
			}
		}

		/**
		 * Arguments are validated before anything changes. Any entry with the same name is removed
		 * first, so a duplicate name replaces the old policy instead of leaving two.
		 */
		public AuditName createName(String name, byte type, byte action)
		{
			if ( name == null || !IpAudit.isValidActionType(type) || !IpAudit.isValidActionFlags(action) )
			{
				throw new IllegalArgumentException();
			}
			removeKey(name);
			AuditName newName = new AuditName(this,name,type,action);
			add3(newName);
			return newName;
		}
	}

	/**
	 * Stores the policy names as strings and looks them up in the enclosing IpAudit's names table
	 * on every get, so getInboundPolicy returns null when no policy is set or when the name has
	 * left the table.
	 */
	public class AuditInterface extends AbstractDMObject
	{
		/**
		 * The interface must be known to getFirewall(), and each non-null policy name must already
		 * be in names, or IllegalArgumentException is thrown.
		 */
		AuditInterface(AbstractDMObject parent,String iName,String in,String out)
		{
			super(parent);
			if ( iName == null )
			{
				throw new IllegalArgumentException();
			}
			if ( getFirewall().getInterface(iName) == null )
			{
				throw new IllegalArgumentException();
			}
			if ( in != null && names.get(in) == null )
			{
				throw new IllegalArgumentException();
			}
			if ( out != null && names.get(out) == null )
			{
				throw new IllegalArgumentException();
			}
			interfaceName = iName;
			inboundPolicy = in;
			outboundPolicy = out;
		}

		AuditInterface(AbstractDMObject parent,String iName)
		{
			this(parent,iName,null,null);
		}

		public String getInterfaceName()
		{
			return interfaceName;
		}

		public AuditName getInboundPolicy()
		{
			return (AuditName)names.get(inboundPolicy);
		}

		public AuditName getOutboundPolicy()
		{
			return (AuditName)names.get(outboundPolicy);
		}

		/**
		 * Null clears the policy; a non-null name must already exist in names. setModified is
		 * called only on a real change.
		 */
		public void setOutboundPolicy(String outPolicy)
		{
			if ( outPolicy == null )
			{
				if (outboundPolicy != null)
				{
					outboundPolicy = null;
					setModified();
				}
			}
			else
			{
				if ( names.get(outPolicy) == null )
				{
					throw new IllegalArgumentException();
				}
				if (!equalsNullable(outboundPolicy, outPolicy))
				{
					outboundPolicy = outPolicy;
					setModified();
				}
			}
		}

		/**
		 * Same rules as setOutboundPolicy, applied to the inbound direction.
		 */
		public void setInboundPolicy(String inPolicy)
		{
			if ( inPolicy == null )
			{
				if (inboundPolicy != null)
				{
					inboundPolicy = null;
					setModified();
				}
			}
			else
			{
				if ( names.get(inPolicy) == null )
				{
					throw new IllegalArgumentException();
				}
				if (!equalsNullable(inboundPolicy, inPolicy))
				{
					inboundPolicy = inPolicy;
					setModified();
				}
			}
		}

		public String getObjectKey()
		{
			return interfaceName;
		}

		public boolean equals(Object o1)
		{
			if (this == o1)
			{
				return true;
			}
			if ( !(o1 instanceof AuditInterface) )
			{
				return false;
			}
			AuditInterface aif = (AuditInterface)o1;
			if ( !equalsNullable(interfaceName,aif.interfaceName))
			{
				return false;
			}
			if ( !equalsNullable(inboundPolicy,aif.inboundPolicy))
			{
				return false;
			}
			if ( !equalsNullable(outboundPolicy,aif.outboundPolicy))
			{
				return false;
			}
			return true;
		}

		public void updateReferences()
		{
		}

		/**
		 * One line per set direction; e.g. interface "outside" with inbound "p1" gives "no ip
		 * audit interface outside p1", and no lines when neither is set.
		 */
		public void generateDelete(Vector lines)
		{
			String line = "no ip audit interface "+interfaceName;
			if ( inboundPolicy != null )
			{
				addLine(lines,line + " " + inboundPolicy);
			}
			if ( outboundPolicy != null )
			{
				addLine(lines,line + " " + outboundPolicy);
			}
		}

		/**
		 * obj may be null, in which case both old policies count as null. Each direction is
		 * handled separately with the pattern "ip audit interface <name> {0}".
		 */
		public void generateDelta(AbstractDMObject obj, Vector lines)
		{
			if ( obj != null && !(obj instanceof AuditInterface) )
			{
				throw new IllegalArgumentException();
			}
			AuditInterface that = (AuditInterface)obj;
			String thatIn = (that == null) ? null : that.inboundPolicy;
			String thatOut = (that == null) ? null : that.outboundPolicy;
			String thisIn = this.inboundPolicy;
			String thisOut = this.outboundPolicy;
			String patern = "ip audit interface "+interfaceName + " {0}";
			// True only when that is non-null and both objects return the same getFirewall()
			// result.
			boolean isObjsDiffer = ( that != null && that.getFirewall() == this.getFirewall() );
			//inbound policy
			if ( isObjsDiffer || isModified() || thisIn == null || !isPolicyModified(thisIn))
			{
				// Skipped when this direction is cleared while the old policy name is missing from
				// names or its entry is modified; a missing name already makes isPolicyModified
				// true, so the second test adds no further case.
				if ( ( thisIn == null && thatIn != null && isPolicyModified(thatIn) ) || (thisIn == null && !isNullOrExists(thatIn)) )
				{
					//nothing to emit
				}
				else
				{
					addValueDeltaSimple(lines,thatIn,thisIn,patern);
				}
			}

			//outbound policy
			if ( isObjsDiffer || isModified() || thisOut == null || !isPolicyModified(thisOut))
			{
				if ( ( thisOut == null && thatOut != null && isPolicyModified(thatOut) ) || ( thisOut == null && !isNullOrExists(thatOut) ) )
				{
					//nothing to emit
				}
				else
				{
					addValueDeltaSimple(lines,thatOut,thisOut,patern);
				}
			}
		}

		/**
		 * Null counts as valid; otherwise the name must be in the names table.
		 */
		private boolean isNullOrExists(String policy)
		{
			if ( policy == null )
			{
				return true;
			}
			return names.get(policy) != null;
		}

		/**
		 * A name missing from the table counts as modified, as does an entry whose isModified is
		 * true.
		 */
		private boolean isPolicyModified(String policy)
		{
			AuditName aName = (AuditName)names.get(policy);
			return ( aName == null || aName.isModified() );
		}

		private String interfaceName = null;

		private String inboundPolicy = null;

		private String outboundPolicy = null;
	}

	/**
	 * Container for AuditInterface entries keyed by interface name; inner so that its copies can
	 * be bound to the enclosing IpAudit.
	 */
	public final class AuditInterfaceTable extends ModelContainer
	{
		AuditInterfaceTable(AbstractDMObject parent)
		{
			super(parent);
		}

		AuditInterfaceTable(AbstractDMObject parent,AuditInterfaceTable table)
		{
			super(parent);
			Iterator<String> it = table.items.keySet().iterator();
			while ( it.hasNext() )
			{
				String key = it.next();
				AuditInterface aInt = (AuditInterface)table.get(key);
				// The copies are bound to this table's enclosing IpAudit, so their constructor
				// checks policy names against that instance's names table.
				AuditInterface aInt1 =  IpAudit.this.new AuditInterface(this,aInt.interfaceName,aInt.inboundPolicy,aInt.outboundPolicy);
				items.put(key,aInt1);
			}
		}

		/**
		 * Replaces any entry with the same interface name. The table's modified state is saved
		 * before add3 and restored with resetModified if it was clear, so creating an interface
		 * entry alone does not mark the table modified.
		 */
		public AuditInterface createInterface(String interfaceName)
		{
			if ( interfaceName == null )
			{
				throw new IllegalArgumentException();
			}
			removeKey(interfaceName);
			AuditInterface aInt = IpAudit.this.new AuditInterface(this,interfaceName);
			boolean wasModified = isModified();
			add3(aInt);
			if (!wasModified)
			{
				resetModified();
			}
			return aInt;
		}

	}

	/**
	 *
	 * @param parent
	 */
	public IpAudit(AbstractDMObject parent)
	{
		super(parent);
		// Signatures are built first; names is built before interfaces, and children lists all
		// five for the recursive methods.
		initSignatures();
		infoAction = new IpAudit.TypedAuditAction(this, IpAudit.INFO_TYPE);
		attackAction = new IpAudit.TypedAuditAction(this, IpAudit.ATTACK_TYPE);
		names = new AuditNameTable(this);
		interfaces = new AuditInterfaceTable(this);
		children = new AbstractDMObject[]{
				signatures, names,infoAction,attackAction,interfaces
			};
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone()
	{
		// Every child is rebuilt with the clone as its parent. names must be set before
		// interfaces, because AuditInterface's constructor checks policy names against the clone's
		// names table. children is rebuilt last, or the clone would keep walking the original's
		// objects.
		IpAudit clone = (IpAudit)super.clone();
		clone.signatures = new SignatureTable(clone,signatures);
		clone.infoAction = new IpAudit.TypedAuditAction(clone, IpAudit.INFO_TYPE,infoAction.getFlags());
		clone.attackAction = new IpAudit.TypedAuditAction(clone, IpAudit.ATTACK_TYPE,attackAction.getFlags());
		clone.names = new AuditNameTable(clone,names);
		clone.interfaces = clone.new AuditInterfaceTable(clone,interfaces);
		clone.children = new AbstractDMObject[]{
				clone.signatures, clone.names,clone.infoAction, clone.attackAction,clone.interfaces
			};
		return clone;
	}

	/**
	 * @return SignatureTable
	 */
	public SignatureTable getSignatures()
	{
		return signatures;
	}

	/**
	 * @param i
	 * @return TypedAuditAction
	 */
	public TypedAuditAction getAction(byte i)
	{
		// Any value other than 0 or 1 throws; 0 returns infoAction and 1 returns attackAction.
		if (!isValidActionType(i))
		{
			throw new IllegalArgumentException();
		}
		return ( i == IpAudit.INFO_TYPE) ? infoAction : attackAction;
	}

	public AuditNameTable getNames()
	{
		return names;
	}

	public AuditInterfaceTable getInterfaces()
	{
		return interfaces;
	}

	/**
	 * Accepts 0 to 7, every combination of the three flag bits.
	 */
	public static final boolean isValidActionFlags(byte b)
	{
		return ( b >= 0 && b < 8 );
	}

	public static final boolean isValidActionType(byte b)
	{
		return (b == IpAudit.ATTACK_TYPE || b == IpAudit.INFO_TYPE);
	}

	/**
	 * Checks run in order: null or "" gives 1, more than 40 characters gives 2, any space gives 3,
	 * otherwise 0. Only the space character is tested, so a tab passes.
	 */
	public static int validateName(String name)
	{
		if ( name==null || name.length() == 0 )
		{
			return IpAudit.NAME_EMPTY;
		}
		if ( name.length() > IpAudit.MAX_NAME_LENGTH)
		{
			return IpAudit.NAME_TOO_LONG;
		}
		if ( name.indexOf(' ') >= 0)
		{
			return IpAudit.NAME_HAS_SPACE;
		}
		return 0;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o1)
	{
		if (this == o1)
		{
			return true;
		}
		if ( o1 == null || !( o1 instanceof IpAudit ) )
		{
			return false;
		}
		if ( !super.equals(o1) )
		{
			return false;
		}
		IpAudit that = (IpAudit)o1;

		if ( children.length != that.children.length )
		{
			return false;
		}
		for ( int i = 0; i < children.length; i++ )
		{
			if(!equalsNullable(children[i],that.children[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelete(Vector)
	 */
	public void generateDelete(Vector assempledLines)
	{
		// Delete lines are emitted in children order, starting with signatures.
		for ( int i = 0; i < children.length; i++ )
		{
			children[i].generateDelete(assempledLines);
		}
	}

	/**
	 * @param obj
	 * @param lines
	 */
	public void generateDelta(AbstractDMObject obj,Vector lines)
	{
		// Only modified children emit lines, each against the child at the same index in obj.
		if (!(obj instanceof IpAudit))
		{
			throw new IllegalArgumentException();
		}
		IpAudit that = (IpAudit)obj;
		for ( int i = 0; i < children.length; i++ )
		{
			if ( children[i].isModified() )
			{
				children[i].generateDelta(that.children[i],lines);
			}
		}
	}

	/**
	 * Clears the flag on this object and then on every child.
	 */
	public void resetModified()
	{
		super.resetModified();
		for ( int i = 0; i < children.length; i++ )
		{
			children[i].resetModified();
		}
	}

	/**
	 * Passes the call to every child after this object.
	 */
	public void updateReferences()
	{
		super.updateReferences();
		for ( int i = 0; i < children.length; i++ )
		{
			children[i].updateReferences();
		}
	}

	/**
	 * Fills the table with a fixed list of signatures, all enabled, added in list order.
	 */
	private void initSignatures()
	{
		signatures = new SignatureTable(this);
		AuditSignature[] sigs =
		{
			new AuditSignature(signatures, 1000, INFO_TYPE, "Bad IP Options List")
			,new AuditSignature(signatures, 1001, INFO_TYPE, "Record Packet Route")
			,new AuditSignature(signatures, 1002, INFO_TYPE, "Timestamp")
			,new AuditSignature(signatures, 1003, INFO_TYPE, "Provide s,c,h,tcc")
			,new AuditSignature(signatures, 1004, INFO_TYPE, "Loose Source Route")
			,new AuditSignature(signatures, 1005, INFO_TYPE, "SATNET ID")
			,new AuditSignature(signatures, 1006, INFO_TYPE, "Strict Source Route")
			,new AuditSignature(signatures, 1100, ATTACK_TYPE, "IP Fragment Attack")
			,new AuditSignature(signatures, 1102, ATTACK_TYPE, "Impossible IP Packet")
			,new AuditSignature(signatures, 1103, ATTACK_TYPE, "IP Teardrop")
			,new AuditSignature(signatures, 2000, INFO_TYPE, "ICMP Echo Reply")
			,new AuditSignature(signatures, 2001, INFO_TYPE, "ICMP Unreachable")
			,new AuditSignature(signatures, 2002, INFO_TYPE, "ICMP Source Quench")
			,new AuditSignature(signatures, 2003, INFO_TYPE, "ICMP Redirect")
			,new AuditSignature(signatures, 2004, INFO_TYPE, "ICMP Echo Request")
			,new AuditSignature(signatures, 2005, INFO_TYPE, "ICMP Time Exceed")
			,new AuditSignature(signatures, 2006, INFO_TYPE, "ICMP Parameter Problem")
			,new AuditSignature(signatures, 2007, INFO_TYPE, "ICMP Time Request")
			,new AuditSignature(signatures, 2008, INFO_TYPE, "ICMP Time Reply")
			,new AuditSignature(signatures, 2009, INFO_TYPE, "ICMP Info Request")
			,new AuditSignature(signatures, 2010, INFO_TYPE, "ICMP Info Reply")
			,new AuditSignature(signatures, 2011, INFO_TYPE, "ICMP Address Mask Request")
			,new AuditSignature(signatures, 2012, INFO_TYPE, "ICMP Address Mask Reply")
			,new AuditSignature(signatures, 2150, ATTACK_TYPE, "Fragmented ICMP")
			,new AuditSignature(signatures, 2151, ATTACK_TYPE, "Large ICMP")
			,new AuditSignature(signatures, 2154, ATTACK_TYPE, "Ping of Death")
			,new AuditSignature(signatures, 3040, ATTACK_TYPE, "TCP No Flags")
			,new AuditSignature(signatures, 3041, ATTACK_TYPE, "TCP SYN & FIN Flags Only")
			,new AuditSignature(signatures, 3042, ATTACK_TYPE, "TCP FIN Flag Only")
			,new AuditSignature(signatures, 3153, ATTACK_TYPE, "FTP Improper Address")
			,new AuditSignature(signatures, 3154, ATTACK_TYPE, "FTP Improper Port")
			,new AuditSignature(signatures, 4050, ATTACK_TYPE, "Bomb")
			,new AuditSignature(signatures, 4051, ATTACK_TYPE, "Snork")
			,new AuditSignature(signatures, 4052, ATTACK_TYPE, "Chargen")
			,new AuditSignature(signatures, 6050, ATTACK_TYPE, "DNS Host Info")
			,new AuditSignature(signatures, 6051, ATTACK_TYPE, "DNS Zone Xfer")
			,new AuditSignature(signatures, 6052, ATTACK_TYPE, "DNS Zone Xfer High Port")
			,new AuditSignature(signatures, 6053, ATTACK_TYPE, "DNS All Records")
			,new AuditSignature(signatures, 6100, INFO_TYPE, "RPC Port Registration")
			,new AuditSignature(signatures, 6101, INFO_TYPE, "RPC Port Unregistration")
			,new AuditSignature(signatures, 6102, INFO_TYPE, "RPC Dump")
			,new AuditSignature(signatures, 6103, ATTACK_TYPE, "Proxied RPC")
			,new AuditSignature(signatures, 6150, INFO_TYPE, "ypserv Portmap Request")
			,new AuditSignature(signatures, 6151, INFO_TYPE, "ypbind Portmap Request")
			,new AuditSignature(signatures, 6152, INFO_TYPE, "yppasswdd Portmap Request")
			,new AuditSignature(signatures, 6153, INFO_TYPE, "ypupdated Portmap Request")
			,new AuditSignature(signatures, 6154, INFO_TYPE, "ypxfrd Portmap Request")
			,new AuditSignature(signatures, 6155, INFO_TYPE, "mountd Portmap Request")
			,new AuditSignature(signatures, 6175, INFO_TYPE, "rexd Portmap Request")
			,new AuditSignature(signatures, 6180, INFO_TYPE, "rexd Attempt")
			,new AuditSignature(signatures, 6190, ATTACK_TYPE, "statd Buffer Overflow")
		};
		// Each signature is added through add3 on the table.
		for ( int i = 0; i < sigs.length; i++ )
		{
			signatures.add3(sigs[i]);
		}
	}

	private SignatureTable signatures = null;

	private IpAudit.AuditNameTable names = null;

	private IpAudit.TypedAuditAction infoAction = null;

	private IpAudit.TypedAuditAction attackAction = null;

	private AuditInterfaceTable interfaces = null;

	/**
	 * Holds the same objects as the five fields above and must be rebuilt whenever they are
	 * replaced, as clone does.
	 */
	@FieldTag(name = "because children is used only for convenient access to the member fields")
	private AbstractDMObject[] children = null;
}
