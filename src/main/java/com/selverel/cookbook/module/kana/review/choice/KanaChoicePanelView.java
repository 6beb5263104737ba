/*
 * Presents four answer buttons for one review item and judges a tap. setItem picks a pool of kana
 * by the item's position, draws three distinct wrong answers plus the right one, shuffles them and
 * writes them to buttons A to D. A tap compares the tapped option with the strategy's answer and
 * shows a tick or cross for 500 ms on the main thread. It then reports through
 * OnChoiceClickListener. After a right answer, answered blocks further taps; after a wrong one the
 * user may tap again.
 */
package com.selverel.cookbook.module.kana.review.choice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.data.KanaRepository;
import com.selverel.cookbook.module.kana.review.KanaReviewItem;
import com.kakajapan.word.R;
import com.alsania.base.common.view.ColorButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

// 点击选项后，出现结果动画，然后触发回调
public class KanaChoicePanelView extends RelativeLayout implements View.OnClickListener {

    /**
     * Null until setItem is called, and every option builder reads it.
     */
    protected KanaReviewItem item;
    /**
     * Set only on a right answer.
     */
    protected boolean answered;
    /**
     * The shuffled options; index 0 to 3 maps to buttons A to D in both showOptions and onClick.
     */
    private List<String> options;

    private ColorButton optionA;
    private ColorButton optionB;
    private ColorButton optionC;
    private ColorButton optionD;

    private ImageView imageA;
    private ImageView imageB;
    private ImageView imageC;
    private ImageView imageD;

    protected OnChoiceClickListener listener;

    public KanaChoicePanelView(Context context) {
        super(context);
        initView();
    }

