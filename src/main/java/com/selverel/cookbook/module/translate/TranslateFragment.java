/*
 * Runs a text translation screen: input text is translated between a source and destination
 * language, the result is shown as plain text or with kana readings, and each result is kept in a
 * persisted history list. onCreateView must call initData before initViews, because binding the
 * views and building the history adapter both read historyList. Pressing translate first looks for
 * a history entry with the same source text and fromLanguage, and only otherwise calls
 * TranslateRepository, whose result goes through addToHistory. fromLanguage and toLanguage are
 * shared by toggleLanguage, showTranslateResult and the requests. The subscriber fields are
 * cancelled before new work starts and again in onDestroy.
 */
package com.selverel.cookbook.module.translate;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.BaseFragment;
import app.account.AccountHelper;
import app.cache.PersistentList;
import app.util.FileUtil;
import app.util.KeyboardUtils;
import app.util.Md5Util;
import app.util.ToastUtil;
import app.share.ShareUtils;

import com.selverel.cookbook.ads.AdConfig;
import com.selverel.cookbook.common.utils.AudioPlayer;
import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.module.transform.kanji.KanjiTransformEntity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.ad.banner.BaseBannerView;
import com.alsania.base.ad.banner.MixedBannerView;
import com.alsania.base.common.view.recycler.MyRecyclerView;

import rx.Subscriber;
import rx.functions.Func1;

