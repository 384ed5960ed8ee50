package com.huawei.hms.framework.network.grs;

public class GrsApp {
    public static GrsApp getInstance() { throw new UnsupportedOperationException(); }
    public String getBrand(String separator) { throw new UnsupportedOperationException(); }
}
