/*
 * Lists the signed-in user's word books and lets the user add, rename, delete, or make one the
 * default. Rows come from the server into WordBookAdapter, and row taps reach confirm dialogs or
 * the edit dialog through the holder listener. Every server call sends the user's session token as
 * a Bearer header and puts the user's object id at the end of the path. After a successful change
 * the local list is edited in place rather than reloaded, so its order and def flags must be kept
 * in step by hand. Pull-to-refresh and the tips view's retry button both rerun loadWordBooks.
 */
package com.selverel.cookbook.module.dict.wordbook.personal.edit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.dict.entity.DWordBook;
import com.selverel.cookbook.module.dict.wordbook.personal.DictPersonalWordbookAddDialog;
import com.selverel.cookbook.module.dict.wordbook.personal.DictPersonalWordbookEditDialog;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.MyProgressDialog;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;
import com.zhy.http.okhttp.callback.Callback;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.net.ResultCallback;
import app.util.DensityUtils;
import app.util.ToastUtil;

import com.jude.easyrecyclerview.decoration.SpaceDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑生词本
 */

public class DictPersonalWordBookEditActivity extends ThemedActivity {

	private PageTipsView tipsView;

	private MyRecyclerView recyclerView;

	private WordBookAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dict_personal_wordbook_edit);
		// initViews must run first because loadWordBooks uses adapter and tipsView.
		initViews();
		loadWordBooks();
	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, DictPersonalWordBookEditActivity.class);
		activity.startActivity(intent);
	}

	private void initViews() {
		initToolbar();
		initRecycler();
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.d_wordbook_list_layout_toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initRecycler() {
		recyclerView = (MyRecyclerView) findViewById(R.id.dict_personal_wordbook_edit_list_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(this, 12f)));
		int primaryColor = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
		int primaryDarkColor = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
		recyclerView.setRefreshingColorResources(primaryColor, primaryColor, primaryDarkColor, primaryColor);
		recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadWordBooks();
			}
		});
		// The adapter starts with an empty list, so the first load shows the full-page loading
		// state.
		adapter = new WordBookAdapter(this, new ArrayList<DWordBook>());
		recyclerView.setAdapter(adapter);
		// WordBookAdapter hands this listener to each holder when the holder is created, so it has
		// to be set before any rows exist.
		adapter.setListener(new WordBookViewHolder.OnWordBookActionListener() {
			@Override
			public void onDelete(DWordBook wordBook) {
				confirmDelete(wordBook);
			}

			@Override
			public void onSetDefault(DWordBook wordBook) {
				confirmSetDefault(wordBook);
			}

			@Override
			public void onEdit(DWordBook wordBook) {
				showEditDialog(wordBook);
			}

		});

		tipsView = (PageTipsView) findViewById(R.id.dict_personal_wordbook_edit_tips);
		tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
			@Override
			public void onRetryClick() {
				loadWordBooks();
			}
		});

		findViewById(R.id.dict_personal_wordbook_edit_txt_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddDialog();
			}
		});
	}

	private void loadWordBooks() {
		// The full-page loading view is shown only when nothing is listed yet. On a
		// pull-to-refresh the old rows stay visible under the swipe spinner.
		if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
			tipsView.showLoading();
		}
		MyUser user = AccountHelper.getUser((Context) this);
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + user.getSessionToken());
		// Fetches the books with no form parameters. The path is the find URL plus "/" plus the
		// user's object id.
		ApiClient.request(ApiUrls.nwordWordbookFind + "/" + user.getObjectId(), headers, (Map<String, String>) null, (Callback) new ListCallback<DWordBook>() {
			@Override
			public void onSuccess(List<DWordBook> response) {
				// The response can arrive after the activity is closing, so views are not touched
				// then.
				if (isFinishing()) {
					return;
				}
				// Replaces the whole list with the server result, instead of merging it.
				adapter.clear();
				adapter.addAll(response);
				adapter.notifyDataSetChanged();
				tipsView.hide();
			}

			@Override
			public void onFailed(ApiResult result) {
				if (isFinishing()) {
					return;
				}
				recyclerView.setRefreshing(false);
				ToastUtil.showToast(DictPersonalWordBookEditActivity.this, result.getMessage());
				// With rows already shown, a failure only shows a toast and keeps the stale list.
				// The error page appears only when the list is empty.
				if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
					tipsView.showError();
				}
			}
		});
	}

	private void showEditDialog(final DWordBook book) {
		DictPersonalWordbookEditDialog dialog = new DictPersonalWordbookEditDialog(this);
		dialog.setWordbook(book);
		dialog.setListener(new DictPersonalWordbookEditDialog.EditListener() {
			@Override
			public void onRenamed() {
				// Only redraws the rows. No reload happens, so the row shows whatever the
				// DWordBook objects in the adapter now hold.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(ApiResult result) {
				ToastUtil.showToast(DictPersonalWordBookEditActivity.this, result.getMessage());
			}
		});
		dialog.show();
	}

	private void confirmSetDefault(final DWordBook wordBook) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("是否设置该生词本为默认？");
		// A null listener makes Cancel simply dismiss the dialog.
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setDefaultWordBook(wordBook);
			}
		});
		builder.show();
	}

	private void confirmDelete(final DWordBook wordBook) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("是否删除该生词本？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteWordBook(wordBook);
			}
		});
		builder.show();
	}

	private void setDefaultWordBook(final DWordBook wordBook) {
		final MyProgressDialog progressDialog = new MyProgressDialog(this);
		progressDialog.setMessage("正在设为默认，请稍后...");
		progressDialog.show();
		MyUser user = AccountHelper.getUser((Context) this);

		Map<String, String> params = new HashMap<>();
		params.put("wordbookId", wordBook.getObjectId());
		// def "1" asks the server to make this book the default; the current name is sent with it.
		params.put("def", String.valueOf(1));
		params.put("name", wordBook.getName());
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + user.getSessionToken());
		ApiClient.request(ApiUrls.nwordWordbookUpdate + "/" + user.getObjectId(), headers, params, new ResultCallback<DWordBook>() {
			@Override
			public void onSuccess(DWordBook response) {
				// The progress dialog is dismissed on both success and failure, so it never stays
				// on screen after the request ends.
				progressDialog.dismiss();

				// Assumes the current default book sits at position 0. It clears that book's flag,
				// sets the new one, and moves the new book to the top so the same assumption holds
				// next time. For example, [A(def), B, C] with C chosen becomes [C(def), A, B].
				DWordBook preDef = adapter.getAllData().get(0);
				preDef.setDef(0);

				wordBook.setDef(1);
				adapter.remove(wordBook);
				adapter.insert(wordBook, 0);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailed(ApiResult result) {
				progressDialog.dismiss();
				ToastUtil.showToast(DictPersonalWordBookEditActivity.this, result.getMessage());
			}
		});
	}

	private void deleteWordBook(final DWordBook wordBook) {
		final MyProgressDialog progressDialog = new MyProgressDialog(this);
		progressDialog.setMessage("正在删除，请稍后...");
		progressDialog.show();
		MyUser user = AccountHelper.getUser((Context) this);

		Map<String, String> params = new HashMap<>();
		params.put("wordbookId", wordBook.getObjectId());
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "Bearer " + user.getSessionToken());
		// Delete is only offered for non-default books, because the row holder ignores delete taps
		// on the default.
		ApiClient.request(ApiUrls.nwordWordbookDelete + "/" + user.getObjectId(), headers, params, new ResultCallback<Void>() {
			@Override
			public void onSuccess(Void response) {
				progressDialog.dismiss();
				// Removes the row locally only after the server confirms, so a failed delete
				// leaves the list unchanged.
				adapter.remove(wordBook);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailed(ApiResult result) {
				progressDialog.dismiss();
				ToastUtil.showToast(DictPersonalWordBookEditActivity.this, result.getMessage());
			}
		});
	}

	private void showAddDialog() {
		DictPersonalWordbookAddDialog dialog = new DictPersonalWordbookAddDialog(this);
		dialog.setListener(new DictPersonalWordbookAddDialog.AddListener() {
			@Override
			public void onAdded(DWordBook wordBook) {
				// A newly created book is appended at the end, below the default that stays first.
				adapter.add(wordBook);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(ApiResult result) {
				ToastUtil.showToast(DictPersonalWordBookEditActivity.this, result.getMessage());
			}
		});
		dialog.show();
	}

}
