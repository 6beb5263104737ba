/*
 * Uploads one local file to a COS bucket with the COS SDK and reports the result through
 * UploadCallback. upload builds an HTTPS client for the COS_GZ endpoint and fills a
 * PutObjectRequest with the app id, bucket, destination path and signature from TencentCosParams,
 * plus the file's path and size. It then starts the request with putObject. The listener reports
 * cancel, failure, and success without an access URL as onFailure, and a success with a URL as
 * onSuccess; progress is ignored.
 */
package com.alsania.base.upload;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;

public class CosUploader {

    public interface UploadCallback {

        void onFailure();

        void onSuccess(String url);
    }

    public static void upload(
            final Context context,
            final File file,
            final TencentCosParams cosParams,
            final UploadCallback callback
    ) {
        COSConfig config = new COSConfig();
        config.setEndPoint(COSEndPoint.COS_GZ);
        config.setHttpProtocol("https");
        COSClient cos = new COSClient(
                context.getApplicationContext(), cosParams.getAppid(), config, null
        );
        PutObjectRequest putRequest = new PutObjectRequest();
        putRequest.setBucket(cosParams.getBucket());
        putRequest.setCosPath(cosParams.getCosPath());
        putRequest.setSrcPath(file.getAbsolutePath());
        putRequest.setSign(cosParams.getSign());
        putRequest.setFilesize(file.length());
        putRequest.setListener(new IUploadTaskListener() {

            @Override
            public void onCancel(COSRequest request, COSResult result) {
                if (null != callback) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailed(COSRequest request, COSResult result) {
                if (null != callback) {
                    callback.onFailure();
                }
            }

            @Override
            public void onProgress(COSRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess(COSRequest request, COSResult result) {
                // The callback may be null; each listener method checks it, so an upload can run
                // with no listener.
                if (null == callback) {
                    return;
                }
                PutObjectResult putResult = (PutObjectResult) result;
                // A success without an access URL is reported as a failure, so onSuccess only ever
                // receives a non-empty URL.
                if (null == putResult || TextUtils.isEmpty(putResult.access_url)) {
                    callback.onFailure();
                    return;
                }

                callback.onSuccess(putResult.access_url);
            }
        });
        cos.putObject(putRequest);
    }
}
