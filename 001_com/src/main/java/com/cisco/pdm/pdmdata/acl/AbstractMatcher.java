/*
 * Base for matchers that carry a kind code: matches settles identity and null itself and otherwise
 * defers to the subclass's matchesDeep with the flag false, while compareTo2 accepts any non-null
 * primitive value and ignores its flag.
 */
package com.cisco.pdm.pdmdata.acl;

public abstract class AbstractMatcher extends TypedValue {
	AbstractMatcher(int kind) {
		super(kind);
	}
	
    public boolean matches(AbstractMatcher abstractmatcher) {
        if(this == abstractmatcher)
            return true;
        if(abstractmatcher == null)
            return false;
        return matchesDeep(abstractmatcher, false);
    }

    public boolean compareTo2(TypedValue typedvalue, boolean flag) {
        if(typedvalue == null)
            return false;
        if(!typedvalue.isPrimitive())
            return false;
        else   	
            return true;
    }

    public abstract boolean matchesDeep(AbstractMatcher abstractmatcher, boolean flag);
}
