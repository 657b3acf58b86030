package com.syvetor.basis.config;

/**
 * Settings of the keep-alive notification service.
 */
public class ServiceConfig {

    /** The package whose running state the service checks. */
    public String packageName;

    public ServiceConfig() {
    }

    public ServiceConfig(String packageName) {
        this.packageName = packageName;
    }
}
