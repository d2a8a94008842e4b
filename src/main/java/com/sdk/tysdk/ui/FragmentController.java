/*
 * Keeps a fixed list of fragments in one container of a FragmentActivity and shows one at a time.
 * The constructor adds every fragment in a single transaction, and showFragment hides them all
 * before showing one by index. All commits use commitAllowingStateLoss, so they go through after
 * state is saved, but such a change can be lost if the activity is recreated.
 */
package com.sdk.tysdk.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 控制FragMent的显示 和隐藏
 */
public final class FragmentController {

	private static FragmentController controller;
	/**
	 * 容器ID
	 */
	private int containerId;

	private FragmentActivity activity;
	/**
	 * Fragemnt管理器
	 */
	private FragmentManager fragmentManager = null;
	/**
	 * Fragment列表
	 */
	private ArrayList<Fragment> fragments;

	public FragmentController(int containerId, FragmentActivity activity, ArrayList<Fragment> fragments) {
		this.containerId = containerId;
		this.activity = activity;
		this.fragmentManager = activity.getSupportFragmentManager();
		// The caller's list is kept by reference, so later changes to it alter which fragments are
		// hidden and indexed.
		this.fragments = fragments;

		InitFragment(fragments);

	}

	/**
	 * 初始化Fragemnt 如果Frag已经添加到容器中则先移除再添加
	 *
	 * @param fragments 要添加的Fragment列表
	 */
	private void InitFragment(ArrayList<Fragment> fragments) {

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment.isAdded()) {
				//防止多次add 重复添加
				fragmentTransaction.remove(fragment);
				fragmentTransaction.add(containerId, fragment);
			} else
				fragmentTransaction.add(containerId, fragment);
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 显示Fraggemt
	 *
	 * @param index 显示的Fragment下标
	 */
	public void showFragment(int index) {
		// Hide and show are separate transactions. If the activity is finishing, hide is skipped
		// but show still commits.
		hideFragment();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// An index outside the list throws IndexOutOfBoundsException from ArrayList.get.
		fragmentTransaction.show(fragments.get(index));
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 隐藏Fragemnt
	 */
	public void hideFragment() {
		if (activity.isFinishing())
			return;
		if (null!=fragments&&fragments.size()!=0) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			for (Fragment fragment : fragments) {
				if (null != fragment)
					fragmentTransaction.hide(fragment);
			}
			fragmentTransaction.commitAllowingStateLoss();
		}

	}

}
