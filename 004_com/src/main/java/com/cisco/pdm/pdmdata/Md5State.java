/*
 * Holds the running state of an MD5 computation: a 64-byte input block, four 32-bit chaining words
 * and a two-int bit count. The copy constructor first allocates fresh arrays through this(), then
 * copies each element, so the copy shares no array with its source.
 */
package com.cisco.pdm.pdmdata;

class Md5State {
    byte[] buffer;
    // state (ABCD)
    int[] state;
    // number of bits, modulo 2^64 (lsb first)
    int[] count;

    public Md5State() {
		buffer = new byte[64];
		count = new int[2];
		// Load magic initialization constants.
		state = new int[4];
		state[0] = 0x67452301;
		state[1] = 0xefcdab89;
		state[2] = 0x98badcfe;
		state[3] = 0x10325476;
		count[0] = count[1] = 0;
    }

    public Md5State(Md5State md5state) {
		this();
		for (int i = 0; i < buffer.length; i++) {
		    buffer[i] = md5state.buffer[i];
		}
		for (int i = 0; i < state.length; i++) {
		    state[i] = md5state.state[i];
		}
		for (int i = 0; i < count.length; i++) {
		    count[i] = md5state.count[i];
		}
    }
}
