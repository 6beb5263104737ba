/*
 * Four-button choice panel for one review item. bindItem must run before any tap: it stores the
 * item, draws up to four distinct answers from the shared review word list, shuffles them onto
 * buttons A to D, and hides unused buttons. A tap compares that button's option with the
 * schedule's answer and flashes a tick or cross over the button for 500 ms. It then reports right
 * or wrong to the listener on the main thread. The answered flag, set by the first right pick,
 * blocks all later taps.
 */
package com.selverel.cookbook.module.word.reviewc.choice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selverel.cookbook.common.utils.view.FontProvider;
import com.selverel.cookbook.recite.ui.ReciteStateHolder;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.selverel.cookbook.module.word.reviewc.question.type.KanaToWordQuestion;
import com.selverel.cookbook.module.word.reviewc.question.type.WordToKanaQuestion;
import com.kakajapan.word.R;
import com.alsania.base.common.view.ColorButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WordChoicePanelView extends RelativeLayout implements View.OnClickListener {

    private ColorButton optionButtonA;

    private ColorButton optionButtonB;

    private ColorButton optionButtonC;

    private ColorButton optionButtonD;

    private ImageView imageA;

    private ImageView imageB;

    private ImageView imageC;

    private ImageView imageD;

    private ReviewItem reviewItem;

    private OnWordChoiceClickListener clickListener;

    private List<String> optionList;

    /**
     * Set only on a right pick and never cleared here; wrong picks leave it false, so the user may
     * keep trying.
     */
    private boolean answered;

    public WordChoicePanelView(Context context) {
        super(context);
        initViews();
    }

    public WordChoicePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WordChoicePanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * answer is the option text of the tapped button, matched with equals against the schedule's
     * answer. A right pick sets answered at once, so taps during the 500 ms delay are ignored. A
     * wrong pick does not, so each extra wrong tap schedules its own onWrongChoice. The timer
     * emits on a background scheduler, hence observeOn before touching views and the listener.
     */
    private void showFeedback(final ImageView image, String answer) {
        if (reviewItem.getSchedule().getAnswer(reviewItem).equals(answer)) {
            answered = true;
            image.setImageResource(R.drawable.ic_done_blue);
            image.setVisibility(VISIBLE);
            Observable.timer(500L, TimeUnit.MILLISECONDS) //
                    .observeOn(AndroidSchedulers.mainThread()) //
                    .subscribe(new Action1<Long>() {

                        @Override
                        public void call(Long aLong) {
                            image.setVisibility(GONE);
                            // With no listener the icon is still hidden; only the callback is
                            // skipped.
                            if (clickListener != null) {
                                clickListener.onRightChoice();
                            }
                        }
                    });
        } else {
            image.setImageResource(R.drawable.ic_close_red);
            image.setVisibility(VISIBLE);
            Observable.timer(500L, TimeUnit.MILLISECONDS) //
                    .observeOn(AndroidSchedulers.mainThread()) //
                    .subscribe(new Action1<Long>() {

                        @Override
                        public void call(Long aLong) {
                            image.setVisibility(GONE);
                            if (clickListener != null) {
                                clickListener.onWrongChoice();
                            }
                        }
                    });
        }
    }

    private void initViews() {
        // Inflated with attachToRoot false and then added, so the layout's root becomes a child of
        // this RelativeLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_kana_choice_panel, this, false);
        addView(view);

        optionButtonA = (ColorButton) view.findViewById(R.id.kana_choice_panel_btn_option_a);
        optionButtonB = (ColorButton) view.findViewById(R.id.kana_choice_panel_btn_option_b);
        optionButtonC = (ColorButton) view.findViewById(R.id.kana_choice_panel_btn_option_c);
        optionButtonD = (ColorButton) view.findViewById(R.id.kana_choice_panel_btn_option_d);
        imageA = (ImageView) view.findViewById(R.id.kana_choice_panel_img_option_a);
        imageB = (ImageView) view.findViewById(R.id.kana_choice_panel_img_option_b);
        imageC = (ImageView) view.findViewById(R.id.kana_choice_panel_img_option_c);
        imageD = (ImageView) view.findViewById(R.id.kana_choice_panel_img_option_d);

        optionButtonA.setOnClickListener(this);
        optionButtonB.setOnClickListener(this);
        optionButtonC.setOnClickListener(this);
        optionButtonD.setOnClickListener(this);

        optionButtonA.setTextSize(14);
        optionButtonB.setTextSize(14);
        optionButtonC.setTextSize(14);
        optionButtonD.setTextSize(14);
    }

    /**
     * Builds up to four distinct strings: the correct answer plus others from the words in random
     * order. The set drops repeats, including the correct answer drawn again. Each word is tried
     * once, so a review set with fewer than three other answers gives fewer options.
     */
    private List<String> getOptionList() {
        // Copying the list lets the shuffle below randomize the draw without reordering the shared
        // review words held by ReciteStateHolder.
        List<Word> words = new ArrayList<>(ReciteStateHolder.getInstance().getData().getReviewWords());
        Collections.shuffle(words);
        int size = words.size();
        Set<String> set = new HashSet<>();
        // The correct answer goes in first, so it is always among the options even when it is also
        // drawn from a word.
        set.add(reviewItem.getSchedule().getAnswer(reviewItem));
        // Example: with ten review words whose answers are distinct and differ from the correct
        // one, the loop stops after three adds because the set reaches four; with only two other
        // words, the set ends at three.
        for (int i = 0; i < size && set.size() < 4; i++) {
            Word word = words.get(i);
            // kana questions skip words whose original form is the kana itself
            if (reviewItem.getSchedule() instanceof KanaToWordQuestion
                    || reviewItem.getSchedule() instanceof WordToKanaQuestion) {
                if (word.getOriWord().equals(word.getKana2())) {
                    continue;
                }
            }

            set.add(reviewItem.getSchedule().getAnswerFromWord(word));
        }
        // HashSet order is not the draw order, and bindItem shuffles this list again before
        // assigning buttons.
        return new ArrayList<>(set);
    }

    /**
     * Changes only font padding and typeface, not text or visibility, so it can run before or
     * after bindItem.
     */
    public void stylePanel() {
        optionButtonA.setIncludeFontPadding(false);
        optionButtonB.setIncludeFontPadding(false);
        optionButtonC.setIncludeFontPadding(false);
        optionButtonD.setIncludeFontPadding(false);
        optionButtonA.setTypeface(FontProvider.getInstance(getContext()).getTypeface());
        optionButtonB.setTypeface(FontProvider.getInstance(getContext()).getTypeface());
        optionButtonC.setTypeface(FontProvider.getInstance(getContext()).getTypeface());
        optionButtonD.setTypeface(FontProvider.getInstance(getContext()).getTypeface());
    }

    public void bindItem(ReviewItem item) {
        reviewItem = item;
        optionList = getOptionList();
        // Option i goes to button i, and onClick relies on this mapping when it reads optionList
        // at the tapped button's index.
        Collections.shuffle(optionList);
        ColorButton[] buttons = {optionButtonA, optionButtonB, optionButtonC, optionButtonD};
        for (int i = 0; i < buttons.length; i++) {
            // buttons without an option are hidden
            buttons[i].setVisibility(i < optionList.size() ? VISIBLE : GONE);
            // Example: three options fill A to C and leave D hidden with empty text; a hidden
            // button cannot be tapped, so onClick never reads index 3.
            buttons[i].setText(i < optionList.size() ? optionList.get(i) : "");
        }
    }

    @Override
    public void onClick(View v) {
        if (answered) {
            return;
        }

        switch (v.getId()) {
            case R.id.kana_choice_panel_btn_option_a:
                showFeedback(imageA, optionList.get(0));
                break;
            case R.id.kana_choice_panel_btn_option_b:
                showFeedback(imageB, optionList.get(1));
                break;
            case R.id.kana_choice_panel_btn_option_c:
                showFeedback(imageC, optionList.get(2));
                break;
            case R.id.kana_choice_panel_btn_option_d:
                showFeedback(imageD, optionList.get(3));
                break;
        }
    }

    public void setOnWordChoiceClickListener(OnWordChoiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnWordChoiceClickListener {
        void onWrongChoice();

        void onRightChoice();
    }
}
