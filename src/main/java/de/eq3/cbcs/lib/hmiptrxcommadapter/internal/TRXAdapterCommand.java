/*
 * One-byte codes for the transceiver adapter. Outgoing frames carry a code as their command byte,
 * and TRXAdapter.handleMessage dispatches incoming frames on it. The GET codes also select the
 * reply parser in parsResponseData, which reads them back from the stored command buffer.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

/**
 * possible commands for the TRXAdapter module
 * 
 */
public class TRXAdapterCommand {

    public static final byte GET_VERSION = 0x02;

    public static final byte GET_DUTY_CYCLE = 0x03;

    /**
     * This incoming code marks a reply to a command. The byte after it is one of the
     * TRXAdapterStatus codes.
     */
    public static final byte RESPONSE = 0x04;

    public static final byte SET_DATARATE = 0x05;

    public static final byte DUTY_CYCLE_EVENT = 0x06;

    public static final byte SET_DUTY_CYCLE_LIMIT = 0x07;

    public static final byte FACTORY_RESET = 0x08;

    public static final byte GET_MCU_TYPE = 0x09;

    public static final byte GET_CARRIER_SENSE = 0x0a;

    public static final byte CARRIER_SENSE_EVENT = 0x0b;

    /**
     * This is an unsolicited event carrying one signed RSSI byte, which is passed to the RSSI
     * listeners unchanged.
     */
    public static final byte RSSI_VALUE_EVENT = 0x40;

    public static final byte EMC_TOOL_SET_SYNCWORD = (byte) 0xa0;

    public static final byte EMC_TOOL_SET_TX_POWER = (byte) 0xa1;

    public static final byte EMC_TOOL_SET_DATA_RATE = (byte) 0xa2;

    public static final byte EMC_TOOL_SET_RX_MODE = (byte) 0xa3;

    public static final byte EMC_TOOL_SET_EMC_TOOL_MODE = (byte) 0xa4;

    // EMC-Tool mode commands
    public static final byte EMC_MODE_TX_CW_868 = (byte) 0xb0;

    public static final byte EMC_MODE_TX_CW_869 = (byte) 0xb1;

    public static final byte EMC_MODE_TX_RANDOM_868_10K = (byte) 0xb2;

    public static final byte EMC_MODE_TX_RANDOM_869_10K = (byte) 0xb3;

    public static final byte EMC_MODE_TX_RANDOM_868_100K = (byte) 0xb4;

    public static final byte EMC_MODE_TX_RANDOM_869_50K = (byte) 0xb5;

    public static final byte EMC_MODE_868_10K = (byte) 0xb6;

    public static final byte EMC_MODE_869_10K = (byte) 0xb7;

    public static final byte EMC_MODE_868_100K = (byte) 0xb8;

    public static final byte EMC_MODE_869_50K = (byte) 0xb9;

    /**
     * enterProductionMode writes this value as a literal byte instead of using this constant, so
     * both must be changed together.
     */
    public static final byte ENTER_PRODUCTION_MODE = (byte) 0xd0;

    public static final byte SET_TEST_STATUS = (byte) 0xd1;

    public static final byte GET_TEST_STATUS = (byte) 0xd2;

    /**
     * the constructor
     */
    private TRXAdapterCommand() {
    }
}
