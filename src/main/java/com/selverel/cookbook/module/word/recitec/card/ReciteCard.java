/*
 * Shows one word on a recite card and turns its buttons into actions. WordCard's constructor
 * inflates item_word_recite and calls initViews, which finds the views, routes clicks to onClick
 * and fills them through bindWord. The card moves from a prompt-only state to the detail state
 * through showInterpretation, which also reveals the action row; showDetailState reveals the
 * detail and back button but keeps the action row invisible. Next, easy and back go out through
 * the inherited listener. Collect and refresh change the shared Word and save it through
 * ReciteWordManager, and refresh then binds the views again.
 */
package com.selverel.cookbook.module.word.recitec.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.common.utils.view.KanaView;
import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.common.utils.view.dialog.ErrorReportDialog;
import com.selverel.cookbook.module.word.common.ExampleVoiceDownloader;
import com.selverel.cookbook.module.word.entity.Example;
import com.selverel.cookbook.module.word.entity.Word;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.ToastUtil;
import com.kakajapan.word.R;
import com.alsania.base.common.view.MyProgressDialog;

public class ReciteCard extends WordCard implements View.OnClickListener {

    private KanaView2 wordView;
    private KanaView pronunView;
    private KanaView interpretationView;
    private TextView partOfSpeechView;
    private KanaView2 exampleView;
    private KanaView sentenceView;
    private View partOfSpeechLayout;
    /**
     * checkView and detailLayout are toggled together: whenever the detail is shown, checkView is
     * hidden.
     */
    private View checkView;
    private View detailLayout;
    /**
     * showDetailState sets actionLayout to INVISIBLE rather than GONE, so the row keeps its space
     * in the layout.
     */
    private View actionLayout;
    private TextView collectView;
    private TextView nextView;
    private View backView;

    public ReciteCard(Context context, Word word) {
        super(context, word);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_word_recite;
    }

    @Override
    protected void initViews() {
        actionLayout = view.findViewById(R.id.word_recite_layout_action);
        wordView = (KanaView2) view.findViewById(R.id.word_recite_kanaview_word);
        pronunView = (KanaView) view.findViewById(R.id.word_recite_txt_pronun);
        interpretationView = (KanaView) view.findViewById(R.id.word_recite_txt_interpretation);
        partOfSpeechView = (TextView) view.findViewById(R.id.word_recite_txt_part_of_speech);
        partOfSpeechLayout = view.findViewById(R.id.word_recite_layout_part_of_speech);
        exampleView = (KanaView2) view.findViewById(R.id.word_recite_kanaview_example);
        view.findViewById(R.id.word_recite_layout_example).setOnClickListener(this);
        sentenceView = (KanaView) view.findViewById(R.id.word_recite_txt_sentence_interpretation);
        view.findViewById(R.id.word_recite_card_new_word).setOnClickListener(this);
        checkView = view.findViewById(R.id.word_recite_txt_check_interpretation);
        checkView.setOnClickListener(this);
        detailLayout = view.findViewById(R.id.word_recite_layout_detail);
        view.findViewById(R.id.word_recite_btn_easy).setOnClickListener(this);
        collectView = (TextView) view.findViewById(R.id.word_recite_txt_collect);
        collectView.setOnClickListener(this);
        nextView = (TextView) view.findViewById(R.id.word_recite_btn_next);
        nextView.setOnClickListener(this);
        backView = view.findViewById(R.id.word_recite_btn_back);
        backView.setOnClickListener(this);
        view.findViewById(R.id.word_recite_txt_error_report).setOnClickListener(this);
        view.findViewById(R.id.word_recite_txt_refresh_word).setOnClickListener(this);
        // Binding here, inside initViews, runs during WordCard's constructor, so the card is
        // filled before any subclass constructor body, such as NewWordCard's, runs.
        bindWord();
    }

