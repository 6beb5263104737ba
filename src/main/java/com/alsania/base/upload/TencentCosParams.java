/*
 * Holds the four strings that CosUploader.upload reads to build a put request: app id, bucket,
 * destination path in the bucket and request signature. Each is null until set.
 */
package com.alsania.base.upload;

import app.BaseEntity;

public class TencentCosParams extends BaseEntity {

    private String appid;
    private String bucket;
    private String cosPath;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public String getSign() {
        return sign;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
