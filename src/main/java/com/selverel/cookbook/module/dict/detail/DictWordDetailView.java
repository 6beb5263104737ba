/*
 * Builds and drives a dictionary-entry detail screen: it inflates one of several layouts, fetches
 * an entry over HTTP, and renders its readings, translations, parts of speech, verb forms and the
 * user's note. Callers get the screen through getView, which binds the toolbar, loading tips and
 * child views and then starts the request; the success callback stores the DWord and renders it.
 * All readings of an entry live in wordData.getSingle(), and selectedIndex picks the one that
 * voice, note, error-report and collect actions work on. Collecting loads the user's word books
 * with their current membership, shows a multi-choice dialog, and posts only the changes back,
 * then tells the listener whether the searched book now holds the word.
 */
package com.selverel.cookbook.module.dict.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aurelhubert.ahbottomnavigation.AHHelper;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.KanaUtils;
import com.selverel.cookbook.common.utils.view.FlowLayout;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.module.dict.entity.DPartOfSpeech;
import com.selverel.cookbook.module.dict.entity.DSingleWord;
import com.selverel.cookbook.module.dict.entity.DVerbWord;
import com.selverel.cookbook.module.dict.entity.DWord;
import com.selverel.cookbook.module.dict.entity.DWordBook;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.selverel.cookbook.module.grammar.util.VoicePlayer;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.ColorButton;
import com.alsania.base.theme.ThemeUtils;

import app.BaseEntity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.net.ResultCallback;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 释义内容视图
 */
public class DictWordDetailView implements View.OnClickListener {

    /**
     * Also used for dialogs and cast to Activity or AppCompatActivity by the note actions, so
     * those actions need an activity context.
     */
    private Context context;
    private View rootView;
    /**
     * Left null only by the word-book constructor; loadWord picks its endpoint by whether this is
     * null.
     */
    private DWordSearch search;
    /**
     * Null until the first successful load; every action returns early while it is null.
     */
    private DWord wordData;
    /**
     * Index into wordData.getSingle() for the reading shown; starts at 0 and is set by
     * showWordDetail and by the kana buttons.
     */
    private int selectedIndex;
    /**
     * Left null by the second and fourth constructors, so back navigation and the add/remove
     * callbacks are skipped there.
     */
    private WordDetailListener listener;
    /**
     * 生词本
     */
    private List<DWordBook> wordBooks;
    /**
     * 生词本名字
     */
    private String[] bookNames;
    /**
     * 生词本的选中状态
     */
    private boolean[] bookChecked;
    // 生词本信息
    private String wordbookId;
    /**
     * Sent with wordbookId only when search is null, to ask the server for one entry of that word
     * book.
     */
    private int bookIndex;

    /**
     * 初始化普通视图
     */
    public DictWordDetailView(Context context, DWordSearch search, WordDetailListener listener) {
        // Inflates with a null parent, so the caller must attach rootView; no child view is bound
        // until getView runs.
        this.context = context;
        this.search = search;
        this.listener = listener;
        rootView  = LayoutInflater.from(context).inflate(R.layout.layout_dict_word_detail, null);
    }

    /**
     * Sets no listener, so the toolbar back button does nothing and saveBookChoices returns right
     * after its toast.
     */
    public DictWordDetailView(Context context, DWordSearch search) {
        this.context = context;
        this.search = search;
        rootView  = LayoutInflater.from(context).inflate(R.layout.layout_dict_word_detail_study, null);
    }

    /**
     * 初始化动词视图
     */
    public DictWordDetailView(Context context, DWordSearch search, @SuppressWarnings("unused") int mode,
                              WordDetailListener listener) {
        // The mode argument is ignored; it only selects this overload, which inflates the verb
        // layout.
        this.context = context;
        this.search = search;
        this.listener = listener;
        rootView  = LayoutInflater.from(context).inflate(R.layout.layout_dict_word_detail_verb, null);
    }

