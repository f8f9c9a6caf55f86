/*
 * Parcelable menu entry pairing a display name with an int result code. Lists of these entries can
 * travel in an Intent to RxCommonMenu, which hands the picked entry's code back as its activity
 * result.
 */
package com.sn.framework.interf;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UIMenu implements Parcelable {

    private String itemName;
    private int resultCode;

    public UIMenu(Context context, int resItem, int resultCode) {
        // Resolves the string resource immediately, so the entry keeps only the text.
        this(context.getString(resItem), resultCode);
    }

    public UIMenu(String itemName, int resultCode) {
        this.itemName = itemName;
        this.resultCode = resultCode;
    }

    /**
     * Must read the fields in the same order that writeToParcel writes them: name first, then
     * code.
     */
    protected UIMenu(Parcel in) {
        itemName = in.readString();
        resultCode = in.readInt();
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemName);
        dest.writeInt(resultCode);
    }

    public static final Creator<UIMenu> CREATOR = new Creator<UIMenu>() {
        @Override
        public UIMenu createFromParcel(Parcel in) {
            return new UIMenu(in);
        }

        @Override
        public UIMenu[] newArray(int size) {
            return new UIMenu[size];
        }
    };

    /**
     * Copies the arguments, in order, into a new list; calling it with no arguments yields an
     * empty list.
     */
    public static ArrayList<UIMenu> getMenuList(UIMenu... menus) {
        final ArrayList<UIMenu> menuitems = new ArrayList<>();
        for (UIMenu menu : menus) {
            menuitems.add(menu);
        }

        return menuitems;
    }
}
