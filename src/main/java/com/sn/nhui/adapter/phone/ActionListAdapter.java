/*
 * Lists a linkage driver's operations so one can be picked, choosing one of five row layouts per
 * operation: editable value, nested option list, colour swatch, fixed radio choice, or plain text.
 * The current choice lives in three fields: the chosen operation id, an optional chosen option
 * value, and the operation itself. Rows read these fields on bind to set their check state, and
 * ActionRadioAdapter reads them through getOid and getValue for its nested rows. Entered values
 * and trigger comparison operators are kept per operation id in two maps. Every tap goes to the
 * OnItemClickListener, which can feed results back through putValue, putEqualValue and setValue,
 * each of which redraws the list.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyMoreBaseAdapter;
import com.sn.framework.utils.ColorUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.NHCPValueType;
import com.sn.nh.gen.NHLinkageActionOptions;
import com.sn.nh.gen.NHLinkageDriverOperationInfo;
import com.sn.nhui.R;
import com.sn.nhui.fragment.phone.reactor.ActionOp;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;
import com.sn.nhui.utils.LableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionListAdapter extends MyMoreBaseAdapter<NHLinkageDriverOperationInfo> {
    /**
     * Row kinds. getViewTypeCount returns 5, so the values ReactorUtils.getItemType returns must
     * stay within 0 to 4, as ListView requires.
     */
    private static final int ITEM_TYPE_EDIT=0;
    private static final int ITEM_TYPE_RADIO=1;
    private static final int ITEM_TYPE_RGB=2;
    private static final int ITEM_TYPE_FIX=3;
    private static final int ITEM_TYPE_NONE=4;
    /**
     * Receives every row tap. It is set through setListener and also read directly by
     * ActionRadioAdapter for nested option taps. When it is null, taps do nothing.
     */
    OnItemClickListener listener;
    /**
     * Each callback gets the outer row position, the nested option position (0 for every tap
     * outside a nested list), the row's operation and the value relevant to the tap.
     */
    public interface OnItemClickListener{
        void onImageCheck(View view, int position, int subPosition, NHLinkageDriverOperationInfo data,NHLinkageActionOptions child);
        void onRgbClick(View v,int position, int subPosition, NHLinkageDriverOperationInfo data,String value);
        void onEditTextClick(View v,int position, int subPosition, NHLinkageDriverOperationInfo data,String value);
        void onEqualClick(View view, int position, int subPosition, NHLinkageDriverOperationInfo data,String equal);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * When true, edit rows also show the comparison operator field. The setter does not call
     * notifyDataSetChanged, so a change after drawing needs a separate redraw.
     */
    boolean isTrigger;
    public void setTrigger(boolean trigger) {
        isTrigger = trigger;
    }

    /**
     * Current selection: oid alone selects a whole operation, while oid plus value selects one of
     * its options. info is filled only by the three-argument setValue.
     */
    NHLinkageDriverOperationInfo info;
    String oid,value;
    /**
     * Entered value per operation id, then comparison operator per operation id for trigger mode.
     */
    Map<String,String> mValue=new HashMap<>();
    Map<String,String> mEqualValue=new HashMap<>();
    /**
     * Theme colour passed to every holder that has a check view, that is, all except
     * NoneViewHolder.
     */
    int themeColor;
    public ActionListAdapter(Context context, List<NHLinkageDriverOperationInfo> datas) {
        super(context, datas);
        themeColor=context.getResources().getColor(R.color.ui_blue);
    }

    public String getValueMap(String opid) {
        return mValue.get(opid);
    }

    public String getEqualValueMap(String opid) {
        return mEqualValue.get(opid);
    }

    public void putValue(String opid, String value) {
        mValue.put(opid,value);
        notifyDataSetChanged();
    }

    public void putEqualValue(String opid, String equalValue) {
        mEqualValue.put(opid,equalValue);
        notifyDataSetChanged();
    }

    /**
     * Resets the whole selection and all entered values without calling notifyDataSetChanged, so a
     * list already on screen must be redrawn by the caller.
     */
    public void clearValues(){
        mValue.clear();
        mEqualValue.clear();
        oid=null;
        value=null;
        info=null;
    }

    public NHLinkageDriverOperationInfo getInfo() {
        return info;
    }

    public String getOid() {
        return oid;
    }

    public String getValue() {
        return value;
    }

    /**
     * Selects a whole operation with no option value, which is the only state in which edit, rgb
     * and fixed rows show as checked. info keeps its previous value.
     */
    public void setValue(String opid) {
        this.oid = opid;
        this.value=null;
        notifyDataSetChanged();
    }

    /**
     * Selects one option of an operation. With a non-null value, top-level rows for that operation
     * show as unchecked, and only the nested option whose value matches is checked.
     */
    public void setValue(NHLinkageDriverOperationInfo info,String opid, String value) {
        this.info = info;
        this.oid = opid;
        this.value = value;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        NHLinkageDriverOperationInfo data=getItem(position);
        return ReactorUtils.getItemType(data);
    }

    /**
     * Must cover every ITEM_TYPE constant, 0 through 4.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NHLinkageDriverOperationInfo data=getItem(position);
        int type=getItemViewType(position);
        // convertView is replaced by a newly inflated view for the row's type, and a matching
        // holder is built for it on each call.
        convertView=getView(type);
        BaseViewHolder holder=getViewHolder(convertView,type);

        // Dispatch on holder class. The order of the checks does not matter, because each holder
        // class extends BaseViewHolder directly.
        if(holder instanceof EditViewHolder){
            doViewHolder((EditViewHolder) holder,position,data);
        }else if(holder instanceof ListViewHolder){
            doViewHolder((ListViewHolder) holder,position,data);
        }else if(holder instanceof RgbViewHolder){
            doViewHolder((RgbViewHolder) holder,position,data);
        }else if(holder instanceof NoneViewHolder){
            doViewHolder((NoneViewHolder) holder,position,data);
        }else if(holder instanceof RadioViewHolder){
            doViewHolder((RadioViewHolder) holder,position,data);
        }

        return convertView;
    }
    private void doViewHolder(final EditViewHolder holder,final int position,final NHLinkageDriverOperationInfo info){
        // Checked only when this operation is selected as a whole, that is, when oid matches and
        // no option value is set.
        holder.check.setSelected(StringUtils.equals(getOid(),info.getOid()) && getValue()==null);
        if(isTrigger){
            holder.equalEditText.setVisibility(View.VISIBLE);
            String equalValue=getEqualValueMap(info.getOid());
            // With no stored operator, the field shows ActionOp.equal's value, but the map stays
            // empty until putEqualValue is called.
            if(equalValue==null){
                equalValue=ActionOp.equal.getValue();
            }
            holder.equalEditText.setText(equalValue);
        }else{
            holder.equalEditText.setVisibility(View.GONE);
        }
        // Captured at bind time, so the click below reports the value that was shown when the row
        // was drawn.
        final String value=getValueMap(info.getOid());
        holder.valueEditText.setText(value);
        holder.text.setText(LableUtils.getLableText(mContext,info.getOpName()));
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onImageCheck(v,position,0,info,null);
                }
            }
        });
        holder.equalEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Passes the stored operator, which is null when the field is only showing the
                    // default.
                    listener.onEqualClick(v,position,0,info,getEqualValueMap(info.getOid()));
                }
            }
        });
        holder.valueEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onEditTextClick(v,position,0,info,value);
                }
            }
        });
    }
    private void doViewHolder(final ListViewHolder holder,final int position,final NHLinkageDriverOperationInfo info){
        holder.tag.setText(LableUtils.getLableText(mContext,info.getOpName()));

        // The nested adapter is pointed back at this adapter so its rows can read the selection
        // and reach the listener. It is also told which outer row it belongs to.
        holder.adapter.setAdapter(this);
        holder.adapter.setInfo(position,info);
        // The holder's list is rebuilt from this operation's options; a null options array leaves
        // the nested list empty.
        holder.datas.clear();
        if(info.getValOptions()!=null)holder.datas.addAll(Arrays.asList(info.getValOptions()));
        holder.adapter.refreshData(holder.datas);
    }
    private void doViewHolder(final RadioViewHolder holder,final int position,final NHLinkageDriverOperationInfo info){
        holder.check.setSelected(StringUtils.equals(getOid(),info.getOid()) && getValue()==null);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onImageCheck(v,position,0,info,null);
                }
            }
        });

        // For colour operations, a swatch of the default value is shown, with opaque white passed
        // as ColorUtils' second argument.
        if(info!=null && info.getType()!=null  && info.getType()==NHCPValueType.rgb){
            holder.colorLayout.setVisibility(View.VISIBLE);
            holder.colorView.setBackgroundColor(ColorUtils.getColor(info.getDefVal(),0xffffffff));
        }else{
            holder.colorLayout.setVisibility(View.GONE);
        }
        holder.text.setText(LableUtils.getLableText(mContext,info.getOpName()));
    }

    private void doViewHolder(final RgbViewHolder holder,final int position,final NHLinkageDriverOperationInfo info){
        holder.check.setSelected(StringUtils.equals(getOid(),info.getOid()) && getValue()==null);
        final String value=getValueMap(info.getOid());
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onImageCheck(v,position,0,info,null);
                }
            }
        });
        // The swatch shows the entered colour, or the operation's default when the stored value is
        // null or empty. The same string is what onRgbClick receives.
        String rgbValue=value;
        if(StringUtils.isEmpty(rgbValue)){
            rgbValue=info.getDefVal();
        }
        final String r=rgbValue;
        holder.rgbView.setBackgroundColor(ColorUtils.getColor(rgbValue,0xffffffff));
        holder.rgbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onRgbClick(v,position,0,info,r);
                }
            }
        });
    }

    private void doViewHolder(NoneViewHolder holder,int position,NHLinkageDriverOperationInfo info){
        holder.tag.setText(LableUtils.getLableText(mContext,info.getOpName()));
        // Rows of this kind have no editor, so the operation's toString output is shown as the
        // description.
        holder.text.setText(info.toString());
    }
    /**
     * Maps a row kind to its layout: ITEM_TYPE_RADIO gets the list layout and ITEM_TYPE_FIX the
     * radio layout, matching getViewHolder. ITEM_TYPE_NONE and any unknown type get the plain
     * layout.
     */
    private View getView(int type){
        return type==ITEM_TYPE_RGB ? mInflater.inflate(R.layout.item_adapter_action_rgb,null)
                : type==ITEM_TYPE_RADIO ? mInflater.inflate(R.layout.item_adapter_action_listview,null)
                : type==ITEM_TYPE_EDIT ? mInflater.inflate(R.layout.item_adapter_action_edit,null)
                : type==ITEM_TYPE_FIX ? mInflater.inflate(R.layout.item_adapter_action_radio,null)
                : mInflater.inflate(R.layout.item_adapter_action_none,null);
    }
    /**
     * Must pair each type with the same layout as getView(int). The default case covers
     * ITEM_TYPE_NONE and any other value.
     */
    private BaseViewHolder getViewHolder(View view,int type){
        BaseViewHolder holder=null;
        switch (type){
            case ITEM_TYPE_RADIO:
                holder=new ListViewHolder(mContext,themeColor,view);
                break;
            case ITEM_TYPE_RGB:
                holder=new RgbViewHolder(mContext,themeColor,view);
                break;
            case ITEM_TYPE_EDIT:
                holder=new EditViewHolder(mContext,themeColor,view);
                break;
            case ITEM_TYPE_FIX:
                holder=new RadioViewHolder(mContext,themeColor,view);
                break;
            default:
                holder=new NoneViewHolder(view);
                break;
        }
        return holder;
    }
    /**
     * Gives a check view a circular drawable built from the theme colour. Each holder with a check
     * view calls it once, when constructed.
     */
    public static void setColorThemeBg(Context context,int color,View v){
        v.setBackground(ColorUtils.getColorCircleSelectedDrawable(context,0,color));
    }

    static class NoneViewHolder extends BaseViewHolder {
        TextView tag,text;
        public NoneViewHolder(View view) {
            super(view);
            tag=view.findViewById(R.id.item_tag);
            text=view.findViewById(R.id.item_desc);
        }
    }
    static class RgbViewHolder extends BaseViewHolder {
        ImageView check;
        View rgbView;
        public RgbViewHolder(Context context,int color,View view) {
            super(view);
            check=view.findViewById(R.id.radio);
            rgbView=view.findViewById(R.id.item_color);
            setColorThemeBg(context,color,check);
        }
    }
    static class EditViewHolder extends BaseViewHolder {
        TextView tag, valueEditText, equalEditText,text;
        ImageView check;
        public EditViewHolder(Context context,int color,View view) {
            super(view);
            tag=view.findViewById(R.id.item_tag);
            valueEditText=view.findViewById(R.id.item_value);
            equalEditText=view.findViewById(R.id.item_equal);
            text=view.findViewById(R.id.item_text);
            check=view.findViewById(R.id.radio);
            setColorThemeBg(context,color,check);
        }
    }
    /**
     * Also used by ActionRadioAdapter for each nested option row.
     */
    static class RadioViewHolder extends BaseViewHolder {
        ImageView check;
        TextView text;
        View colorLayout,colorView;
        public RadioViewHolder(Context context,int color,View view) {
            super(view);
            check=view.findViewById(R.id.radio);
            text=view.findViewById(R.id.item_text);
            colorLayout=view.findViewById(R.id.item_color_layout);
            colorView=view.findViewById(R.id.item_color);
            setColorThemeBg(context,color,check);
        }
    }
    /**
     * Owns a nested ActionRadioAdapter bound to its own datas list. On each bind, doViewHolder
     * refills that list and links the adapter back to the outer one.
     */
    static class ListViewHolder extends BaseViewHolder {
        TextView tag;
        ListView listView;
        ActionRadioAdapter adapter;
        List<NHLinkageActionOptions> datas=new ArrayList<>();
        public ListViewHolder(Context context,int color,View view) {
            super(view);
            listView=view.findViewById(R.id.item_listView);
            tag=view.findViewById(R.id.item_tag);

            adapter=new ActionRadioAdapter(context,datas);

            listView.setAdapter(adapter);
        }
    }
}
