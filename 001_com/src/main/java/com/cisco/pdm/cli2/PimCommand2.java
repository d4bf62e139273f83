package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.multicast.BsrCandidate;
import com.cisco.pdm.pdmdata.multicast.PimConfig;

/**
 * Class for PIM Command related configurations. Mainly handles pim configuration commands.
 */
public class PimCommand2 extends StateMachine {

	/** Stores the reference to Command stack */
	private CommandStack registry;

	//The following constants provide a unique value for each command
	private static int counter = 0;
	/**
	 * State ids come from counter in declaration order (0 to 17), so commandCount is 18. Inserting
	 * a constant renumbers every later state.
	 */
	private static final int pimRoot = counter++;
	private static final int oldRegisterChecksum = counter++;
	private static final int rpAddress = counter++;
	private static final int rpIpAddress = counter++;
	private static final int groupAcl = counter++;
	private static final int groupBidir = counter++;
	private static final int bidir = counter++;
	private static final int sptThreshold = counter++;
	private static final int infinity = counter++;
	private static final int groupList = counter++;
	private static final int groupListAcl = counter++;
	private static final int acceptRegister = counter++;
	private static final int listKeyword = counter++;
	private static final int aclName = counter++;
        private static final int bsrCandidate = counter++;
        private static final int bsrHashmask = counter++;
        private static final int cbsrPriority = counter++;
        private static final int bsrInterface = counter++;
        
	private static final int commandCount = counter;

	/**
	 * These values serve both as int slot indices and as the codes stored in slot 1 that select
	 * the sub-command in execute.
	 */
	private static final int argSlotOne = 1;
	private static final int argSlotTwo = 2;
	private static final int argSlotThree = 3;
	private static final int argSlotFour = 4;
	private static final int argSlotFive = 5;
	private static final int argSlotSeven = 7;
	private static final int argSlotEight = 8;
	private static final int argSlotNine = 9;
	private static final int argSlotTen = 10;


	/**
	 * This is the constructor of the class and it sets the value of a member variable of this class,
	 * which represents the command stack and also calls the buildTree() and registerCommand() methods.
	 * @param registry represents the command stack on which this command is to be registered.
	 */
	public PimCommand2(CommandStack registry) 
	{
		this.registry = registry;
		buildTree();
		registerCommand();
	}

	/**
	 * This method registers the command on the specified stack.
	 */
	private void registerCommand() {
		registry.register("pim", this);
	}

