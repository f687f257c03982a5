/*
 * Paging state for list screens: a refresh flag, a page index from 1 and a page size of 10.
 */
package com.app.ui.activity;

import java.util.List;

/**
 * 分页列表界面的分页状态
 */
public abstract class BaseRefreshActivity<T> extends BaseActivity<List<T>> {
    /**
     * 下一个返回是否按刷新处理，首次加载也算刷新
     */
    protected boolean isRefresh = true;
    protected int pageIndex = 1;
    protected int pageSize = 10;
}
