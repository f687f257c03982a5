/*
 * Hosts a single works list page fixed to group 5, added as a child fragment during init, and
 * forwards load and video-player calls to it.
 */
package com.app.ui.fragment.main;

import android.support.v4.app.FragmentTransaction;

import com.app.ui.fragment.BaseFragment;
import com.app.ui.fragment.work.MainWorksItemFragment;
import com.app.ui.view.video.VideoPlayView;
import com.jxnews.csp.R;

public class OrangeMakingFragment extends BaseFragment<String> {
    MainWorksItemFragment itemFragment;

    public OrangeMakingFragment() {
        noConstructor(R.layout.main_orange_making_layout);
    }

    @Override
    protected void init() {
        initFragment();
    }

    private void initFragment() {
        FragmentTransaction fg = getChildFragmentManager().beginTransaction();
        itemFragment = new MainWorksItemFragment();
        itemFragment.setGroupId(5);
        fg.add(R.id.main_orange_frg_id, itemFragment);
        // commitAllowingStateLoss lets the add proceed even after the host's state is saved, at
        // the risk of losing it on restore.
        fg.commitAllowingStateLoss();
    }

    @Override
    public void initRequest() {
        if (itemFragment != null) {
            itemFragment.initRequest();
        }
        super.initRequest();
    }

    public void setVedioPlay(VideoPlayView v) {
        // Takes effect only after init has created the child; calls made earlier are dropped.
        if (itemFragment != null) {
            itemFragment.setVideoPlayView(v);
        }
    }
}
