package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

/**
 * This class represents the IP audit configuration. It contains a list of
 * global signatures and audit policies.
 */
public final class IpAuditConfig extends ConfigObject
{
	/**
	 * This is the type for information signatures
	 */
	public static final byte TYPE_INFO = 0;

	/**
	 * This is the type for attack signatures
	 */
	public static final byte TYPE_ATTACK = 1;

	/**
	 * This is an action-type of alarm
	 */
	public static final byte ALARM_ACTION = 0x1;

	/**
	 * This is an action-type of drop
	 */
	public static final byte DROP_ACTION = 0x2;

	/**
	 * This is an action-type of reset
	 */
	public static final byte RESET_ACTION = 0x4;

	/**
	 * Used to indicate an error may have been caused by an empty name
	 */
	public static final int ERR_EMPTY_NAME = 0x1;

	/**
	 * Used to indicate an error may have been caused by a name that is too long
	 */
	public static final int ERR_NAME_TOO_LONG = 0x2;

	/**
	 * Used to indicate an error may have been caused by a name that has spaces
	 */
	public static final int ERR_NAME_HAS_SPACE = 0x3;

	/**
	 * The maximum length of an audit policy name
	 */
	public static final int MAX_NAME_LENGTH = 40;

	public IpAuditConfig(ConfigObject parent)
	{
		super(parent);

		initSignatures();
		infoAction = new DefaultAction(this, TYPE_INFO);
		attackAction = new DefaultAction(this, TYPE_ATTACK);
		policies = new PolicyTable(this);
		// Must come after policies is set, because InterfaceAudit looks names up in that table.
		interfaces = new InterfaceTable(this);
		// Order matters: equals and generateDelta pair children by index with the other config's
		// array. Any copy must use the same order, as clone does.
		children = new ConfigObject[] {
			signatures, policies, infoAction, attackAction, interfaces
		};
	}

	@Override
	public Object clone()
	{
		IpAuditConfig newObj = (IpAuditConfig)super.clone();

		// super.clone copies fields shallowly, so every child is rebuilt with newObj as parent.
		// newObj.new binds each inner object to the clone, so lookups through the outer fields,
		// such as policies in InterfaceAudit, hit the clone's tables and not this one's.
		newObj.signatures = newObj.new SignatureTable(newObj, this.signatures);
		newObj.infoAction = newObj.new DefaultAction(
			newObj, TYPE_INFO, this.infoAction.getActions());
		newObj.attackAction = newObj.new DefaultAction(
			newObj, TYPE_ATTACK, this.attackAction.getActions());
		newObj.policies = newObj.new PolicyTable(newObj, this.policies);
		// Must follow the policies copy. Each copied InterfaceAudit checks its policy names
		// against the clone's policies table, which would still be the shallow-copied original, or
		// fail, if this ran first.
		newObj.interfaces = newObj.new InterfaceTable(newObj, this.interfaces);

		newObj.children = new ConfigObject[] {
			newObj.signatures, newObj.policies, newObj.infoAction,
				newObj.attackAction, newObj.interfaces
		};

		return newObj;
	}

	/**
	 * Return the table of audit signatures
	 */
	public SignatureTable getSignatures()
	{
		return signatures;
	}

	/**
	 * Get the default action for the given type
	 */
	public DefaultAction getDefaultAction(byte type)
	{
		if(!isValidType(type))
		{
			throw new IllegalArgumentException();
		}

		// After validation only two types remain, so anything that is not info is attack.
		return type == TYPE_INFO ? infoAction : attackAction;
	}

	/**
	 * Return the table of audit policies
	 */
	public PolicyTable getPolicies()
	{
		return policies;
	}

