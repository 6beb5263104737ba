/*
 * Pager adapter that builds one page per grammar in the book. Each page is a view created by a
 * detail presenter from the book id, the page position and the user-book flag, and that view
 * itself serves as the page's key object.
 */
package com.selverel.cookbook.module.grammar.study;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.selverel.cookbook.module.grammar.detail.GrammarDetailPresenter;
import com.selverel.cookbook.module.grammar.entity.GrammarBook;

public class GrammarPagerAdapter extends PagerAdapter {
    private GrammarBook book;

    GrammarPagerAdapter(GrammarBook book) {
        super();
        this.book = book;
    }

    @Override
    public int getCount() {
        return book.getGrammarNum();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all live
        // pages rather than keep them.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GrammarDetailPresenter p = new GrammarDetailPresenter(container.getContext(),
                book.getObjectId(), position, book.isUserBook());
        View view = p.createView();
        container.addView(view);
        return view;
    }
}
