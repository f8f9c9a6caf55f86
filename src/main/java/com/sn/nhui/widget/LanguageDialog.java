/*
 * Wraps a ViewAddDialog holding three EditTexts for simplified Chinese, traditional Chinese and
 * English text, and keeps a cached copy of each in mZhStr, mZhTWStr and mEnStr. Values come in
 * through setStr, showDialog(zh, zht, en) or an outside EditText watched by setLanguageEditText.
 * The right button copies all three fields into the cache, passes them to the
 * ILanguageClickListener and dismisses the dialog. The constructor builds the dialog and finds the
 * fields, and every other method depends on that having run.
 */
package com.sn.nhui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.dialog.ViewAddDialog;
import com.sn.nh.gen.NHLabelText;
import com.sn.nhui.R;

/**
 * 描述： 多语言
 */
public class LanguageDialog {

    ViewAddDialog mDialog;
    EditText mEnEditText;
    EditText mCnEditText;
    EditText mZhTEditText;
    ILanguageClickListener listener;
    /**
     * Cached values, null until setStr, the watcher or the right button sets them; typing in the
     * dialog or calling showDialog(zh, zht, en) alone does not change them.
     */
    String mZhStr,mZhTWStr,mEnStr;

    /**
     * 设置 或 获取 备注
     */
    Object object;

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    /**
     * A null label clears the three fields but keeps the cached strings, so the getters still
     * return the earlier values.
     */
    public void setStr(NHLabelText labelText){
        if(labelText==null){
            mCnEditText.setText(null);
            mZhTEditText.setText(null);
            mEnEditText.setText(null);
        }else{
            // A non-null label must have non-null zh-CN, zh-TW and en-US entries, since getValue
            // is called on each.
            mZhStr=labelText.getZhCN().getValue();
            mCnEditText.setText(mZhStr);
            mZhTWStr=labelText.getZhTW().getValue();
            mZhTEditText.setText(mZhTWStr);
            mEnStr=labelText.getEnUS().getValue();
            mEnEditText.setText(mEnStr);
        }

    }
    /**
     * Returns the cached value, not the field's current text; edits made in the dialog reach it
     * only after the right button.
     */
    public String getZhStr(){
        return mZhStr;
    }
    public String getZhTWStr(){
        return mZhTWStr;
    }
    public String getEnStr(){
        return mEnStr;
    }

    public void setEnabled(boolean enabled){
        mEnEditText.setEnabled(enabled);
        mCnEditText.setEnabled(enabled);
        mZhTEditText.setEnabled(enabled);
    }

    public void setLeftBtnVisibility(int visibility){
        mDialog.setLeftBtnVisibility(visibility);
    }

    public void showDialog(){
        DialogUtils.showDialog(mDialog);
    }
    /**
     * Fills the fields and shows the dialog but leaves the cached strings unchanged.
     */
    public void showDialog(String zh,String zht,String en){
        mCnEditText.setText(zh);
        mZhTEditText.setText(zht);
        mEnEditText.setText(en);
        DialogUtils.showDialog(mDialog);

    }
    public void destroy(){
        DialogUtils.destroyDialog(mDialog);
    }
    public void dismissDialog(){
        DialogUtils.dismissDialog(mDialog);
    }
    public void setTitle(String title){
        mDialog.setTitle(title);
    }

    public void setListener(ILanguageClickListener listener) {
        this.listener = listener;
    }

    public LanguageDialog(Context context) {
        createLanguageDialog(context);
    }
    /**
     * After each change, copies the whole text of an outside EditText into the one dialog field
     * that matches the current language (isZh, then isZhTW, else English) and updates that cached
     * string. Each call adds another watcher to the given EditText.
     */
    public void setLanguageEditText(final EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str=editText.getText().toString();
                if (StringUtils.isZh(editText.getContext())){
                    mZhStr=str;
                    mCnEditText.setText(mZhStr);
                }else if(StringUtils.isZhTW(editText.getContext())){
                    mZhTWStr=str;
                    mZhTEditText.setText(mZhTWStr);
                }else{
                    mEnStr=str;
                    mEnEditText.setText(mEnStr);
                }
            }
        });
    }

    private void createLanguageDialog(Context context) {
        mDialog = new ViewAddDialog(context, R.style.DefaultDialogStyle);
        View view= LayoutInflater.from(context).inflate(R.layout.view_dialog_language,null);
         mEnEditText=(EditText)view.findViewById(R.id.edit_en);
         mCnEditText=(EditText)view.findViewById(R.id.edit_zh);
        mZhTEditText=(EditText)view.findViewById(R.id.edit_zhT);
        mDialog.addView(view);
        // The left button only dismisses, so neither the cache nor the listener changes.
        mDialog.setOnClickListener(new ViewAddDialog.OnViewAddDialogBtnOnClickListener() {
            @Override
            public void onLeftBtnClick(Dialog dialog, View v, Object object) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClick(Dialog dialog, View v, Object object) {
                String en=mEnEditText.getText().toString();
                String cn=mCnEditText.getText().toString();
                String zhT=mZhTEditText.getText().toString();
                mZhStr=cn;
                mZhTWStr=zhT;
                mEnStr=en;
                // The listener is optional; without one the values are still cached and the dialog
                // still closes.
                if (listener!=null){
                    listener.onRightClick(cn,zhT,en);
                }
                dialog.dismiss();
            }
        });

    }

    public interface ILanguageClickListener{
        void onRightClick(String cn,String zhT,String en);
    }

}
