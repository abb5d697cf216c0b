/*
 * Pairs a comparable value with the System.currentTimeMillis time at which the object was built;
 * there are no setters, and toString renders them as "value: 21.5 timestamp: <millis>".
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos;

public class BidCosValue {
    private Comparable value;
    private long timeStamp;

    public BidCosValue(Comparable value) {
        this.value = value;
        this.timeStamp = System.currentTimeMillis();
    }

    public Comparable getValue() {
        return value;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("value: ").append(this.value).append(" timestamp: ").append(this.timeStamp);

        return builder.toString();
    }
}
