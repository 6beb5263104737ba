// Stands in for Tencent COS v4's COSResult: the code and message the upload host answered.
package com.tencent.cos.model;

public class COSResult {

    public int code;
    public String msg;
}
