/*
 * Fills an array of ProductInfo records, one per parsed response, and draws no graphs and builds
 * no query key. createCalls must run before parseResponse, which writes into calls[callIndex] and
 * then advances that static index.
 */
package com.cisco.pdm.monitor2;

import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.StringTokenizer;
import java.util.Vector;

public class SipCallStats extends HistoryMonitor 
{

    public static String sipCallTitle = "SIP Call";

    public static final int itemCount = 1;
    /**
     * Static, so it is shared by every instance, and createCalls does not reset it; once it
     * reaches calls.length the next parseResponse throws ArrayIndexOutOfBoundsException.
     */
    public static int callIndex = 0;


    public ProductInfo[] calls;

    
    public static String[] itemNames = new String[]{"Calls"};

    public SipCallStats(ServiceContext returnCtx) {
        // itemKeys is passed as null.
        super(sipCallTitle, //commandText,
              itemCount,
              itemNames, null,
              returnCtx
              );

        
    }
    
    public void createCalls(int count) {
        calls = new ProductInfo[count];
        for (int i=0; i < count; i++) {
            calls[i] = new ProductInfo();
        }
    }
    
    public ProductInfo[] getCalls() {
        return calls;
    }
    
    @Override
    public Vector getGroups() {
        return null;
    }
    
    @Override
    public void parseResponse(String resp) {
        
        ProductInfo call = calls[callIndex];
        
        // After two skipped tokens the reply is read as seven label/value pairs (Id, Name,
        // Firmware, Hardware, Serial, Model, Description); each label is dropped and its value
        // stored. StringTokenizer skips empty fields, which shifts the pairs, and a short reply
        // throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer(resp, "|");
        
        // skip the two leading tokens
        st.nextToken();
        st.nextToken();

        //Id
        st.nextToken();
        call.setId(st.nextToken());
        //Name
        st.nextToken();
        call.setName(st.nextToken());
        //Firmware
        st.nextToken();
        call.setFirmware(st.nextToken());
        //Hardware
        st.nextToken();
        call.setHardware(st.nextToken());
        //Serial
        st.nextToken();
        call.setSerial(st.nextToken());
        //Model
        st.nextToken();
        call.setModel(st.nextToken());
        //Description
        st.nextToken();
        call.setDescription(st.nextToken());
        
        recordAll();

        // Advanced only after a full record parses, so a reply that throws leaves the index on the
        // same slot.
        callIndex++;
    }
   
    @Override
    public Measure createQuery(String command) {
        return null;
    }
    
    @Override
    public String buildKey(String query, int period) {
        return "";
    }
    
}
