/*
 * Pops up a two-item menu, edit info and edit lyrics, next to a row's edit button. Clicking an
 * item dismisses the popup and forwards the choice to the MenuListener given through setListener.
 * The popup view comes from onCreatePopupView; the constructor then attaches itself as click
 * handler to both items. Show and hide combine a scale between 0 and 1 with a fade.
 */
package com.selverel.cookbook.module.lyrics.upload;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import com.kakajapan.word.R;

import razerdp.basepopup.BasePopupWindow;

public class LyricsUploadMenu extends BasePopupWindow implements View.OnClickListener {

    /**
     * Assigned in onCreatePopupView. initAnimaView and getClickToDismissView look up children in
     * it, so they rely on onCreatePopupView having run first.
     */
    private View popupLayout;

    private MenuListener listener;

    /**
     * Both item views are looked up right after super(context), so they must already be in the
     * popup view at that point.
     */
    public LyricsUploadMenu(Context context) {
        super(context);
        findViewById(R.id.lyrics_upload_menu_txt_edit_info).setOnClickListener(this);
        findViewById(R.id.lyrics_upload_menu_txt_edit_lyrics).setOnClickListener(this);
    }

    @Override
    public View initAnimaView() {
        return popupLayout.findViewById(R.id.lyrics_upload_menu_layout_popup_anim);
    }

    @Override
    public void showPopupWindow(View anchor) {
        // Shifts the popup up by three quarters of the anchor height, using integer division. For
        // example, a 50 px anchor gives -150 / 4 = -37.
        setOffsetY(-anchor.getHeight() * 3 / 4);
        super.showPopupWindow(anchor);
    }

    private void onEditInfoClicked() {
        // Without a listener, a click neither calls dismiss() nor does anything else.
        if(listener != null) {
            // dismiss comes before the callback, so the popup is already closing when the edit
            // screen opens.
            dismiss();
            listener.onEditInfo();
        }
    }

    private void onEditLyricsClicked() {
        if(listener != null) {
            dismiss();
            listener.onEditLyrics();
        }
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreatePopupView() {
        // Stores the created view so that initAnimaView and getClickToDismissView can search
        // inside it.
        return popupLayout = createPopupById(R.layout.dialog_lyrics_upload_menu);
    }

    @Override
    public View getClickToDismissView() {
        return popupLayout.findViewById(R.id.lyrics_upload_menu_layout_click_to_dismiss);
    }

    /**
     * initExitAnimation and initShowAnimation pass the same arguments to getScaleAnimation in
     * opposite order: 1f to 0f here and 0f to 1f in initShowAnimation. Both use a decelerating
     * interpolator.
     */
    @Override
    protected Animation initExitAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(getScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
        set.addAnimation(getDefaultAlphaAnimation(false));
        return set;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id are ignored.
        switch (view.getId()) {
            case R.id.lyrics_upload_menu_txt_edit_info:
                onEditInfoClicked();
                break;
            case R.id.lyrics_upload_menu_txt_edit_lyrics:
                onEditLyricsClicked();
                break;
        }
    }

    @Override
    protected Animation initShowAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        // Uses the decelerating scale from 0 to 1 and the default fade in.
        set.addAnimation(getScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
        set.addAnimation(getDefaultAlphaAnimation());
        return set;
    }

    /**
     * Implemented by LyricsUploadViewHolder. onEditInfo and onEditLyrics correspond to the two
     * menu items.
     */
    interface MenuListener {
        void onEditLyrics();

        void onEditInfo();
    }
}
