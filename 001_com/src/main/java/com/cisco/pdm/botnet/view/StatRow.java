/*
 * Holds one ranked statistics row for a chart-backed table. getCell serves seven columns through
 * the COL_ indices, getValue gives the chart the total, and getCategory ties the row to a cached
 * chart category found by its interface name. Equality and hashing follow that category, while
 * ordering follows rank.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartCategoryCache;
import com.cisco.chart.ui.ChartDataEntry;
import com.jidesoft.chart.model.ChartCategory;

class StatRow implements ChartDataEntry
{
	private int rank;
	private String interfaceName;
	private String server;
	private long average;
	private long current;
	private long total;
	private String source;
	private ChartCategory category;
	
	/**
	 * Cell indices accepted by getCell; any other index yields an empty string.
	 */
	public static final int COL_RANK = 0;
	public static final int COL_INTERFACE = 1;
	public static final int COL_SERVER = 2;
	public static final int COL_AVERAGE = 3;
	public static final int COL_CURRENT = 4;
	public static final int COL_TOTAL = 5;
	public static final int COL_SOURCE = 6;
	
	public StatRow(int rank, String interfaceName, String server, long average, long current, long total, String source)
	{
		this.rank = rank;
		this.interfaceName = interfaceName;
		this.server = server;
		this.average = average;
		this.current = current;
		this.total = total;
		this.source = source;
	}//ctor

	@Override
	public Number getValue(){return new Long(total);}
	public String getInterfaceName(){return interfaceName;}
	@Override
	public Object getCell(int column)
	{
		switch(column)
		{
			// Rank comes back as text, while average, current and total come back boxed as Long.
			case COL_RANK: return ""+rank;
			// A null interface name shows as an empty cell.
			case COL_INTERFACE: return (interfaceName != null) ? interfaceName : "";
			case COL_SERVER: return this.server;
			case COL_AVERAGE: return average;
			case COL_CURRENT: return current;
			case COL_TOTAL: return total;
			case COL_SOURCE: return source;
			default: return "";
		}//swtich
	}//getCell

	@Override
	public ChartCategory getCategory()
	{
		// Rows that share an interface name resolve to the same cached category, so they compare
		// equal and hash alike.
		return ChartCategoryCache.getCategory( getInterfaceName() );
	}
	
	@Override
	public int hashCode()
	{
		return getCategory().hashCode();
	}
	
	@Override
	public boolean equals(Object other)
	{
		// Comparing with an object that is not a StatRow raises IllegalArgumentException instead
		// of returning false.
		if (!(other instanceof StatRow))
			throw new IllegalArgumentException();
		
		return getCategory().equals(((StatRow)other).getCategory());
	}

	@Override
	public int compareTo(Object value)
	{
		if (!(value instanceof StatRow))
			throw new IllegalArgumentException();
		
		StatRow comp = (StatRow)value;
		// Ranks sort in descending order: comparing rank 1 with rank 3 returns 1, so an ascending
		// sort puts 3 before 1.
		if(rank == comp.rank)
			return 0;

		return (comp.rank > rank) ? 1 : -1;            
	}//compareTo
}//class StatRow
