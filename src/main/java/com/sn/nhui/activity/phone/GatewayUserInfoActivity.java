/*
 * Shows one gateway member's name, nid and avatar, reading the member and an optional bitmap from
 * IntentManager under keys passed as extras. initBundle fills the fields that initUIData then
 * displays, using a default drawable when no usable bitmap is available. removeKey releases both
 * stored values.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.widgets.CircleImageView;
import com.sn.nh.gen.MemberReplyItem;
import com.sn.nhui.R;

public class GatewayUserInfoActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener {

    private String mKey;
    private String mKey2;
    private CircleImageView mAvatar;
    private TextView mNick;
    private TextView mVhomeNum;
    MemberReplyItem memberReplyItem;
    Bitmap bitmap;

    @Override
    protected void initViewsWithoutTitleBar() {
        mAvatar = (CircleImageView) findViewById(R.id.person_info_ava);
        mNick = (TextView) findViewById(R.id.person_info_nick);
        mVhomeNum = (TextView) findViewById(R.id.person_info_vhome);
    }

    @Override
    public void initBundle(Intent bundle) {
        mKey = bundle.getStringExtra(IntentKey.data.getKey());

        memberReplyItem = (MemberReplyItem) IntentManager.getInstance().getValue(mKey);
        // The avatar key is only present when the member list had a decoded bitmap for this
        // member.
        if(bundle.hasExtra(IntentKey.value.getKey())){
            mKey2= bundle.getStringExtra(IntentKey.value.getKey());
            bitmap = (Bitmap) IntentManager.getInstance().getValue(mKey2);
        }
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_gateway_user_info;
    }

    @Override
    public void initUIData() {
        if(memberReplyItem != null){
            mNick.setText(memberReplyItem.getName());
            mVhomeNum.setText(memberReplyItem.getNid());

        }
        // A recycled bitmap can no longer be drawn, so it gets the default image as well.
        if(bitmap != null&& !bitmap.isRecycled()){
            mAvatar.setImageBitmap(bitmap);
        }else {
            mAvatar.setImageResource(R.drawable.lib_msg_user);
        }
    }

    @Override
    public void removeKey() {
        IntentManager.getInstance().removeValue(mKey);
        // mKey2 stays null when no avatar extra was passed.
        IntentManager.getInstance().removeValue(mKey2);
    }
}
