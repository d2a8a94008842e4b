/*
 * Shows a list of image strings in a swipeable pager, opening at a given index with a one-based
 * "current/total" counter that follows each page change. A tap on any image posts a CloseTopEvent.
 */
package com.sdk.tysdk.fragment;

import adapter.ImagePagerAdapter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.event.CloseTopEvent;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;

public class ImgeBrowseFragment extends NewBaseF {

	public static final String TAG =ImgeBrowseFragment.class.getSimpleName();

	/**
	 * Stores the list and the start index under the keys that onCreateView reads.
	 */
	public static ImgeBrowseFragment newInstance(ArrayList<String> imgs,int postion) {
		Bundle args = new Bundle();
		args.putInt("position", postion);
		args.putStringArrayList("imgs", imgs);
		ImgeBrowseFragment fragment = new ImgeBrowseFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Rotation changes nothing here.
	 */
	@Override
	void onScreenOrientationChange(boolean isLandscape) {
		
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		int position =arguments.getInt("position");
		ArrayList<String> imgs = arguments.getStringArrayList("imgs");
		View root = inflater.inflate(Ry.layout.tysdkn_imge_f, null, false);
		final ViewPager  vp = (ViewPager) root.findViewById(Ry.id.tysdkn_imgs_vp);
		final TextView count = (TextView) root.findViewById(Ry.id.tysdkn_imgs_tv);
		ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(imgs, getActivity());
		vp.setAdapter(imagePagerAdapter);
		// The counter is set from the start index directly, before the listener is attached; with
		// position 2 and five images it reads "3/5".
		vp.setCurrentItem(0);
		count.setText(position+1+"/"+imgs.size());
		vp.setCurrentItem(position);
		vp.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Pages are zero-based, so one is added for display.
				count.setText(position+1+"/"+imgs.size());
			}
		});

		imagePagerAdapter.setOnImageClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TYEvent.getDefault().post(new CloseTopEvent());
			}
		});
		

		root.setClickable(true);
		return root;
	};
	

}
