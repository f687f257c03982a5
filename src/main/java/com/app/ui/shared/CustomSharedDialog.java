/*
 * Builds a share dialog in code from strings set before it is shown: a bold title, up to five
 * lines of content and a full-width button. Tapping the button hands the title, plus a text of
 * content, url and image path, to the system share chooser, then closes the dialog.
 */
package com.app.ui.shared;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分享弹框：显示标题和内容，点分享交给系统分享
 */
public class CustomSharedDialog extends DialogFragment {
    /**
     * These values live only in fields, not in the fragment's arguments, so a dialog the system
     * re-creates starts with them null.
     */
    private String mImagePath;
    private String url;
    private String title;
    private String content;

    public void setmImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Converts 16dp to pixels: at xhdpi (2x) this is 32, so the content line gets 16 pixels
        // above and below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(getActivity());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setText(title);
        root.addView(titleView);

        TextView contentView = new TextView(getActivity());
        contentView.setPadding(0, padding / 2, 0, padding / 2);
        contentView.setMaxLines(5);
        contentView.setText(content);
        root.addView(contentView);

        Button shared = new Button(getActivity());
        shared.setText("分享");
        shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Intent.ACTION_SEND);
                in.setType("text/plain");
                in.putExtra(Intent.EXTRA_SUBJECT, title);
                // String concatenation turns an unset value into the text null, so a missing url
                // yields a line that reads null.
                in.putExtra(Intent.EXTRA_TEXT, content + "\n" + url + "\n" + mImagePath);
                startActivity(Intent.createChooser(in, "分享"));
                // The dialog is dismissed right after the chooser starts, so it is gone when the
                // user comes back.
                dismiss();
            }
        });
        root.addView(shared, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
