/*
 * Hosts a JxHgsMainReleaseFragment in the orange_release_fg_id container and works as its shell. A
 * tap on the title bar's right-hand submit button and any OK result for request 1002 are both
 * passed on to that fragment. initFragment runs in onActivityCreate, so mreleaseFragment is set
 * before any click or result can reach it.
 */
package com.app.ui.activity.release;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.app.ui.activity.BaseActivity;
import com.app.ui.fragment.main.JxHgsMainReleaseFragment;
import com.jxnews.csp.R;

public class OrangeReleaseActivity extends BaseActivity<String> {

	private JxHgsMainReleaseFragment mreleaseFragment;

	@Override
	protected int getActivitylayout() {
		return R.layout.orange_release_layout;
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		initFragment();
		findViewById(R.id.app_title_right_root).setVisibility(View.VISIBLE);
		((TextView)findView(R.id.app_title_right_id)).setText("提交");
	}
	
	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		// A recreated screen keeps the fragment the system restored.
		mreleaseFragment = (JxHgsMainReleaseFragment) getSupportFragmentManager().findFragmentById(R.id.orange_release_fg_id);
		// Returning here leaves the restored instance in place instead of adding a second one on
		// top of it.
		if (mreleaseFragment != null) return;
		FragmentTransaction fg = getSupportFragmentManager().beginTransaction();
		mreleaseFragment = new JxHgsMainReleaseFragment();
		fg.add(R.id.orange_release_fg_id, mreleaseFragment);
		// commitAllowingStateLoss lets the add go through even after state has been saved; the
		// cost is that the add is not kept if that saved state is later restored.
		fg.commitAllowingStateLoss();
	}

	@Override
	protected String getTitleText() {
		return "橙拍客";
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Only an OK result for 1002 reaches the fragment, while every result still goes on to the
		// base class below.
		if(resultCode == RESULT_OK && requestCode == 1002){
			mreleaseFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.app_title_right_root:
			mreleaseFragment.onClick(v);
			break;

		default:
			break;
		}

		super.click(v);
	}
	
	

}
