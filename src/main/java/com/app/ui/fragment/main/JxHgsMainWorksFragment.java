/*
 * Loads the list of works groups and builds one tab page for each group in a ViewPager with a
 * sliding tab strip. A group whose name ends with a fixed suffix gets a live page; every other
 * group gets a works list page filtered by its group ID. Both kinds receive the shared
 * VideoPlayView, so it must be set before the groups arrive. Pages load their data lazily: the
 * first page when the tabs are built, the others when selected.
 */
package com.app.ui.fragment.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.app.bean.main.works.WorksGroup;
import com.app.http.HttpUrls;
import com.app.ui.AppRequest;
import com.app.ui.fragment.BaseFragment;
import com.app.ui.fragment.MyRecyclerViewRefreshFragment;
import com.app.ui.fragment.live.JxNewsMainLiveFragment;
import com.app.ui.fragment.work.MainWorksItemFragment;
import com.app.ui.view.NewsFragmentStatePagerAdapter;
import com.app.ui.view.video.VideoPlayView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.jxnews.csp.R;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class JxHgsMainWorksFragment extends BaseFragment<List<WorksGroup>> {
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * One page per group, in the order the server returned them and indexed by ViewPager position.
     */
    private ArrayList<Fragment> mFragmengts;

    /**
     * Must be called before the group reply arrives, because initTop copies the player into each
     * page only at build time.
     */
    public void setVideoPlayView(VideoPlayView mVideoPlay) {
        this.mVideoPlay = mVideoPlay;
    }

    private VideoPlayView mVideoPlay;

    public JxHgsMainWorksFragment() {
        noConstructor(R.layout.main_fragment_works_layout);
    }

    @Override
    protected void init() {
        requestData();
    }

    @Override
    protected void requestData() {
        // The groups endpoint is the works URL with a /Group suffix; the reply goes to onSucceed.
        AppRequest<List<WorksGroup>> req = new AppRequest<>(HttpUrls.Works + "/Group");
        req.setTypeToke(new TypeToken<List<WorksGroup>>() {
        });
        request(HttpUrls.Req_WorkGroup, req, this);
        super.requestData();
    }

    private void initTop(List<WorksGroup> group) {
        mFragmengts = new ArrayList<>();
        for (int i = 0; i < group.size(); i++) {
            // The name suffix picks the page type. For example, groups [A, B ending with the
            // suffix] give a list page and then a live page.
            if (group.get(i).getName().endsWith("橙视")) {
                JxNewsMainLiveFragment live = new JxNewsMainLiveFragment();
                live.setmTitle(group.get(i).getName());
                live.setVideoPlayView(mVideoPlay);
                mFragmengts.add(live);
            } else {
                MainWorksItemFragment temp = new MainWorksItemFragment();
                temp.setVideoPlayView(mVideoPlay);
                temp.setmTitle(group.get(i).getName());
                temp.setGroupId(group.get(i).getID());
                mFragmengts.add(temp);
            }
        }
        mSlidingTabLayout = (SlidingTabLayout) mView.findViewById(R.id.main_tabtool_id);
        mViewPager = (ViewPager) mView.findViewById(R.id.main_viewpager_id);
        NewsFragmentStatePagerAdapter adapter = new NewsFragmentStatePagerAdapter(getChildFragmentManager(), mFragmengts);
        mViewPager.setAdapter(adapter);
        mSlidingTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page starts loading when it is selected, so tabs never visited issue no
                // request.
                if (mFragmengts.get(position) instanceof JxNewsMainLiveFragment) {
                    ((JxNewsMainLiveFragment) mFragmengts.get(position)).initRequest();
                } else {
                    ((MyRecyclerViewRefreshFragment) mFragmengts.get(position)).initRequest();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Retains every page, so swiping back does not recreate a page and reload it.
        mViewPager.setOffscreenPageLimit(group.size());
        // The first page gets no onPageSelected at startup, so it is loaded here.
        if (mFragmengts.size() > 0) ((BaseFragment) mFragmengts.get(0)).initRequest();
    }
    public void setViewPagerPosition(int i){
        // Ignored until the groups have loaded and the pager exists.
        if (mViewPager!=null)
        mViewPager.setCurrentItem(i);
    }
    @Override
    public void onSucceed(int what, Response<List<WorksGroup>> response) {
        // A null reply leaves the tabs unbuilt.
        if (response.get() != null) {
            initTop(response.get());
        }
        super.onSucceed(what, response);
    }
}
