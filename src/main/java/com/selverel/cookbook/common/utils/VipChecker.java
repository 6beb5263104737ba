/*
 * Asks the server whether the signed-in user is a VIP and reacts on the calling activity. A
 * negative answer shows a toast and finishes the activity; a positive answer shows a toast unless
 * silent is set. A failed request opens a dialog that cannot be cancelled. Its buttons either
 * retry the check with silent off or finish the activity, so the loop repeats until the check
 * succeeds, the answer is negative, or the user leaves.
 */
package com.selverel.cookbook.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.selverel.cookbook.config.ApiUrls;
import com.alsania.base.account.common.BooleanInfo;
import com.alsania.base.account.common.MyUser;

import app.account.AccountHelper;
import app.util.ToastUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * VIP检查
 */
public class VipChecker {

	public static void checkVip(final Activity activity, final boolean silent) {
		MyUser user = AccountHelper.getUser((Context) activity);
		Map headers = new HashMap<>();
		// The session token goes in a bearer Authorization header, and the user id is sent both in
		// the path and as a parameter.
		headers.put("Authorization", "Bearer " + user.getSessionToken());
		Map params = new HashMap<>();
		params.put("userId", user.getObjectId());
		ApiClient.request(ApiUrls.vipVerify + "/" + user.getObjectId(), headers, params,
				new ResultCallback<BooleanInfo>() {
			@Override
			public void onSuccess(BooleanInfo info) {
				// The callback may arrive after the activity has closed, so it does nothing once
				// the activity is finishing.
				if (activity != null && !activity.isFinishing()) {
					if (!info.isResult()) {
						ToastUtil.showToast(activity, "\u8be5\u529f\u80fd\u662fVIP\u4f1a\u5458\u529f\u80fd\u54e6~");
						activity.finish();
					} else if (!silent) {
						ToastUtil.showToast(activity, "\u9a8c\u8bc1\u6210\u529f\uff0c\u6b22\u8fce\u4f7f\u7528~");
					}
				}
			}

			@Override
			public void onFailed(ApiResult result) {
				if (activity != null && !activity.isFinishing()) {
					VipChecker.showVerifyDialog(activity);
				}
			}
		});
	}

	//验证失败时提示重新验证或退出
	private static void showVerifyDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("\u6e29\u99a8\u63d0\u793a");
		builder.setMessage("\u4f7f\u7528\u8be5\u529f\u80fd\u524d\u9700\u8981\u9a8c\u8bc1VIP\u72b6\u6001\u54e6~");
		// The dialog cannot be cancelled, so the user must pick retry or exit; the back key cannot
		// dismiss it and leave the activity open without a check.
		builder.setCancelable(false);
		builder.setPositiveButton("\u73b0\u5728\u9a8c\u8bc1", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ToastUtil.showToast(activity, "\u6b63\u5728\u9a8c\u8bc1\u4e2d~");
				// Retries are not silent, so a success is confirmed with a toast.
				VipChecker.checkVip(activity, false);
			}
		});
		builder.setNegativeButton("\u9000\u51fa", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		builder.show();
	}
}
