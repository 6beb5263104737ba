/*
 * Drives the kana conversion screen: an input box, a label that opens the type selector, a result
 * card with copy, share and report actions, and a history list. onCreateView calls initData before
 * initUi because the view setup reads historyEntries, a PersistentList opened under the key
 * "kana_transform_history". fromType and toType are shared state: initData, the type dialog and
 * restoreEntity set them, and each conversion and history match reads them. startTranslate reuses
 * a matching history entry, otherwise translate calls KanaConverter; both paths put the entry at
 * index 0 and refresh the adapter.
 */
package com.selverel.cookbook.module.transform.kana;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selverel.cookbook.ads.AdConfig;
import com.selverel.cookbook.module.kana.util.KanaConverter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.ad.banner.BaseBannerView;
import com.alsania.base.ad.banner.MixedBannerView;
import com.alsania.base.common.view.recycler.MyRecyclerView;

import app.BaseFragment;
import app.cache.PersistentList;
import app.share.ShareUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtil;

import java.util.List;

public class KanaTransformFragment extends BaseFragment implements
		View.OnClickListener {

	private View historyLayout;
	private KanaTransformHistoryAdapter historyAdapter;

	private TextView languageLabel;
	private EditText srcInput;
	private TextView dstText;
	private View clearButton;
	private View dstCard;

	private KanaTypeSelectedDialog languageDialog;
	private BaseBannerView bannerView;

	/**
	 * Start empty and are set to hiragana and katakana in initData each time the view is created.
	 */
	private String fromType = "";
	private String toType = "";
	private List<KanaTransformEntity> historyEntries;

	private void initBanner(View v) {
		// When translate ads are off, no banner is built and bannerView stays null, which
		// onDestroy checks.
		if (!AdConfig.isTranslateAdEnabled()) {
			return;
		}

		FrameLayout adLayout = v.findViewById(R.id.kana_transform_layout_banner_ad);
		bannerView = new MixedBannerView(getActivity());
		adLayout.addView(bannerView);
	}

	private void recordEntity(KanaTransformEntity entity) {

	}

	private void translate(String text) {
		final String result = KanaConverter.convert(text, fromType, toType);

		KanaTransformEntity entity = new KanaTransformEntity();
		entity.setSrc(text);
		entity.setDst(result);
		entity.setFrom(fromType);
		entity.setTo(toType);

		dstCard.setVisibility(View.VISIBLE);
		dstText.setText(entity.getDst());

		// 同一原文和转换方式的旧记录移到最前
		for (int i = historyEntries.size() - 1; i >= 0; i--) {
			if (historyEntries.get(i).getSrc().equals(entity.getSrc())
					&& historyEntries.get(i).getFrom().equals(fromType)
					&& historyEntries.get(i).getTo().equals(toType)) {
				historyEntries.remove(i);
				break;
			}
		}

		historyLayout.setVisibility(View.VISIBLE);
		historyEntries.add(0, entity);
		historyAdapter.notifyDataSetChanged();
	}

	private void initViews(View v) {
		srcInput = (EditText) v.findViewById(R.id.kana_transform_edt_src);
		dstText = (TextView) v.findViewById(R.id.kana_transform_txt_dst);
		dstCard = v.findViewById(R.id.kana_transform_card_dst);
		clearButton = v.findViewById(R.id.kana_transform_txt_clear);
		languageLabel = (TextView) v.findViewById(R.id.kana_transform_txt_language);

		srcInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable edit) {
				// An empty edit hides both the clear button and the result card. A non-empty edit
				// only shows the clear button, so the result card and its text stay as they were
				// until the next conversion.
				if (TextUtils.isEmpty(edit.toString())) {
					clearButton.setVisibility(View.GONE);
					dstCard.setVisibility(View.GONE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
			}
		});

		clearButton.setOnClickListener(this);
		languageLabel.setOnClickListener(this);
		v.findViewById(R.id.kana_transform_txt_translate).setOnClickListener(
				this);
		v.findViewById(R.id.kana_transform_txt_dst_copy).setOnClickListener(
				this);
		v.findViewById(R.id.kana_transform_txt_dst_share).setOnClickListener(
				this);
		v.findViewById(R.id.kana_transform_txt_dst_report).setOnClickListener(
				this);

		historyLayout = v.findViewById(R.id.kana_transform_layout_history);
		// Relies on initData having already filled historyEntries; otherwise the visibility is
		// left as the layout sets it.
		if (historyEntries.size() > 0) {
			historyLayout.setVisibility(View.VISIBLE);
		}
	}

	private void restoreEntity(KanaTransformEntity entity) {
		KeyboardUtils.hideKeyboard(getActivity());

		dstCard.setVisibility(View.VISIBLE);
		// setText fires the TextWatcher, which shows the clear button for the stored non-empty
		// source; the selection then puts the cursor at the end.
		srcInput.setText(entity.getSrc());
		dstText.setText(entity.getDst());
		srcInput.setSelection(srcInput.getText().toString().length());

		// Only the four known pairs update the label and types; any other pair leaves the current
		// selection in place, while the input and result are still filled.
		if (entity.getFrom().equals("hiragana") && entity.getTo().equals("katakana")) {
			languageLabel.setText(getString(R.string.hiragana_to_katakana));
			fromType = entity.getFrom();
			toType = entity.getTo();
		} else if (entity.getFrom().equals("hiragana") && entity.getTo().equals("romaji")) {
			languageLabel.setText(getString(R.string.hiragana_to_romaji));
			fromType = entity.getFrom();
			toType = entity.getTo();
		} else if (entity.getFrom().equals("katakana") && entity.getTo().equals("hiragana")) {
			languageLabel.setText(getString(R.string.katakana_to_hiragana));
			fromType = entity.getFrom();
			toType = entity.getTo();
		} else if (entity.getFrom().equals("katakana") && entity.getTo().equals("romaji")) {
			languageLabel.setText(getString(R.string.katakana_to_romaji));
			fromType = entity.getFrom();
			toType = entity.getTo();
		}

		// Moves the tapped entry to the front: tapping C in [A, B, C] gives [C, A, B].
		historyEntries.remove(entity);
		historyEntries.add(0, entity);
		historyAdapter.notifyDataSetChanged();
	}

	private void showHistoryActions(final int position) {
		// position is captured at long-press time, and every action reads or removes that index.
		final KanaTransformHistoryActionDialog dialog = new KanaTransformHistoryActionDialog(
				getContext(), R.style.VoiceTranslateActionDialog);
		dialog.setListener(new KanaTransformHistoryActionDialog.KanaTransformHistoryActionListener() {

			@Override
			public void onShare() {
				// Each action dismisses the dialog here, since the dialog only forwards clicks.
				dialog.dismiss();

				KanaTransformEntity entity = historyAdapter.getItem(position);
				ShareUtils.shareText(getActivity(),
						getString(R.string.select_share_type),
						entity.getDst(), "", "");
			}

			@Override
			public void onReport() {
				dialog.dismiss();
				recordEntity(historyAdapter.getItem(position));
			}

			@Override
			public void onCopy() {
				dialog.dismiss();

				KanaTransformEntity entity = historyAdapter.getItem(position);
				ClipboardManager clipboard = (ClipboardManager) getContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(entity.getDst());
				ToastUtil.showToast(getActivity(),
						getString(R.string.translate_result_copy_tips));

			}

			@Override
			public void onDelete() {
				dialog.dismiss();

				// After the row is removed, the section is hidden once no history is left.
				historyAdapter.remove(position);
				historyAdapter.notifyDataSetChanged();

				if (historyEntries.isEmpty()) {
					historyLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onClear() {
				dialog.dismiss();

				// Removing from the last index down means no removal shifts an entry that is still
				// to be removed, so every index stays valid.
				for (int i = historyEntries.size() - 1; i >= 0; i--) {
					historyAdapter.remove(i);
				}
				historyAdapter.notifyDataSetChanged();

				if (historyEntries.isEmpty()) {
					historyLayout.setVisibility(View.GONE);
				}
			}
		});
		dialog.show();
	}

	private void initHistoryList(View v) {
		EasyRecyclerView historyList = (MyRecyclerView) v.findViewById(R.id.kana_transform_list_history);
		historyList.setLayoutManager(new LinearLayoutManager(getContext()));
		historyAdapter = new KanaTransformHistoryAdapter(getContext(), historyEntries);
		historyList.setAdapter(historyAdapter);
		// A tap restores the entry into the input and result views. A long press opens the action
		// dialog and returns true so the press counts as handled.
		historyAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				restoreEntity(historyAdapter.getItem(position));
			}
		});
		historyAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(int position) {
				showHistoryActions(position);
				return true;
			}
		});
	}

	private void initUi(View v) {
		initViews(v);
		initHistoryList(v);

		initBanner(v);
	}

	private void clearInput() {
		clearButton.setVisibility(View.GONE);
		dstCard.setVisibility(View.GONE);
		// Clearing the text also fires the TextWatcher, which hides the same two views; the
		// keyboard is then reopened for new input.
		srcInput.setText("");

		KeyboardUtils.showKeyboard(getActivity());
	}

	private void copyResult() {
		String result = dstText.getText().toString();
		// Nothing is copied when no result is shown.
		if (TextUtils.isEmpty(result)) {
			return;
		}

		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(result);
		ToastUtil.showToast(getActivity(), getString(R.string.translate_result_copy_tips));

	}

	public static Fragment newInstance() {
		return new KanaTransformFragment();
	}

	private void reportResult() {
		String src = srcInput.getText().toString();
		String dst = dstText.getText().toString();
		// Returns without action unless both the source and the result text are present.
		if (TextUtils.isEmpty(dst) || TextUtils.isEmpty(src)) {
			return;
		}

		KanaTransformEntity entity = new KanaTransformEntity();
		entity.setSrc(src);
		entity.setDst(dst);
		entity.setFrom(fromType);
		entity.setTo(toType);

		recordEntity(entity);
	}

	private void initData() {
		historyEntries = new PersistentList<KanaTransformEntity>(getContext(), "kana_transform_history", 100);
		// Resets the types to hiragana to katakana whenever the view is recreated; restoreEntity
		// or the type dialog change them later.
		fromType = "hiragana";
		toType = "katakana";
	}

	private void showLanguageDialog() {
		// The dialog is built once and reused, so the window position and the listener are set
		// only on the first open.
		if (languageDialog == null) {
			languageDialog = new KanaTypeSelectedDialog(getActivity(), R.style.LanguageSelectedDialog);
			final Window window = languageDialog.getWindow();
			window.setGravity(Gravity.LEFT | Gravity.TOP);
			WindowManager.LayoutParams lp = window.getAttributes();
			// getDimension gives pixels as a float and the cast drops the fraction; the offsets
			// are measured from the top-left corner set by the gravity above.
			lp.x = (int) getActivity().getResources().getDimension(R.dimen.activity_horizontal_margin);
			lp.y = (int) getActivity().getResources().getDimension(R.dimen.language_selected_dialog_y);
			window.setAttributes(lp);
			languageDialog.setListener(new KanaTypeSelectedDialog.KanaTypeSelectedListener() {
				@Override
				public void onTypeSelected(String text, String from, String to) {
					// Only the label and types change; the result on screen is not recomputed
					// until the next conversion.
					languageLabel.setText(text);
					fromType = from;
					toType = to;
				}
			});
		}
		languageDialog.show();
	}

	private void shareResult() {
		String result = dstText.getText().toString();
		// An empty result skips sharing, the same as copyResult does.
		if (TextUtils.isEmpty(result)) {
			return;
		}
		ShareUtils.shareText(getActivity(), getString(R.string.share_translate_result), result, "", "");
	}

	private void startTranslate() {
		final String text = srcInput.getText().toString();
		if (TextUtils.isEmpty(text)) {
			ToastUtil.showToast(getContext(), "请输入要转换的文本~");
			return;
		}

		KeyboardUtils.hideKeyboard(getActivity());

		// The hint, the empty text and the visible card show a pending state that both branches
		// below replace.
		dstText.setHint("正在转换中，请稍等~");
		dstText.setText("");
		dstCard.setVisibility(View.VISIBLE);

		// 历史中已有相同转换时直接复用结果
		for (int i = historyEntries.size() - 1; i >= 0; i--) {
			if (historyEntries.get(i).getSrc().equals(text)
					&& historyEntries.get(i).getFrom().equals(fromType)
					&& historyEntries.get(i).getTo().equals(toType)) {
				KanaTransformEntity entity = historyEntries.get(i);
				dstText.setText(historyEntries.get(i).getDst());
				historyEntries.remove(i);
				historyEntries.add(0, entity);
				historyAdapter.notifyDataSetChanged();
				return;
			}
		}

		translate(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kana_transform_txt_clear:
			clearInput();
			break;
		case R.id.kana_transform_txt_language:
			showLanguageDialog();
			break;
		case R.id.kana_transform_txt_translate:
			startTranslate();
			break;
		case R.id.kana_transform_txt_dst_copy:
			copyResult();
			break;
		case R.id.kana_transform_txt_dst_report:
			reportResult();
			break;
		case R.id.kana_transform_txt_dst_share:
			shareResult();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_kana_transform, container,
				false);

		// initData must run first, because initViews and initHistoryList read historyEntries.
		initData();
		initUi(v);

		return v;
	}

	@Override
	public void onDestroy() {
		if (bannerView != null) {
			bannerView.refresh();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Closes the soft keyboard whenever the screen leaves the foreground.
		KeyboardUtils.hideKeyboard(getActivity());
		super.onPause();
	}
}
