/*
 * Runs the kana flash card screen: a deck of swipe cards plus a pop-out menu that picks which list
 * to show and whether to shuffle it. onCreateView builds the deck first with the default state
 * (mode 0, no shuffle), then wires up the toolbar and the menu. Each menu choice updates the
 * selected flags and mode or shuffleOn, hides the try-again view, rebuilds the deck through
 * currentCards and toggles the menu. When the deck runs out, the controller's listener shows the
 * try-again view, which rebuilds the deck without touching the menu.
 */
package com.selverel.cookbook.module.kana.card;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.kakajapan.word.R;

import java.util.Collections;
import java.util.List;

import app.BaseFragment;
import com.selverel.cookbook.module.kana.util.KanaAnalytics;
import com.selverel.cookbook.module.kana.util.KanaAudioPlayer;
import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.data.KanaRepository;

public class SwipeFragment extends BaseFragment implements View.OnClickListener {

    private SwipeCardController cardController;

    private View menuButton;
    private View tryAgainView;
    private View qingView;
    private View zhuoView;
    private View aoView;
    private View shunView;
    private View luanView;

    /**
     * True while the option views are shown, and flipped by toggleMenu once the animations have
     * started.
     */
    private boolean menuOpen;
    // mode 0 = 清音, 1 = 浊音, 2 = 拗音
    private int mode;
    /**
     * When true, currentCards shuffles each freshly fetched list, so every rebuild gets a new
     * order.
     */
    private boolean shuffleOn;

    private void initCardStack(View view) {
        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.swipe_layout_card_container);
        cardController = new SwipeCardController(getActivity(), container);
        cardController.setListener(new SwipeCardController.CardSwipeListener() {
            @Override
            public void onFirstCardSwiped() {
                tryAgainView.setVisibility(View.VISIBLE);
            }
        });
        cardController.setCards(currentCards());

