/*
 * Draws the options of one operation as radio rows inside a row of ActionListAdapter. It keeps no
 * selection of its own. setAdapter links it to the outer adapter, whose getOid and getValue decide
 * which option is checked and whose listener receives taps. setInfo supplies the operation and the
 * outer row position. Without the outer adapter, no option is checked and taps are dropped.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;

import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.utils.ColorUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHLinkageActionOptions;
import com.sn.nh.gen.NHLinkageDriverOperationInfo;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;

import java.util.List;

public class ActionRadioAdapter extends MyBaseAdapter<NHLinkageActionOptions,ActionListAdapter.RadioViewHolder> {
    private NHLinkageDriverOperationInfo info;
    private int pos;
    private ActionListAdapter adapter;
    /**
     * Theme colour for the check backgrounds of the shared RadioViewHolder, read the same way as
     * in ActionListAdapter.
     */
    int themeColor;

    public void setInfo(int pos,NHLinkageDriverOperationInfo info) {
        this.pos=pos;
        this.info = info;
    }

    public void setAdapter(ActionListAdapter adapter) {
        this.adapter = adapter;
    }

    public ActionRadioAdapter(Context context, List<NHLinkageActionOptions> datas) {
        super(context, datas);
        themeColor=context.getResources().getColor(R.color.ui_blue);
    }

    @Override
    protected ActionListAdapter.RadioViewHolder newViewHolder(View view) {
        return new ActionListAdapter.RadioViewHolder(mContext,themeColor,view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_action_radio;
    }

    @Override
    protected void setData(ActionListAdapter.RadioViewHolder holder,final int position, final  NHLinkageActionOptions record) {
        boolean isSelected=false;
        // Checked only when the outer selection names this operation and the outer value equals
        // this option's value. For example, outer oid "A" with value "2" checks the option of
        // operation "A" whose value is "2". Options with a null value are never checked.
        if(adapter!=null && info!=null && record.getValue()!=null && StringUtils.equals(adapter.getOid(),info.getOid())
                && StringUtils.equals(adapter.getValue(),record.getValue())){
            isSelected=true;
        }
        holder.check.setSelected(isSelected);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter!=null && adapter.listener!=null){
                    // Reports both the outer row position and this option's position, with the
                    // option itself as the child.
                    adapter.listener.onImageCheck(v,pos,position,info,record);
                }
            }
        });
        // For colour operations, each option shows a swatch of its own value rather than the
        // operation's default.
        if(info!=null && info.getType()!=null  && info.getType()==NHCPValueType.rgb){
            holder.colorLayout.setVisibility(View.VISIBLE);
            holder.colorView.setBackgroundColor(ColorUtils.getColor(record.getValue(),0xffffffff));
        }else{
            holder.colorLayout.setVisibility(View.GONE);
        }
        holder.text.setText(LableUtils.getLableText(mContext,record.getName()));
    }
}
