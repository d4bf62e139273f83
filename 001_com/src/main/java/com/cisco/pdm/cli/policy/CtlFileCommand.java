/*
 * Parses the shutdown, cluster-ctl-file, sast and record-entry commands with a token tree and
 * applies each one to the CtlFile held by the CtlFileCommand2 registry. The constructor builds the
 * tree first and then registers the four keywords with the registry, which calls execute with the
 * parsed arguments. The first keyword stores a select value in integer slot 1, and execute
 * switches on it. Words and numbers after that keyword land in numbered string and integer slots,
 * and execute reads them back by the same index.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ctl.CtlEntry;
import com.cisco.pdm.pdmdata.ctl.CtlEntryList;
import com.cisco.pdm.pdmdata.ctl.CtlFile;

/**
* Configlet for the shutdown, cluster-ctl-file, sast and record-entry commands.
**/

public class CtlFileCommand extends StateMachine {

   private CtlFileCommand2 registry;

   /**
    * Must stay above the token constants. Instance initializers run in source order, so each
    * constant takes the next number: 0 to 13, with ROOT_END_TOKEN last.
    */
   private int tokenCounter = 0;

   private final int SHUTDOWN_TOKEN = tokenCounter++;
   private final int CLUSTER_CTL_FILE_TOKEN = tokenCounter++;
   private final int CTL_FILE_NAME_TOKEN = tokenCounter++;
   private final int SAST_TOKEN = tokenCounter++; 
   private final int SAST_VALUE_TOKEN = tokenCounter++;

   private final int RECORD_ENTRY_TOKEN = tokenCounter++;
   private final int RECORD_TYPE_TOKEN = tokenCounter++;
   private final int TRUSTPOINT_TOKEN = tokenCounter++;
   private final int CTL_RECORD_TYPE_TOKEN = tokenCounter++;
   private final int ADDRESS_TOKEN = tokenCounter++; 
   private final int ADDRESS_VALUE_TOKEN = tokenCounter++;
   private final int DOMAIN_NAME_TOKEN = tokenCounter++;
   private final int DOMAIN_VALUE_TOKEN = tokenCounter++;
   private final int ROOT_END_TOKEN = tokenCounter++;

   
   /**
    * Select values that the first keyword stores in integer slot 1 and the switch in execute
    * matches. They are separate from the token numbers.
    */
   private final int SHUTDOWN_INDEX = 0;
   private final int CLUSTER_CTL_INDEX = 1;   
   private final int SAST_INDEX = 2;
   private final int RECORD_INDEX = 3;
   
   
   private void registerWithRegistry () {   
       registry.configure("shutdown", this); 
       registry.configure("cluster-ctl-file", this);         
       registry.configure("sast", this); 
       registry.configure("record-entry", this);            
   }


   public CtlFileCommand(CtlFileCommand2 reg) {
       registry = reg;
       buildTokenTree();
       registerWithRegistry();
   }


   @Override
   public Object execute(CommandArgs args) throws ConfigException {
    
       CtlFile ctlFile = registry.getEntry();
       CtlEntryList entries = ctlFile.getEntries();

       // For example, "sast 3" stores SAST_INDEX here and 3 in integer slot 2.
       switch (args.getInt(1)) {           
               
           case CLUSTER_CTL_INDEX:
                ctlFile.setClusterCtlFile(args.getString(0));                                    
                break;

           case SAST_INDEX:                   
               ctlFile.setSast(args.getInt(2));
               break;

           case RECORD_INDEX:
               CtlEntry ctlEntry = new CtlEntry();
               ctlEntry.setRecordEntry(args.getString(0));               
               ctlEntry.setTrustpoint(args.getString(1));
               ctlEntry.setAddress(args.getString(2));          
               
               // Only the optional domain-name clause fills string slot 3. Without that clause the
               // new entry's domain name is left as CtlEntry has it.
               if (args.getString(3) != null) {
                   ctlEntry.setDomainName(args.getString(3));
               }
               
               entries.addEntry(ctlEntry);
               
               break;

           case SHUTDOWN_INDEX:
               ctlFile.setShutdown(true);
               break;

           default:
               break;
       }       
       return null;
   }   
   
   /**
    * Nodes are declared from the end of each command back to its first keyword. In the add calls
    * used here, the second argument is the node after a match and the third is the alternative,
    * with -1 meaning none.
    */
   private void buildTokenTree() {               

       resetToEmpty(ROOT_END_TOKEN);

       addNot(DOMAIN_VALUE_TOKEN,
              ROOT_END_TOKEN,
              -1, 3,
              "domain value");
       
       addLiteral(DOMAIN_NAME_TOKEN, DOMAIN_VALUE_TOKEN, ROOT_END_TOKEN, "domain-name", "address keyword");      
       
       addNot(ADDRESS_VALUE_TOKEN,
               DOMAIN_NAME_TOKEN,
               -1,
                2, 
                "address value");
       
       // The next node and the alternative are both the address value, so the address keyword may
       // be left out. The trustpoint keyword below works the same way.
       addLiteral(ADDRESS_TOKEN, ADDRESS_VALUE_TOKEN, ADDRESS_VALUE_TOKEN, "address", "address keyword");      
       
       addNot(CTL_RECORD_TYPE_TOKEN,
               ADDRESS_TOKEN,
               -1,
                1, 
                "type of ctl record");
       
       addLiteral(TRUSTPOINT_TOKEN, CTL_RECORD_TYPE_TOKEN, CTL_RECORD_TYPE_TOKEN, "trustpoint", "ctl record trustpoint keyword");
       
       addNot(RECORD_TYPE_TOKEN,
               TRUSTPOINT_TOKEN,
               -1,
                0, // argument
               "type of ctl record");
       
       addLiteralRange(RECORD_ENTRY_TOKEN, RECORD_TYPE_TOKEN, ROOT_END_TOKEN, 1, RECORD_INDEX, "record-entry", "ctl record entry keyword");
       
       // sast accepts only a value from 1 to 5, kept in integer slot 2.
       addRange(SAST_VALUE_TOKEN,
               ROOT_END_TOKEN,
               -1,
               2, //  argument
               1, // range low
               5,// range high
               "sast value");
       
       addLiteralRange(SAST_TOKEN, SAST_VALUE_TOKEN, RECORD_ENTRY_TOKEN, 1, SAST_INDEX, "sast", "sast token keyword");
                     
       addNot(CTL_FILE_NAME_TOKEN, 
              ROOT_END_TOKEN,
              -1,
              0,  
              "name of ctl file");

       addLiteralRange(CLUSTER_CTL_FILE_TOKEN,         
       
               CTL_FILE_NAME_TOKEN,
               SAST_TOKEN,
               1, // argument
               CLUSTER_CTL_INDEX, // select value
               "cluster-ctl-file", //
               "ctl file name keyword");            
             
       // The first keywords form one alternative chain: shutdown, then cluster-ctl-file, then
       // sast, then record-entry.
       addLiteralRange(SHUTDOWN_TOKEN,         
               ROOT_END_TOKEN,
               CLUSTER_CTL_FILE_TOKEN,
               1, // argument
               SHUTDOWN_INDEX, // select value
               "shutdown", //
               "shutdown keyword");            
   }
}
