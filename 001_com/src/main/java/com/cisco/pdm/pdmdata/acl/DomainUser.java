package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.handlers.LocalUserHandler;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unknown JSON properties make deserialization fail, and a property named value is ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = false, value = {"value"})
public class DomainUser extends AbstractNetworkObject {
    // ANY and NONE have no domain, so their keys are just any and none.
    public static final DomainUser ANY = new DomainUser("any");
    public static final DomainUser NONE = new DomainUser("none");
    public static final Pattern DOMAIN_USER_PATTERN = Pattern.compile("(?:(.+?)\\\\)?(.+)");
    public static final String VALID_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!#$%^&()-_{}'`~. ";
    @JsonProperty(value = "domain", required = true)
    private final String domain;
    private final String userName;

    private DomainUser(String name) {
        this(name, null);
    }

    public DomainUser(String name, String domain) {
        super(8192, -1);
        this.domain = domain;
        this.userName = name;
    }

    protected DomainUser(DomainUser src) {
        super(src);
        this.domain = src.domain;
        this.userName = src.userName;
    }

    public static DomainUser parse(String domainUser) {
        Matcher m = DOMAIN_USER_PATTERN.matcher(domainUser);
        // The result of matches is not checked, so input must be non-empty single-line text;
        // otherwise group throws IllegalStateException.
        m.matches();
        return new DomainUser(m.group(2), m.group(1));
    }

    @Override
    public DomainUser clone() {
        // The copy constructor shares the immutable domain and name strings with the source.
        return duplicate();
    }

    @Override
    public int compareTo(Object obj) {
        if (obj instanceof DomainUser) {
            DomainUser other = (DomainUser) obj;
            // Domain orders first, with nulls handled by compareNullable; ties fall to
            // case-sensitive user name order.
            int temp = compareNullable(domain, other.domain);
            if (temp != 0) {
                return temp;
            }
            return userName.compareTo(other.userName);
        }
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof DomainUser))
            return false;
        DomainUser other = (DomainUser) obj;
        return bothEqual(domain, other.domain) && bothEqual(userName, other.userName);
    }

    public boolean contains3(AbstractNetworkObject other) {
        return equals(other);
    }

    @Override
    public DomainUser duplicate() {
        return new DomainUser(this);
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public IpAddress buildIpAddress() {
        return null;
    }

    public String getQualifiedName() {
        return format(userName, domain);
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String getObjectKey() {
        return format(userName, domain);
    }

    public static String format(String userName, String domain) {
        StringBuilder t = new StringBuilder();
        if (!isEmptyString(domain)) {
            t.append(domain);
            t.append('\\');
        }
        t.append(userName);
        return t.toString();
    }

    public static boolean isValidName(String name) {
        if (isEmptyString(name))
            return false;
        // Every character must appear in VALID_CHARS, so a backslash is rejected, as is an empty
        // name.
        for (int k = 0; k < name.length(); k++) {
            if (VALID_CHARS.indexOf(name.charAt(k)) < 0)
                return false;
        }
        return true;
    }

    @JsonProperty(value = "userName", required = true)
    public String getJsonUserName() {
        // For LOCAL users the name travels in the user field, so userName is written as null.
        if (equalIgnoreCaseNullable("LOCAL", domain))
            return null;
        return userName;
    }

    @JsonProperty(value = "user", required = true)
    @Codec(kind = ObjectType.LOCAL_USER)
    public LocalUser getUser() {
        if (!equalIgnoreCaseNullable("LOCAL", domain))
            return null;
        // Resolves the record by name from a new handler's user store on each call.
        return new LocalUserHandler().getUserStore().getByName(userName);
    }

    @JsonCreator
    public static DomainUser create(
            @JsonProperty("domain") String domain, @JsonProperty("user") ConfigObject user,
            @JsonProperty("userName") String name) throws JsonMappingException {
        // LOCAL requires the user object and takes the name from it, ignoring userName; any other
        // domain requires both userName and a non-null domain.
        if (equalIgnoreCaseNullable("LOCAL", domain)) {
            if (user == null) {
                throw new JsonMappingException("user field is missing.");
            }
            return new DomainUser(((LocalUser) user).getUsername(), domain);
        }
        else {
            if (name == null) {
                throw new JsonMappingException("name field is missing.");
            }
            if (domain == null) {
                throw new JsonMappingException("domain field is missing.");
            }
            return new DomainUser(name, domain);
        }
        
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.USEROBJ;
    }

    @Override
    public boolean overlaps(AbstractNetworkObject other) {
        return equals(other);
    }

    @Override
    public String getLabel() {
        return "user " + quoteString(getQualifiedName());
    }
    
	// Users generate no delete or delta commands of their own.
	@Override
	public void generateDelete(Vector<ConfigSetting> v) {
	}
	@Override
	public void generateDelta(ConfigObject oldObj, Vector<ConfigSetting> v) {
	}	 
	
	@Override
	public void removeCheck(ChildContainer child) {
		super.removeCheck(child);
		// After the check is removed, process runs only when validate returns 0.
		if(this.validate() == 0) {
			this.process();
		}
	}
}
