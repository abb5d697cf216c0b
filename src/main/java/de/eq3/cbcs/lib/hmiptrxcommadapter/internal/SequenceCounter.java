/*
 * Holds one wrapping byte sequence number, seeded from System.nanoTime or a given value;
 * incrementing steps 127 to -128.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public class SequenceCounter {

	private byte counter;
	
	public SequenceCounter(){
		counter = (byte) (System.nanoTime() % 256);
	}
	
	public SequenceCounter(byte startValue){
		counter = startValue; 
	}
	
	public byte getCounter(){
		return counter;
	}
	
	public void inkrementCounter(){
		counter = (byte) ((counter+1) % 256);
	}
}
