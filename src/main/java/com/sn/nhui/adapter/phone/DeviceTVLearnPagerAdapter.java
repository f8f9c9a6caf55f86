/*
 * Pages through a list of IRRemote items, one button page per item, for stepping through learnable
 * keys. Each page is labelled with a shared name and its 1-based position, and shows either a
 * shared image or the shared name, depending on the isIcon flag. The setters only store values, so
 * they must be called before the pages are bound. Tapping a page's button forwards its position
 * and record to mOnItemListener.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.HorizontalPagerAdapter;
import com.sn.nh.gen.IRRemote;
import com.sn.nhui.R;

import java.util.List;

public class DeviceTVLearnPagerAdapter extends HorizontalPagerAdapter<IRRemote,DeviceTVLearnPagerAdapter.ViewHolder>
{

    /**
     * This boolean overload picks the display mode (image or text), while the int overload below
     * supplies the image resource.
     */
    public void setIcon(boolean icon)
    {
        isIcon = icon;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * The drawable resource id shown on every page when isIcon is true.
     */
    public void setIcon(int icon)
    {
        this.icon = icon;
    }

    /**
     * The same name and icon are shared by every page; records only affect the position number and
     * the click payload.
     */
    boolean isIcon;
    String name;
    int icon;
    public DeviceTVLearnPagerAdapter(Context ctx, List<IRRemote> datas)
    {
        super(ctx,datas);

    }

    @Override
    protected ViewHolder newViewHolder(View view)
    {
        return new ViewHolder(view);
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final IRRemote record)
    {
        // Numbers pages from 1, so with name "Power" the first page reads "Power (1)". A name that
        // was never set appears as "null (1)" through string concatenation.
        holder.name.setText(name+" ("+(position+1)+")");
        // The two branches are exclusive, one view shown and the other GONE, and both set
        // visibility so reused page views stay consistent.
        if(isIcon)
        {
            holder.text.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(icon);
        }else
        {
            holder.text.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            holder.text.setText(name);
        }
        holder.layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnItemListener != null)
                {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
    }

    @Override
    public int getInflaterLayoutId() {
        return R.layout.item_adapter_viewpager_tv_learn;
    }

    static class ViewHolder extends BaseViewHolder
    {
        TextView name,text;
        ImageView image;
        View layout;

        public ViewHolder(View view)
        {
            super(view);
            name = (TextView) view.findViewById(R.id.item_name);
            text = (TextView) view.findViewById(R.id.item_text);
            image = (ImageView) view.findViewById(R.id.item_image);
            layout = view.findViewById(R.id.item_btn);
        }
    }
}