	/**
	 * This method processes the arguments entered via the command line.
	 * @param args : Data structure that stores information related to command line arguments.
	 * 
	 * @throws ConfigException if configuration fails
	 */
	@Override
	public Object execute(CommandArgs args) throws ConfigException 
	{
		String emptyString = "";
		String emptyIp = "";
	
		int nextArg = args.getInt(argSlotOne);
		PimConfig  pimConfig = args.getConfig().getMulticastRouting().getInterfaces();
		
		// Slot 1 holds the code written by the matched keyword. "accept-register" writes 4 and
		// "list" then overwrites it with 5, so only a complete "accept-register list" reaches case
		// argSlotFive.
		switch (nextArg) {
		case argSlotOne:
//		      "old-register-checksum"
			boolean oldRegisterChecksumGroup = false;
			// Any non-zero value in int slot 0 enables the old register checksum.
			int oldRegisterArgValue = args.getInt(0);
			if (oldRegisterArgValue != 0)
				oldRegisterChecksumGroup = true;
			pimConfig.setOldRegisterChecksum(oldRegisterChecksumGroup);
			break;
		case argSlotTwo:
//		      "rp-address {A.B.C.D} [ACL-name] [bidir]"
			IpAddress address = args.getObject(0);
			// The ACL name comes from string slot 0 (the groupAcl state). Without an ACL it is
			// stored as an empty string.
			String rpName = (args.getString(0) == null)? emptyIp : args.getString(0);
			int rpType = args.getInt(argSlotTwo);
                      
                        boolean isbidir = false;
                        // Both "bidir" states write 7 into slot 2. Any other value is treated as
                        // not bidirectional.
                        if (rpType == argSlotSeven) {
                            isbidir = true;
                        }
			pimConfig.getRpTable().createRpAddressFull(address, rpName, isbidir);
			break;
		case argSlotThree:
//		      "spt-threshold infinity"
//		      "spt-threshold infinity group-list acl-name"
			String sptName = (args.getString(1) == null)? emptyString : args.getString(1);
			pimConfig.setSptThresholdInfinity(true);
			pimConfig.setSptGroupList(sptName);
			break;
		case argSlotFive:
//		      "accept-register list acl-name"
			String arlName = (args.getString(argSlotTwo) == null)? emptyString : args.getString(argSlotTwo);
			pimConfig.setAcceptRegisterList(arlName);
			break;
		default:	
			break;    		
		}

//                      "bsr-candidate IFNAME hashmask 
//                                   <value> priority <value>"
		
		String bsrInterfaceName = args.getString(8);
		// This is checked after the switch and independently of slot 1. It runs whenever string
		// slot 8 holds a bsr-candidate interface name.
		if (bsrInterfaceName != null)
		{
			// Slots 9 and 10 are bound by range states bounded by BsrCandidate.HashMaskLength and
			// BsrCandidate.Priority MIN/MAX.
			int hashMaskLength = args.getInt(9);
			int priority= args.getInt(10);
			BsrCandidate bsrCandidateConfig = pimConfig.getBsrCandidate();
			bsrCandidateConfig.setAddress(bsrInterfaceName);
			bsrCandidateConfig.setHashMaskLength(hashMaskLength);
			bsrCandidateConfig.setPriority(priority);
		}
		return null;
	}
	
	
	private void buildTree() 
	{
		// commandCount is also used below as the end-of-command target.
		resetToEmpty(commandCount);

		// ACL Name
		addNot(aclName, commandCount, -1, argSlotTwo, "ACL name");
    
		// list acl-name
		addLiteralRange(listKeyword, aclName, -1, argSlotOne, argSlotFive, "list", "use ACL to define group");
 
    	// accept-register list acl-name
		addLiteralRange(acceptRegister, listKeyword, -1, argSlotOne, argSlotFour, "accept-register", "configure accept register");

    	// spt-threshold infinity [group-list <ACLName>]
		addNot(groupListAcl, commandCount, -1, argSlotOne, "acl that defines group");
		addLiteral(groupList, groupListAcl, commandCount, "group-list", "define the multicast group");
		addLiteral(infinity, groupList, -1, "infinity", "never join SPT");
		addLiteralRange(sptThreshold, infinity, acceptRegister, argSlotOne, argSlotThree, "spt-threshold", "configure SPT threshold");
    	
		// rp-address {A.B.C.D} ACL-name [bidir]
		addLiteralRange(bidir, commandCount, commandCount, argSlotTwo, argSlotSeven, "bidir", "specify bi-dir or not");
		// After the RP address, groupBidir tries "bidir" first and falls back to an ACL name,
		// which may itself be followed by "bidir".
		addNot(groupAcl, bidir, commandCount, 0, "ACL that defines multicast group");

    	// rp-address {A.B.C.D} [bidir]
		addLiteralRange(groupBidir, commandCount, groupAcl, argSlotTwo, argSlotSeven, "bidir", "specify bi-dir or not");
		addChar(rpIpAddress, groupBidir, -1, 0, "ip address of the RP");
		addLiteralRange(rpAddress, rpIpAddress, sptThreshold, argSlotOne, argSlotTwo, "rp-address", "Configure rendveous point");
		
		// old-register-checksum
		addLiteralRange(oldRegisterChecksum, commandCount, rpAddress, argSlotOne, argSlotOne, "old-register-checksum", "Configure this if RP is IOS router");

			addRange(cbsrPriority, commandCount, -1, 10, BsrCandidate.Priority.MIN.getValue(), BsrCandidate.Priority.MAX.getValue(), "pim cbsr priority");
			
			addRange(bsrHashmask, cbsrPriority, commandCount, 9, BsrCandidate.HashMaskLength.MIN.getValue(), BsrCandidate.HashMaskLength.MAX.getValue(), "pim candidate bsr hashmask value");
                        
			addNot(bsrInterface, bsrHashmask, commandCount, 8,"interface name comes here");
			
			// The third argument chains alternatives after "pim": bsr-candidate, then
			// old-register-checksum, rp-address, spt-threshold and finally accept-register.
			addLiteral(bsrCandidate, bsrInterface, oldRegisterChecksum, "bsr-candidate", "bsr-candidate keyword");

			
		addLiteral(pimRoot, bsrCandidate, -1, "pim", "pim configuration.");


	}

}
