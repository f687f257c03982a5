/*
 * Gives fragment screens a shared life cycle. The layout named through noConstructor is inflated
 * in onCreateView, the optional error and content views are found, init runs, and then requests
 * asked for before the view existed are sent. Every request is tagged with the fragment so
 * onDestroy can cancel those still pending, and both success and failure go to the host
 * BaseActivity's error method.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.http.CallServer;
import com.app.http.HttpListener;
import com.app.ui.activity.BaseActivity;
import com.app.ui.view.EmptyLayout;
import com.jxnews.csp.R;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment twin of BaseActivity: the layout given to noConstructor is inflated into mView,
 * error_layout and view_holder are looked up, then init() runs.
 */
public abstract class BaseFragment<T> extends Fragment implements HttpListener<T> {
    protected View mView;
    protected EmptyLayout mEmptyLayout;
    protected View mSuccesslayout;
    /**
     * Zero until noConstructor runs; it must be set before the view is created, because
     * onCreateView inflates it.
     */
    private int mLayoutId;
    private String mTitle;
    /**
     * Requests asked before the view exists (initRequest right after ft.add or setAdapter); they
     * are sent once onCreateView has run init().
     */
    private List<Runnable> mWaitRequests = new ArrayList<>();

    protected void noConstructor(int layout) {
        mLayoutId = layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(mLayoutId, container, false);
        // Gives null when the layout lacks this id; initEmptyLayout and isVisableView then skip
        // their work.
        mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.error_layout);
        mSuccesslayout = mView.findViewById(R.id.view_holder);
        initEmptyLayout();
        init();
        for (Runnable request : mWaitRequests) {
            request.run();
        }
        // Clearing the list means a view created again later does not resend these requests.
        mWaitRequests.clear();
        return mView;
    }

    protected abstract void init();

    private void initEmptyLayout() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    emptyLayoutClick();
                }
            });
        }
    }

    protected void emptyLayoutClick() {
    }

    /**
     * 请求数据
     */
    protected void requestData() {
        ((BaseActivity) getActivity()).shouCustomProgressDialog();
    }

    /**
     * 首次加载数据
     */
    public void initRequest() {
    }

    /**
     * The method's own T hides the class's, so any listener may be passed. The cancel sign is set
     * before queuing so onDestroy also drops waiting requests. mView is never reset to null here,
     * so once the view exists every later call sends at once.
     */
    public <T> void request(final int what, final Request<T> request, final HttpListener<T> callback) {
        request.setCancelSign(this);
        if (mView == null) {
            mWaitRequests.add(new Runnable() {
                @Override
                public void run() {
                    CallServer.getRequestInstance().add(getActivity(), what, request, callback, true, false);
                }
            });
            return;
        }
        CallServer.getRequestInstance().add(getActivity(), what, request, callback, true, false);
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Type 0 maps to error type 4 with the content shown; 1, 2 and 3 map to 5, 1 and 2 with the
     * content hidden. Any other type changes nothing, and so does a layout without error_layout.
     */
    protected void isVisableView(int type) {
        if (mEmptyLayout != null) {
            if (type == 0) {

                mEmptyLayout.setErrorType(4);
                mSuccesslayout.setVisibility(View.VISIBLE);

            } else if (type == 1) {

                mEmptyLayout.setErrorType(5);
                mSuccesslayout.setVisibility(View.GONE);

            } else if (type == 2) {

                mEmptyLayout.setErrorType(1);
                mSuccesslayout.setVisibility(View.GONE);

            } else if (type == 3) {

                mEmptyLayout.setErrorType(2);
                mSuccesslayout.setVisibility(View.GONE);

            }
        }
    }

    public void startMyActivity(Class<?> cls) {
        ((BaseActivity) getActivity()).startMyActivity(cls);
    }

    public void startMyActivity(Intent in, Class<?> cls) {
        ((BaseActivity) getActivity()).startMyActivity(in, cls);
    }

    /**
     * Cancels every pending request tagged with this fragment, so none calls back after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        CallServer.getRequestInstance().cancelBySign(this);
        super.onDestroy();
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        error(response);
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        error(response);
    }

    /**
     * getActivity() is null once the fragment is detached, and this call then throws a
     * NullPointerException. The host must also be a BaseActivity or the cast fails.
     */
    public void error(Response response) {
        ((BaseActivity) getActivity()).error(response);
    }
}
