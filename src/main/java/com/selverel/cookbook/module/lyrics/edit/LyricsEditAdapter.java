/*
 * Renders each LyricsEditItem as a tag view holding its word and reading, and exposes the backing
 * list so the edit screen can change it and read it back.
 */
package com.selverel.cookbook.module.lyrics.edit;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kakajapan.word.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class LyricsEditAdapter extends TagAdapter<LyricsEditItem> {

    /**
     * Kept so that removeItem and getItems act on the list given to the constructor.
     */
    private List<LyricsEditItem> items;

    public LyricsEditAdapter(List<LyricsEditItem> items) {
        super(items);
        this.items = items;
    }

    /**
     * An item whose word is empty, or made only of newlines, spaces or full-width spaces, gets an
     * inflated view set to GONE, so it keeps its position but does not show. The reading is made
     * INVISIBLE, still taking space, when it equals the word; for example, word "は" with kana "は"
     * shows only the word.
     */
    @Override
    public View getView(FlowLayout parent, int position, LyricsEditItem item) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lyrics_edit, parent, false);
        TextView txt_word = view.findViewById(R.id.lyrics_edit_text_word);
        TextView txt_kana = view.findViewById(R.id.lyrics_edit_text_kana);

        if (TextUtils.isEmpty(item.getWord())) {
            view.setVisibility(View.GONE);
            return view;
        }

        String word = item.getWord();
        int length = word.length();
        boolean isValid = false;
        for (int i = 0; i < length; i++) {
            String str = String.valueOf(word.charAt(i));
            if (!str.equals("\n") && !str.equals(" ") && !str.equals("  ") && !str.equals("　")) {
                isValid = true;
                break;
            }
        }

        if (!isValid) {
            view.setVisibility(View.GONE);
            return view;
        }

        txt_kana.setVisibility(item.getWord().equals(item.getKana()) ? View.INVISIBLE : View.VISIBLE);
        txt_word.setText(item.getWord());
        txt_kana.setText(item.getKana());
        return view;
    }

    // 删除项目
    public void removeItem(int position) {
        // Later positions shift down by one, and notifyDataChanged redraws every tag.
        items.remove(position);
        notifyDataChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it show after the next
     * notifyDataChanged.
     */
    public List<LyricsEditItem> getItems() {
        return items;
    }


}
