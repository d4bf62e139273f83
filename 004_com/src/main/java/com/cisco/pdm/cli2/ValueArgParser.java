package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ServiceNameTables;

/** Token parser which accepts any value as numeric or service name.
 * <p>
 */

public class ValueArgParser  implements ArgMatcher {
       int stringIndex;
       int valueIndex;
       String helpText;

       /**
        * Matches a port arg against a service name or value.
        * @param stringIndex pos of the parsed service name in the reader.
        * @param valueIndex pos of the parsed port value in the reader.
        * @param help The help text for the token.
        */
       public ValueArgParser(int stringIndex, int valueIndex, String help) {
               this.stringIndex = stringIndex;
               this.valueIndex = valueIndex;
               helpText = help;
       }
       
       public boolean matches(TokenReader reader) {
               int port;
               String name = reader.peekToken();
        
               // Known UDP service names come first: the port goes to int valueIndex and the name
               // to string stringIndex.
               if ((port = ServiceNameTables.getUdpPortNumber(name)) != -1) {
                       // we have an associated port
                       reader.setInt(valueIndex,port);
                       reader.setString(stringIndex,name);
                       commit(reader);
                       return true;
               }
               else {
                       // Otherwise the token must be a decimal number from 0 to 65535; only the
                       // int slot is set, and the string slot is left as it was.
                       try {
                               port = Integer.parseInt(name);
                       }
                       catch (Throwable t) {
                               return false;
                       }

                       if (port < 0 || port > 65535)
                               return false;           

                       // we have straight numeric service name
                       reader.setInt(valueIndex,port);
                       commit(reader);
                       return true;
               }
       }
       
       /**
        * The token is consumed only after a successful match.
        */
       void commit(TokenReader reader) {
               reader.advanceToken();
       }
}
