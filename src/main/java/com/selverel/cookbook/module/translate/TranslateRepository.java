/*
 * Two static methods build Rx Observables that do their network work on the io scheduler when
 * subscribed. translate posts the text and language pair, plus user identity if logged in, and
 * reshapes the reply so its translation is the first item of getResult(). transformKanji takes
 * such an entity and, unless the source is "jp", requests a kanji transform of that first item and
 * attaches it. The two are meant to be chained in that order, because transformKanji reads
 * getResult().get(0), which translate fills. Each subscription sends a new request.
 */
package com.selverel.cookbook.module.translate;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.transform.kanji.KanjiTransformEntity;
import com.selverel.cookbook.module.translate.TextTranslateEntity.TransResultBean;
import com.google.gson.Gson;
import com.alsania.base.account.common.MyUser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.net.ServerUrl;

import okhttp3.MediaType;

import rx.Subscriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import rx.Observable;
import rx.schedulers.Schedulers;

public class TranslateRepository {

	/**
	 * Content type for the JSON body of the kanji transform request.
	 */
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	public static Observable<TextTranslateEntity> translate(final String text, final String from, final String to) {
		return Observable.create(new Observable.OnSubscribe<TextTranslateEntity>() {
			@Override
			public void call(final Subscriber<? super TextTranslateEntity> subscriber) {
				// When this returns null, the request goes out without a userId parameter or an
				// Authorization header.
				MyUser user = AccountHelper.getUser(null);

				Map<String, String> params = new HashMap<>();
				params.put("from", from);
				params.put("to", to);
				params.put("text", text);

				Map<String, String> headers = new HashMap<>();
				if (user != null) {
					params.put("userId", user.getObjectId());
					headers.put("Authorization", "Bearer " + user.getSessionToken());
				}

				ApiClient.postJson(ApiUrls.translate, headers, params, new ResultCallback<TextTranslateEntity>() {
					@Override
					public void onSuccess(TextTranslateEntity responseString) {
						// Wraps the reply's single "result" string into a one-item list, replacing
						// any parsed trans_result, so callers always read getResult().get(0); the
						// src is the text sent, and the dst is getResult2(), which may be null.
						if (responseString != null) {
							List<TransResultBean> list = new ArrayList<>();
							TransResultBean bean = new TransResultBean();
							bean.setSrc(text);
							bean.setDst(responseString.getResult2());
							list.add(bean);
							responseString.setResult(list);
							subscriber.onNext(responseString);
							subscriber.onCompleted();
						} else {
							// A null reply body is reported as an error rather than emitted.
							subscriber.onError(new Throwable("translate fail"));
						}
					}

					@Override
					public void onFailed(ApiResult returnStatus) {
						// Server or network failures reach the subscriber as an error carrying the
						// ApiResult message.
						subscriber.onError(new Throwable(returnStatus.getMessage()));
					}
				});
			}
		}).subscribeOn(Schedulers.io());
	}

	public static Observable<TextTranslateEntity> transformKanji(final TextTranslateEntity textEntity) {
		return Observable.create(new Observable.OnSubscribe<TextTranslateEntity>() {
			@Override
			public void call(Subscriber<? super TextTranslateEntity> subscriber) {
				// Only translations not made from Japanese get the kanji transform of their result
				if (!textEntity.getFrom().equals("jp")) {
					Map<String, String> params = new HashMap<>();
					// Requires getFrom() to be non-null and getResult() to have at least one item,
					// as translate guarantees; otherwise this throws.
					params.put("input", textEntity.getResult().get(0).getDst());

					RequestCall call = OkHttpUtils
							.postString()
							.url(ServerUrl.of("https://translate-api.example/v1/japanese/kanji/transform"))
							.content(new JSONObject(params).toString())
							.mediaType(JSON)
							.build();

					// execute() blocks until the reply arrives, which is acceptable only because
					// subscribeOn moves this work onto the io scheduler.
					try {
						String result = call.execute().body().string();
						KanjiTransformEntity entity = new Gson().fromJson(result, KanjiTransformEntity.class);
						if (entity != null) {
							textEntity.setKanjiTransformEntity(entity);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Emits the same instance it received, with or without the kanji transform
				// attached.
				subscriber.onNext(textEntity);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io());
	}
}
