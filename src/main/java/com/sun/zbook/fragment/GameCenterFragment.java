/*
 * Fragment that inflates the game center layout and, each time its view is created, builds an app
 * wall and shows it immediately. It extends Fragment directly, so none of BaseFragment's page
 * tracking applies.
 */
package com.sun.zbook.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.appwall.GdtAppwall;
import com.sun.zbook.R;

public class GameCenterFragment extends Fragment {

	private static final String pageName = GameCenterFragment.class.getName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_center, null);
		GdtAppwall wall = new GdtAppwall(getActivity(),
				"YOUR_GDT_APP_ID", "YOUR_GDT_APPWALL_POS_ID", false);
		wall.doShowAppWall();
		return view;
	}
	
}
