/*
 * Builds the views for the right side of the title bar. Each static factory inflates a small
 * layout, finds its inner ImageView or TextView, sets the initial content and click listener, and
 * returns a holder with both the inflated root and the inner view. The holder lets a caller change
 * content later and show or hide the whole item. TitleBar adds the holder's view to its right-side
 * layout and hands the holder back to its caller.
 */
package com.sn.framework.titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.R;

public class TitleBarUtils {
    /**
     * view is the inflated root and imageView is the child inside it. Visibility is always set on
     * the root, so hiding with GONE removes the whole item from the layout.
     */
    public static class TitleBarImageView {
        public View view;
        public ImageView imageView;

        public void setShow(){
            view.setVisibility(View.VISIBLE);
        }
        public void setHide(){
            view.setVisibility(View.GONE);
        }

        /**
         * Replaces the image, then shows or hides the item. The one-argument overload below
         * changes only the image.
         */
        public void setImageRes(final int resId,final boolean isShow){
            imageView.setImageResource(resId);
            if (isShow){
                setShow();
            }else{
                setHide();
            }
        }

        public void setImageRes(final int resId){
            imageView.setImageResource(resId);
        }
    }

    public static TitleBarImageView getImageView(Context context,
                                                 final int resId, View.OnClickListener listener) {
        TitleBarImageView v = new TitleBarImageView();
        // Inflated with a null parent, so the view has no parent until TitleBar.addRightView
        // attaches it. The click listener is set on the inner ImageView, not on the root view.
        v.view = LayoutInflater.from(context).inflate(
                R.layout.widgets_titlebar_imageview, null);
        v.imageView = (ImageView) v.view.findViewById(R.id.titlebar_imageview);
        v.imageView.setImageResource(resId);
        v.imageView.setOnClickListener(listener);
        return v;
    }

    /**
     * Same structure as TitleBarImageView. Each setTextView overload changes the text, and the
     * two-argument forms also set visibility on the root view.
     */
    public static class TitleBarTextView {
        public View view;
        public TextView textView;

        public void setShow(){
            view.setVisibility(View.VISIBLE);
        }
        public void setHide(){
            view.setVisibility(View.GONE);
        }

        public void setTextView(final int resId){
            textView.setText(resId);
        }

        public void setTextView(final String str){
            textView.setText(str);
        }

        public void setTextView(final int resId,final boolean isShow){
            textView.setText(resId);
            if (isShow){
                setShow();
            }else{
                setHide();
            }
        }
        public void setTextView(final String str,final boolean isShow){
            textView.setText(str);
            if (isShow){
                setShow();
            }else{
                setHide();
            }
        }
    }

    /**
     * textId is a string resource id, which setText(int) resolves. The color is an ARGB value, not
     * a resource id. As with images, the listener goes on the inner TextView.
     */
    public static TitleBarTextView getTextView(Context context,
                                               final int textId,final int textColor, View.OnClickListener listener) {
        TitleBarTextView v = new TitleBarTextView();
        v.view = LayoutInflater.from(context).inflate(
                R.layout.widgets_titlebar_textview, null);
        v.textView = (TextView) v.view.findViewById(R.id.titlebar_textview);
        v.textView.setText(textId);
        v.textView.setTextColor(textColor);

        v.textView.setOnClickListener(listener);
        return v;
    }

}
