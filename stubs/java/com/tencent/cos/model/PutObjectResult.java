// Stands in for Tencent COS v4's PutObjectResult: the URL the uploaded file is reached at.
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {

    public String access_url;
}
