/*
 * Parses "tcp-options" lines inside a TCP map context and changes one option of that context's
 * TcpMap per line. Keyword nodes write an operation code into int slot 1 and the option's value or
 * action into slot 2. For ranges, the bounds go into slots 2 and 3 and the range action into slot
 * 4. execute switches on slot 1 and maps the slot values to TcpMap constants. The constructor also
 * builds an anonymous CommandTree, registered under the same keyword through addEntry, which
 * accepts a smaller set of these options and writes them to the context's gtpmap TcpMap store.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

public class TcpOptionsCommand extends StateMachine
{
	private TcpMapCommand context;

	/**
	 * Each constant reads this counter once, in declaration order, so the nodes are numbered from
	 * TCP_OPTIONS_ID at 0 to ROOT_STATE at 20.
	 */
	static int tokenCounter = 0;

	public  static final int    TCP_OPTIONS_ID            = tokenCounter++;
	public  static final int    MINIMUM_MSS_KEYWORD       = tokenCounter++;
	public  static final int    MINIMUM_MSS_VALUE         = tokenCounter++;
	public  static final int    SELECTIVE_ACK_KEYWORD     = tokenCounter++;
	public  static final int    TIMESTAMP_KEYWORD         = tokenCounter++;
	public  static final int    MSS_KEYWORD               = tokenCounter++;
	public  static final int    MSS_MAXIMUM_KEYWORD       = tokenCounter++;
	public  static final int    MSS_MAXIMUM_VALUE         = tokenCounter++;
	public  static final int    MD5_KEYWORD               = tokenCounter++;
	public  static final int    RANGE_KEYWORD             = tokenCounter++;
	public  static final int    RANGE_LOWER_BOUND         = tokenCounter++;
	public  static final int    RANGE_UPPER_BOUND         = tokenCounter++;
	public  static final int    RANGE_ALLOW               = tokenCounter++;
	public  static final int    RANGE_DROP                = tokenCounter++;
	public  static final int    RANGE_CLEAR               = tokenCounter++;
	public  static final int    WINDOW_SCALE_KEYWORD      = tokenCounter++;
	public  static final int    ALLOW_STATE               = tokenCounter++;
	public  static final int    SELECTIVE_ACK_MULTIPLE    = tokenCounter++;
	public  static final int    SELECTIVE_ACK_CLEAR       = tokenCounter++;
	public  static final int    DROP_STATE                = tokenCounter++;
	public  static final int    ROOT_STATE                = tokenCounter++;

	/**
	 * These are the operation codes that keyword nodes write to int slot 1. execute has a case for
	 * each of the seven, and a slot-1 value outside 1 to 7 changes nothing.
	 */
	final int OP_MSS_VALUE = 1;
	final int OP_SELECTIVE_ACK = 2;
	final int OP_TIMESTAMP = 3;
	final int OP_RANGE = 4;
	final int OP_WINDOW_SCALE = 5;
	final int OP_MSS = 6;
	final int OP_MD5 = 7;

	/**
	 * These are the values the action nodes write. Drop, multiple and clear go to int slot 2, and
	 * the range actions allow, drop and clear go to slot 4.
	 */
	final int ALLOW_VALUE = 1;
	final int DROP_VALUE = 2;
	final int MULTIPLE_VALUE = 3;
	final int CLEAR_VALUE = 4;

	public TcpOptionsCommand(TcpMapCommand context)
	{
		// context must be set before the anonymous tree below is created, because its initializer
		// copies context into contextHolder and registers through it.
		this.context = context;
		defineSyntax();
		registerCommand();
		// The older generation's parser (its CommandFactory) attaches this command to the same parent;
		// the handler is that generation's copy of this class.
		new CommandTree() {
		
		    // Holds the outer context and is set in the initializer block; both registerCommand
		    // and execute dereference it.
		    private TcpMapCommand contextHolder;
		
		    // Numbers this tree's nodes in declaration order, from tcpOptionsToken at 0 to
		    // rootToken at 14.
		    static int tokenCounter = 0;
		
		    public static final int tcpOptionsToken = tokenCounter++;
		    public static final int minimumMssToken = tokenCounter++;
		    public static final int minimumMssValueToken = tokenCounter++;
		    public static final int selectiveAckToken = tokenCounter++;
		    public static final int selectiveAckClearToken = tokenCounter++;
		    public static final int timestampToken = tokenCounter++;
		    public static final int timestampClearToken = tokenCounter++;
		    public static final int rangeToken = tokenCounter++;
		    public static final int rangeLowerBoundToken = tokenCounter++;
		    public static final int rangeUpperBoundToken = tokenCounter++;
		    public static final int rangeAllowToken = tokenCounter++;
		    public static final int rangeDropToken = tokenCounter++;
		    public static final int windowScaleToken = tokenCounter++;
		    public static final int windowScaleClearToken = tokenCounter++;
		
		    public static final int rootToken = tokenCounter++;
		
		    final int windowScaleValue = 1;
		    final int rangeLowerValue = 2;
		    final int rangeUpperValue = 3;
		    final int timestampValue = 4;
		    final int selectiveAckValue = 5;
		
		    final int allowValue = 1;
		    final int dropValue = 2;
		    final int clearValue = 1;
		    final int rangeValue = 2;
		    final int minimumValue = 3;
		
		    private void registerCommand() {
		        contextHolder.addEntry("tcp-options", this);
		    }
		
		    /**
		     * Slot 1 picks the option: minimum-mss 1, selective-ack 2, timestamp 3, range 4, window-scale
		     * 5. An option without its "clear" keyword stores the com.cisco.pdm.pdmdata.gtpmap.TcpMap default.
		     */
		    public Object execute(TokenReader reader) {
		        // allowAll, dropAll and clear start as the gtpmap TcpMap defaults for
		        // selective-ack, timestamp and window-scale. Each one is replaced by clearAlt only
		        // when that option's own clear node matched.
		        String allowAll = com.cisco.pdm.pdmdata.gtpmap.TcpMap.defaultSelectiveAck;
		        String dropAll = com.cisco.pdm.pdmdata.gtpmap.TcpMap.defaultTimestamp;
		        String clear = com.cisco.pdm.pdmdata.gtpmap.TcpMap.defaultWindowScale;
		        int defaultMss = com.cisco.pdm.pdmdata.gtpmap.TcpMap.defaultMss;
		        FirewallConfig config = reader.getConfig();
		        com.cisco.pdm.pdmdata.gtpmap.TcpMap map = contextHolder.getTcpMapStore();
		
		        switch(reader.getInt(1)) {
		            case 1: // minimum-mss
		                map.setMss(reader.getInt(2));
		                break;
		            case 2: // selective-ack
		                // The selective-ack clear node writes 1 to slot 2. So "tcp-options
		                // selective-ack clear" gives slot 1 = 2 and slot 2 = 1, and stores
		                // clearAlt.
		                if (reader.getInt(2) == 1)
		                    allowAll = com.cisco.pdm.pdmdata.gtpmap.TcpMap.clearAlt;
		                map.setSelectiveAck(allowAll);
		                break;
		            case 3: // timestamp
		                // The timestamp clear node writes 2 to slot 2; any other slot-2 value
		                // keeps the default.
		                if (reader.getInt(2) == 2)
		                    dropAll = com.cisco.pdm.pdmdata.gtpmap.TcpMap.clearAlt;
		                map.setTimestamp(dropAll);
		                break;
		            case 4: // range
		                // The bounds come from slots 2 and 3, each ranging from 0 to
		                // Integer.MAX_VALUE. "allow" writes 1 to slot 4 and gives allowAlt; any
		                // other value, such as drop's 2, gives dropAlt.
		                int lowerBound = reader.getInt(2);
		                int upperBound = reader.getInt(3);
		                String alternative = null;
		                if (reader.getInt(4) == 1)
		                    alternative = com.cisco.pdm.pdmdata.gtpmap.TcpMap.allowAlt;
		                else
		                    alternative = com.cisco.pdm.pdmdata.gtpmap.TcpMap.dropAlt;
		                map.addEntryByValues(lowerBound, upperBound, alternative);
		                break;
		            case 5: // window-scale
		                // The window-scale clear node writes 3 to slot 2; any other value keeps
		                // the default.
		                if (reader.getInt(2) == 3)
		                    clear = com.cisco.pdm.pdmdata.gtpmap.TcpMap.clearAlt;
		                map.setWindowScale(clear);
		                break;
		            default:
		                break;
		        }
		
		        return null;
		    }
		
		    // Nodes are declared from the end back to "tcp-options". Each option keyword chains to
		    // the next through its alternative argument: minimum-mss, then selective-ack,
		    // timestamp, range and window-scale. The clear, size and action nodes lead to
		    // rootToken.
		    public void buildSyntaxTree() {
		        initRootNode(rootToken);
		        addRangeHelpNode(windowScaleClearToken, rootToken, -1, 2, 3, "clear", " tcp-options window-scale clear");
		
		        addRangeHelpNode(windowScaleToken, windowScaleClearToken, -1, 1, 5, "window-scale", " tcp-options window-scale");
		        addRangeHelpNode(rangeDropToken, rootToken, -1, 4, 2, "drop", "tcp-options range <lb> <ub> drop");
		        addRangeHelpNode(rangeAllowToken, rootToken, rangeDropToken, 4, 1, "allow", "tcp-options range <lb> <ub> allow");
		        addRangeNode(rangeUpperBoundToken, rangeAllowToken, -1, 3, 0, Integer.MAX_VALUE, " tcp-options range <lower_bound> <upper_bound>");
		        addRangeNode(rangeLowerBoundToken, rangeUpperBoundToken, -1, 2, 0, Integer.MAX_VALUE, " tcp-options range <lower_bound>");
		        addRangeHelpNode(rangeToken, rangeLowerBoundToken, windowScaleToken, 1, 4, "range", " tcp-options range");
		        addRangeHelpNode(timestampClearToken, rootToken, -1, 2, 2, "clear", " tcp-options timestamp clear");
		        addRangeHelpNode(timestampToken, timestampClearToken, rangeToken, 1, 3, "timestamp", " tcp-options timestamp");
		        addRangeHelpNode(selectiveAckClearToken, rootToken, -1, 2, 1, "clear", " tcp-options selective-ack clear");
		        addRangeHelpNode(selectiveAckToken, selectiveAckClearToken, timestampToken, 1, 2, "selective-ack", " tcp-options selective-ack");
		        addRangeNode(minimumMssValueToken, rootToken, -1, 2, 0, Integer.MAX_VALUE, "tcp-options minimum-mss <size>");
		        addRangeHelpNode(minimumMssToken, minimumMssValueToken, selectiveAckToken, 1, 1, "minimum-mss", " tcp-options minimum-mss");
		        addHelpNode(tcpOptionsToken, minimumMssToken, -1, "tcp-options", "tcp-options");
		    }

			{
		        contextHolder = context;
		        buildSyntaxTree();
		        registerCommand();
			}
		};
	}
	private void registerCommand()
	{
		// Registers under the same keyword that the anonymous tree uses with addEntry.
		context.registerSubcommand("tcp-options", this);
	}

	@Override
	public Object execute(CommandArgs args)
	{
		// Each option starts at its TcpMap default and keeps that default unless slot 2 holds a
		// value the case recognises.
		String selectiveAck = TcpMap.DEFAULT_SELECTIVE_ACK;
		String timestamp = TcpMap.DEFAULT_TIMESTAMP;
		String windowScale = TcpMap.DEFAULT_WINDOW_SCALE;
		String mss = TcpMap.DEFAULT_MSS;
		String md5 = TcpMap.DEFAULT_MD5;
		// This starting value is replaced two lines below by the value in slot 2.
		int value=TcpMap.DEFAULT_MSS_VALUE;;

		TcpMap tcpMap = context.getTcpMap();
		int op = args.getInt(1);
		// Slot 2 means different things per operation: the size for minimum-mss, the action for
		// the option keywords, and the lower bound for range.
		value = args.getInt(2);

		switch(op)
		{
			// For example, "tcp-options minimum-mss 1380" gives op 1 and value 1380, which is
			// stored as is.
			case OP_MSS_VALUE:
				tcpMap.setMssValue(value);
				break;
	
			case OP_SELECTIVE_ACK:
				// "clear" writes 4 and "multiple" writes 3 to slot 2; any other slot-2 value keeps
				// DEFAULT_SELECTIVE_ACK.
				if(value == CLEAR_VALUE)
					selectiveAck = TcpMap.CLEAR;
				else if(value == MULTIPLE_VALUE)
					selectiveAck = TcpMap.ALLOW_MULTIPLE;
				tcpMap.setSelectiveAck(selectiveAck);
				break;
	
			case OP_TIMESTAMP:
				if(value == CLEAR_VALUE)
					timestamp = TcpMap.CLEAR;
				else if(value == MULTIPLE_VALUE)
					timestamp = TcpMap.ALLOW_MULTIPLE;
				tcpMap.setTimestamp(timestamp);
				break;
	
			case OP_RANGE:
				// Slot 4 holds the action: allow is 1 and drop is 2, and anything else, such as
				// clear's 4, maps to TcpMap.CLEAR. For example, "range 6 7 drop" adds a range from
				// 6 to 7 with TcpMap.DROP.
				int lowerBound = args.getInt(2);
				int upperBound = args.getInt(3);
				String rangeAction;
				if(args.getInt(4) == ALLOW_VALUE)
					rangeAction = TcpMap.ALLOW;
				else if(args.getInt(4) == DROP_VALUE)
					rangeAction = TcpMap.DROP;
				else
					rangeAction = TcpMap.CLEAR;
				tcpMap.addRange(lowerBound, upperBound, rangeAction);
				break;
	
			case OP_WINDOW_SCALE:
				if(value == CLEAR_VALUE)
					windowScale = TcpMap.CLEAR;
				else if(value == MULTIPLE_VALUE)
					windowScale = TcpMap.ALLOW_MULTIPLE;
				tcpMap.setWindowScale(windowScale);
				break;
	
			case OP_MSS:
				// After "maximum", slot 2 holds a value of at least 64, so it can never equal
				// MULTIPLE_VALUE (3) or CLEAR_VALUE (4). "mss maximum 1380" becomes the string
				// "maximum 1380", and a 0 keeps DEFAULT_MSS.
				if(value == CLEAR_VALUE)
					mss = TcpMap.CLEAR;
				else if(value == MULTIPLE_VALUE)
					mss = TcpMap.ALLOW_MULTIPLE;
				else if(value != 0)
					mss = "maximum "+value;
				tcpMap.setMss(mss);
				break;
	
			case OP_MD5:
				// md5 is the only option whose alternatives start at the drop node, so only here
				// does slot 2 = 2 give TcpMap.DROP.
				if(value == CLEAR_VALUE)
					md5 = TcpMap.CLEAR;
				else if(value == MULTIPLE_VALUE)
					md5 = TcpMap.ALLOW_MULTIPLE;
				else if(value == DROP_VALUE)
					md5 = TcpMap.DROP;
				tcpMap.setMd5(md5);
				break;
		}
		return null;
	}

