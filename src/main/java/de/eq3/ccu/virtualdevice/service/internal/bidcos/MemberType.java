package de.eq3.ccu.virtualdevice.service.internal.bidcos;

/**
 * Device type of a group member as named in a parameter mapping. Member types are equal when their
 * ids are equal, whatever subclass they are.
 */
public class MemberType {

    private String id;

    public MemberType() {
    }

    public MemberType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MemberType && id != null && id.equals(((MemberType) o).getId());
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
