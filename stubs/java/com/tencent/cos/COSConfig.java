// Stands in for Tencent COS v4's COSConfig: the region and the protocol of the upload host.
package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

public class COSConfig {

    private COSEndPoint endPoint = COSEndPoint.COS_GZ;
    private String httpProtocol = "http";

    public void setEndPoint(COSEndPoint endPoint) {
        this.endPoint = endPoint;
    }

    public void setHttpProtocol(String httpProtocol) {
        this.httpProtocol = httpProtocol;
    }

    String host() {
        return httpProtocol + "://" + endPoint.getRegion() + ".file.myqcloud.com";
    }
}