    /**
     * Package-private entry used by NewWordCard. NewWordCard calls it after bindWord, so it
     * overrides an action row that bindWord may already have made visible.
     */
    void showDetailState() {
        checkView.setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.INVISIBLE);
        backView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.word_recite_card_new_word:
                openNewWord();
                break;
            case R.id.word_recite_txt_check_interpretation:
                showInterpretation();
                break;
            case R.id.word_recite_txt_collect:
                toggleCollect();
                break;
            case R.id.word_recite_btn_next:
                // Both next and easy switch the label to 已学 before notifying the listener, so the
                // label changes before the listener reacts.
                nextView.setText("已学");
                notifyNext();
                break;
            case R.id.word_recite_layout_example:
                openExample();
                break;
            case R.id.word_recite_btn_easy:
                nextView.setText("已学");
                notifyEasy();
                break;
            case R.id.word_recite_btn_back:
                onBackClick();
                break;
            case R.id.word_recite_txt_error_report:
                reportError();
                break;
            case R.id.word_recite_txt_refresh_word:
                refreshWord();
                break;
        }
    }

    private void onBackClick() {
        notifyBack();
    }

    private void toggleCollect() {
        // Flips the collected state in three places kept in step: the Word's collect flag (1 or
        // 0), ReciteWordManager, and the selected look of collectView.
        if (ReciteWordManager.isCollected(word)) {
            word.setCollect(0);
            ReciteWordManager.getInstance().clearCollect(word);
            collectView.setSelected(false);
        } else {
            word.setCollect(1);
            ReciteWordManager.getInstance().setCollect(word);
            collectView.setSelected(true);
        }
    }

    private void openExample() {
        // Only the first example is played; a null or empty list does nothing.
        if (word.getExampleList() == null || word.getExampleList().isEmpty()) {
            return;
        }
        ExampleVoiceDownloader.playExampleVoice(context, word, word.getExampleList().get(0));
    }

    private void refreshWord() {
        // The dialog cannot be cancelled, so it stays up until one of the two callbacks dismisses
        // it.
        final MyProgressDialog dialog = new MyProgressDialog(context);
        dialog.setMessage("正在更新单词数据，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        // The word id is appended to the word-find URL and both extra arguments are null; the
        // reply is delivered as a Word.
        ApiClient.postJson(ApiUrls.wordFind + "/" + word.getWordId(),
                null, null, new ResultCallback<Word>() {
                    @Override
                    public void onSuccess(Word resultWord) {
                        // Fields are copied into the existing Word only when the returned id
                        // matches, so the card and the manager keep using the same object. On a
                        // mismatch nothing changes, but the success toast is still shown.
                        if (resultWord.getWordId().equals(word.getWordId())) {
                            word.setOriWord(resultWord.getOriWord());
                            word.setWord(resultWord.getWord());
                            word.setKana(resultWord.getKana());
                            word.setRomaji(resultWord.getRomaji());
                            word.setTone(resultWord.getTone());
                            word.setInterpretation(resultWord.getInterpretation());
                            word.setPartOfSpeech(resultWord.getPartOfSpeech());
                            word.setExampleList(resultWord.getExampleList());
                            // The updated word is saved, its stored files are removed through
                            // deleteWordFiles, and bindWord redraws the card from the new data.
                            ReciteWordManager.getInstance().saveWord(word);
                            ReciteWordManager.deleteWordFiles(context, word);
                            bindWord();
                        }
                        ToastUtil.showToast(context, "单词数据更新成功～");
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailed(ApiResult apiResult) {
                        ToastUtil.showToast(context, apiResult.getMessage());
                        dialog.dismiss();
                    }
                });
    }

    private void bindWord() {
        // A word with a start time above zero or marked easy counts as learned: the label reads 已学
        // and the interpretation opens at once. Otherwise the label offers 标为已学.
        if (word.getStartTime() > 0 || ReciteWordManager.isEasy(word)) {
            nextView.setText("已学");
            showInterpretation();
        } else {
            nextView.setText("标为已学");
        }
        // The headword is shown with its kana and no highlight target.
        wordView.setKanaWordsWithHighlight(word.getWord(), word.getKana(), null, false);
        interpretationView.setText(word.getInterpretation());
        String partOfSpeech = word.getPartOfSpeech().getIllustration();
        // TextUtils.isEmpty treats null and "" alike; either hides the whole part-of-speech row
        // rather than showing a blank label.
        if (TextUtils.isEmpty(partOfSpeech)) {
            partOfSpeechLayout.setVisibility(View.GONE);
        } else {
            partOfSpeechLayout.setVisibility(View.VISIBLE);
            partOfSpeechView.setText(partOfSpeech);
        }
        pronunView.setText(word.getTone());
        // With no example the example row is hidden; otherwise only the first is shown, with the
        // original word passed for highlighting.
        View exampleLayout = view.findViewById(R.id.word_recite_layout_example);
        if (word.getExampleList() == null || word.getExampleList().isEmpty()) {
            exampleLayout.setVisibility(View.GONE);
            sentenceView.setText("");
        } else {
            exampleLayout.setVisibility(View.VISIBLE);
            Example example = word.getExampleList().get(0);
            exampleView.setKanaWordsWithHighlight(example.getSentence(), example.getKana(), word.getOriWord(), false);
            sentenceView.setText(example.getInterpretation());
        }
        // The selected state is set both ways, so a rebind after refresh matches the current
        // collect state.
        if (ReciteWordManager.isCollected(word)) {
            collectView.setSelected(true);
        } else {
            collectView.setSelected(false);
        }
    }

    private void reportError() {
        ErrorReportDialog dialog = new ErrorReportDialog(context);
        dialog.setWordId(word.getWordId());
        dialog.show();
    }

    /**
     * Reveals the detail and the action row; backView is left as it is.
     */
    private void showInterpretation() {
        checkView.setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.VISIBLE);
    }
}