    /**
     * 生词本学习视图
     */
    public DictWordDetailView(Context context, String wordbookId, int index) {
        // Leaves search null, which switches loadWord to the word-book endpoint; since listener is
        // also null, saveBookChoices returns before it reads search.
        this.context = context;
        this.wordbookId = wordbookId;
        this.bookIndex = index;
        rootView  = LayoutInflater.from(context).inflate(R.layout.layout_dict_word_detail_study, null);
    }

    /**
     * Sends the session token as a Bearer header and posts to one of two endpoints; runs from
     * getView and again from the tips view's retry button.
     */
    private void loadWord() {
        MyUser user = AccountHelper.getUser(rootView.getContext());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        String url;
        Map<String, Object> params = null;
        // Word-book mode puts the book id and position in the body; search mode puts the search's
        // id, word, kana and the user id in the path, with Uri.encode keeping kana, kanji and
        // slashes from breaking the path segments.
        if (search == null) {
            url = ApiUrls.nwordDictCollect + "/" + user.getObjectId();
            params = new HashMap<>();
            params.put("wordbookId", wordbookId);
            params.put("", String.valueOf(bookIndex));
        } else {
            url = ApiUrls.nwordVerbFind + "/" + search.getObjectId() + "/" + Uri.encode(search.getWord()) +
                    "/" + Uri.encode(search.getKana()) + "/1" + "/" + user.getObjectId();
        }
        ApiClient.postJson(url, headers, params, new ResultCallback<DWord>() {
            @Override
            public void onSuccess(DWord data) {
                // An entry with no readings shows the empty page and leaves wordData as it was.
                if (data == null || data.getSingle() == null || data.getSingle().isEmpty()) {
                    tipsView.showEmpty();
                    return;
                }
                // Must be stored before showWordDetail, which reads the readings from this field.
                wordData = data;
                showWordDetail();
                tipsView.showContent();
            }

            @Override
            public void onFailed(ApiResult result) {
                ToastUtil.showToast(rootView.getContext(), result.getMessage());
                tipsView.showError();
            }
        });
    }

