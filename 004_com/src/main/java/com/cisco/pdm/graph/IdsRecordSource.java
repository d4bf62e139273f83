/*
 * Declares what a graph data source provides: naming and counting its groups, loading and setting
 * values per series, a unit for each series, binding and listening hooks, per-series enable flags,
 * a request URL, and parsing records from a reader.
 */
package com.cisco.pdm.graph;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

public interface IdsRecordSource {
	public abstract String getLabel();

	public abstract int getCount();

	public abstract String getGroupName(int i);

	public abstract String[] getGroupNames();

	public abstract Vector loadValues(String s, int i);

	public abstract Vector loadSeries(String s, int i);

	public abstract void setValue(String s, int i);

	public abstract Measure getUnitOfMeasure(String s);

	public abstract void bindTo(Object obj, String s);

	public abstract void unbindFrom(Object obj, String s);

	public abstract void addListener(Object obj, String s);

	public abstract Vector getDataPoints(String s);

	public abstract boolean isEnabledFor(String s, int i);

	public abstract void setEnabledFor(String s, int i);

	/**
	 * GraphableIds' version ignores both arguments.
	 */
	String buildUrl(String s, int i);

	boolean readFrom(BufferedReader bufferedreader) throws IOException;

	int getIndex(String s);

	boolean isSupported(String s);
}