public void defineSyntax()
{
	// Nodes are declared from the end back to "tcp-options". The option keywords chain through
	// their alternative argument in this order: minimum-mss, selective-ack, timestamp, range,
	// window-scale, mss and md5. Each one writes its OP_ code to slot 1.
	resetToEmpty(ROOT_STATE);

	// This is the shared action tail. "drop" (slot 2 = 2) falls back to "allow", which leads to
	// "multiple" (3) and falls back to "clear" (4). md5 enters at drop, while selective-ack,
	// timestamp, window-scale and mss enter at allow.
	addLiteralRange(  SELECTIVE_ACK_CLEAR                            , ROOT_STATE, -1                           ,2,CLEAR_VALUE,        "clear"        , " tcp-options selective-ack clear");
	addLiteralRange(  SELECTIVE_ACK_MULTIPLE                         , ROOT_STATE, -1                           ,2,MULTIPLE_VALUE,     "multiple"     , " tcp-options selective-ack clear");
	addLiteral(  ALLOW_STATE                                         , SELECTIVE_ACK_MULTIPLE, SELECTIVE_ACK_CLEAR,                    "allow"        , " tcp-options selective-ack clear");
	addLiteralRange(  DROP_STATE                                     , ROOT_STATE, ALLOW_STATE                  ,2,DROP_VALUE,         "drop"         , " tcp-options selective-ack clear");

	addLiteralRange(  MD5_KEYWORD                                    , DROP_STATE, -1                           , 1, OP_MD5,     "md5"          , " tcp-options md5");

	// The maximum value has a floor of 64 and runs up to Integer.MAX_VALUE. "maximum" falls back
	// to the allow node, so mss also accepts the allow, multiple and clear forms.
	addRange           (   MSS_MAXIMUM_VALUE                        ,  ROOT_STATE,  -1                         ,2,64,Integer.MAX_VALUE,            " tcp-options mss maximum <value>");
	addLiteral(   MSS_MAXIMUM_KEYWORD                                ,  MSS_MAXIMUM_VALUE, ALLOW_STATE          ,                 "maximum"      , " tcp-options mss");
	addLiteralRange( MSS_KEYWORD                                          ,  MSS_MAXIMUM_KEYWORD, MD5_KEYWORD        , 1, OP_MSS,     "mss"          , " tcp-options mss");
	addLiteralRange( WINDOW_SCALE_KEYWORD                                 ,  ALLOW_STATE, MSS_KEYWORD                ,1, OP_WINDOW_SCALE, "window-scale" ,  " tcp-options window-scale");

	// The range actions are alternatives of each other, tried as allow, then drop, then clear.
	// Each writes its value to slot 4 and ends at ROOT_STATE.
	addLiteralRange(  RANGE_CLEAR                                         ,  ROOT_STATE, -1                           ,4, CLEAR_VALUE,   "clear"         , "tcp-options range <lb> <ub> clear");
	addLiteralRange(  RANGE_DROP                                          , ROOT_STATE, RANGE_CLEAR                  ,4,DROP_VALUE,    "drop"          , "tcp-options range <lb> <ub> drop");
	addLiteralRange(  RANGE_ALLOW                                         , ROOT_STATE,  RANGE_DROP                   ,4, ALLOW_VALUE,          "allow"         , "tcp-options range <lb> <ub> allow");
	// The upper and lower bounds fill slots 3 and 2, each ranging from 0 to Integer.MAX_VALUE.
	addRange( RANGE_UPPER_BOUND                                       , RANGE_ALLOW, -1                           ,3, 0, Integer.MAX_VALUE,          " tcp-options range <lower_bound> <upper_bound>");
	addRange( RANGE_LOWER_BOUND                                       , RANGE_UPPER_BOUND, -1                    ,2, 0, Integer.MAX_VALUE,         " tcp-options range <lower_bound>" );
	addLiteralRange( RANGE_KEYWORD                                        , RANGE_LOWER_BOUND, WINDOW_SCALE_KEYWORD  ,1, OP_RANGE,    "range"          , " tcp-options range");

	addLiteralRange(  TIMESTAMP_KEYWORD                                   , ALLOW_STATE,RANGE_KEYWORD                ,1,OP_TIMESTAMP,     "timestamp"    , " tcp-options timestamp");
	addLiteralRange(  SELECTIVE_ACK_KEYWORD                               , ALLOW_STATE,TIMESTAMP_KEYWORD            , 1, OP_SELECTIVE_ACK,"selective-ack", " tcp-options selective-ack");
	// The minimum-mss size fills slot 2, ranging from 0 to Integer.MAX_VALUE.
	addRange              (        MINIMUM_MSS_VALUE                       , ROOT_STATE, -1                           , 2, 0, Integer.MAX_VALUE,          "tcp-options minimum-mss <size>");
	addLiteralRange(  MINIMUM_MSS_KEYWORD                                 , MINIMUM_MSS_VALUE, SELECTIVE_ACK_KEYWORD ,1,OP_MSS_VALUE,     "minimum-mss"  , " tcp-options minimum-mss");
	addLiteral(  TCP_OPTIONS_ID                                      , MINIMUM_MSS_KEYWORD, -1                  ,                  "tcp-options"  , "tcp-options");
}

}