    public KanaChoicePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KanaChoicePanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated with attachToRoot false and then added, so its root becomes this
        // panel's child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_kana_choice_panel, this, false);
        addView(view);
        bindViews(view);
    }

    private List<String> getKanaPronunTypeAo() {
        List<KanaEntry> entries = KanaRepository.getInstance().copyYouonList();
        // Removing 12 times at index 21 drops the entries originally at 21 to 32, because each
        // removal shifts the next entry into index 21.
        for (int j = 12; j > 0; j--) {
            entries.remove(21);
        }
        return buildOptions(entries);
    }

    private List<String> getKanaPronunTypeBanZhuo() {
        List<KanaEntry> entries = KanaRepository.getInstance().copyDakuonList();
        Set<String> results = new HashSet<>();
        int startIndex = 20;
        // Starting from the right answer means the loop only needs three more distinct strings.
        results.add(item.getKanaType().getAnswer(item));
        while (results.size() < 4) {
            // Walks the entries in order from index 20 instead of at random. An entry whose answer
            // repeats one already in the set adds nothing, and the walk moves on.
            KanaEntry entry = entries.get(startIndex++);
            results.add(item.getKanaType().getAnswer(entry));
        }
        List<String> strings = new ArrayList<>(results);
        return strings;
    }

    private List<String> getKanaPronunTypeBanZhuoAo() {
        List<KanaEntry> entries = KanaRepository.getInstance().copyYouonList();
        return buildOptions(entries);
    }

    private List<String> getKanaPronunTypeDa() {
        List<KanaEntry> entries = KanaRepository.getInstance().copyDakuonList();
        // Removing at the higher index first keeps the lower range's indexes valid: the entries
        // originally at 20 to 24 go first, then those at 5 to 9.
        for (int i = 0; i < 5; i++) {
            entries.remove(20);
        }
        for (int i = 0; i < 5; i++) {
            entries.remove(5);
        }
        return buildOptions(entries);
    }

    private List<String> getKanaPronunTypeQing() {
        List<KanaEntry> entries = KanaRepository.getInstance().getSeionListCompact();
        return buildOptions(entries);
    }

    private List<String> getKanaPronunTypeZa() {
        List<KanaEntry> entries = KanaRepository.getInstance().copyDakuonList();
        // Drops the entries originally at 20 to 24, then those at 10 to 14.
        for (int j = 0; j < 5; j++) {
            entries.remove(20);
        }
        for (int j = 0; j < 5; j++) {
            entries.remove(10);
        }
        return buildOptions(entries);
    }

    private List<String> getKanaPronunTypeZhuo() {
        List<KanaEntry> entries = KanaRepository.getInstance().copyDakuonList();
        // Drops the entries originally at 20 to 24 and keeps the rest.
        for (int j = 0; j < 5; j++) {
            entries.remove(20);
        }
        return buildOptions(entries);
    }

    private List<String> getKanaPronunTypeZhuoAo() {
        List<KanaEntry> entries = KanaRepository.getInstance().copyYouonList();
        List<KanaEntry> newEntries = new ArrayList<>();
        // Keeps nine entries, those at indexes 21 to 29.
        for (int i = 21; i < 30; i++) {
            newEntries.add(entries.get(i));
        }
        return buildOptions(newEntries);
    }

    private List<String> buildOptions(List<KanaEntry> sources) {
        int count = sources.size();
        Set<String> results = new HashSet<>();
        // The right answer goes in first, so it is always one of the four.
        results.add(item.getKanaType().getAnswer(item));
        // The set removes duplicates, so draws repeat until there are four distinct strings; an
        // entry that maps to the right answer adds nothing.
        while (results.size() < 4) {
            // Draws are uniform over the whole pool, with replacement.
            KanaEntry entry = sources.get(new Random().nextInt(count));
            String answer = item.getKanaType().getAnswer(entry);
            results.add(answer);
        }
        List<String> strings = new ArrayList<>(results);
        return strings;
    }

    private List<String> getOptionList() {
        // The position picks the pool: for example, position 3 uses getKanaPronunTypeDa, and any
        // unlisted position uses the same pool as 0.
        switch (item.getPosition()) {
            case 0:
                return getKanaPronunTypeQing();
            case 1:
                return getKanaPronunTypeZhuo();
            case 2:
                return getKanaPronunTypeZa();
            case 3:
                return getKanaPronunTypeDa();
            case 4:
                return getKanaPronunTypeBanZhuo();
            case 5:
                return getKanaPronunTypeAo();
            case 6:
                return getKanaPronunTypeZhuoAo();
            case 7:
                return getKanaPronunTypeBanZhuoAo();
        }
        return getKanaPronunTypeQing();
    }

    protected void showOptions() {
        optionA.setText(options.get(0));
        optionB.setText(options.get(1));
        optionC.setText(options.get(2));
        optionD.setText(options.get(3));
    }

    protected void bindViews(View view) {
        optionA = (ColorButton) view.findViewById(R.id.kana_choice_panel_btn_option_a);
        optionB = (ColorButton) view.findViewById(R.id.kana_choice_panel_btn_option_b);
        optionC = (ColorButton) view.findViewById(R.id.kana_choice_panel_btn_option_c);
        optionD = (ColorButton) view.findViewById(R.id.kana_choice_panel_btn_option_d);

        imageA = (ImageView) view.findViewById(R.id.kana_choice_panel_img_option_a);
        imageB = (ImageView) view.findViewById(R.id.kana_choice_panel_img_option_b);
        imageC = (ImageView) view.findViewById(R.id.kana_choice_panel_img_option_c);
        imageD = (ImageView) view.findViewById(R.id.kana_choice_panel_img_option_d);

        optionA.setOnClickListener(this);
        optionB.setOnClickListener(this);
        optionC.setOnClickListener(this);
        optionD.setOnClickListener(this);
    }

    public void setItem(KanaReviewItem item) {
        this.item = item;
        options = getOptionList();
        // Shuffling puts the right answer at a random button instead of wherever the set left it.
        Collections.shuffle(options);
        showOptions();
    }

    protected void showResult(ColorButton btn, ImageView imageView, String text) {
        // The tapped text is compared with the strategy's answer for this item, the same string
        // that buildOptions put into the set first.
        if (item.getKanaType().getAnswer(item).equals(text)) {
            // Set at once, before the delay, so taps during the 500 ms are ignored.
            answered = true;
            imageView.setImageResource(R.drawable.ic_done_blue);
            imageView.setVisibility(VISIBLE);
            // The tick stays for 500 ms, then it is hidden and onRight fires on the main thread,
            // where view changes are allowed.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            imageView.setVisibility(GONE);
                            if (listener != null) {
                                listener.onRight();
                            }
                        }
                    });
        } else {
            // answered stays false, so the user can tap another option after the cross is shown.
            imageView.setImageResource(R.drawable.ic_close_red);
            imageView.setVisibility(VISIBLE);
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            imageView.setVisibility(GONE);
                            if (listener != null) {
                                listener.onWrong();
                            }
                        }
                    });
        }
    }

    /**
     * Clears the selected state of all four buttons; KanaVoiceChoicePanelView calls this before
     * selecting one.
     */
    protected void resetSelection() {
        optionA.setSelected(false);
        optionB.setSelected(false);
        optionC.setSelected(false);
        optionD.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        // After a right answer the panel ignores further taps, and this check runs before any
        // override of showResult.
        if (answered) {
            return;
        }
        switch (view.getId()) {
            case R.id.kana_choice_panel_btn_option_a:
                showResult(optionA, imageA, options.get(0));
                break;
            case R.id.kana_choice_panel_btn_option_b:
                showResult(optionB, imageB, options.get(1));
                break;
            case R.id.kana_choice_panel_btn_option_c:
                showResult(optionC, imageC, options.get(2));
                break;
            case R.id.kana_choice_panel_btn_option_d:
                showResult(optionD, imageD, options.get(3));
                break;
        }
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    public void setOnChoiceClickLister(OnChoiceClickListener listener) {
        this.listener = listener;
    }

    public interface OnChoiceClickListener {
        void onWrong();

        void onRight();
    }
}
