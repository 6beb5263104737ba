/*
 * Base for pages the word list pager can ask to reload their data.
 */
package com.selverel.cookbook.module.word.list;

import app.BaseFragment;

public abstract class WordListFragment extends BaseFragment {

    protected abstract void refreshData();

}
