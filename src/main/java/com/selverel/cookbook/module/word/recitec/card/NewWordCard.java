/*
 * Recite card that opens in the detail state, with the action row hidden and the back button
 * shown.
 */
package com.selverel.cookbook.module.word.recitec.card;

import android.content.Context;

import com.selverel.cookbook.module.word.entity.Word;

public class NewWordCard extends ReciteCard {

    public NewWordCard(Context context, Word word) {
        super(context, word);
        showDetailState();
    }
}
