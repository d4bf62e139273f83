package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class provides a generic capability to:
 * - get a specified value for the managed devices
 */

public class BlocksMonitor extends HistoryMonitor
{
	//this Vector contains GraphData objects. GraphData has a set of Metric Bindings defined
	private Vector groups = new Vector(5);
	/**
	 * The metric count this BlocksMonitor was constructed with.
	 */
	private int metricCount;	
	public String[] blockNames;

	public static String BLOCKS_NAME = "BLOCKS";

	/**
	 * Construct with the specified metric count, metric names and keys
	 * @param count1
	 * @param metrics1
	 * @param keys1
	 * @param dc1
	 */
	public BlocksMonitor(int count1, String[] metrics1, String[] keys1, ServiceContext dc1)
	{
		super("Blocks", count1, metrics1, keys1, dc1);

		metricCount = count1;
		
		metricNames = new String[metricCount];
		metricKeys = new String[metricCount];
		
		metricNames = metrics1;
		metricKeys = keys1;
		
		// Keys come in pairs per block: the even index is available, the odd index is used. The
		// block name is the even key minus its first four characters, e.g. "xxxx1550" gives
		// "1550", so each key needs at least four characters.
		blockNames = new String[metricKeys.length/2];
		for (int i=0; i<metricKeys.length/2; i++)
			blockNames[i] = metricKeys[i*2].substring(4);
	}
	
	
	public class BlockInfo {
		@JsonProperty("blockSizeInBytes")
		String blockSize;
		@JsonProperty("available")
		long available;
		@JsonProperty("used")
		long used;
	}
	
	
	@JsonProperty("blocks")
	public List<BlockInfo> getBlocks() {
	    List<BlockInfo> result = new ArrayList<BlocksMonitor.BlockInfo>();
        
        // Needs an even values length, with one block name per pair.
        for (int i = 0; i < values.length; i += 2)
        {
            BlockInfo blockInfo = new BlockInfo();
            blockInfo.blockSize = blockNames[i / 2];
            blockInfo.available = values[i];
            blockInfo.used = values[i + 1];
            result.add(blockInfo);
            
        }
        
        return result;
	}
	
	@Override
        synchronized public Vector getGroups()
	{
		Vector list = new Vector();

		if (groups == null)
		{
			groups = new Vector();
		}

		// lazy loading pattern for creating the
		// monitoring items that will appear in the tree...

		if (groups.size() == 0)
		{
			initGroups();
		}

		for (Enumeration e = groups.elements(); e.hasMoreElements();)
		{
			list.addElement(e.nextElement());
		}
		return list;
	}

	/**
	 * initialize a list of GraphData objects. These can be used to group related
	 * block columns in a table. and co-ordinate associated 
	 * block data plots
	 */
	synchronized public void initGroups()
	{
		// Used is created first, so getGroups lists Used before Free.
		createBlocksUsedGroup();
		createBlocksFreeGroup();
	}

	/**
	 * private method to create a GraphData object and populate it with
	 * MetricBinding objects for the free block metrics
	 */
	synchronized private void createBlocksFreeGroup()
	{
		GraphData gd = new GraphData("Blocks Free", "Block|Blocks Free", dataSource);

		try
		{
			// Even indices are the first of each pair, the available counts.
			for (int i = 0; i < metricCount; i = i + 2)
			{
				gd.addSeries(new MetricBinding(metricNames[i], this));
			}
		}
		catch (Exception e)
		{
			System.out.println("createBlocksFree(): Error:" + e.getMessage());
		}
		groups.addElement(gd);
	}

	/**
	 * private method to create a GraphData object and populate it with 
	 * MetricBinding objects for the used block metrics
	 */
	synchronized private void createBlocksUsedGroup()
	{
		GraphData gd = new GraphData("Blocks Used", "Block|Blocks Used", dataSource);

		try
		{
			// Odd indices are the second of each pair, the used counts.
			for (int i = 1; i < metricCount; i =i + 2)
			{
				gd.addSeries(new MetricBinding(metricNames[i], this));
			}
		}
		catch (Exception e)
		{
			System.out.println("createBlockUtilization: Error:" + e.getMessage());
		}
		groups.addElement(gd);
	}
	
	/**
	 * parse the block values out of a textual response, followed by any
	 * MH history part
	 */
	@Override
	public void parseResponse(String results)
	{
		// check to see if any history info in the output...
		// Get the String tokenizer, start parsing it
		
		// if we find an MH inside the results, parse from there
		
		String mhpart = "";
		// The history part keeps its leading MH, which becomes the first token parseMetricTokens
		// skips.
		int mhIndex = results.indexOf("|MH|");
		if (mhIndex != -1)
		{
			mhpart = results.substring(mhIndex);
			results = results.substring(0, mhIndex);
		}
		
		StringTokenizer st = new StringTokenizer(results, "|");
		st.nextToken();

		int startIndex = 0;
		// match each key and store its pair of values
		while (st.hasMoreTokens())
		{
			String metricName = st.nextToken();
			// Each match consumes three tokens: available, one skipped field, and used. E.g.
			// "x|K0|10|y|4" with K0 at index 0 stores values[0]=10 and values[1]=4. startIndex
			// advances one pair per match, so keys are expected in metricKeys order.
			for (int i = startIndex; i < metricCount; i = i + 2)
			{
				if (metricName.equals(metricKeys[i]))
				{
					values[i] = Long.parseLong(st.nextToken());
					st.nextToken();
					values[i+1] = Long.parseLong(st.nextToken());
					// move on to the next block's pair
					startIndex = startIndex + 2;
					break;
				}
			}
		}

		// The current snapshot is recorded before any history from the MH part is appended.
		recordAll();

		st = new StringTokenizer(mhpart, "|");
		// Without an MH part, mhpart is empty and no tokens are parsed.
		parseMetricTokens(st);
	}

	/**
	 * create the Measure command used to query the block data.
	 */
	@Override
	public Measure createQuery(String deviceIP)
	{
	    try
	        {
	            return new Measure(4, 0x69);
	        }
	        catch (Exception e)
	        {
	            System.out.println("Error :" + e.getMessage());
	            return null;
	        }
	}

	 
	/**
	 * build the history command for the block metrics
	 */
	@Override
        public String buildKey(String ipAddress, int instance)
	{
		return getCommandPrefix() + "blocks " + HistoryMonitor.CLIENT_NAME;
	}

    @Override
    public ObjectType getKind()
    {
        return ObjectType.BLOCKS;
    }
    
    

}
