/*
 * Hosts the grammar home fragment under a toolbar with a fixed title, through the hooks
 * BaseActivity calls: isToolbarEnabled, getTitleText and createContentFragment. It also fills the
 * toolbar with a menu whose two items open the grammar search screen and the example settings
 * screen.
 */
package com.selverel.cookbook.module.grammar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.selverel.cookbook.base.BaseActivity;
import com.selverel.cookbook.module.grammar.detail.setting.GrammarExampleSettingActivity;
import com.selverel.cookbook.module.grammar.search.GrammarSearchActivity;
import com.kakajapan.word.R;

public class GrammarMainActivity extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GrammarMainActivity.class);
        // CLEAR_TOP means that if this activity is already in the task, the activities above it
        // are finished and it comes to the front instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "日语语法";
    }

    @Override
    protected Fragment createContentFragment() {
        return GrammarFragment.newInstance();
    }

    private void openSearch() {
        GrammarSearchActivity.start(this);
    }

    private void openSetting() {
        GrammarExampleSettingActivity.launch(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up only after super.onCreate, once the toolbar is in the layout. If it were
        // absent, the calls below would throw a null pointer error.
        Toolbar toolbar = findViewById(R.id.common_layout_toolbar);
        toolbar.inflateMenu(R.menu.menu_grammar);
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_menu_moreoverflow_white));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_grammar_search:
                        openSearch();
                        break;
                    case R.id.menu_grammar_setting:
                        openSetting();
                        break;
                }
                // Returns false, which reports the click as not consumed even though both handled
                // items have already acted.
                return false;
            }
        });
    }
}