    /**
     * Does nothing before a load, and opens the VIP dialog instead for non-VIP users; otherwise it
     * asks which word books already hold the selected reading.
     */
    private void collectWord() {
        if (wordData == null) {
            return;
        }
        if (!AccountHelper.isVip(context)) {
            new VipDialogHelper(context, "")
                    .show();
            return;
        }
        // Swaps the button for a spinner until the reply; both callbacks swap back so the button
        // is usable again after either outcome.
        collectView.setVisibility(View.INVISIBLE);
        collectProgress.setVisibility(View.VISIBLE);
        // 检查当前生词本状态
        MyUser user = AccountHelper.getUser(rootView.getContext());
        Map<String, Object> params = new HashMap<>();
        // Membership is asked per reading, so each reading of a multi-reading entry is collected
        // on its own.
        params.put("wordId", wordData.getSingle().get(selectedIndex).getObjectId());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.nwordCollectIs + "/" + user.getObjectId(), headers, params, new ListCallback<DWordBook>() {
            @Override
            public void onSuccess(List<DWordBook> books) {
                // With no books there is nothing to choose from, so the chooser is not shown and
                // the user is asked to create a book first.
                if (books == null || books.isEmpty()) {
                    collectView.setVisibility(View.VISIBLE);
                    collectProgress.setVisibility(View.INVISIBLE);
                    ToastUtil.showToast(rootView.getContext(), "生词本为空，请先创建生词本～");
                    return;
                }
                collectView.setVisibility(View.VISIBLE);
                collectProgress.setVisibility(View.INVISIBLE);
                // Kept for showBookChooser and saveBookChoices, which index bookNames and
                // bookChecked in step with this list.
                wordBooks = books;
                showBookChooser();
            }

            @Override
            public void onFailed(ApiResult result) {
                collectView.setVisibility(View.VISIBLE);
                collectProgress.setVisibility(View.INVISIBLE);
                ToastUtil.showToast(rootView.getContext(), result.getMessage());
            }
        });
    }

    /**
     * 生词本
     */
    private TextView collectView;

    /**
     * 生词本加载状态
     */
    private ProgressBar collectProgress;

    /**
     * 单词
     */
    private TextView wordView;

    /**
     * 假名布局
     */
    private FlowLayout kanaLayout;

    /**
     * 读音
     */
    private TextView kanaView;

    /**
     * 罗马音
     */
    private TextView romajiView;

    /**
     * 音调
     */
    private TextView toneView;

    /**
     * 日文翻译名布局
     */
    private View kanjiLayout;

    /**
     * 日文翻译名
     */
    private TextView kanjiView;

    /**
     * 中文词性布局
     */
    private LinearLayout posLayout;
    /**
     * 动词变形布局
     */
    private LinearLayout verbsLayout;

    /**
     * 假名罗马音
     */
    private TextView kanaRomajiView;

    /**
     * 朗读按钮
     */
    private View voiceView;

    /**
     * 备注布局
     */
    private TextView noteView;

    /**
     * 添加备注布局
     */
    private TextView noteAddView;

    /**
     * 修改备注布局
     */
    private ImageView noteEditView;

    /**
     * 删除备注布局
     */
    private ImageView noteDeleteView;
    /**
     * 提示信息
     */
    private PageTipsView tipsView;

    /**
     * Must run before any rendering, since showWord and refreshNote write to these fields;
     * applyNoteIcons is last because it needs the note views bound.
     */
    private void bindViews() {
        collectView = (TextView) rootView.findViewById(R.id.dict_word_detail_txt_collect);
        // This class handles these clicks in onClick by view id; the error-report click is
        // registered in initToolbar instead.
        collectView.setOnClickListener(this);
        collectProgress = (ProgressBar) rootView.findViewById(R.id.dict_word_detail_progress_collect);
        wordView = (TextView) rootView.findViewById(R.id.dict_word_detail_txt_word);
        kanaLayout = (FlowLayout) rootView.findViewById(R.id.dict_word_detail_layout_kana);
        kanaView = (TextView) rootView.findViewById(R.id.dict_word_detail_txt_kana);
        romajiView = (TextView) rootView.findViewById(R.id.dict_word_detail_txt_romaji);
        toneView = (TextView) rootView.findViewById(R.id.dict_word_detail_txt_tone);
        kanjiLayout = rootView.findViewById(R.id.dict_word_detail_layout_kanji);
        kanjiView = (TextView) rootView.findViewById(R.id.dict_word_detail_txt_kanji);
        posLayout = (LinearLayout) rootView.findViewById(R.id.dict_word_detail_layout_pos);
        verbsLayout = (LinearLayout) rootView.findViewById(R.id.dict_word_detail_layout_verbs);
        kanaRomajiView = (TextView) rootView.findViewById(R.id.dict_word_detail_txt_kana_romaji);
        voiceView = rootView.findViewById(R.id.dict_word_detail_txt_voice);
        voiceView.setOnClickListener(this);
        noteView = (TextView) rootView.findViewById(R.id.dict_word_detail_txt_note);
        noteAddView = (TextView) rootView.findViewById(R.id.dict_word_detail_txt_note_add);
        noteEditView = (ImageView) rootView.findViewById(R.id.dict_word_detail_txt_note_edit);
        noteDeleteView = (ImageView) rootView.findViewById(R.id.dict_word_detail_txt_note_delete);
        noteAddView.setOnClickListener(this);
        noteEditView.setOnClickListener(this);
        noteDeleteView.setOnClickListener(this);
        applyNoteIcons();
    }

    /**
     * Starts in the loading state; the loadWord callbacks later switch it to content, empty or
     * error, and retry reruns loadWord.
     */
    private void initTips() {
        tipsView = (PageTipsView) rootView.findViewById(R.id.dict_word_detail_layout_tips);
        tipsView.setTips(R.mipmap.ic_launcher, "", "");
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                loadWord();
            }
        });
        tipsView.showLoading();
    }

    /**
     * The navigation button only forwards to listener.onBack, so without a listener it has no
     * effect.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.dict_word_detail_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        rootView.findViewById(R.id.dict_word_detail_txt_error_report).setOnClickListener(this);
    }

    /**
     * Runs before loadWord in getView, so tipsView and every bound view exist by the time a
     * callback arrives.
     */
    private void init() {
        initToolbar();
        initTips();
        bindViews();
    }

    /**
     * The bounds check guards against an index left over from other data; the player gets a
     * category, the reading's id and its sound value.
     */
    private void playVoice() {
        if (wordData == null || wordData.getSingle() == null || wordData.getSingle().isEmpty() ||
            selectedIndex >= wordData.getSingle().size()) {
            return;
        }
        DSingleWord word = wordData.getSingle().get(selectedIndex);
        VoicePlayer.playVoice(context, "word", word.getObjectId(), word.getSound());
    }


    /**
     * With no note only the add button shows; with a note the text shows with edit and delete
     * buttons and the add button is hidden.
     */
    private void refreshNote() {
        if (wordData == null || wordData.getSingle() == null || wordData.getSingle().isEmpty() ||
                selectedIndex >= wordData.getSingle().size()) {
            return;
        }
        DSingleWord word = wordData.getSingle().get(selectedIndex);
        if (TextUtils.isEmpty(word.getNote())) {
            noteView.setVisibility(View.GONE);
            noteEditView.setVisibility(View.GONE);
            noteDeleteView.setVisibility(View.GONE);
            noteAddView.setVisibility(View.VISIBLE);
        } else {
            noteView.setVisibility(View.VISIBLE);
            noteEditView.setVisibility(View.VISIBLE);
            noteDeleteView.setVisibility(View.VISIBLE);
            noteAddView.setVisibility(View.GONE);
            noteView.setText(word.getNote());
        }
    }

    /**
     * Each call rebinds the views and starts another request, so it is meant to be called once per
     * instance.
     */
    public View getView() {
        init();
        loadWord();
        return rootView;
    }

    /**
     * One reading is shown as plain kana text; several readings become a row of kana buttons, one
     * of which is preselected to match the search.
     */
    private void showWordDetail() {
        // 假名
        List<DSingleWord> words = wordData.getSingle();
        DSingleWord word;
        // 如果只有一个单词，不显示假名移位
        if (words.size() == 1) {
            word = words.get(0);
            kanaView.setText(word.getKana());
        } else {
            int index = 0;
            int size = words.size();
            for (int i = 0; i < size; i++) {
                DSingleWord item = words.get(i);
                ColorButton kanaBtn = (ColorButton) LayoutInflater.from(rootView.getContext())
                        .inflate(R.layout.item_dict_word_detail_kana,
                                kanaLayout, false);
                kanaBtn.setText(item.getKana());
                // The view id carries the reading's index, so the click handler can look the
                // reading up again; ids run 0 to size-1.
                kanaBtn.setId(i);
                kanaBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every button before selecting the tapped one, so exactly one kana
                        // button stays selected.
                        final int count = kanaLayout.getChildCount();
                        for (int j = 0; j < count; j++) {
                            View view = kanaLayout.getChildAt(j);
                            view.setSelected(false);
                        }
                        int index = v.getId();
                        // Updating selectedIndex makes voice, note, report and collect act on the
                        // tapped reading from then on.
                        selectedIndex = index;
                        v.setSelected(true);
                        DSingleWord item = wordData.getSingle().get(index);
                        showWord(item);
                    }
                });
                kanaLayout.addView(kanaBtn);
                // A reading whose word equals the headword is matched on kana, others on word.
                // Example: headword 生 with readings (生, せい) and (生, なま) and search kana なま gives
                // index 1; if several match, the last wins, and with no match or no search index
                // stays 0.
                if (search != null) {
                    if (item.getWord().equals(wordData.getWord()) ?
                            item.getKana().equals(search.getKana())
                            : item.getWord().equals(search.getWord())) {
                        index = i;
                    }
                }
            }
            // Index 0 is used when nothing matched, so some button is always selected.
            kanaLayout.getChildAt(index).setSelected(true);
            selectedIndex = index;
            word = words.get(index);
        }
        showWord(word);
    }

    /**
     * Called again on each kana tap, so both lists are cleared first; otherwise items from the
     * previous reading would pile up.
     */
    private void showWord(DSingleWord word) {
        wordView.setText(word.getWord());
        posLayout.removeAllViews();
        verbsLayout.removeAllViews();
        // 注音
        romajiView.setText(word.getRomaji());
        // 假名罗马音
        kanaRomajiView.setText(KanaUtils.isKana(word.getWord()) ? word.getRomaji() : word.getKana());
        // 音调
        toneView.setText(!TextUtils.isEmpty(word.getTone()) && !"-".equals(word.getTone()) ?
                word.getTone() : "");
        // 日文翻译
        if (!TextUtils.isEmpty(word.getKanji())) {
            // Kanji is shown first, a foreign form only when there is no kanji, and the row is
            // hidden when both are empty.
            kanjiLayout.setVisibility(View.VISIBLE);
            kanjiView.setText(word.getKanji());
        } else if (!TextUtils.isEmpty(word.getForeign())) {
            kanjiLayout.setVisibility(View.VISIBLE);
            kanjiView.setText(word.getForeign());
        } else {
            kanjiLayout.setVisibility(View.GONE);
        }
        // 声音按钮
        if (word.getSound() > 0) {
            // A sound value of 0 or less hides the play button, so playVoice only runs for
            // readings that have sound.
            voiceView.setVisibility(View.VISIBLE);
        } else {
            voiceView.setVisibility(View.GONE);
        }
        refreshNote();
        // 添加动词变形
        showVerbs(word);
        // 中文词性
        List<DPartOfSpeech> posList = word.getPos();
        if (posList != null && !posList.isEmpty()) {
            int size = posList.size();
            for (int i = 0; i < size; i++) {
                DPartOfSpeech pos = posList.get(i);
                // Null entries are skipped so one bad item does not stop the rest of the list.
                if (pos == null) {
                    continue;
                }
                View view = new DictPartOfSpeechItem(rootView.getContext(), pos).getView();
                posLayout.addView(view);
            }
        }
    }

    /**
     * 显示动词
     */
    private void showVerbs(DSingleWord word) {
        // Hides the verb section when the reading has no verb forms; the caller has already
        // cleared old rows.
        List<DVerbWord> verbs = word.getVerbs();
        if (verbs == null || verbs.isEmpty()) {
            verbsLayout.setVisibility(View.GONE);
            return;
        }
        verbsLayout.setVisibility(View.VISIBLE);
        int size = verbs.size();
        for (int i = 0; i < size; i++) {
            DVerbWord verbWord = verbs.get(i);
            if (verbWord == null) {
                continue;
            }
            View view = new DictVerbItem(rootView.getContext(), verbWord).getView();
            verbsLayout.addView(view);
        }
    }

    /**
     * Kana buttons have their own listeners, so their small index ids never reach this switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dict_word_detail_txt_collect:
                collectWord();
                break;
            case R.id.dict_word_detail_txt_voice:
                playVoice();
                break;
            case R.id.dict_word_detail_txt_error_report:
                reportError();
                break;
            case R.id.dict_word_detail_txt_note_add:
                addNote();
                break;
            case R.id.dict_word_detail_txt_note_edit:
                editNote();
                break;
            case R.id.dict_word_detail_txt_note_delete:
                confirmDeleteNote();
                break;
        }
    }

    /**
     * Opens login when signed out; otherwise opens the note editor with empty text for the
     * selected reading.
     */
    private void addNote() {
        if (!AccountHelper.isLoggedIn(context)) {
            AccountHelper.startLogin((Activity) context);
            return;
        }
        if (wordData == null || wordData.getSingle() == null || wordData.getSingle().isEmpty() ||
                selectedIndex >= wordData.getSingle().size()) {
            return;
        }
        // Captured as final, so the saved note goes to the reading the editor was opened for even
        // if the selection changes meanwhile.
        final DSingleWord word = wordData.getSingle().get(selectedIndex);
        BaseEntity user = AccountHelper.getUser(context);
        GrammarNoteEditFragment.SaveCallback callback = new GrammarNoteEditFragment.SaveCallback() {
            @Override
            public void onSuccess(String content) {
                // Updates the in-memory reading and redraws the note area without reloading the
                // entry.
                word.setNote(content);
                refreshNote();
            }
        };
        GrammarNoteEditFragment.newInstance(word.getObjectId(), user.getObjectId(),
                "", callback)
                .show(((AppCompatActivity) context).getSupportFragmentManager(), "noteAdd");
    }

    /**
     * Same flow as addNote, but the editor starts with the current note text and uses its own
     * fragment tag.
     */
    private void editNote() {
        if (!AccountHelper.isLoggedIn(context)) {
            AccountHelper.startLogin((Activity) context);
            return;
        }
        if (wordData == null || wordData.getSingle() == null || wordData.getSingle().isEmpty() ||
                selectedIndex >= wordData.getSingle().size()) {
            return;
        }
        final DSingleWord word = wordData.getSingle().get(selectedIndex);
        BaseEntity user = AccountHelper.getUser(context);
        GrammarNoteEditFragment.SaveCallback callback = new GrammarNoteEditFragment.SaveCallback() {
            @Override
            public void onSuccess(String content) {
                word.setNote(content);
                refreshNote();
            }
        };
        GrammarNoteEditFragment.newInstance(word.getObjectId(), user.getObjectId(),
                word.getNote(), callback)
                .show(((AppCompatActivity) context).getSupportFragmentManager(), "noteEdit");
    }

    /**
     * The add button's icon is tinted with the theme's primary color; edit and delete use the
     * fifth_text color.
     */
    private void applyNoteIcons() {
        int color = ThemeUtils.getAttrColor(context, R.attr.colorPrimary);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_mode_edit_black_18dp);
        drawable = AHHelper.getTintDrawable(drawable, color, false);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size; ImageView.setImageDrawable needs no bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        noteAddView.setCompoundDrawables(drawable, null, null, null);
        color = context.getResources().getColor(R.color.fifth_text);
        drawable = context.getResources().getDrawable(R.drawable.ic_mode_edit_black_18dp);
        drawable = AHHelper.getTintDrawable(drawable, color, false);
        noteEditView.setImageDrawable(drawable);
        drawable = context.getResources().getDrawable(R.drawable.ic_delete_black_18dp);
        drawable = AHHelper.getTintDrawable(drawable, color, false);
        noteDeleteView.setImageDrawable(drawable);
    }

    /**
     * Opens login when signed out; otherwise deletion runs only from the dialog's positive button.
     */
    private void confirmDeleteNote() {
        if (!AccountHelper.isLoggedIn(context)) {
            AccountHelper.startLogin((Activity) context);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setMessage("");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteNote();
            }
        });
        builder.setNegativeButton("", null);
        builder.show();
    }

    /**
     * Reading and user ids go both in the path and body; on success the local note is cleared, so
     * refreshNote shows the add button again.
     */
    private void deleteNote() {
        if (wordData == null || wordData.getSingle() == null || wordData.getSingle().isEmpty() ||
                selectedIndex >= wordData.getSingle().size()) {
            return;
        }
        final DSingleWord word = wordData.getSingle().get(selectedIndex);
        MyUser user = AccountHelper.getUser(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        Map<String, Object> params = new HashMap<>();
        params.put("wordId", word.getObjectId());
        params.put("userId", user.getObjectId());
        ApiClient.postJson(ApiUrls.nwordNoteDelete + "/" + user.getObjectId(), headers, params, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                word.setNote("");
                refreshNote();
            }

            @Override
            public void onFailed(ApiResult result) {
                // On failure the note stays both on screen and in memory.
                ToastUtil.showToast(rootView.getContext(), result.getMessage());
            }
        });
    }

    /**
     * Unlike the note actions, this returns silently when signed out instead of opening login.
     */
    private void reportError() {
        if (wordData == null) {
            return;
        }
        if (!AccountHelper.isLoggedIn(context)) {
            return;
        }
        DictWordDetailErrorReportDialog dialog = new DictWordDetailErrorReportDialog(rootView.getContext());
        dialog.setWordId(wordData.getSingle().get(selectedIndex).getObjectId());
        dialog.show();
    }

    /**
     * Names longer than 6 characters are cut to 6 plus "...", e.g. "JLPT N1 words" becomes "JLPT
     * N..."; each box starts from the book's current membership.
     */
    private void showBookChooser() {
        bookNames = new String[wordBooks.size()];
        bookChecked = new boolean[wordBooks.size()];
        final int size = wordBooks.size();
        for (int i = 0; i < size; i++) {
            String wordbookName = wordBooks.get(i).getName();
            if (!TextUtils.isEmpty(wordbookName) && wordbookName.length() > 6) {
                wordbookName = wordbookName.substring(0, 6) + "...";
            }
            if (i == 0) {
                wordbookName += "";
            }
            bookNames[i] = wordbookName;
            bookChecked[i] = wordBooks.get(i).isCollect();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
        builder.setTitle("选择添加到的生词本");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveBookChoices();
            }
        });
        builder.setNegativeButton("", null);
        builder.setMultiChoiceItems(bookNames, bookChecked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // The dialog writes into bookChecked directly, and saveBookChoices reads these
                // edited flags.
                bookChecked[which] = isChecked;
            }
        });
        // Not cancelable, so the dialog closes only through its buttons; this array is rebuilt the
        // next time the chooser opens.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Sends only changes: collected but unchecked books are removed, uncollected but checked books
     * are added. Example: A (collected, checked), B (collected, unchecked), C (not, checked) gives
     * add [C] and remove [B].
     */
    private void saveBookChoices() {
        JSONArray addIds = new JSONArray();
        JSONArray removeIds = new JSONArray();
        int j = wordBooks.size();
        for (int i = 0; i < j; i++) {
            DWordBook wordbook = wordBooks.get(i);
            if (wordbook.isCollect() && !bookChecked[i]) {
                removeIds.put(wordbook.getObjectId());
            }
            if (!wordbook.isCollect() && bookChecked[i]) {
                addIds.put(wordbook.getObjectId());
            }
        }
        MyUser user = AccountHelper.getUser(rootView.getContext());
        Map<String, Object> params = new HashMap<>();
        // Uses the current selectedIndex, so the reading is the one selected when the user
        // confirms.
        params.put("wordId", wordData.getSingle().get(selectedIndex).getObjectId());
        params.put("", addIds.toString());
        params.put("", removeIds.toString());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.nwordCollectAdd + "/" + user.getObjectId(), headers, params, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                ToastUtil.showToast(rootView.getContext(), "");
                if (listener == null) {
                    return;
                }
                // Notifies only when the search names a word book and an object; that book's final
                // box picks added or removed, even if its box was not changed.
                if (TextUtils.isEmpty(search.getWordbookId()) || TextUtils.isEmpty(search.getObjectId())) {
                    return;
                }
                int size = wordBooks.size();
                for (int i = 0; i < size; i++) {
                    DWordBook wordBook = wordBooks.get(i);
                    if (search.getWordbookId().equals(wordBook.getObjectId())) {
                        if (bookChecked[i]) {
                            listener.onAddedToBook();
                        } else {
                            listener.onRemovedFromBook();
                        }
                        break;
                    }
                }
            }

            @Override
            public void onFailed(ApiResult result) {
                ToastUtil.showToast(rootView.getContext(), result.getMessage());
            }
        });
    }

    /**
     * 释义监听器
     */
    public interface WordDetailListener {

        /**
         * 添加到生词本
         */
        void onAddedToBook();

        /**
         * 从生词本移除
         */
        void onRemovedFromBook();

        /**
         * 返回(离开释义)
         */
        void onBack();
    }
}
