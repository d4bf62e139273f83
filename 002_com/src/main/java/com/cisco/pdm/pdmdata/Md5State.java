/*
 * Holds four int state words set to fixed starting values, a two-int counter cleared to zero and a
 * 64-byte buffer. The copy constructor runs that setup, then copies each array element by element,
 * so a copy shares no arrays with its source.
 */
package com.cisco.pdm.pdmdata;

class Md5State {
    int[] state;
    int[] count;
    byte[] buffer = new byte[64];
    public Md5State() {
        count = new int[2];
        state = new int[4];
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
        count[1] = count[0] = 0;
    }
    
    public Md5State(Md5State master) {
        this();
        for(int i = 0; i < buffer.length; i++) {
            buffer[i] = master.buffer[i];
        }
        for(int i = 0; i < state.length; i++) {
            state[i] = master.state[i];
        }
        for(int i = 0; i < count.length; i++) {
            count[i] = master.count[i];
        }
    }
}
