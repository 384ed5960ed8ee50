/*
 * One shared GrsApp serves every caller, and its getBrand always returns an empty string whatever
 * separator is passed.
 */
package com.huawei.hms.framework.network.grs;

public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    /** The folder of this brand's assets, ending in separator; this app keeps them at the root. */
    public String getBrand(String separator) {
        return "";
    }
}
