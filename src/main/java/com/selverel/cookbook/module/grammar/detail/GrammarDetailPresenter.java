/*
 * Builds and drives a grammar detail screen. A constructor inflates one of two layouts, and
 * createView wires the toolbar, the page tips and the child views before starting loadGrammar. A
 * successful load fills the shared grammar field, which showSingles renders entry by entry through
 * showGrammar and refreshNoteViews. Every click on a registered view goes through onClick, which
 * dispatches to collecting into user books, settings, adding, editing or deleting a note, and
 * error reporting. Most of these actions read grammar or grammarId, so they depend on state that a
 * load has already set.
 */
package com.selverel.cookbook.module.grammar.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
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
import com.selverel.cookbook.common.utils.view.FlowLayout;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.module.grammar.entity.Grammar;
import com.selverel.cookbook.module.grammar.entity.GrammarInterpretation;
import com.selverel.cookbook.module.grammar.entity.GrammarSingle;
import com.selverel.cookbook.module.grammar.entity.GrammarUserBook;
import com.selverel.cookbook.module.grammar.view.ConnectionView;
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
 * One onClick handler serves every clickable view that findViews registers, and it dispatches on
 * the view id.
 */
public class GrammarDetailPresenter implements View.OnClickListener {

    /**
     * Hooks into the host screen. Only the second constructor sets the callback, so with the study
     * constructor the toolbar back button and the settings click do nothing.
     */
    public interface DetailCallback {
        void onSettingsClick();

        void onNavigateBack();
    }

    private Context context;
    private View rootView;
    private TextView collectText;
    private ProgressBar collectProgress;
    private TextView grammarText;
    private TextView levelText;
    private FlowLayout connectionFlow;
    private ConnectionView connectionView;
    private View connectionLayout;
    private View explicationLayout;
    private View notationLayout;
    private LinearLayout intersLayout;
    private PageTipsView pageTips;
    private TextView explicationText;
    private TextView notationText;
    private TextView noteAddText;
    private ImageView noteEditButton;
    private ImageView noteDeleteButton;
    private TextView noteText;
    private ColorButton intersTitleButton;
    /**
     * Stays null until loadGrammar succeeds. Each later successful load, including a retry,
     * replaces it. The note callbacks change its note in place.
     */
    private Grammar grammar;
    private DetailCallback detailCallback;

    /**
     * Chooses between the two collect-lookup endpoints on the book path of loadGrammar.
     */
    private boolean studyMode;
    private String grammarId;
    private String bookId;
    /**
     * A value of -1 means no position in a book. loadGrammar takes the book request only when this
     * is not -1 and bookId is non-empty.
     */
    private int singleIndex = -1;

    /**
     * userBooks, bookNames and bookChecked line up by index. collectGrammar and showCollectDialog
     * fill them, the dialog's ticks update bookChecked, and saveCollect reads the result.
     */
    private List<GrammarUserBook> userBooks;
    private String[] bookNames;
    private boolean[] bookChecked;

