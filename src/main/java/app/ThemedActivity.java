/*
 * Activity base that applies the theme ThemeHelper picks during creation and reports each pause
 * and resume to Analytics.
 */
package app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.Analytics;
import com.alsania.base.theme.ThemeHelper;

public class ThemedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldApplyTheme()) {
            setTheme(ThemeHelper.getThemeResId(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    /**
     * Subclasses return false to skip the ThemeHelper theme and keep their own.
     */
    protected boolean shouldApplyTheme() {
        return true;
    }
}
