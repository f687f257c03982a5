/*
 * Shows the report screen from report_main_layout with a titled bar and a visible right-hand
 * submit label. No click handling or requests are defined here.
 */
package com.app.ui.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.ui.activity.BaseActivity;
import com.jxnews.csp.R;

/**
 * 举报
 * 
 */
public class ReportActivity extends BaseActivity<String> {

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		((TextView)findView(R.id.app_title_right_id)).setText("提交");
		findViewById(R.id.app_title_right_root).setVisibility(View.VISIBLE);
	}

	@Override
	protected int getActivitylayout() {
		return R.layout.report_main_layout;
	}

	@Override
	protected String getTitleText() {
		return "举报";
	}

}