	/**
	 * Return the table of interface auditing
	 */
	public InterfaceTable getInterfaces()
	{
		return interfaces;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
		{
			return true;
		}

		// The instanceof test alone already rejects null.
		if(obj == null || !(obj instanceof IpAuditConfig))
		{
			return false;
		}

		if(! super.equals(obj))
		{
			return false;
		}

		IpAuditConfig rhs = (IpAuditConfig)obj;

		// Both arrays are built with five children, so the lengths normally match.
		if(this.children.length != rhs.children.length)
		{
			return false;
		}

		for(int i = 0; i < children.length; i++)
		{
			if(! bothEqual(this.children[i], rhs.children[i]))
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public void generateDelete(Vector vect)
	{
		for(int i = 0; i < children.length; i++)
		{
			children[i].generateDelete(vect);
		}
	}

	@Override
	public void generateDelta(ConfigObject parent, Vector vect)
	{
		if(! (parent instanceof IpAuditConfig))
		{
			throw new IllegalArgumentException();
		}

		IpAuditConfig rhs = (IpAuditConfig)parent;

		for(int i = 0; i < children.length; i++)
		{
			if(children[i].isModified())
			{
				// Only modified children emit commands. Each one is diffed against the child at
				// the same index of the other config.
				children[i].generateDelta(rhs.children[i], vect);
			}
		}
	}

	@Override
	public void resetModified()
	{
		super.resetModified();

		for(int i = 0; i < children.length; i++)
		{
			children[i].resetModified();
		}
	}

	@Override
	public void updateReferences()
	{
		super.updateReferences();

		for(int i = 0; i < children.length; i++)
		{
			children[i].updateReferences();
		}
	}

	public static final boolean isValidActionMask(byte mask)
	{
		// Covers every combination of the three action bits (1, 2, 4). 0 means no action, and
		// negative bytes are rejected.
		return (mask >= 0 && mask < 8);
	}

	public static final boolean isValidType(byte type)
	{
		return (type == TYPE_ATTACK || type == TYPE_INFO);
	}

	/**
	 * Validate an audit policy name based on existing firewall constraints
	 * @param name the name to validate
	 * @return the error code, or 0 if it is valid
	 */
	public static int validateName(String name)
	{
		// The checks run in order and return the first failure. The codes are plain values, not
		// bits, since 3 equals 1|2.
		if(name == null || name.length() == 0)
		{
			return ERR_EMPTY_NAME;
		}

		if(name.length() > MAX_NAME_LENGTH)
		{
			return ERR_NAME_TOO_LONG;
		}

		// Only the space character is checked.
		if(name.indexOf(' ') >= 0)
		{
			return ERR_NAME_HAS_SPACE;
		}

		return 0;
	}

	private void initSignatures()
	{
		signatures = new SignatureTable(this);

		AuditSignature[] sigs = {
			new AuditSignature(signatures, 1000, TYPE_INFO,
				"Bad IP Options List"),
			new AuditSignature(signatures, 1001, TYPE_INFO,
				"Record Packet Route"),
			new AuditSignature(signatures, 1002, TYPE_INFO,
				"Timestamp"),
			new AuditSignature(signatures, 1003, TYPE_INFO,
				"Provide s,c,h,tcc"),
			new AuditSignature(signatures, 1004, TYPE_INFO,
				"Loose Source Route"),
			new AuditSignature(signatures, 1005, TYPE_INFO,
				"SATNET ID"),
			new AuditSignature(signatures, 1006, TYPE_INFO,
				"Strict Source Route"),

			new AuditSignature(signatures, 1100, TYPE_ATTACK,
				"IP Fragment Attack"),
			new AuditSignature(signatures, 1102, TYPE_ATTACK,
				"Impossible IP Packet"),
			new AuditSignature(signatures, 1103, TYPE_ATTACK,
				"IP Teardrop"),

			new AuditSignature(signatures, 2000, TYPE_INFO,
				"ICMP Echo Reply"),
			new AuditSignature(signatures, 2001, TYPE_INFO,
				"ICMP Unreachable"),
			new AuditSignature(signatures, 2002, TYPE_INFO,
				"ICMP Source Quench"),
			new AuditSignature(signatures, 2003, TYPE_INFO,
				"ICMP Redirect"),
			new AuditSignature(signatures, 2004, TYPE_INFO,
				"ICMP Echo Request"),
			new AuditSignature(signatures, 2005, TYPE_INFO,
				"ICMP Time Exceed"),
			new AuditSignature(signatures, 2006, TYPE_INFO,
				"ICMP Parameter Problem"),
			new AuditSignature(signatures, 2007, TYPE_INFO,
				"ICMP Time Request"),
			new AuditSignature(signatures, 2008, TYPE_INFO,
				"ICMP Time Reply"),
			new AuditSignature(signatures, 2009, TYPE_INFO,
				"ICMP Info Request"),
			new AuditSignature(signatures, 2010, TYPE_INFO,
				"ICMP Info Reply"),
			new AuditSignature(signatures, 2011, TYPE_INFO,
				"ICMP Address Mask Request"),
			new AuditSignature(signatures, 2012, TYPE_INFO,
				"ICMP Address Mask Reply"),

			new AuditSignature(signatures, 2150, TYPE_ATTACK,
				"Fragmented ICMP"),
			new AuditSignature(signatures, 2151, TYPE_ATTACK,
				"Large ICMP"),
			new AuditSignature(signatures, 2154, TYPE_ATTACK,
				"Ping of Death"),

			new AuditSignature(signatures, 3040, TYPE_ATTACK,
				"TCP No Flags"),
			new AuditSignature(signatures, 3041, TYPE_ATTACK,
				"TCP SYN & FIN Flags Only"),
			new AuditSignature(signatures, 3042, TYPE_ATTACK,
				"TCP FIN Flag Only"),
			new AuditSignature(signatures, 3153, TYPE_ATTACK,
				"FTP Improper Address"),
			new AuditSignature(signatures, 3154, TYPE_ATTACK,
				"FTP Improper Port"),

			new AuditSignature(signatures, 4050, TYPE_ATTACK,
				"Bomb"),
			new AuditSignature(signatures, 4051, TYPE_ATTACK,
				"Snork"),
			new AuditSignature(signatures, 4052, TYPE_ATTACK,
				"Chargen"),

			new AuditSignature(signatures, 6050, TYPE_ATTACK,
				"DNS Host Info"),
			new AuditSignature(signatures, 6051, TYPE_ATTACK,
				"DNS Zone Xfer"),
			new AuditSignature(signatures, 6052, TYPE_ATTACK,
				"DNS Zone Xfer High Port"),
			new AuditSignature(signatures, 6053, TYPE_ATTACK,
				"DNS All Records"),

			new AuditSignature(signatures, 6100, TYPE_INFO,
				"RPC Port Registration"),
			new AuditSignature(signatures, 6101, TYPE_INFO,
				"RPC Port Unregistration"),
			new AuditSignature(signatures, 6102, TYPE_INFO,
				"RPC Dump"),
			new AuditSignature(signatures, 6103, TYPE_ATTACK,
				"Proxied RPC"),

			new AuditSignature(signatures, 6150, TYPE_INFO,
				"ypserv Portmap Request"),
			new AuditSignature(signatures, 6151, TYPE_INFO,
				"ypbind Portmap Request"),
			new AuditSignature(signatures, 6152, TYPE_INFO,
				"yppasswdd Portmap Request"),
			new AuditSignature(signatures, 6153, TYPE_INFO,
				"ypupdated Portmap Request"),
			new AuditSignature(signatures, 6154, TYPE_INFO,
				"ypxfrd Portmap Request"),
			new AuditSignature(signatures, 6155, TYPE_INFO,
				"mountd Portmap Request"),
			new AuditSignature(signatures, 6175, TYPE_INFO,
				"rexd Portmap Request"),
			new AuditSignature(signatures, 6180, TYPE_INFO,
				"rexd Attempt"),
			new AuditSignature(signatures, 6190, TYPE_ATTACK,
				"statd Buffer Overflow")
		};

		for(int i = 0; i < sigs.length; i++)
		{
			signatures.addObject(sigs[i]);
		}
	}

	/**
	 * This class represents a single signature for auditing. Each signature has
	 * a unique id, type and name. The name is used for display purposes only.
	 * The type can be either 0 for information, or 1 for attack
	 */
	public final class AuditSignature extends ConfigObject
	{
		AuditSignature(ConfigObject parent, int id, byte type, String name)
		{
			this(parent, id, type, name, false);
		}

		AuditSignature(ConfigObject parent, int id, byte type, String name,
			boolean disabled)
		{
			super(parent);

			this.id = id;
			this.type = type;
			this.name = name;
			this.disabled = disabled;
		}

		/**
		 * Return the name of this signature
		 */
		public String getName()
		{
			return name;
		}

		/**
		 * Return the disabled status of this signature
		 */
		public boolean isDisabled()
		{
			return disabled;
		}

		/**
		 * Return the unique id for this signature
		 */
		public int getId()
		{
			return id;
		}

		/**
		 * Return the type of this signature
		 */
		public byte getType()
		{
			return type;
		}

		/**
		 * Change the disabled state of this signature
		 */
		public void setDisabled(boolean disabled)
		{
			// there is no way to change the name, so ignore name
			if(this.disabled != disabled)
			{
				this.disabled = disabled;
				setModified();
			}
		}

		@Override
		public boolean equals(Object obj)
		{
			if(! (obj instanceof AuditSignature))
			{
				return false;
			}

			if(this == obj)
			{
				return true;
			}

			AuditSignature rhs = (AuditSignature)obj;

			// The type is not compared, only the id, the disabled flag and the name.
			if(rhs.id != id)
			{
				return false;
			}

			if(rhs.disabled != disabled)
			{
				return false;
			}

			if(! bothEqual(rhs.name, name))
			{
				return false;
			}

			return true;
		}

		@Override
		public void generateDelete(Vector vect)
		{
			// do nothing - we can't delete signatures
		}

		@Override
		public void generateDelta(ConfigObject parent, Vector vect)
		{
			if(parent == null || !(parent instanceof AuditSignature))
			{
				throw new IllegalArgumentException();
			}

			AuditSignature rhs = (AuditSignature)parent;

			// Disabling passes only a new value (the id) and enabling only an old one. The two
			// formats give the disable line and its "no" form.
			if(rhs.disabled != disabled)
			{
				String oldV, newV;
				if(disabled)
				{
					oldV = null;
					newV = Integer.toString(id);
				}
				else
				{
					oldV = Integer.toString(id);
					newV = null;
				}
				addStringDeltaPlain(vect, oldV, newV,
					"ip audit signature {0} disable",
					"no ip audit signature {0}");
			}
		}

		@Override
		public String getObjectKey()
		{
			// The signature id, as a string, is the table key, so ids in the built-in list must be
			// distinct.
			return Integer.toString(id);
		}

		private int id;
		private byte type;
		private String name;
		private boolean disabled = false;
	}

	/**
	 * This class represents a collection of audit signatures. They are indexed
	 * by signature id.
	 */
	public final class SignatureTable extends KeyedCollection
	{
		SignatureTable(ConfigObject parent)
		{
			super(parent);
		}

		SignatureTable(ConfigObject parent, SignatureTable other)
		{
			super(parent);

			// Entries are copied straight into the map, each one a new signature owned by this
			// table.
			for(String key : (java.util.Set<String>) other.entries.keySet())
			{
				AuditSignature sig = (AuditSignature)other.getObject(key);
				AuditSignature newSig = new AuditSignature(this,
					sig.id, sig.type, sig.name, sig.disabled);
				entries.put(key, newSig);
			}
		}
	}

	public abstract static class AuditAction extends ConfigObject
	{
		/**
		 * The constructor allows subclasses to be created using the same
		 * class prototype.
		 * @param parent the parent of this object, or null
		 * @param type the type of this action
		 * @param actions the action mask
		 */
		AuditAction(ConfigObject parent, byte type, byte actions)
		{
			super(parent);

			// Checked here, so every action object holds a valid type and a mask in 0..7 from the
			// start.
			if(! isValidType(type) || ! isValidActionMask(actions))
			{
				throw new IllegalArgumentException();
			}

			this.type = type;
			this.actions = actions;
		}

		/**
		 * Return the actions being taken
		 */
		public byte getActions()
		{
			return actions;
		}

		/**
		 * Change the actions being taken
		 */
		public void setActions(byte actions)
		{
			if(! isValidActionMask(actions))
			{
				throw new IllegalArgumentException();
			}

			if(this.actions != actions)
			{
				this.actions = actions;
				setModified();
			}
		}

		/**
		 * Return the type of this action
		 */
		public byte getType()
		{
			return type;
		}

		@Override
		public boolean equals(Object obj)
		{
			if(this == obj)
			{
				return true;
			}

			if(obj == null)
			{
				return false;
			}

			// Exact class match, so a DefaultAction never equals an AuditPolicy even with the same
			// type and mask.
			if(! this.getClass().equals(obj.getClass()))
			{
				return false;
			}

			AuditAction rhs = (AuditAction)obj;

			if(rhs.actions != actions)
			{
				return false;
			}

			if(rhs.type != type)
			{
				return false;
			}

			return true;
		}

		@Override
		public void generateDelete(Vector vect)
		{
			// nothing to delete by default
		}

		@Override
		public abstract void generateDelta(ConfigObject parent, Vector vect);

		/**
		 * Return a three-element array of action names taken from the given
		 * action mask, with null for each action that is not set
		 */
		public String[] actionNames(byte actions)
		{
			if(! isValidActionMask(actions))
			{
				throw new IllegalArgumentException();
			}

			String[] arr = new String[] { null, null, null };

			if((actions & ALARM_ACTION) == ALARM_ACTION)
			{
				arr[0] = "alarm";
			}

			if((actions & DROP_ACTION) == DROP_ACTION)
			{
				arr[1] = "drop";
			}

			if((actions & RESET_ACTION) == RESET_ACTION)
			{
				arr[2] = "reset";
			}

			return arr;
		}

		public String[] describeActions(byte type, byte actions)
		{
			String[] arr = actionNames(actions);
			int count = (arr == null ? 0 : arr.length);
			// The result is always four elements long, because actionNames never returns null. For
			// example, TYPE_INFO with actions 3 gives {"info", "alarm", "drop", null}.
			String[] narr = new String[1 + count];

			// Any type other than TYPE_INFO is written as "attack". Callers pass types already
			// checked by isValidType.
			narr[0] = (type == TYPE_INFO ? "info" : "attack");

			for(int i = 1; i <= count; i++)
			{
				narr[i] = arr[i-1];
			}

			return narr;
		}

		protected byte type = TYPE_INFO;
		protected byte actions = 0;
	}

	/**
	 * This class represents a default audit action for either information or
	 * attack responses.
	 */
	public final class DefaultAction extends AuditAction
	{
		/**
		 * The type is either TYPE_INFO or TYPE_ATTACK. The initial action is
		 * ALARM_ACTION
		 */
		DefaultAction(ConfigObject parent, byte type)
		{
			// Defaults start with only the alarm bit set (mask 1).
			this(parent, type, ALARM_ACTION);
		}

		/**
		 * The type is either TYPE_INFO or TYPE_ATTACK.
		 */
		DefaultAction(ConfigObject parent, byte type, byte actions)
		{
			super(parent, type, actions);
		}

		/**
		 * Delta is allowed between two DefaultAction objects with the same
		 * type. A different type is rejected.
		 */
		@Override
		public void generateDelta(ConfigObject parent, Vector vect)
		{
			if(! ( parent instanceof DefaultAction))
			{
				throw new IllegalArgumentException();
			}

			DefaultAction rhs = (DefaultAction)parent;

			// Diffing an info default against an attack default is rejected. Each type has its own
			// command line.
			if(rhs.type != this.type)
			{
				throw new IllegalArgumentException();
			}

			String[] oldV = describeActions(rhs.type, rhs.actions);
			String[] newV = describeActions(this.type, this.actions);

			// The audit-action parser is set only while these lines are added, then put back to
			// the default.
			setResponseParser(ResponseParser.AUDIT_ACTION);
			addArrayDeltaSimple(vect, oldV, newV,
				"ip audit {0} action {1} {2} {3}");
			setDefaultResponseParser();
		}
	}

	/**
	 * Each policy has a name unique to the system. The action is the
	 * combination of actions desired when a signature of the specified type
	 * is detected.
	 */
	public static final class AuditPolicy extends AuditAction
	{
		/**
		 * Create a new AuditPolicy object.
		 * @param name the name of this object
		 * @param type one of TYPE_INFO or TYPE_ATTACK
		 * @param actions the action mask
		 */
		public AuditPolicy(String name, byte type, byte actions)
		{
			// A policy made here has no parent until it is placed in a table.
			this(null, name, type, actions);
		}

		/**
		 * Create a new AuditPolicy object
		 * @param parent the parent object
		 * @param name the name of this object
		 * @param type the type of signatures to match: attack or info
		 * @param actions the action mask
		 */
		AuditPolicy(ConfigObject parent, String name, byte type,
			byte actions)
		{
			super(parent, type, actions);

			if(name == null)
			{
				throw new IllegalArgumentException();
			}

			this.name = name;
		}

		/**
		 * Change the type of this policy
		 */
		public void setType(byte type)
		{
			if(! isValidType(type))
			{
				throw new IllegalArgumentException();
			}

			if(this.type != type)
			{
				this.type = type;
				setModified();
			}
		}

		/**
		 * Return the name of this policy
		 */
		public String getName()
		{
			return name;
		}

		/**
		 * Change the name of this policy
		 */
		public void setName(String name)
		{
			if(name == null)
			{
				throw new IllegalArgumentException();
			}

			// name cannot be null here, because both the constructor and this setter reject null.
			if(! this.name.equals(name))
			{
				this.name = name;
				setModified();
			}
		}

		@Override
		public String getObjectKey()
		{
			return name;
		}

		@Override
		public boolean equals(Object obj)
		{
			if(this == obj)
			{
				return true;
			}

			// super.equals has already required the same class, so the instanceof test below
			// always passes.
			if(! super.equals(obj))
			{
				return false;
			}

			if(! (obj instanceof AuditPolicy))
			{
				return false;
			}

			AuditPolicy rhs = (AuditPolicy)obj;

			return name.equals(rhs.name);
		}

		@Override
		public void generateDelete(Vector vect)
		{
			appendLine(vect, "no ip audit name " + name);
		}

		@Override
		public void generateDelta(ConfigObject parent, Vector vect)
		{
			if(parent != null && ! (parent instanceof AuditPolicy))
			{
				throw new IllegalArgumentException();
			}

			String format = "ip audit name {0} {1} action {2} {3} {4}";
			// For example, name "p1", TYPE_ATTACK and actions 5 give {"p1", "attack", "alarm",
			// null, "reset"}, which fill {0} to {4} of the format.
			String[] newV = buildCommandArgs(name, type, actions);
			String[] oldV;

			if(parent != null)
			{
				AuditPolicy rhs = (AuditPolicy)parent;
				oldV = buildCommandArgs(rhs.name, rhs.type, rhs.actions);

				// a changed type needs the old policy removed first
				if(this.type != rhs.type)
				{
					// A type change writes "no ip audit name <old name>" before the new definition
					// is added to vect, so the old policy is removed first.
					rhs.generateDelete(vect);
				}
			}
			else
			{
				// Five nulls match the length of newV: the name, the type word, then three action
				// slots.
				oldV = new String[] { null, null, null, null, null };
			}

			addArrayDeltaSimple(vect, oldV, newV, format);
		}

		private String[] buildCommandArgs(String name, byte type, byte action)
		{
			String[] typeArr = describeActions(type, action);
			int len = (typeArr == null ? 0 : typeArr.length);
			String[] arr = new String[1 + len];

			arr[0] = name;
			for(int i = 1; i <= len; i++)
			{
				arr[i] = typeArr[i-1];
			}

			return arr;
		}

		private String name = null;
	}

	/**
	 * This class represents a collection of policies indexed by their names.
	 */
	public final class PolicyTable extends KeyedCollection
	{
		PolicyTable(ConfigObject parent)
		{
			super(parent);
		}

		PolicyTable(ConfigObject parent, PolicyTable other)
		{
			super(parent);

			// Each policy is recreated with this table as parent. Name, type and mask are carried
			// over.
			for(String key : (java.util.Set<String>) other.entries.keySet())
			{
				AuditPolicy oldPolicy = (AuditPolicy)other.getObject(key);
				AuditPolicy newPolicy = new AuditPolicy(this, oldPolicy.name,
					oldPolicy.type, oldPolicy.actions);
				entries.put(key, newPolicy);
			}
		}

		public AuditPolicy addPolicy(String name, byte type, byte action)
		{
			// Validation is repeated here so a bad argument fails before the existing entry is
			// removed.
			if(name == null || !isValidType(type) ||
			   !isValidActionMask(action))
			{
				throw new IllegalArgumentException();
			}

			// A policy with the same name is dropped first, so adding replaces rather than
			// duplicates.
			removeEntry(name);
			AuditPolicy policy = new AuditPolicy(this, name, type, action);
			addObject(policy);

			return policy;
		}
	}

	/**
	 * This class represents an association between an interface and an audit
	 * policy.
	 */
	public class InterfaceAudit extends ConfigObject
	{
		InterfaceAudit(ConfigObject parent, String interfaceName,
			String inboundPolicy, String outboundPolicy)
		{
			super(parent);

			if(interfaceName == null)
			{
				throw new IllegalArgumentException();
			}

			// The interface must be known to the firewall, and any named policy must already be in
			// this config's policy table.
			if(getFirewall().findInterface(interfaceName) == null)
			{
				throw new IllegalArgumentException();
			}

			if(inboundPolicy != null && policies.getObject(inboundPolicy) == null)
			{
				throw new IllegalArgumentException();
			}

			if(outboundPolicy != null && policies.getObject(outboundPolicy) == null)
			{
				throw new IllegalArgumentException();
			}

			this.interfaceName = interfaceName;
			this.inboundPolicy = inboundPolicy;
			this.outboundPolicy = outboundPolicy;
		}

		InterfaceAudit(ConfigObject parent, String interfaceName)
		{
			this(parent, interfaceName, null, null);
		}

		/**
		 * Return this interface's name
		 */
		public String getInterfaceName()
		{
			return interfaceName;
		}

		/**
		 * Return this audit policy for the inbound traffic, or null
		 */
		public AuditPolicy getInboundPolicy()
		{
			return (AuditPolicy)policies.getObject(inboundPolicy);
		}

		/**
		 * Return this audit policy for the outbound traffic, or null
		 */
		public AuditPolicy getOutboundPolicy()
		{
			return (AuditPolicy)policies.getObject(outboundPolicy);
		}

		/**
		 * Change the policy for the outbound traffic
		 * @param outboundPolicy the name of the policy, or null
		 */
		public void setOutboundPolicy(String outboundPolicy)
		{
			if(outboundPolicy == null)
			{
				if(this.outboundPolicy != null)
				{
					this.outboundPolicy = null;
					setModified();
				}
			}
			else
			{
				// make sure policy exists
				if(policies.getObject(outboundPolicy) == null)
				{
					throw new IllegalArgumentException();
				}

				// the name was changed
				if(! bothEqual(this.outboundPolicy, outboundPolicy))
				{
					this.outboundPolicy = outboundPolicy;
					setModified();
				}
			}
		}

		/**
		 * Change the policy for the inbound traffic
		 * @param inboundPolicy the name of the policy, or null
		 */
		public void setInboundPolicy(String inboundPolicy)
		{
			if(inboundPolicy == null)
			{
				// there is an inbound policy, so remove it
				if(this.inboundPolicy != null)
				{
					this.inboundPolicy = null;
					setModified();
				}
			}
			else
			{
				// make sure policy exists
				if(policies.getObject(inboundPolicy) == null)
				{
					throw new IllegalArgumentException();
				}

				// the name was changed
				if(! bothEqual(this.inboundPolicy, inboundPolicy))
				{
					this.inboundPolicy = inboundPolicy;
					setModified();
				}
			}
		}

		@Override
		public String getObjectKey()
		{
			return interfaceName;
		}

		@Override
		public boolean equals(Object obj)
		{
			if(this == obj)
			{
				return true;
			}

			if(! (obj instanceof InterfaceAudit))
			{
				return false;
			}

			InterfaceAudit rhs = (InterfaceAudit)obj;

			if(! bothEqual(this.interfaceName, rhs.interfaceName))
			{
				return false;
			}

			if(! bothEqual(this.inboundPolicy, rhs.inboundPolicy))
			{
				return false;
			}

			if(! bothEqual(this.outboundPolicy, rhs.outboundPolicy))
			{
				return false;
			}

			return true;
		}

		@Override
		public void generateDelete(Vector vect)
		{
			// Writes one "no" line per direction that has a policy, and nothing when both are
			// null.
			String base = "no ip audit interface " + interfaceName;

			if(inboundPolicy != null)
			{
				appendLine(vect, base + " " + inboundPolicy);
			}

			if(outboundPolicy != null)
			{
				appendLine(vect, base + " " + outboundPolicy);
			}
		}

		@Override
		public void generateDelta(ConfigObject parent, Vector vect)
		{
			if(parent != null && !(parent instanceof InterfaceAudit))
			{
				throw new IllegalArgumentException();
			}

			InterfaceAudit rhs = (InterfaceAudit)parent;

			String oldIn = (rhs == null ? null : rhs.inboundPolicy);
			String oldOut = (rhs == null ? null : rhs.outboundPolicy);
			String newIn = this.inboundPolicy;
			String newOut = this.outboundPolicy;

			String baseCmd = "ip audit interface " + interfaceName + " {0}";

			// Compared by reference: both entries must hang off the very same firewall instance,
			// not just equal ones.
			boolean sameFirewall = (rhs != null && rhs.getFirewall() ==
				this.getFirewall());

			// skip the command when a changed or missing policy handles it
			if((sameFirewall || isModified() || newIn == null ||
				!isPolicyChanged(newIn))
				&& (newIn != null || oldIn == null || !isPolicyChanged(oldIn))
				&& (newIn != null || policyExists(oldIn)))
			{
				// The three clauses above are checked for each direction. First, when the two
				// configs are not on the same firewall object, this entry is unmodified, and a new
				// policy is set that is missing or modified, the line is skipped. Second, when the
				// policy is being cleared and the old one is missing or modified, it is skipped.
				// Third, when clearing, it is skipped if the old policy no longer exists.
				// policyExists(null) is true, so clearing from null never trips the third clause.
				addStringDeltaSimple(vect, oldIn, newIn, baseCmd);
			}

			if((sameFirewall || isModified() || newOut == null ||
				!isPolicyChanged(newOut))
				&& (newOut != null || oldOut == null || !isPolicyChanged(oldOut))
				&& (newOut != null || policyExists(oldOut)))
			{
				addStringDeltaSimple(vect, oldOut, newOut, baseCmd);
			}
		}

		/**
		 * Determine if the given audit policy name exists
		 * @param name the policy name
		 * @return true if the policy exists or name is null
		 */
		private boolean policyExists(String name)
		{
			if(name == null)
			{
				return true;
			}

			return (((AuditPolicy)policies.getObject(name)) != null);
		}

		private boolean isPolicyChanged(String name)
		{
			AuditPolicy policy = ((AuditPolicy)policies.getObject(name));

			// A policy that no longer exists counts as changed.
			return (policy == null || policy.isModified());
		}

		@Override
		public void updateReferences()
		{
			// nothing to update
		}

		private String interfaceName = null;
		private String inboundPolicy = null;
		private String outboundPolicy = null;
	}

	/**
	 * This class represents a table of interface/policy associations indexed by
	 * interface name.
	 */
	public final class InterfaceTable extends KeyedCollection
	{
		InterfaceTable(ConfigObject parent)
		{
			super(parent);
		}

		InterfaceTable(ConfigObject parent, InterfaceTable other)
		{
			super(parent);

			// Each entry is rebuilt through the checking constructor, so its interface and
			// policies must exist in the new config.
			for(String key : (java.util.Set<String>) other.entries.keySet())
			{
				InterfaceAudit oldVal = (InterfaceAudit)other.getObject(key);
				InterfaceAudit newVal = new InterfaceAudit(this,
					oldVal.interfaceName, oldVal.inboundPolicy,
					oldVal.outboundPolicy);
				entries.put(key, newVal);
			}
		}

		/**
		 * Add an interface audit
		 * @param name the name of the interface
		 */
		public InterfaceAudit addInterface(String name)
		{
			if(name == null)
			{
				throw new IllegalArgumentException();
			}

			removeEntry(name);
			InterfaceAudit audit = new InterfaceAudit(this, name);
			// The flag is read after removeObject, so replacing an existing entry still marks the
			// table modified. Adding a fresh default entry on its own does not.
			boolean modified = isModified();
			addObject(audit);

			if(! modified)
			{
				resetModified();
			}

			return audit;
		}
	}

	private SignatureTable signatures = null;
	private PolicyTable policies = null;
	private DefaultAction infoAction = null;
	private DefaultAction attackAction = null;
	private InterfaceTable interfaces = null;
	private ConfigObject[] children = null;
}
