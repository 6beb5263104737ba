/*
 * Hosts the kana conversion screen. launch prepares the audio player and starts the activity.
 * onCreate sets up the toolbar, whose navigation button finishes the screen, and adds
 * KanaTransformFragment to the container.
 */
package com.selverel.cookbook.module.transform.kana;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.selverel.cookbook.module.kana.util.KanaAudioPlayer;
import com.kakajapan.word.R;

import app.ThemedActivity;

public class KanaTransformActivity extends ThemedActivity {

	public static void launch(Activity activity){
		// Gives the player the application context, which outlives the calling activity.
		KanaAudioPlayer.getInstance().setContext(activity.getApplicationContext());
		activity.startActivity(new Intent(activity, KanaTransformActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kana_transform);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.kana_transform_layout_toolbar);
		toolbar.setTitle("假名互转");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// On recreation the fragment manager restores the existing fragment, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	        transaction.add(R.id.kana_transform_layout_container, KanaTransformFragment.newInstance());
	        transaction.commit();
		}
	}
}
