package de.eq3.cbcs.util.logging.loglevelhandler.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReloadLogConfigRequest implements Serializable {

    private List<String> serviceNames;

    public ReloadLogConfigRequest() {
    }

    public List<String> getServiceNames() {
        return serviceNames;
    }

    public void setServiceNames(List<String> serviceNames) {
        this.serviceNames = serviceNames;
    }

}
