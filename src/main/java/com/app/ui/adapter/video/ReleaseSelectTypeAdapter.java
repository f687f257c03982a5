/*
 * Binds work groups into a selectable type list, showing each group's name in a single text view.
 */
package com.app.ui.adapter.video;

import android.content.Context;

import com.app.bean.main.works.WorksGroup;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.jxnews.csp.R;

public class ReleaseSelectTypeAdapter extends SuperBaseAdapter<WorksGroup>{

    public ReleaseSelectTypeAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorksGroup item, int position) {
        // The whole item is only its name; no other field of WorksGroup is shown.
        holder.setText(R.id.select_type_txt_id,item.getName());
    }

    @Override
    protected int getItemViewLayoutId(int position, WorksGroup item) {
        return  R.layout.release_select_type_item_layout;
    }
}
