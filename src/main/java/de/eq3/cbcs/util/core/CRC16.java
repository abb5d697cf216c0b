/*
 * Computes a 16-bit CRC one byte at a time from a 256-entry table built once from the polynomial
 * in the constructor. Call init to reset the register, update for each byte, then read the result
 * through the getters, which mask to 16 bits.
 */
package de.eq3.cbcs.util.core;

/**
 * Table driven CRC16 implementation.
 *
 */

public class CRC16 {

	int m_polynom = 32773;

	// starting crc value
	private int crc_reg = 65535;

	// table used to replace byte-by-byte CRC computation
	private short[] xorTable;

	public CRC16(int startValue, int polynom) {

		crc_reg = startValue;
		m_polynom = polynom & 0xffff;

		// Must follow the polynomial assignment, because generateTable reads m_polynom.
		xorTable = generateTable();

	}

	public void init(int startValue) {
		crc_reg = startValue;
	}

	public byte getValueHighByte() {
		return (byte) ((crc_reg >> 8) & 0xff);
	}

	public byte getValueLowByte() {
		return (byte) (crc_reg & 0xff);
	}
	
	public int getCRCValue() {
		return crc_reg & 0xffff;
	}
	
	public void update(byte val) {

		// The register's high byte XOR the input byte picks the table entry. Bits shifted above
		// bit 15 stay in crc_reg but are masked off by the getters.
		crc_reg = (crc_reg << 8) ^ xorTable[((crc_reg >>> 8) ^ val) & 0xff];

	}

	private short[] generateTable() {
		short[] table = new short[256];
		for (int i = 0; i < table.length; i++) {
			int polynomial = m_polynom;
			int xorVal = i << 8;
			int topmask = 0x10000;
			for (int x = 0; x < 8; ++x) {
				xorVal <<= 1;
				if ((xorVal & topmask) > 0) {
					xorVal ^= polynomial;
				}
			}
			table[i] = (short) (xorVal & 0xffff);
		}
		return table;
	}
}
