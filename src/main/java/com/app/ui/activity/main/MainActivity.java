/*
 * Hosts three bottom tabs backed by fragments over the shared video player from VideoBaseActivity,
 * and relays UI events to other screens through EventBus. initTab builds the tabs once and reuses
 * them on later calls. setWorkPosition moves the first tab's view pager to the page named by the
 * "main_child" extra, both at start and when a new intent arrives. Leaving tab 0, resuming and
 * some like callbacks each post an AppConstant event with a fixed type code.
 */
package com.app.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.ui.activity.release.OrangeReleaseActivity;
import com.app.ui.activity.user.UserLoginActivity;
import com.app.ui.fragment.VideoBaseActivity;
import com.app.ui.fragment.main.JxHgsMainMyFragment;
import com.app.ui.fragment.main.JxHgsMainWorksFragment;
import com.app.ui.fragment.main.OrangeMakingFragment;
import com.app.utils.AppConstant;
import com.app.utils.ExitApplication;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jxnews.csp.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 主页面
 */

public class MainActivity extends VideoBaseActivity<String> {
    private CommonTabLayout mTabLay;

    /**
     * mUnSelectIcon, mSelectIcon and mTitles are parallel arrays indexed by tab position 0 to 2.
     * initTab pairs them entry by entry, so all three must keep the same length and order.
     */
    private int[] mUnSelectIcon={R.drawable.main_works_icon,R.drawable.main_release_icon,R.drawable.main_my_icon};
    private int[] mSelectIcon={R.drawable.main_works_iconjh,R.drawable.main_release_icon_jh,R.drawable.main_my_icon_jh};

    private ArrayList<Fragment> fragments=new ArrayList<>();


    private String[] mTitles={"首页","橙拍客","我的"};


    private ArrayList<CustomTabEntity> mTabEntities=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so it is already true while the base class's
        // onCreate runs.
        isNavigationClick=true;
        super.onCreate(savedInstanceState);
    }

    /**
     * The body is empty and super is not called, so this activity writes nothing into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        initTab();
        updateVersion(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that setWorkPosition reads "main_child" from the new intent,
        // not from the one that started the activity.
        setIntent(intent);
        setWorkPosition(false);
        super.onNewIntent(intent);
    }

    /**
     * 导屏加载
     */
    private void initTab(){
        // A second call keeps the existing tabs and fragments and only switches back to tab 0.
        if(mTabLay==null){
            mTabLay=findView(R.id.jxhgs_main_buttom_id);
            for(int i=0;i<mTitles.length;i++){
                CustomTabEntity tab=new TabEntity(mTitles[i],mSelectIcon[i],mUnSelectIcon[i]);
                mTabEntities.add(tab);
            }
            JxHgsMainWorksFragment works=new JxHgsMainWorksFragment();
            fragments.add(works);
            fragments.add(new OrangeMakingFragment());
            fragments.add(new JxHgsMainMyFragment());
            mTabLay.setTabData(mTabEntities,getSupportFragmentManager(),R.id.main_content,fragments);


            // The first fragment gets the shared player here. The tab 1 fragment gets it only when
            // that tab is selected.
            works.setVideoPlayView(getVideoPlayView());


            mTabLay.setOnTabSelectListener(new OnTabSelectListener(){
                @Override
                public void onTabSelect(int position) {
                    // Every selection of tab 1 runs initRequest again and rebinds the player, not
                    // just the first selection.
                    if(position==1) {
                        ((OrangeMakingFragment) fragments.get(position)).initRequest();
                        ((OrangeMakingFragment) fragments.get(position)).setVedioPlay(getVideoPlayView());
                    }
                    if(position!=0){
                        EventBus.getDefault().post(new AppConstant().setType(9007));
                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        }else{
            mTabLay.setCurrentTab(0);
        }
        setWorkPosition(true);
    }


    private void setWorkPosition(boolean isstart){
        // A value of -1 means no page was requested. At start the move is delayed 200 ms, because
        // the fragments were only just handed to the tab layout. On a new intent the move happens
        // at once. For example, main_child=2 sets the first fragment's view pager to page 2.
        int childPos= getIntent().getIntExtra("main_child",-1);
        if(childPos>=0&&fragments.get(0)!=null){
            if(!isstart){
                ((JxHgsMainWorksFragment)fragments.get(0)).setViewPagerPosition(childPos);
            }else{
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((JxHgsMainWorksFragment)fragments.get(0)).setViewPagerPosition(childPos);
                    }
                },200);
            }
        }
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.activity_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "橙拍客";
    }

    @Override
    protected void backPressed() {
        ExitApplication.exit(this);
    }

    @Override
    protected void clickLikeCall(int type) {
        // Like-callback types 4, 5 and 6 post events 9002, 9006 and 9003. Any other type only
        // reaches super.
        if(type==4){
            EventBus.getDefault().post(new AppConstant().setType(9002));
        }else if(type==5){
            EventBus.getDefault().post(new AppConstant().setType(9006));
        }else if(type==6){
            EventBus.getDefault().post(new AppConstant().setType(9003));
        }
        super.clickLikeCall(type);
    }

    @Override
    public void click(View v) {
        switch (v.getId()){
            case R.id.release_title_right_root:
                startMyActivity(OrangeReleaseActivity.class);
                break;
            case R.id.user_center_not_login_id:
                // The login screen opens only while no user is logged in.
                if(!SharedPreferencesUtil.getInstance().getIsLogin())startMyActivity(UserLoginActivity.class);
                break;
        }
        super.click(v);
    }

    @Override
    protected void onResume() {
        // This posts the same 9007 event as leaving tab 0, every time the activity resumes.
        EventBus.getDefault().post(new AppConstant().setType(9007));
        super.onResume();
    }
}
