/*
 * Condition on the endpoint operating system that holds a version attribute and a nested AND group
 * of service-pack attributes. The version value follows osType through setOsType. matches checks
 * that a parsed group uses only "endpoint.os" attributes, at most one level deep, and then fills
 * this criteria from it, mapping the "version" attribute to an OsType and service packs into the
 * nested group.
 */
package com.cisco.pdm.pdmdata.attribute;

import com.cisco.pdm.pdmdata.xmlmodel.SyncableModel;

import org.jdom.Element;

public class EndpointOsCriteria extends Condition {
	public static final String OS_KEY = "os";
	public static final String VERSION_KEY = "version";
	public static final String ENDPOINT_OS_KEY = "endpoint.os";
	
	/**
	 * Field initializers run after the superclass constructor and register both child models. The
	 * returned ids are kept for later get calls.
	 */
	protected int versionAttrId = add3(new StringAttribute(ENDPOINT_OS_KEY, VERSION_KEY));
	protected int attrConditionId = add3(new OsAttributeCondition(this));
	/**
	 * Left null by the package-private constructor, and in that state getObjectKey, isWindows and
	 * isMacOs throw NullPointerException.
	 */
	protected transient OsType osType;
	
	EndpointOsCriteria() {
		super(ENDPOINT_OS_KEY);
	}
	
	public EndpointOsCriteria(OsType osType) {
		this();
		setOsType(osType);
	}

	public String getObjectKey() {
	    return osType.toString();
	}

	public boolean isWindows() {
		switch (osType) {
		case WIN_VISTA:
		case WIN_2003:
		case WIN_2K:
		case WIN_XP:
		case WIN_ME:
		case WIN_98:
			return true;
		default:
			return false;
		}
	}
	
	public boolean isMacOs() {
		switch (osType) {
		case MAC_OS_X:
		case MAC_OS:
			return true;
		default:
			return false;
		}
	}
	
	public OsType getOsType() {
		return osType;
	}

	public void setOsType(OsType osType) {
		if (this.osType != osType) {
			this.osType = osType;
			// Keeps the version attribute in step with the type's label, so WIN_XP stores "Windows
			// XP". A null type differing from the current one throws here.
			getVersionAttr().setValue(osType.toString());
		}
	}
	
	public StringAttribute getVersionAttr() {
		return (StringAttribute)get(versionAttrId);
	}

	public ConditionGroup getAttrCondition() {
		return (OsAttributeCondition)get(attrConditionId);
	}
	
	boolean checkEndpointOsOnly(ConditionGroup group) {
		// Top-level attributes must be in "endpoint.os", and nested groups may hold only such
		// attributes. Any named criteria, or a group nested two deep, rejects the whole group,
		// while other top-level objects are passed over.
		for (Object object : group) {
			if (object instanceof SelectionAttribute) {
				if (!"endpoint.os".equals(((SelectionAttribute)object).getCategory()))
					return false;
			} else if (object instanceof ConditionGroup) {
				for (Object object2 : ((ConditionGroup)object)) {
					if (object2 instanceof SelectionAttribute) {
						if (!"endpoint.os".equals(((SelectionAttribute)object2).getCategory()))
							return false;
					} else {
						return false;
					}
				}
			} else if (object instanceof NamedSelectionCriteria) {
				return false;
			}
		}
		return true;
	}
	
	boolean matches(ConditionGroup group) {
		if (!checkEndpointOsOnly(group))
			return false;
		for (Object object : group) {
			if (object instanceof SelectionAttribute) {
				SelectionAttribute attribute = (SelectionAttribute)object;
				if (EndpointOsCriteria.VERSION_KEY.equals(attribute.getKey())) {
					// An unknown version label throws IllegalArgumentException from fromLabel.
					this.setOsType(OsType.fromLabel(attribute.getValue().toString()));
				} else if ("servicepack".equals(attribute.getKey())) {
					this.getAttrCondition().add2(new ServicePackAttribute(attribute.getValue().toString()));
				}
			} else if (object instanceof ConditionGroup) {
				ConditionGroup attrCondition = this.getAttrCondition();
				ConditionGroup conditionGroup = (ConditionGroup)object;
				// The nested group's operator replaces the default AND, and each child is copied
				// as a service pack attribute. The cast is safe because checkEndpointOsOnly
				// allowed only attributes there.
				attrCondition.setOperator(conditionGroup.getOperator());
				for (SelectionAttribute servicePack : (Iterable<SelectionAttribute>)conditionGroup) {
					String attrValue = servicePack.getValue().toString();
					ServicePackAttribute attrServicePack = new ServicePackAttribute(attrValue);
					attrCondition.add2(attrServicePack);
				}
			}
		}
		return true;
	}

	public Element toElement() {
		return super.toElement();
	}

	private static class OsAttributeCondition extends ConditionGroup {
		OsAttributeCondition(EndpointOsCriteria owner) {
			// Written under the element name "attr", matching all children by default, and every
			// parsed child becomes a service pack attribute.
			super(owner, "attr");
			this.setOperator(MatchOperator.AND);
		}
	
		public SyncableModel createChild(Element element) {
			return new ServicePackAttribute(element);
		}
	}

	public enum OsType {
		WIN_VISTA, WIN_2003, WIN_2K, WIN_XP, WIN_ME, WIN_98, LINUX, MAC_OS, MAC_OS_X, POCKET_PC;
		public String toString() {
			switch (this) {
			case WIN_VISTA: return "Windows Vista";
			case WIN_2003: return "Windows 2003";
			case WIN_2K: return "Windows 2000";
			case WIN_XP: return "Windows XP";
			case WIN_ME: return "Windows ME";
			case WIN_98: return "Windows 98";
			case MAC_OS: return "MacOS";
			case MAC_OS_X: return "Mac OS X";
			case LINUX: return "Linux";
			case POCKET_PC: return "Pocket PC";
			// Each constant has a case above, so this branch is not reached.
			default: return super.toString().toLowerCase();
			}
		}
		static OsType fromLabel(String label) {
			for (OsType e : values()) {
				// Matches the display label, so "Mac OS X" yields MAC_OS_X. A null label throws
				// NullPointerException, and any other unknown label throws
				// IllegalArgumentException.
				if (e.toString().equals(label)) {
					return e;
				}
			}
			if (label == null) throw new NullPointerException("Name is null");
			throw new IllegalArgumentException("No enum const  Version." + label);
		}
	}

}
