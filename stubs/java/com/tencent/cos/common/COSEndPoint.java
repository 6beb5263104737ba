// Stands in for Tencent COS v4's COSEndPoint: the region a client uploads to.
package com.tencent.cos.common;

public enum COSEndPoint {
    COS_GZ("gz");

    private final String region;

    COSEndPoint(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}
