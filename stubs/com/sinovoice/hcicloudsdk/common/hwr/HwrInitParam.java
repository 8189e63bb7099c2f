/*
 * Stand-in for the Sinovoice HCI cloud SDK (handwriting recognition service, a cloud service with a
 * local recognizer in native libraries). No service or native library is reachable here.
 */
package com.sinovoice.hcicloudsdk.common.hwr;

/** Initialization parameters of the handwriting module, written as "key=value,key=value". */
public class HwrInitParam {
    private final StringBuilder config = new StringBuilder();

    public void addParam(String key, String value) {
        config.append(config.length() == 0 ? "" : ",").append(key).append('=').append(value);
    }

    public String getStringConfig() {
        return config.toString();
    }
}