        tryAgainView = view.findViewById(R.id.swipe_txt_try_again);
        tryAgainView.setOnClickListener(this);
    }

    private void initViews(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.swipe_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        menuButton = view.findViewById(R.id.swipe_btn_menu);
        qingView = view.findViewById(R.id.swipe_txt_qing);
        zhuoView = view.findViewById(R.id.swipe_txt_zhuo);
        aoView = view.findViewById(R.id.swipe_txt_ao);
        shunView = view.findViewById(R.id.swipe_txt_shun);
        luanView = view.findViewById(R.id.swipe_txt_luan);

        // All five options start invisible, and the selected flags set below match the defaults of
        // mode 0 and shuffleOn false.
        qingView.setAlpha(0.0f);
        zhuoView.setAlpha(0.0f);
        aoView.setAlpha(0.0f);
        shunView.setAlpha(0.0f);
        luanView.setAlpha(0.0f);

        qingView.setSelected(true);
        shunView.setSelected(true);

        qingView.setOnClickListener(this);
        zhuoView.setOnClickListener(this);
        aoView.setOnClickListener(this);
        shunView.setOnClickListener(this);
        luanView.setOnClickListener(this);

        menuButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        menuButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The menu toggles on the press itself, and only that event is consumed; other
                // touch events return false so the button's own touch handling still gets them.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleMenu();
                    return true;
                }
                return false;
            }
        });
    }
    public static SwipeFragment newInstance() {
        return new SwipeFragment();
    }

    /**
     * Plays the open animation in reverse over 300 ms: the button rotates back from 45 to 0
     * degrees, and the options slide back to their laid-out positions and fade out. The offsets
     * for all five views come from qingView's current left edge and size. For example, with left
     * 400, width 100 and height 60, qing starts at x -300, zhuo at -150, shun at -200, and ao and
     * luan at 0, while shun and luan also start 80 px lower (60 + 60/3).
     */
    private void hideMenu() {
        KanaAnalytics.recordEvent("SwipeFragment", "dissMissMenu");
        int w = qingView.getWidth();
        int h = qingView.getHeight();

        int absoluteH = qingView.getLeft();

        ObjectAnimator.ofFloat(menuButton, View.ROTATION,
                45, 0).setDuration(300).start();

        ObjectAnimator.ofFloat(qingView, View.TRANSLATION_X,
                -absoluteH + w, 0).setDuration(300).start();

        ObjectAnimator.ofFloat(zhuoView, View.TRANSLATION_X,
                -absoluteH + 2 * w + w/2, 0).setDuration(300).start();

        ObjectAnimator.ofFloat(aoView, View.TRANSLATION_X,
                -absoluteH + 4 * w, 0).setDuration(300).start();

        ObjectAnimator.ofFloat(shunView, View.TRANSLATION_X,
                -absoluteH + 2 * w, 0).setDuration(300).start();
        ObjectAnimator.ofFloat(shunView, View.TRANSLATION_Y,
                h + h/3, 0).setDuration(300).start();

        ObjectAnimator.ofFloat(luanView, View.TRANSLATION_X,
                -absoluteH + 4 * w, 0).setDuration(300).start();
        ObjectAnimator.ofFloat(luanView, View.TRANSLATION_Y,
                h + h/3, 0).setDuration(300).start();


        ObjectAnimator.ofFloat(qingView, View.ALPHA,
                1, 0).setDuration(300).start();

        ObjectAnimator.ofFloat(zhuoView, View.ALPHA,
                1, 0).setDuration(300).start();

        ObjectAnimator.ofFloat(aoView, View.ALPHA,
                1, 0).setDuration(300).start();

        ObjectAnimator.ofFloat(shunView, View.ALPHA,
                1, 0).setDuration(300).start();
        ObjectAnimator.ofFloat(luanView, View.ALPHA,
                1, 0).setDuration(300).start();
    }
    private void selectAo() {
        // Mode 2 selects the copyYouonList branch in currentCards, and the three mode views are
        // set so exactly one is selected.
        mode = 2;
        qingView.setSelected(false);
        zhuoView.setSelected(false);
        aoView.setSelected(true);

        tryAgainView.setVisibility(View.GONE);
        cardController.setCards(currentCards());

        // Runs after the rebuild, so the new deck is in place by the time a menu that was open
        // closes.
        toggleMenu();
    }
    private void selectLuan() {
        shunView.setSelected(false);
        // Only the shuffle flags change and mode stays, so the same list comes back in a new
        // order.
        shuffleOn = true;

        tryAgainView.setVisibility(View.GONE);
        luanView.setSelected(true);
        cardController.setCards(currentCards());

        toggleMenu();
    }
    private void toggleMenu() {
        KanaAnalytics.recordEvent("SwipeFragment", "onMenuClick");
        // The flag is read before it is flipped, so an open menu animates closed and a closed one
        // animates open.
        if (menuOpen) {
            hideMenu();
        } else {
            showMenu();
        }

        menuOpen = !menuOpen;
    }
    private void selectQing() {
        mode = 0;
        qingView.setSelected(true);
        zhuoView.setSelected(false);
        aoView.setSelected(false);

        tryAgainView.setVisibility(View.GONE);
        cardController.setCards(currentCards());

        toggleMenu();
    }
    private void selectShun() {
        shunView.setSelected(true);
        luanView.setSelected(false);
        shuffleOn = false;

        tryAgainView.setVisibility(View.GONE);
        cardController.setCards(currentCards());

        toggleMenu();
    }
    /**
     * Rebuilds the deck with the current mode and shuffle setting but, unlike the selectors,
     * leaves the menu alone.
     */
    private void tryAgain() {
        tryAgainView.setVisibility(View.GONE);
        cardController.setCards(currentCards());
    }
    private void selectZhuo() {
        mode = 1;
        qingView.setSelected(false);
        zhuoView.setSelected(true);
        aoView.setSelected(false);

        tryAgainView.setVisibility(View.GONE);
        cardController.setCards(currentCards());

        toggleMenu();
    }
    /**
     * Mirrors hideMenu with the from and to values swapped and the same offsets taken from
     * qingView, so the two methods must change together or the options will not return to their
     * laid-out places.
     */
    private void showMenu() {
        KanaAnalytics.recordEvent("SwipeFragment", "showMenu");
        int w = qingView.getWidth();
        int h = qingView.getHeight();

        int absoluteH = qingView.getLeft();

        ObjectAnimator.ofFloat(menuButton, View.ROTATION,
                0, 45).setDuration(300).start();

        ObjectAnimator.ofFloat(qingView, View.TRANSLATION_X,
                0, -absoluteH + w).setDuration(300).start();

        ObjectAnimator.ofFloat(zhuoView, View.TRANSLATION_X,
                0, -absoluteH + 2 * w + w/2).setDuration(300).start();

        ObjectAnimator.ofFloat(aoView, View.TRANSLATION_X,
                0, -absoluteH + 4 * w).setDuration(300).start();

        ObjectAnimator.ofFloat(shunView, View.TRANSLATION_X,
                0, -absoluteH + 2 * w).setDuration(300).start();
        ObjectAnimator.ofFloat(shunView, View.TRANSLATION_Y,
                0, h + h/3).setDuration(300).start();

        ObjectAnimator.ofFloat(luanView, View.TRANSLATION_X,
                0, -absoluteH + 4 * w).setDuration(300).start();
        ObjectAnimator.ofFloat(luanView, View.TRANSLATION_Y,
                0, h + h/3).setDuration(300).start();


        ObjectAnimator.ofFloat(qingView, View.ALPHA,
                0, 1).setDuration(300).start();

        ObjectAnimator.ofFloat(zhuoView, View.ALPHA,
                0, 1).setDuration(300).start();

        ObjectAnimator.ofFloat(aoView, View.ALPHA,
                0, 1).setDuration(300).start();

        ObjectAnimator.ofFloat(shunView, View.ALPHA,
                0, 1).setDuration(300).start();
        ObjectAnimator.ofFloat(luanView, View.ALPHA,
                0, 1).setDuration(300).start();
    }


    /**
     * Fetches the list anew from KanaRepository on every call. Modes 1 and 2 use the copy methods,
     * while mode 0 and any other value fall back to getSeionListCompact. The deck later removes
     * cards from the returned list as they are swiped.
     */
    public List<KanaEntry> currentCards() {
        List<KanaEntry> mCards;
        switch (mode) {
            case 1:
                mCards = KanaRepository.getInstance().copyDakuonList();
                break;
            case 2:
                mCards = KanaRepository.getInstance().copyYouonList();
                break;
            case 0:
            default:
                mCards = KanaRepository.getInstance().getSeionListCompact();
        }

        // Shuffles in place the same list object that is returned and later trimmed by the
        // adapter.
        if(shuffleOn) Collections.shuffle(mCards);
        return mCards;
    }

    @Override
    public void onClick(View v) {
        // The option views and the try-again view share this handler, and ids not listed here are
        // ignored.
        switch (v.getId()) {
            case R.id.swipe_txt_ao:
                selectAo();
                break;

            case R.id.swipe_txt_zhuo:
                selectZhuo();
                break;

            case R.id.swipe_txt_luan:
                selectLuan();
                break;

            case R.id.swipe_txt_qing:
                selectQing();
                break;

            case R.id.swipe_txt_shun:
                selectShun();
                break;

            case R.id.swipe_txt_try_again:
                tryAgain();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swipe, container, false);
        initCardStack(view);
        initViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any card sound when the screen leaves the foreground, because the player is shared
        // through getInstance rather than owned by this fragment.
        KanaAudioPlayer.getInstance().stopPlayback();
    }


}
