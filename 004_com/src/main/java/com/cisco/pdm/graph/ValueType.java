/*
 * Declares the contract of a value kind: its size, bounds, description and two checks against a
 * Labeled object.
 */
package com.cisco.pdm.graph;

public
abstract
class ValueType {
	/**
	 * Codes are handed out in declaration order from this shared counter, so KIND_VOID is 0,
	 * KIND_SHORT 1 and KIND_ARRAY 18, leaving counter at 19; reordering the declarations renumbers
	 * them.
	 */
	public static int counter = 0;
	public static int KIND_VOID = counter++;
	public static int KIND_SHORT = counter++;
	public static final int KIND_BYTE = counter++;
	public static final int KIND_CASE = counter++;
	public static final int KIND_INT = counter++;
	public static final int KIND_CONST = counter++;
	public static final int KIND_NEW = counter++;
	public static final int KIND_DOUBLE = counter++;
	public static final int KIND_TRY = counter++;
	public static final int KIND_CHAR = counter++;
	public static final int KIND_ELSE = counter++;
	public static final int KIND_LONG = counter++;
	public static final int KIND_GOTO = counter++;
	public static final int KIND_DO = counter++;
	public static final int KIND_BOOLEAN = counter++;
	public static final int KIND_FOR = counter++;
	public static final int KIND_IF = counter++;
	public static final int KIND_FLOAT = counter++;
	public static final int KIND_ARRAY = counter++;
	public abstract long sizeOf();

	public abstract boolean matches(Labeled obj);

	public abstract boolean isCompatible(Labeled obj);

	public abstract long getMin();

	public abstract long getMax();
	public abstract String describe();
 }
