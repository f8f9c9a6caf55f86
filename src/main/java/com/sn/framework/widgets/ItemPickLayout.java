/*
 * A clickable row showing one text label and a check image that is shown or hidden to mark
 * selection. The constructor inflates the child layout and resolves the label from the text XML
 * attribute. onFinishInflate then looks up the children, applies the label and sends taps on the
 * inner button back to this view. This view forwards them to an ItemPickOnClickListener, passing
 * itself as the view.
 */
package com.sn.framework.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.framework.R;

public class ItemPickLayout extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout mButton;
    private TextView mTextView;
    private ImageView mPickImg;
    private ItemPickOnClickListener mListener;
    private String mText;

    public ItemPickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.widgets_item_pick, this, true);

        // The text attribute is read as a string resource id and resolved here, but it is only
        // shown once onFinishInflate has found the TextView.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemPickLayout);
        int textId = typedArray.getResourceId(R.styleable.ItemPickLayout_text, 0);
        mText = context.getResources().getString(textId);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTextView = (TextView) findViewById(R.id.pick_txt);
        mPickImg = (ImageView) findViewById(R.id.pick_check);

        mTextView.setText(mText);

        mButton = (RelativeLayout) findViewById(R.id.pick_btn);
        mButton.setOnClickListener(this);
    }

    /**
     * This overloads View.setOnClickListener rather than overriding it: only taps on the inner
     * pick_btn reach this listener.
     */
    public void setOnClickListener(ItemPickOnClickListener listener) {
        mListener = listener;
    }

    public void setText(int id) {
        // The TextView is null until onFinishInflate runs, so a call before then does nothing.
        if (mTextView != null)
            mTextView.setText(id);
    }

    public void setText(String text) {
        if (mTextView != null)
            mTextView.setText(text);
    }

    /**
     * true makes the check image VISIBLE; false makes it GONE, so it takes no space.
     */
    public void setChecked(boolean b) {
        if (mPickImg != null) {
            if (b) {
                mPickImg.setVisibility(VISIBLE);
            } else {
                mPickImg.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The listener gets this layout, not the inner button, so callers can tell which item was
        // picked.
        if (v.getId() == R.id.pick_btn) {
            if (mListener != null)
                mListener.onClick(this);
        }
    }

    public interface ItemPickOnClickListener {
        void onClick(View view);
    }
}