    /**
     * Study-mode constructor: it sets a book and position, so loadGrammar takes the book path. It
     * sets no callback. The layout is inflated without a parent.
     */
    public GrammarDetailPresenter(Context context, String bookId, int currentGrammarIndex, boolean studyMode) {
        this.context = context;
        this.bookId = bookId;
        this.singleIndex = currentGrammarIndex;
        this.studyMode = studyMode;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_grammar_detail_study, null);
    }

    /**
     * The note id is stored in bookId. singleIndex stays -1 here, so loadGrammar always loads by
     * grammarId for this constructor.
     */
    public GrammarDetailPresenter(Context context,
                                  String grammarId,
                                  boolean isWordExist,
                                  String noteId,
                                  String lastChangeId,
                                  DetailCallback detailCallback) {
        this.context = context;
        this.grammarId = grammarId;
        bookId = noteId;
        this.detailCallback = detailCallback;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_grammar_detail, null);
    }

    /**
     * Fills the views for one entry. The connection, explication and notation sections are each
     * hidden when their text is empty and shown with the text otherwise.
     */
    private void showGrammar(GrammarSingle single) {
        grammarText.setText(single.getGrammar());
        levelText.setText(single.getLevel() + "");

        if (TextUtils.isEmpty(single.getConnection())) {
            connectionLayout.setVisibility(View.GONE);
        } else {
            connectionLayout.setVisibility(View.VISIBLE);
            connectionView.setConnections(single.getConnection());
        }

        if (TextUtils.isEmpty(single.getExplication())) {
            explicationLayout.setVisibility(View.GONE);
            // The explication text is cleared when empty, so the state check below sees this
            // entry's text and not text left over from a previously shown entry.
            explicationText.setText("");
        } else {
            explicationLayout.setVisibility(View.VISIBLE);
            explicationText.setVisibility(View.VISIBLE);
            explicationText.setText(single.getExplication());
        }
        if (TextUtils.isEmpty(single.getNotation())) {
            notationLayout.setVisibility(View.GONE);
        } else {
            notationLayout.setVisibility(View.VISIBLE);
            notationText.setText(single.getNotation());
        }

        //状态为1时显示解释并隐藏细解标题
        if (single.getState() == 1) {
            explicationLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(explicationText.getText().toString())) {
                explicationText.setVisibility(View.GONE);
            } else {
                explicationText.setVisibility(View.VISIBLE);
            }
            intersTitleButton.setVisibility(View.GONE);
        } else {
            intersTitleButton.setVisibility(View.VISIBLE);
        }

        //设置语法细解
        List<GrammarInterpretation> inters = single.getInters();
        if (inters == null || inters.isEmpty()) {
            intersLayout.setVisibility(View.GONE);
        } else {
            intersLayout.setVisibility(View.VISIBLE);
            // Old items are removed before new ones are added, so switching entries does not stack
            // interpretations.
            intersLayout.removeAllViews();
            for (int i = 0, size = inters.size(); i < size; i++) {
                GrammarInterpretation inter = inters.get(i);
                if (inter != null) {
                    // Null items are skipped, but i and size still count them. With [a, null, b],
                    // b receives index 2 of size 3.
                    GrammarInterpretationItemView itemView = new GrammarInterpretationItemView(rootView.getContext(), inter, i, size);
                    intersLayout.addView(itemView.getView());
                }
            }
        }
    }

    /**
     * Requires the context to be an AppCompatActivity, because of the casts for login and the
     * fragment manager. Sign-in is checked first. The dialog opens with an empty note, and on save
     * only the local note changes before the views refresh, with no reload.
     */
    private void addNote() {
        //判断用户是否登陆
        if (!AccountHelper.isLoggedIn(context)) {
            AccountHelper.startLogin((Activity) context);
            return;
        }

        final BaseEntity user = AccountHelper.getUser(context);

        GrammarNoteEditDialog.NoteSavedListener listener = new GrammarNoteEditDialog.NoteSavedListener() {
            @Override
            public void onSuccess(String note) {
                grammar.setNote(note);
                refreshNoteViews();
            }
        };
        GrammarNoteEditDialog.newInstance(grammar.getObjectId(), user.getObjectId(), "", listener)
                .show(((AppCompatActivity) context).getSupportFragmentManager(), "noteAdd");
    }

    /**
     * Has no sign-in check of its own. confirmDeleteNote checks before calling it. The local note
     * is cleared only after the server reports success, so on failure the note stays visible.
     */
    private void deleteNote() {
        MyUser user = AccountHelper.getUser(context);

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());
        Map<String, String> param = new HashMap<>();
        param.put("grammarId", grammar.getObjectId());
        param.put("userId", user.getObjectId());
        ApiClient.postJson(ApiUrls.grammarNoteDelete + "/" + user.getObjectId(), header, param,
                new ResultCallback<Void>() {
                    @Override
                    public void onFailed(ApiResult errorResult) {
                        ToastUtil.showToast(rootView.getContext(), errorResult.getMessage());
                    }

                    @Override
                    public void onSuccess(Void data) {
                        grammar.setNote("");
                        refreshNoteViews();
                    }
                });
    }


    /**
     * Works like addNote, but the dialog is prefilled with the current note and uses its own
     * fragment tag.
     */
    private void editNote() {
        //判断用户是否登陆
        if (!AccountHelper.isLoggedIn(context)) {
            AccountHelper.startLogin((Activity) context);
            return;
        }
        final BaseEntity user = AccountHelper.getUser(context);
        GrammarNoteEditDialog.NoteSavedListener listener = new GrammarNoteEditDialog.NoteSavedListener() {
            @Override
            public void onSuccess(String note) {
                grammar.setNote(note);
                refreshNoteViews();
            }
        };
        GrammarNoteEditDialog.newInstance(grammar.getObjectId(), user.getObjectId(), grammar.getNote(), listener)
                .show(((AppCompatActivity) context).getSupportFragmentManager(), "noteEdit");
    }

    /**
     * Picks one of three requests. With a book and position it sends the token and a body to the
     * book endpoint, which depends on studyMode. Without them it uses the user-specific find when
     * signed in, or the public find with no token and a null body otherwise.
     */
    private void loadGrammar() {
        Map<String, String> params = null;
        String url;
        Map<String, String> header = new HashMap<>();
        MyUser user = AccountHelper.getUser(rootView.getContext());
        // On this path the user is dereferenced without a sign-in check, so it expects a signed-in
        // user.
        if (!TextUtils.isEmpty(bookId) && singleIndex != -1) {
            header.put("Authorization", "Bearer " + user.getSessionToken());
            url = (!studyMode ?
                    ApiUrls.grammarBookCollect : ApiUrls.grammarUserbookFindCollect) + "/" + user.getObjectId();
            params = new HashMap<>();
            params.put("bookId", bookId);
            params.put("", String.valueOf(singleIndex));
            params.put("userId", user.getObjectId());
        } else {
            if (AccountHelper.isLoggedIn(context)) {
                header.put("Authorization", "Bearer " + user.getSessionToken());
                url = ApiUrls.nwordGrammarFind + "/" + grammarId + "/" + user.getObjectId();
            } else {
                url = ApiUrls.grammarFind + "/" + grammarId;
            }
        }
        ApiClient.postJson(url, header, params, new ResultCallback<Grammar>() {
            @Override
            public void onSuccess(Grammar grammar) {
                // A missing or empty single list shows the empty page and keeps any previously
                // loaded grammar.
                if (grammar == null || grammar.getSingle() == null || grammar.getSingle().isEmpty()) {
                    pageTips.showEmpty();
                    return;
                }
                GrammarDetailPresenter.this.grammar = grammar;
                // grammarId is taken from the response, so collectGrammar has an id even after a
                // book-path load, where no constructor set one.
                GrammarDetailPresenter.this.grammarId = grammar.getObjectId();
                showSingles();
                pageTips.showContent();
            }

            @Override
            public void onFailed(ApiResult errorResult) {
                ToastUtil.showToast(rootView.getContext(), errorResult.getMessage());
                pageTips.showError();
            }
        });
    }

    /**
     * Returns silently until a grammar id is known, and shows the VIP dialog for non-VIP users.
     * Otherwise it swaps the collect label for a spinner while it asks which user books already
     * hold this grammar.
     */
    private void collectGrammar() {
        if (TextUtils.isEmpty(grammarId)) {
            return;
        }

        if (!AccountHelper.isVip(context)) {
            new VipDialogHelper(context, "").show();
            return;
        }

        collectText.setVisibility(View.INVISIBLE);
        collectProgress.setVisibility(View.VISIBLE);
        MyUser user = AccountHelper.getUser(rootView.getContext());

        Map<String, String> param = new HashMap<>();
        param.put("grammarId", grammarId);

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJsonForList(ApiUrls.grammarUserbookCollectIs + "/" + user.getObjectId(), header, param,
                new ListCallback<GrammarUserBook>() {
                    @Override
                    public void onSuccess(List<GrammarUserBook> grammarUserBooks) {
                        // Both callbacks restore the label and hide the spinner, so the button is
                        // never left in the loading state.
                        collectText.setVisibility(View.VISIBLE);
                        collectProgress.setVisibility(View.INVISIBLE);
                        if (grammarUserBooks == null || grammarUserBooks.isEmpty()) {
                            ToastUtil.showToast(rootView.getContext(), "");
                        } else {
                            userBooks = grammarUserBooks;
                            showCollectDialog();
                        }
                    }

                    @Override
                    public void onFailed(ApiResult errorResult) {
                        collectText.setVisibility(View.VISIBLE);
                        collectProgress.setVisibility(View.INVISIBLE);
                        ToastUtil.showToast(rootView.getContext(), errorResult.getMessage());
                    }
                });
    }

    /**
     * Must run before any load callback, because showGrammar and refreshNoteViews use these
     * fields. createView guarantees this through init.
     */
    private void findViews() {
        collectText = rootView.findViewById(R.id.grammar_detail_txt_collect);
        collectText.setOnClickListener(this);
        collectProgress = rootView.findViewById(R.id.grammar_detail_progress_collect);
        rootView.findViewById(R.id.grammar_detail_txt_setting).setOnClickListener(this);
        rootView.findViewById(R.id.grammar_detail_error_report).setOnClickListener(this);

        grammarText = rootView.findViewById(R.id.grammar_detail_txt_grammar);
        grammarText.setMovementMethod(ScrollingMovementMethod.getInstance());
        levelText = rootView.findViewById(R.id.grammar_detail_txt_level);
        connectionFlow = rootView.findViewById(R.id.grammar_detail_flow_connection);
        connectionView = rootView.findViewById(R.id.grammar_detail_layout_connection_detail);
        connectionLayout = rootView.findViewById(R.id.grammar_detail_layout_connection);
        explicationText = rootView.findViewById(R.id.grammar_detail_txt_explication);
        explicationLayout = rootView.findViewById(R.id.grammar_detail_layout_explication);
        notationText = rootView.findViewById(R.id.grammar_detail_txt_notation);
        notationLayout = rootView.findViewById(R.id.grammar_detail_layout_notation);
        intersLayout = rootView.findViewById(R.id.grammar_detail_layout_inters);
        intersTitleButton = rootView.findViewById(R.id.grammar_detail_txt_inters_title);
        noteText = rootView.findViewById(R.id.grammar_detail_txt_note);
        noteAddText = rootView.findViewById(R.id.grammar_detail_txt_note_add);
        noteEditButton = rootView.findViewById(R.id.grammar_detail_txt_note_edit);
        noteDeleteButton = rootView.findViewById(R.id.grammar_detail_txt_note_delete);

        noteAddText.setOnClickListener(this);
        noteEditButton.setOnClickListener(this);
        noteDeleteButton.setOnClickListener(this);

        // Runs last because it needs noteAddText, noteEditButton and noteDeleteButton to be
        // assigned already.
        applyNoteIcons();
    }

    /**
     * Each call repeats setup and starts another request, and every call returns the same root
     * view.
     */
    public View createView() {
        init();
        loadGrammar();
        return rootView;
    }

    /**
     * Starts in the loading state. A retry repeats the same request chosen by loadGrammar.
     */
    private void initPageTips() {
        pageTips = rootView.findViewById(R.id.grammar_detail_layout_tips);
        pageTips.setTips(R.mipmap.ic_launcher,
                "",
                "");
        pageTips.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadGrammar();
            }
        });
        pageTips.showLoading();
    }

    private void initToolbar() {
        Toolbar toolbar = rootView.findViewById(R.id.grammar_detail_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailCallback != null) {
                    detailCallback.onNavigateBack();
                }
            }
        });
    }

    /**
     * This order is needed because pageTips and the views must exist before loadGrammar's
     * callbacks can run.
     */
    private void init() {
        initToolbar();
        initPageTips();
        findViews();
    }

    /**
     * Requires a loaded grammar. A null or empty note shows only the add link. Any other note
     * shows the text together with the edit and delete buttons.
     */
    private void refreshNoteViews() {
        if (TextUtils.isEmpty(grammar.getNote())) {
            noteText.setVisibility(View.GONE);
            noteEditButton.setVisibility(View.GONE);
            noteDeleteButton.setVisibility(View.GONE);
            noteAddText.setVisibility(View.VISIBLE);
        } else {
            noteText.setVisibility(View.VISIBLE);
            noteEditButton.setVisibility(View.VISIBLE);
            noteDeleteButton.setVisibility(View.VISIBLE);
            noteAddText.setVisibility(View.GONE);
            noteText.setText(grammar.getNote());
        }
    }

    /**
     * Returns without doing anything while grammar is null, so refresh before a load has no
     * effect. With one entry the selector row is hidden. With several entries it builds one button
     * per entry and shows the first.
     */
    private void showSingles() {
        if (grammar == null) {
            return;
        }

        GrammarSingle singleShow;
        connectionFlow.removeAllViews();
        List<GrammarSingle> singles = grammar.getSingle();
        // loadGrammar rejects an empty list, so when grammar is set the list has at least one
        // entry and get(0) is valid.
        if (singles.size() == 1) {
            singleShow = singles.get(0);
            connectionFlow.setVisibility(View.GONE);
        } else {
            connectionFlow.setVisibility(View.VISIBLE);
            for (int i = 0, size = singles.size(); i < size; i++) {
                String kanaText = TextUtils.isEmpty(singles.get(i).getConnection()) ? "" : "";
                ColorButton itemView = (ColorButton) LayoutInflater.from(rootView.getContext())
                        .inflate(R.layout.item_dict_word_detail_kana, connectionFlow, false);
                // The label ends with the entry's 1-based position, and the view id holds its
                // 0-based index. Three entries give labels ending 1, 2, 3 with ids 0, 1, 2.
                itemView.setText(kanaText + (i + 1));
                itemView.setId(i);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every button is deselected first, so exactly one stays selected after a
                        // click.
                        for (int j = 0, childCount = connectionFlow.getChildCount(); j < childCount; j++) {
                            connectionFlow.getChildAt(j).setSelected(false);
                        }
                        int index = view.getId();
                        view.setSelected(true);
                        // The id set above is the list index, so it reads the entry from the
                        // current grammar at click time.
                        GrammarSingle single = grammar.getSingle().get(index);
                        showGrammar(single);
                    }
                });
                connectionFlow.addView(itemView);
            }
            // The first button starts selected to match the entry shown by default.
            connectionFlow.getChildAt(0).setSelected(true);
            singleShow = grammar.getSingle().get(0);
        }
        showGrammar(singleShow);

        refreshNoteViews();
    }

    /**
     * The add link gets an edit icon tinted with the theme's primary color. The edit and delete
     * buttons get icons tinted with the fifth_text color.
     */
    private void applyNoteIcons() {
        //设置添加笔记的图标颜色
        int imageColor = ThemeUtils.getAttrColor(context, R.attr.colorPrimary);
        Drawable editImage = AHHelper.getTintDrawable(context.getResources().getDrawable(R.drawable.ic_mode_edit_black_18dp),
                imageColor, false);
        // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
        // icon would have zero size.
        editImage.setBounds(0, 0, editImage.getMinimumWidth(), editImage.getMinimumHeight());
        noteAddText.setCompoundDrawables(editImage, null, null, null);

        //设置笔记的编辑和删除图标颜色
        imageColor = context.getResources().getColor(R.color.fifth_text);
        Drawable editEditImage = AHHelper.getTintDrawable(context.getResources().getDrawable(R.drawable.ic_mode_edit_black_18dp),
                imageColor, false);
        noteEditButton.setImageDrawable(editEditImage);
        Drawable deleteImage = AHHelper.getTintDrawable(context.getResources().getDrawable(R.drawable.ic_delete_black_18dp),
                imageColor, false);
        noteDeleteButton.setImageDrawable(deleteImage);
    }

    private void onSettingClick() {
        if (detailCallback != null) {
            detailCallback.onSettingsClick();
        }
    }

    /**
     * This sign-in check is the only guard in front of deleteNote. The delete runs only when the
     * positive button is pressed.
     */
    private void confirmDeleteNote() {
        //判断用户是否登陆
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
     * Redraws from the cached grammar without a network call, and does nothing before the first
     * load.
     */
    public void refresh() {
        showSingles();
    }

    /**
     * Does nothing until a grammar is loaded. The grammar's id is passed to the report dialog
     * through setWordId.
     */
    private void reportError() {
        if (grammar == null) {
            return;
        }

        GrammarErrorReportDialog noteEditDialog = new GrammarErrorReportDialog(rootView.getContext());
        noteEditDialog.setWordId(grammar.getObjectId());
        noteEditDialog.show();
    }

    /**
     * Builds the arrays the multi-choice list needs, with the checked state starting from each
     * book's isCollect. The dialog cannot be cancelled, so it closes only through its buttons.
     */
    private void showCollectDialog() {
        bookNames = new String[userBooks.size()];
        bookChecked = new boolean[userBooks.size()];

        for (int i = 0, size = userBooks.size(); i < size; i++) {
            String name = userBooks.get(i).getName();
            // Names longer than six characters are cut to six plus an ellipsis. "Beginner grammar"
            // becomes "Beginn...".
            if (!TextUtils.isEmpty(name) && name.length() > 6) {
                name = name.substring(0, 6) + "...";
            }
            if (i == 0) {
                name += "";
            }
            bookNames[i] = name;
            bookChecked[i] = userBooks.get(i).isCollect();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
        builder.setTitle("选择添加到的语法书");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveCollect();
            }
        });
        builder.setNegativeButton("", null);
        builder.setMultiChoiceItems(bookNames, bookChecked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Keeps bookChecked in step with the ticks, because saveCollect reads this array
                // rather than the dialog.
                bookChecked[which] = isChecked;
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Sends only the changes. A book that was collected and is now unchecked goes to deleteIds,
     * and one that was not collected and is now checked goes to addIds. With isCollect [true,
     * false, false] and checked [false, true, false], the result is deleteIds [id0] and addIds
     * [id1]. The request is sent even when both lists are empty.
     */
    private void saveCollect() {
        JSONArray addIds = new JSONArray();
        JSONArray deleteIds = new JSONArray();
        for (int i = 0, size = userBooks.size(); i < size; i++) {
            GrammarUserBook userBook = userBooks.get(i);
            if (userBook.isCollect() && !bookChecked[i]) {
                deleteIds.put(userBook.getObjectId());
            }
            if (!userBook.isCollect() && bookChecked[i]) {
                addIds.put(userBook.getObjectId());
            }
        }

        MyUser user = AccountHelper.getUser(rootView.getContext());
        Map<String, String> params = new HashMap<>();
        params.put("grammarId", grammarId);
        params.put("", addIds.toString());
        params.put("", deleteIds.toString());

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.grammarUserbookCollectAdd + "/" + user.getObjectId(), header, params,
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        // The local userBooks stay as fetched, and the next collect click fetches
                        // them again.
                        ToastUtil.showToast(rootView.getContext(), "");
                    }

                    @Override
                    public void onFailed(ApiResult errorResult) {
                        ToastUtil.showToast(rootView.getContext(), errorResult.getMessage());
                    }
                });
    }


    /**
     * Views whose ids are not listed fall through and nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grammar_detail_txt_collect:
                collectGrammar();
                break;
            case R.id.grammar_detail_txt_setting:
                onSettingClick();
                break;
            case R.id.grammar_detail_txt_note_add:
                addNote();
                break;
            case R.id.grammar_detail_txt_note_edit:
                editNote();
                break;
            case R.id.grammar_detail_txt_note_delete:
                confirmDeleteNote();
                break;
            case R.id.grammar_detail_error_report:
                reportError();
                break;
        }
    }
}
