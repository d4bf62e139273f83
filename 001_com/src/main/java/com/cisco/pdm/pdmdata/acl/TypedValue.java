/*
 * Base for model values tagged with an integer kind from the KIND_ constants. Equality needs the
 * same runtime class and kind. assign copies only the kind and marks the model modified when it
 * changes.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.model.ValidatedModel;

public abstract class TypedValue extends ValidatedModel {

	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int KIND_FOUR = 4;
	public static final int KIND_EIGHT = 8;
	public static final int KIND_SIXTEEN = 16;

	private int kind;

	public TypedValue(int kind) {
		this.kind = kind;
	}

	public int getType() {
		return this.kind;
	}

	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		} else if(obj == null) {
			return false;
		} else if(this.getClass() != obj.getClass()) {
			return false;
		} else {
			TypedValue tv = (TypedValue)obj;
			return this.kind == tv.kind;
		}
	}

	/**
	 * Kinds 1, 2, 4 and 8 are primitive; 16 and any other value are not.
	 */
	public boolean isPrimitive() {
		return this.kind == 1 || this.kind == 2 || this.kind == 4 || this.kind == 8;
	}

	public abstract TypedValue copy();

	public boolean isEqualTo(TypedValue other) {
		return this.compareWith(other, false);
	}

	/**
	 * The base version reports no match for any argument, so isEqualTo stays false unless a
	 * subclass overrides compareWith.
	 */
	public boolean compareWith(TypedValue other, boolean strict) {
		return false;
	}

	public void assign(TypedValue other) {
		if(other == null || other == this) {
			return;
		}

		// setModified runs only on an actual change, so assigning an equal kind leaves the
		// modified state alone.
		if(this.kind != other.kind) {
			this.kind = other.kind;
			this.setModified();
		}

	}
}
