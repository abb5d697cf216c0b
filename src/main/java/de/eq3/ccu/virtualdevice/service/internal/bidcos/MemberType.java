package de.eq3.ccu.virtualdevice.service.internal.bidcos;

import java.util.Objects;

/**
 * Device type a parameter mapping applies to, read from the <device_type> element of a group
 * definition. Types are equal when their ids are, also across subclasses.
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
    public boolean equals(Object obj) {
        return obj instanceof MemberType && Objects.equals(id, ((MemberType) obj).getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
