// Stand-in for LoadingViewFinal's cn.finalteam.loadingviewfinal.OnLoadMoreListener.
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener {
    void loadMore();
}
