/*
 * Base Unity activity that hides the title bar and applies a fullscreen black theme before Unity's
 * onCreate runs, which receives a null bundle.
 */
package com.ixderia.myStore;

import android.os.Bundle;
import android.view.Window;

import com.unity3d.player.UnityPlayerActivity;

public class MyUnityPlayerActivity extends UnityPlayerActivity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		super.onCreate(null);
	}
}
