/*
 * Shows the images listed in a CameraSdkParameterInfo extra in a full-screen ViewPager, starting
 * at the given index. The pager is built in code, with no layout. Each page is an ImageView made
 * on demand, filled by the application's image loader, and removed when the pager drops it.
 */
package com.dravovo.camerasdk;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.ThisAppApplication;
import com.dravovo.camerasdk.model.CameraSdkParameterInfo;

import java.util.List;

/**
 * 图片预览：从选中的位置开始左右翻看
 */
public class PreviewActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is required; without it info is null and the next line throws.
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) getIntent().getSerializableExtra("extra_camerasdk_parameter");
        final List<String> images = info.getImage_list();
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The ImageView returned by instantiateItem is its own page key, so identity
                // comparison suffices.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(container.getContext());
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ThisAppApplication.downLoadImage(images.get(position), img);
                container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so that the pager has pages to move to.
        pager.setCurrentItem(info.getPosition());
        setContentView(pager);
    }
}
