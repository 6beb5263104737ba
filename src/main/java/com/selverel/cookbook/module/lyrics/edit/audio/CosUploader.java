/*
 * Uploads one local file to COS storage through a client built just for this call. The bucket,
 * remote path, app id and signature come from the passed params, while the endpoint is fixed to
 * COS_GZ over HTTPS. The caller hears about progress and results only through the given listener.
 */
package com.selverel.cookbook.module.lyrics.edit.audio;

import android.content.Context;

import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.alsania.base.upload.TencentCosParams;

import java.io.File;

public class CosUploader {

    /**
     * @param context     上下文
     * @param localFile   本地文件
     * @param params      TencentCosParams，包括实际存储在cos上的地址和签名等
     * @param taskListener 任务监听
     */
    public static void uploadFile(Context context, File localFile, TencentCosParams params,
                                  IUploadTaskListener taskListener) {
        // A new config and client are created on every call, so no client state is shared between
        // uploads.
        COSConfig config = new COSConfig();
        config.setEndPoint(COSEndPoint.COS_GZ);
        config.setHttpProtocol("https");
        COSClient localCosClient = new COSClient(context.getApplicationContext(),
                params.getAppid(), config, null);

        PutObjectRequest request = new PutObjectRequest();
        request.setBucket(params.getBucket());
        request.setCosPath(params.getCosPath());
        request.setSrcPath(localFile.getAbsolutePath());
        request.setSign(params.getSign());
        // The size is read when the request is built, and File.length gives 0 for a file that does
        // not exist.
        request.setFilesize(localFile.length());
        request.setListener(taskListener);
        // This method returns nothing, so the listener set above is the only way the outcome
        // reaches the caller.
        localCosClient.putObject(request);
    }
}
