/*
 * Shows the user-center screen: a profile header with avatar and nickname, plus three tabs that
 * each host a child fragment in one container. The login flag from SharedPreferencesUtil decides
 * whether the header shows the stored profile or a placeholder, and whether the container or the
 * not-logged-in view is visible. After that, setUserInfo always selects the first tab. Child
 * fragments are created lazily in mFragments and shown or hidden by index, and mBeforePosition
 * records the visible one. A user-info response stores the face and nick and then refreshes the
 * screen; EventBus events 9004 and 9005 re-run setUserInfo, and 9004 also re-requests.
 */
package com.app.ui.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.user.UserInfoBean;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.activity.abort.SettingActivity;
import com.app.ui.activity.user.UserLoginActivity;
import com.app.ui.activity.user.UserSettingActivity;
import com.app.ui.fragment.BaseFragment;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.app.ui.fragment.user.UserPlFragment;
import com.app.ui.fragment.user.UserScFragment;
import com.app.ui.fragment.user.UserTgFragment;
import com.app.utils.AppConstant;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

public class JxHgsMainMyFragment extends BaseFragment<UserInfoBean> implements View.OnClickListener {
    private ImageView mUserFace;
    private TextView mUserName;
    private Fragment[] mFragments;
    /**
     * selectIcon, unselectIcon and viewIds are parallel arrays indexed 0 to 2; index i also
     * matches mFragments[i] and the changeFragment type.
     */
    private int[] selectIcon = new int[]{R.drawable.user_tg_select,
            R.drawable.user_sc_select, R.drawable.user_pl_select};
    private int[] unselectIcon = new int[]{R.drawable.user_tg_select_n,
            R.drawable.user_sc_select_n, R.drawable.user_pl_select_n};
    private int[] viewIds = new int[]{R.id.user_tg_click_id, R.id.user_sc_click_id, R.id.user_pl_click_id};
    /**
     * -1 means no child has been shown yet; otherwise it holds the index of the last child shown.
     */
    private int mBeforePosition = -1;

    public JxHgsMainMyFragment() {
        super();
        noConstructor(R.layout.main_fragment_my_layout);
    }


    @Override
    protected void init() {
        mView.findViewById(R.id.user_tg_click_id).setOnClickListener(this);
        mView.findViewById(R.id.user_sc_click_id).setOnClickListener(this);
        mView.findViewById(R.id.user_pl_click_id).setOnClickListener(this);
        mView.findViewById(R.id.user_center_click_id).setOnClickListener(this);
        mView.findViewById(R.id.app_title_right_root).setOnClickListener(this);
        // These visibilities are provisional, because setUserInfo below sets them again from the
        // login flag.
        mView.findViewById(R.id.user_center_fg_id).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.user_center_not_login_id).setVisibility(View.GONE);
        mUserFace = (ImageView) mView.findViewById(R.id.user_center_face_id);
        mUserName = (TextView) mView.findViewById(R.id.user_name_id);

        EventBus.getDefault().register(this);

        setUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_title_right_root:
                startMyActivity(SettingActivity.class);
                break;
            case R.id.user_center_click_id:
                // Logged-out users go to login; logged-in users go to their settings.
                if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
                    startMyActivity(UserLoginActivity.class);
                } else
                    startMyActivity(UserSettingActivity.class);
                break;
            case R.id.user_tg_click_id:
                changeClick(v.getId());
                changeFragment(0);
                break;
            case R.id.user_sc_click_id:
                changeClick(v.getId());
                changeFragment(1);
                break;
            case R.id.user_pl_click_id:
                changeClick(v.getId());
                changeFragment(2);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private void changeFragment(int type) {
        // Does nothing while the container is GONE (logged out), so no child is created and
        // mBeforePosition stays the same.
        if (mView.findViewById(R.id.user_center_fg_id).getVisibility() != View.GONE) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (mFragments == null) {
                mFragments = new Fragment[3];
            }
            if (type == 0) {
                // The first selection adds the child, and later selections show the existing
                // instance.
                if (mFragments[0] == null) {
                    mFragments[0] = new UserTgFragment();
                    ft.add(R.id.user_center_fg_id, mFragments[0]);
                } else
                    ft.show(mFragments[0]);
            }
            if (type == 1) {
                if (mFragments[1] == null) {
                    mFragments[1] = new UserScFragment();
                    ft.add(R.id.user_center_fg_id, mFragments[1]);
                } else
                    ft.show(mFragments[1]);
            }
            if (type == 2) {
                if (mFragments[2] == null) {
                    mFragments[2] = new UserPlFragment();
                    ft.add(R.id.user_center_fg_id, mFragments[2]);
                } else
                    ft.show(mFragments[2]);
            }
            // Hides the previous child only when the tab changes. Example: moving from 0 to 2 adds
            // or shows child 2, hides child 0 and sets mBeforePosition to 2.
            if (mBeforePosition >= 0 && type != mBeforePosition) {
                ft.hide(mFragments[mBeforePosition]);
            }
            ((RecyclerViewBaseRefreshFragment) (mFragments[type])).initRequest();
            mBeforePosition = type;
            // Unlike commit, this does not throw if the state has already been saved.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void requestData() {
        // The response arrives under Req_UserInfo and is handled in onSucceed.
        AppRequest<UserInfoBean> mRequest = new AppRequest<>(HttpUrls.User);
        mRequest.setTypeToke(new TypeToken<UserInfoBean>() {
        });
        request(HttpUrls.Req_UserInfo, mRequest, this);
        super.requestData();
    }

    private void changeClick(int id) {
        // Each tab root must be a LinearLayout with the icon at child 0 and the label at child 1;
        // the chosen tab gets app_color and its selected icon.
        for (int i = 0, count = viewIds.length; i < count; i++) {
            LinearLayout mRoot = (LinearLayout) mView.findViewById(viewIds[i]);
            TextView mTxt = (TextView) mRoot.getChildAt(1);
            ImageView mImg = (ImageView) mRoot.getChildAt(0);
            if (id == viewIds[i]) {
                mTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_color));
                mImg.setBackgroundResource(selectIcon[i]);
            } else {
                mTxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.user_txt_color));
                mImg.setBackgroundResource(unselectIcon[i]);
            }
        }
    }

    private void setUserInfo() {
        if (SharedPreferencesUtil.getInstance().getIsLogin()) {
            String name = SharedPreferencesUtil.getInstance().getUserNick();
            String face = SharedPreferencesUtil.getInstance().getUserFace();
            mUserName.setText(name);
            ThisAppApplication.displayUserFace(face, mUserFace);
            mView.findViewById(R.id.user_center_fg_id).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.user_center_not_login_id).setVisibility(View.GONE);
            // After a login refresh, existing children are flagged to load again, and the current
            // one reloads now. Example: with mBeforePosition 2, child 2 requests here, then
            // changeFragment(0) below shows child 0, hides child 2 and calls initRequest on child
            // 0.
            if (mFragments != null) {
                for (int i = 0; i < mFragments.length; i++) {
                    if (mFragments[i] != null) {
                        ((RecyclerViewBaseRefreshFragment) mFragments[i]).setIsFirst(true);
                        if (i == mBeforePosition)
                            ((RecyclerViewBaseRefreshFragment) mFragments[i]).initRequest();
                    }
                }
            }
        } else {
            // This branch hides the container, so changeFragment(0) below has no effect.
            mUserName.setText("未登录");
            ThisAppApplication.displayResource("drawable://" + R.drawable.user_icon, mUserFace);
            mView.findViewById(R.id.user_center_fg_id).setVisibility(View.GONE);
            mView.findViewById(R.id.user_center_not_login_id).setVisibility(View.VISIBLE);
        }
        // Resets the selection to the first tab on every call, whichever tab was showing.
        changeClick(R.id.user_tg_click_id);
        changeFragment(0);
    }


    @Override
    public void onSucceed(int what, Response<UserInfoBean> response) {
        // Stored before setUserInfo so that it reads the new values; the request id is not
        // checked.
        SharedPreferencesUtil.getInstance().setUserFace(response.get().getFace());
        SharedPreferencesUtil.getInstance().setUserNick(response.get().getNick());
        setUserInfo();
        super.onSucceed(what, response);
    }


    public void onEventMainThread(AppConstant constant) {
        // 9004 refreshes at once from the stored values and again when the request succeeds.
        if (constant.type == 9004) {
            requestData();
            setUserInfo();
        } else if (constant.type == 9005)
            setUserInfo();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