import java.io.File;
import java.util.List;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class TranslateFragment extends BaseFragment implements View.OnClickListener {

  /**
   * Stays empty until initData sets it to the source language. It is the key for matching history
   * entries and is part of the audio cache file name.
   */
  private String fromLanguage = "";
  private String toLanguage = "";
  /**
   * Only toggleLanguage changes this flag; it decides the direction from fromLanguage, which
   * showTranslateResult can also change.
   */
  private boolean reversed = false;
  /**
   * Replaced on every requestTranslation, after cancelPendingRequests has unsubscribed the
   * previous one, so a late result from an older request never reaches addToHistory.
   */
  private Subscriber<TextTranslateEntity> translateRequest;
  private Subscriber<TextTranslateEntity> pendingVoiceRequest;
  /**
   * Cancelled at the start of playResult and translateInput and in onDestroy. It is not covered by
   * cancelPendingRequests.
   */
  private Subscriber<String> voiceRequest;
  /**
   * Null until the first playVoice, which is why stopAnimation checks it before use.
   */
  private AnimationDrawable playAnimation;
  /**
   * Newest entry first, because every insertion uses add(0, ...).
   */
  private List<TextTranslateEntity> historyList;
  private TranslateHistoryAdapter historyAdapter;

  private BaseBannerView adBanner;

  private EditText srcEdit;
  private View clearButton;
  private TextView languageText;
  private TextView dstText;
  private TextView dstTips;
  private View historyLayout;
  private View dstCard;
  private TextView playButton;
  private KanaView2 kanaView;
  private View kanaLayout;

  // 本地语音文件路径
  private String getCachedAudioPath(String outputText) {
      // Returns the absolute path of a cached audio file for this output text, or "" when the
      // directory cannot be made or the file is absent or unreadable. Callers treat "" as a cache
      // miss.
      File cacheDir = FileUtil.getCacheDir(getContext(), true);
      File voiceDir = new File(cacheDir, "translate");
      // mkdir creates only the last directory level, so the cache directory returned above must
      // already exist.
      if (!voiceDir.exists() && !voiceDir.mkdir()) {
        return "";
      }
      // The file name hashes the output text together with fromLanguage, so the same output text
      // heard in the two directions gets separate files.
      File audioFile = new File(voiceDir, Md5Util.md5(outputText + fromLanguage));
      if (audioFile.exists() && audioFile.exists() && audioFile.canRead()) {
        return audioFile.getAbsolutePath();
      } 
      return "";
  }

  /**
   * When ads are disabled adBanner stays null, and onDestroy checks for that.
   */
  private void initBannerAd(View view) {
    if (!AdConfig.isTranslateAdEnabled()) {
      return;
    }
    FrameLayout bannerAdLayout = view.findViewById(R.id.text_translate_layout_banner_ad);
    adBanner = new MixedBannerView(getActivity());
    bannerAdLayout.addView(adBanner);
  }

  /**
   * Restores a history entry when it is clicked. In-flight requests are cancelled first so that a
   * late translation cannot overwrite what is restored. dstCard is made visible before setText,
   * because the text watcher hides the card only for empty text.
   */
  private void showTranslateResult(TextTranslateEntity textTranslateEntity) {
      cancelPendingRequests();
      dstCard.setVisibility(View.VISIBLE);
      srcEdit.setText(textTranslateEntity.getResult().get(0).getSrc());
      updateResultViews(textTranslateEntity);

      // Puts the cursor at the end of the restored text.
      srcEdit.setSelection(srcEdit.getText().toString().length());
      // Only the three known language values update the label and direction. Any other value
      // leaves the label and both languages as they were and only moves the entry to the top.
      if (textTranslateEntity.getFrom().equals(getString(R.string.translate_auto))) {
        languageText.setText(getString(R.string.translate_label_auto));
        fromLanguage = getString(R.string.translate_auto);
      } else if (textTranslateEntity.getFrom().equals(getString(R.string.translate_src))) {
        languageText.setText(getString(R.string.translate_label_zh_to_dst));
        fromLanguage = textTranslateEntity.getFrom();
      } else if (textTranslateEntity.getFrom().equals(getString(R.string.translate_dst))) {
        languageText.setText(getString(R.string.translate_label_dst_to_zh));
        fromLanguage = textTranslateEntity.getFrom();
      } else {
        historyList.remove(textTranslateEntity);
        historyList.add(0, textTranslateEntity);
        historyAdapter.notifyDataSetChanged();
        return;
      }

      // Keeping the entry's target language means the next translation runs in the restored
      // direction. The remove-then-insert relies on the entity's equals to move the entry instead
      // of duplicating it.
      toLanguage = textTranslateEntity.getTo();
      historyList.remove(textTranslateEntity);
      historyList.add(0, textTranslateEntity);
      historyAdapter.notifyDataSetChanged();
  }

  private void bindViews(View view) {
    srcEdit = view.findViewById(R.id.text_translate_edt_src);

    dstText = view.findViewById(R.id.text_translate_txt_dst);
    dstCard = view.findViewById(R.id.text_translate_card_dst);

    clearButton = view.findViewById(R.id.text_translate_txt_clear);
    languageText = view.findViewById(R.id.text_translate_txt_language);
    // Empty input hides the clear button and the result card. Non-empty input only shows the clear
    // button; the translation code decides whether the card is visible.
    srcEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(View.GONE);
            dstCard.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
      }
    });
    clearButton.setOnClickListener(this);
    languageText.setOnClickListener(this);
    view.findViewById(R.id.text_translate_txt_translate).setOnClickListener(this);
    view.findViewById(R.id.text_translate_txt_dst_copy).setOnClickListener(this);
    view.findViewById(R.id.text_translate_txt_dst_share).setOnClickListener(this);

    historyLayout = view.findViewById(R.id.text_translate_layout_history);
    // The history area starts hidden and is shown here only if persisted entries were loaded by
    // initData.
    if(historyList.size() > 0) {
        historyLayout.setVisibility(View.VISIBLE);
    }

    playButton = view.findViewById(R.id.text_translate_txt_dst_play);
    playButton.setOnClickListener(this);
    // AudioPlayer is a single shared instance, so this listener stays registered until onDestroy
    // clears it.
    AudioPlayer.getInstance().setCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        stopAnimation();
      }
    });
    dstTips = view.findViewById(R.id.text_translate_txt_dst_tips);
    dstCard.setOnClickListener(this);

    kanaLayout = view.findViewById(R.id.text_translate_layout_kana_dst);
    kanaView = view.findViewById(R.id.text_translate_kanaview_dst);
  }

  /**
   * Handles each successful translation and returns early if the activity is gone or finishing, so
   * it never touches views that are being torn down. It scans from the oldest end and removes at
   * most one earlier entry with the same source text and the current fromLanguage, then puts the
   * new result first.
   */
  private void addToHistory(TextTranslateEntity result) {
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    dstCard.setVisibility(View.VISIBLE);
    updateResultViews(result);

    // 更新history列表
    for (int i = historyList.size() - 1; i >=0; i--) {
        String srcText = result.getResult().get(0).getSrc();
        String historySrcText = historyList.get(i).getResult().get(0).getSrc();
        if (historySrcText.equals(srcText) && historyList.get(i).getFrom().equals(fromLanguage)) {
            historyList.remove(i);
            break;
        }
    }
    historyLayout.setVisibility(View.VISIBLE);
    historyList.add(0, result);
    historyAdapter.notifyDataSetChanged();
  }

  /**
   * The chain first translates, then runs transformKanji on the result to attach the kana data
   * that updateResultViews uses. observeOn keeps the callbacks on the main thread, where they
   * touch views.
   */
  private void requestTranslation(String sourceText) {
      cancelPendingRequests();
      translateRequest = new Subscriber<TextTranslateEntity>() {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(TextTranslateEntity result) {
          addToHistory(result);
        }

        @Override
        public void onError(Throwable e) {
            // Clears the kana view and shows the error as a hint. It stays visible because
            // translateInput already emptied dstText.
            dstText.setVisibility(View.VISIBLE);
            kanaLayout.setVisibility(View.GONE);
            dstText.setHint(getString(R.string.translate_error));
        }
      };

      TranslateRepository.translate(sourceText, fromLanguage, toLanguage)
              .flatMap(new Func1<TextTranslateEntity, Observable<TextTranslateEntity>>() {
                @Override
                public Observable<TextTranslateEntity> call(TextTranslateEntity textTranslateEntity) {
                  return TranslateRepository.transformKanji(textTranslateEntity);
                }
              })
              .observeOn(AndroidSchedulers.mainThread()).subscribe(translateRequest);
  }

  /**
   * The position is fixed when the long press happens. Copy, share and delete all read the adapter
   * item at that position.
   */
  private void showHistoryActionDialog(final int position) {
      final TextTranslateHistoryActionDialog dialog = new TextTranslateHistoryActionDialog(getContext(), R.style.VoiceTranslateActionDialog);
      dialog.setListener(new TextTranslateHistoryActionDialog.OnHistoryActionListener() {
        @Override
        public void onCopy() {
          dialog.dismiss();
          TextTranslateEntity result = historyAdapter.getItem(position);
          ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
          // Only the first result's translated text is copied.
          cm.setText(result.getResult().get(0).getDst());
          ToastUtil.showToast(getActivity(), getString(R.string.translate_result_copy_tips));
        }

        @Override
        public void onShare() {
          dialog.dismiss();
          TextTranslateEntity result = historyAdapter.getItem(position);
          ShareUtils.shareText(getActivity(), getString(R.string.select_share_type), result.getResult().get(0).getDst(), "", "");     
        }

        @Override
        public void onClear() {
            dialog.dismiss();
            // Removing from the last index down keeps the lower indices valid while items are
            // removed.
            for (int i = historyList.size() -1; i >= 0; i--) {
                historyAdapter.remove(i);
            }
            historyAdapter.notifyDataSetChanged();
            if (historyList.isEmpty()) {
                historyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDelete() {
            dialog.dismiss();
            historyAdapter.remove(position);
            historyAdapter.notifyDataSetChanged();
            if (historyList.isEmpty()) {
                historyLayout.setVisibility(View.GONE);
            }
        }
      });

      dialog.show();
  }

  /**
   * A click on a history item restores it through showTranslateResult. A long click opens the
   * action dialog and returns true.
   */
  private void initHistoryList(View view) {
      EasyRecyclerView historyListView = (MyRecyclerView) view.findViewById(R.id.text_translate_list_history);
      historyListView.setLayoutManager(new LinearLayoutManager(getContext()));
      historyAdapter = new TranslateHistoryAdapter(getContext(), historyList);
      historyListView.setAdapter(historyAdapter);

      // 设置item点击监听
      historyAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
          TextTranslateEntity result = historyAdapter.getItem(position);
          showTranslateResult(result);
        }
      });

      historyAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
          @Override
          public boolean onItemLongClick(final int position) {
            showHistoryActionDialog(position);
            return true;
          }
      });
  }

    /**
     * Even when the kana view is shown, dstText still receives the translated text while hidden,
     * because copy, share and playback all read dstText.
     */
    private void updateResultViews(TextTranslateEntity textTranslateEntity) {
        KanjiTransformEntity entity = textTranslateEntity.getKanjiTransformEntity();
        if (entity != null) {
           kanaView.setKanaWordsWithHighlight(entity.getDst(), entity.getKana(), null, false);
           dstText.setText(textTranslateEntity.getResult().get(0).getDst());
           dstText.setVisibility(View.GONE);
           kanaLayout.setVisibility(View.VISIBLE);
        } else {
          dstText.setText(textTranslateEntity.getResult().get(0).getDst());
          kanaLayout.setVisibility(View.GONE);
          dstText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The play button's background must be an AnimationDrawable for the cast to succeed. The
     * completion listener set in bindViews stops the animation.
     */
    private void playVoice(String cachePath) {
      dstTips.setText("");
      playAnimation = (AnimationDrawable) playButton.getBackground();
      playAnimation.start();
      AudioPlayer.getInstance().play(cachePath);
    }

    private void initViews(View view) {
        bindViews(view);
        initHistoryList(view);
        initBannerAd(view);
    }

    /**
     * Used before starting any translation or restoring a result, so at most one translation
     * subscriber is live.
     */
    private void cancelPendingRequests() {
        if (translateRequest != null && !translateRequest.isUnsubscribed()) {
            translateRequest.unsubscribe();
        }
        if (pendingVoiceRequest != null && !pendingVoiceRequest.isUnsubscribed()) {
            pendingVoiceRequest.unsubscribe();
        }
    }

    private void stopSpeaking() {
        dstTips.setText("");
        AudioPlayer.getInstance().release();
        stopAnimation();
    }

    /**
     * Setting empty text also fires the watcher, which hides the same two views.
     */
    private void clearInput() {
        clearButton.setVisibility(View.GONE);
        dstCard.setVisibility(View.GONE);
        srcEdit.setText("");
        KeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * Copies nothing when there is no result text yet.
     */
    private void copyResult() {
      String resultText = dstText.getText().toString();
      if (TextUtils.isEmpty(resultText)) {
        return;
      }

      ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
      cm.setText(resultText);
      ToastUtil.showToast(getActivity(), getString(R.string.translate_result_copy_tips));
    }

    public static Fragment newInstance() {
        return new TranslateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_translate, container, false);
        initData();
        initViews(view);
        return view;
    }

    private void initData() {
        // The history is loaded from persistent storage under this key. The direction defaults to
        // source to destination.
        historyList = new PersistentList<>(getContext(), "text_translate_history", 100);
        fromLanguage = getString(R.string.translate_src);
        toLanguage = getString(R.string.translate_dst);
    }

    /**
     * Only an exact destination-language value switches back to source to destination. Any other
     * value, including the auto value restored by showTranslateResult, switches to destination to
     * source.
     */
    private void toggleLanguage() {
        if (fromLanguage.equals(getString(R.string.translate_dst))) {
            reversed = false;
            languageText.setText(getString(R.string.translate_label_zh_to_dst));
            fromLanguage = getString(R.string.translate_src);
            toLanguage = getString(R.string.translate_dst);
        } else {
            reversed = true;
            languageText.setText(getString(R.string.translate_label_dst_to_zh));
            fromLanguage = getString(R.string.translate_dst);
            toLanguage = getString(R.string.translate_src);
        }
    }

  /**
   * Checks run in order: login, VIP, non-empty result, cancel earlier synthesis, stop the
   * animation, length limit, then local cache before any new request.
   */
  private void playResult() {
      if (!AccountHelper.isLoggedIn(getContext())) {
          AccountHelper.startLogin(getActivity());
          return;
      }

      if (!AccountHelper.isVip(getContext())) {
          showFeatureDialog();
          return;
      }

      String outputText = dstText.getText().toString();
      if (TextUtils.isEmpty(outputText)) {
          return;
      }

      // 取消上一次没有完成的合成请求
      if (voiceRequest != null && !voiceRequest.isUnsubscribed()) {
          voiceRequest.unsubscribe();
      }

      stopAnimation();
      // A 51-character result only shows a toast, after earlier synthesis has been cancelled and
      // the animation stopped. A 50-character result continues.
      if (outputText.length() > 50) {
        ToastUtil.showToast(getContext(), "翻译结果超过50个字符不支持发音~");
        return;
      }

      String cachePath = getCachedAudioPath(outputText);
      if (!TextUtils.isEmpty(cachePath)) {
        playVoice(cachePath);
        return;
      }

      // 显示合成中
      dstTips.setText(getString(R.string.voice_loading));

      // On the computation thread this only makes sure the cache directory exists, and reports
      // onError if it cannot be created.
      Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
          @Override
          public void call(Subscriber<? super String> subscriber) {
            File cacheDir = FileUtil.getCacheDir(getContext(), true);
            File voiceDir = new File(cacheDir, "translate");
            if (!voiceDir.exists() && !voiceDir.mkdir()) {
              subscriber.onError(new Throwable("Save to local fail"));
            }
          }
      });

    voiceRequest = new Subscriber<String>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(String cacheAudioPath) {
            // An empty path is treated as a failure, the same as onError.
            if (!TextUtils.isEmpty(cacheAudioPath)) {
              playVoice(cacheAudioPath);
            } else {
              dstTips.setText(getString(R.string.voice_load_fail));
            }
        }

        @Override
        public void onError(Throwable e) {
            String msg = e.getMessage();
            dstTips.setText(getString(R.string.voice_load_fail));
        }
    };
    // File work runs off the main thread, and the callbacks return to it because they update
    // dstTips and start playback.
    observable
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(voiceRequest);
  }

    /**
     * Does nothing when there is no result text to share.
     */
    private void shareResult() {
        String resultText = dstText.getText().toString();
        if (TextUtils.isEmpty(resultText)) {
            return;
        }
        
        ShareUtils.shareText(getActivity(), getString(R.string.share_translate_result), resultText, "", "");
    }

  /**
   * Reached from playResult by users who are logged in but not VIP.
   */
  private void showFeatureDialog() {
    new VipDialogHelper(getContext(), 7).show();
  }

  /**
   * selectDrawable(0) returns the button to its first frame so it does not freeze mid-animation.
   */
  private void stopAnimation() {
      if (playAnimation != null) {
          playAnimation.stop();
          playAnimation.selectDrawable(0);
      }
  }

  /**
   * Cancels any earlier voice request and stops audio, then shows a waiting hint in an empty
   * result card. It scans the history from the oldest end for the same source text and
   * fromLanguage. On a match it reuses the stored result, moves it to the front and makes no
   * network call, after cancelling requests so an older one cannot overwrite it.
   */
  private void translateInput() {
      String sourceText = srcEdit.getText().toString();
      if (TextUtils.isEmpty(sourceText)) {
          return;
      }

      // 取消上一次没有完成的合成请求
      if (voiceRequest != null && !voiceRequest.isUnsubscribed()) {
          voiceRequest.unsubscribe();
      }

      stopSpeaking();
      KeyboardUtils.hideKeyboard(getActivity());
      dstText.setVisibility(View.VISIBLE);
      kanaLayout.setVisibility(View.GONE);
      dstText.setHint(getString(R.string.translate_waiting));
      dstText.setText("");
      dstCard.setVisibility(View.VISIBLE);

      for (int i = historyList.size() -1; i >= 0; i--) {
         String historySrcText = historyList.get(i).getResult().get(0).getSrc();
         if (historySrcText.equals(sourceText) && historyList.get(i).getFrom().equals(fromLanguage)) {
            cancelPendingRequests();
            TextTranslateEntity history = historyList.get(i);
            updateResultViews(history);
            historyList.remove(i);
            historyList.add(0, history);
            historyAdapter.notifyDataSetChanged();
            return;
         }
      }

      requestTranslation(sourceText);
  }

  /**
   * dstCard also uses this listener, but its id has no case, so clicks on it fall through to
   * default and do nothing.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case R.id.text_translate_txt_clear:
        clearInput();
        break;

      case R.id.text_translate_txt_translate:
        translateInput();
        break;

      case R.id.text_translate_txt_dst_share:
        shareResult();
        break;

      case R.id.text_translate_txt_language:
        toggleLanguage();
        break;

      case R.id.text_translate_txt_dst_copy:
        copyResult();
        break;

      case R.id.text_translate_txt_dst_play:
        playResult();
        break;

      default:
        break;
    }
  }

  /**
   * Clearing the completion listener stops the shared AudioPlayer from calling back into this
   * fragment once it is gone. Both the voice request and the translation requests are then
   * unsubscribed.
   */
  @Override
  public void onDestroy() {
    if (adBanner != null) {
      adBanner.refresh(); 
    }

    AudioPlayer.getInstance().stop();
    AudioPlayer.getInstance().release();
    AudioPlayer.getInstance().clearCompletionListener();

    // 如果一直合成中，取消之
    if (voiceRequest != null && !voiceRequest.isUnsubscribed()) {
        voiceRequest.unsubscribe();
    }
    cancelPendingRequests();
    super.onDestroy();
  }

    /**
     * Releasing the player on pause stops playback when the screen leaves the foreground. The
     * animation is reset to match.
     */
    @Override
    public void onPause() {
        AudioPlayer.getInstance().release();
        stopAnimation();
        KeyboardUtils.hideKeyboard(getActivity());
        super.onPause();
    }
}
