/*
 * Edits one notice display mapping: a condition expression, a text in three languages, an optional
 * icon and one of three levels, then returns it to the calling screen. initBundle fetches the item
 * being edited from IntentManager by the key passed in the intent. initViewsWithoutTitleBar binds
 * the views and wires their clicks, and initUIData then fills them from that item. It needs the
 * views already bound because it styles the level buttons. The confirm button checks the content
 * and expression, builds a new NHNoticeDisplayItem from the current view state and returns it
 * through UIDataManager together with the received position.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.Label;
import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.ColorUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.utils.WidgetsTools;
import com.sn.nh.gen.NHLabelText;
import com.sn.nh.gen.NHNoticeDisplayItem;
import com.sn.nh.gen.NHNoticeDisplayLevel;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.LinkageMessageIconAdapter;
import com.sn.nhui.def.ReactorMessageIcon;
import com.sn.nhui.def.UILibConstants;
import com.sn.nhui.manager.UIDataManager;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.SourceUtils;
import com.sn.nhui.widget.LanguageDialog;

import java.util.Arrays;

/**
 * 告警编辑映射界面
 */
public class AlarmEditMapActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener {
    /**
     * View references are bound in initViewsWithoutTitleBar; nothing else assigns them, so they
     * stay null until it runs.
     */
    TextView mContentNotesTextView;
    EditText mContentEditText;
    View mIconLeftView;
    RecyclerView mIconRecylerView;
    ImageView mIconImageView;
    ImageView mIconDelImageView;
    ImageView mLevelRb0;
    ImageView mLevelRb1;
    ImageView mLevelRb2;
    EditText mEditText;
    AutoLabelUI mAutoLabelUI;

    /**
     * Created in initUIData and shares labelText with this activity, so edits made in the dialog
     * and in the content field land in the same object.
     */
    LanguageDialog mLanguageDialog;
    /**
     * Key under which the caller stored the edited item in IntentManager; kept so removeKey can
     * drop that entry later.
     */
    String mKey;
    /**
     * Item being edited; stays null when the intent carried no data extra, and the form then keeps
     * its defaults.
     */
    NHNoticeDisplayItem item;
    /**
     * Holds the text in all three languages; the content watcher, the language dialog and updateUI
     * all write into it, and confirm passes it into the result item.
     */
    NHLabelText labelText;
    /**
     * Position received from the caller, -1 when absent, echoed back unchanged so the caller knows
     * which entry to replace.
     */
    int mPosition;
    LinkageMessageIconAdapter messageIconAdapter;

    @Override
    protected void initViewsWithoutTitleBar() {
        // Confirm rejects an empty content text or an empty expression with a toast. The local
        // item shadows the field, so the original object is never modified; the caller receives a
        // fresh item instead.
        getTitleBar().addRightTextView(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentText = mContentEditText.getText().toString();
                if (StringUtils.isEmpty(contentText)) {
                    showToastMsg(R.string.reactor_message_null_content);
                    return;
                }
                String expression = mEditText.getText().toString();
                if (StringUtils.isEmpty(expression)) {
                    showToastMsg(R.string.toast_no_expression);
                    return;
                }
                // The icon comes from the image tag, which is null after the delete button is
                // used, and the level from whichever level button is selected.
                NHNoticeDisplayItem item = new NHNoticeDisplayItem(expression,
                        labelText, getIcon(), getLevel(), null);

                Intent intent = new Intent();
                intent.putExtra(IntentKey.position.getKey(), mPosition);
                UIDataManager.getInstance().putValue(intent, IntentKey.data.getKey(), item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        getTitleBar().setTitleTag(R.string.alarm_watch_tag_map);
        mContentNotesTextView = (TextView) findViewById(R.id.reactor_message_content_notes);
        mContentEditText = findViewById(R.id.reactor_message_content_edittext);

        findViewById(R.id.reactor_message_content_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is refreshed with labelText before each show, so it displays the
                // latest edits from the content field.
                mLanguageDialog.setStr(labelText);
                mLanguageDialog.showDialog();
            }
        });

        mIconLeftView = findViewById(R.id.reactor_message_icon_left);
        mIconImageView = findViewById(R.id.reactor_message_icon);
        mIconDelImageView = findViewById(R.id.reactor_message_icon_del);
        mIconDelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the tag as well as the bitmap is what makes getIcon return null, so the
                // result carries no icon.
                mIconImageView.setImageBitmap(null);
                mIconImageView.setTag(null);
                updateIconDelState();
            }
        });

        mLevelRb0 = findViewById(R.id.reactor_message_level_0);
        mLevelRb1 = findViewById(R.id.reactor_message_level_1);
        mLevelRb2 = findViewById(R.id.reactor_message_level_2);

        mIconRecylerView = findViewById(R.id.reactor_message_icon_recyclerview);
        // All three buttons share checkView, which keeps exactly one of them selected and acts as
        // a radio group.
        mLevelRb0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkView(v);
            }
        });
        mLevelRb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkView(v);
            }
        });
        mLevelRb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkView(v);
            }
        });
        mLevelRb0 = findViewById(R.id.reactor_message_level_0);
        mLevelRb1 = findViewById(R.id.reactor_message_level_1);
        mLevelRb2 = findViewById(R.id.reactor_message_level_2);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mIconRecylerView.setLayoutManager(linearLayoutManager);
        // The list offers every ReactorMessageIcon constant; tapping one stores its icon name as
        // the chosen icon.
        messageIconAdapter = new LinkageMessageIconAdapter(this,
                Arrays.asList(ReactorMessageIcon.values()));
        mIconRecylerView.setAdapter(messageIconAdapter);
        messageIconAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View v, int position, Object item) {
                setIcon(((ReactorMessageIcon) item).getIconName());
            }
        });


        mEditText = findViewById(R.id.edit);
        mAutoLabelUI = (AutoLabelUI) findViewById(R.id.label_view);
        // Expression labels receive tags 0 to n-1 and the extra value button receives tag n. For
        // example, with four expression labels the value button gets tag 4, and the click handler
        // then inserts "[Value]" because 4 is not below the array length.
        int i = 0;
        for (String key : UILibConstants.EXPRESSION_LABLES) {
            mAutoLabelUI.addLabel(key, i++);
        }
        mAutoLabelUI.addLabel(getString(R.string.control_map_value_btn), i++);
        mAutoLabelUI.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(View v) {
                Label label = (Label) v;
                int position = (int) label.getTag();
                if (position < UILibConstants.EXPRESSION_LABLES.length) {
                    insertText(label.getText());
                } else {
                    insertText("[Value]");
                }
            }
        });

        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only empties the expression field; the content text and icon are
                // untouched.
                mEditText.setText(null);
            }
        });
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetsTools.leftSelectionEditText(mEditText);
            }
        });
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetsTools.rightSelectionEditText(mEditText);
            }
        });
    }

    /**
     * Inserts the text through WidgetsTools, then moves the cursor to the end of the expression
     * field.
     */
    private void insertText(String str) {
        WidgetsTools.insertEditText(mEditText, str);
        WidgetsTools.setEditTextCurLast(mEditText);
    }


    @Override
    public void initBundle(Intent bundle) {
        if (bundle.hasExtra(IntentKey.data.getKey())) {
            mKey = bundle.getStringExtra(IntentKey.data.getKey());
            item = (NHNoticeDisplayItem) IntentManager.getInstance().getValue(mKey);
        }
        // Defaults to -1 so a missing position is still echoed back as a defined value.
        mPosition = bundle.getIntExtra(IntentKey.position.getKey(), -1);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_alarm_map;
    }

    /**
     * Reads the icon name stored by setIcon; the displayed image itself is never consulted.
     */
    private String getIcon() {
        return (String) mIconImageView.getTag();
    }

    /**
     * Checks the alert button first, then warn, and falls back to normal. With the radio behaviour
     * of checkView only one can be selected, so the order matters only as a default.
     */
    private NHNoticeDisplayLevel getLevel() {
        return mLevelRb2.isSelected() ?
                NHNoticeDisplayLevel.alert : (mLevelRb1.isSelected() ?
                NHNoticeDisplayLevel.warn :  NHNoticeDisplayLevel.normal
        );
    }

    /**
     * A view that is none of the three buttons changes nothing.
     */
    private void checkView(View view) {
        if (mLevelRb0 == view) {
            mLevelRb0.setSelected(true);
            mLevelRb1.setSelected(false);
            mLevelRb2.setSelected(false);
        } else if (mLevelRb1 == view) {
            mLevelRb0.setSelected(false);
            mLevelRb1.setSelected(true);
            mLevelRb2.setSelected(false);
        } else if (mLevelRb2 == view) {
            mLevelRb0.setSelected(false);
            mLevelRb1.setSelected(false);
            mLevelRb2.setSelected(true);
        }
    }

    /**
     * An id of 0 means no resource was found for the name; the image is then left as it was, but
     * the tag is still set, so the name is returned on confirm.
     */
    private void setIcon(String icon) {
        int iconRes = SourceUtils.getSourceRes(getApplicationContext(), icon);
        if (iconRes != 0) {
            mIconImageView.setImageResource(iconRes);
        }
        mIconImageView.setTag(icon);
        updateIconDelState();
    }

    private void updateIconDelState() {
        if (mIconImageView.getTag() != null) {
            mIconDelImageView.setVisibility(View.VISIBLE);
        } else {
            mIconDelImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the three language values into labelText, so labelText must already exist; initUIData
     * creates it just before calling this. The level is reset to normal first, and a null level
     * keeps that default.
     */
    public void updateUI(NHNoticeDisplayItem item) {
        if (item.getDisplayText() != null) {
            labelText.getEnUS().setValue(item.getDisplayText().getEnUS().getValue());
            labelText.getZhCN().setValue(item.getDisplayText().getZhCN().getValue());
            labelText.getZhTW().setValue(item.getDisplayText().getZhTW().getValue());
        }
        if (item != null) {
            if (item.getIconAddr() != null) {
                String icon = item.getIconAddr().getValue();
                // Only icon addresses that map to a known ReactorMessageIcon are shown; others
                // leave the icon empty.
                ReactorMessageIcon messageIcon = ReactorMessageIcon.getValue(icon);
                if (messageIcon != null) {
                    setIcon(messageIcon.getIconName());
                }
            }
            checkView(mLevelRb0);
            if (item.getLevel() != null) {
                if (item.getLevel()== NHNoticeDisplayLevel.alert) {
                    checkView(mLevelRb2);
                } else if (item.getLevel()== NHNoticeDisplayLevel.warn) {
                    checkView(mLevelRb1);
                } else {
                    checkView(mLevelRb0);
                }
            }
            mEditText.setText(item.getExpression());
        }
    }

    @Override
    public void initUIData() {
        // Each level button gets a selectable circle background stroked in the UI blue colour.
        int strokeColor = getResources().getColor(R.color.ui_blue);
        mLevelRb0.setBackground(ColorUtils.getColorCircleSelectedDrawable(getApplicationContext(), 0,
                strokeColor));
        mLevelRb1.setBackground(ColorUtils.getColorCircleSelectedDrawable(getApplicationContext(), 0,
                strokeColor));
        mLevelRb2.setBackground(ColorUtils.getColorCircleSelectedDrawable(getApplicationContext(), 0,
                strokeColor));

        // Shows the current language tag in parentheses next to the content field, the language
        // that typed text is saved to.
        mContentNotesTextView.setText("(" + LableUtils.getLanguageTag(getApplicationContext()) + ")");
        mIconRecylerView.setVisibility(View.VISIBLE);
        mIconLeftView.setVisibility(View.GONE);

        checkView(mLevelRb0);
        updateIconDelState();
        labelText = new NHLabelText();
        if (item != null) {
            updateUI(item);
        }
        // Filled after updateUI so the field shows the text loaded from the item, in the language
        // chosen by LableUtils.
        mContentEditText.setText(LableUtils.getLableText(getApplicationContext(), labelText));
        mLanguageDialog = new LanguageDialog(this);
        mLanguageDialog.setStr(labelText);
        mLanguageDialog.setTitle(getString(R.string.more_language));
        mLanguageDialog.setListener(new LanguageDialog.ILanguageClickListener() {
            @Override
            public void onRightClick(String zhCn, String zhTw, String enUs) {
                // Replaces all three languages at once, then refreshes the visible field. That
                // setText also fires the watcher below, which writes the same value back into the
                // current language slot.
                labelText.getEnUS().setValue(enUs);
                labelText.getZhCN().setValue(zhCn);
                labelText.getZhTW().setValue(zhTw);
                mContentEditText.setText(LableUtils.getLableText(getApplicationContext(), labelText));
            }
        });
        // Added only after the initial setText, so filling the field from the item does not pass
        // through this watcher.
        mContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = mContentEditText.getText().toString();
                // Typed text goes only into the slot for the current app language; the other two
                // languages change only through the dialog.
                if (StringUtils.isZh(getApplicationContext())) {
                    labelText.getZhCN().setValue(str);
                } else if (StringUtils.isZhTW(getApplicationContext())) {
                    labelText.getZhTW().setValue(str);
                } else {
                    labelText.getEnUS().setValue(str);
                }
            }
        });
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void removeKey() {
        // Called through IRemoveIntentkeyListener to drop the item this screen fetched in
        // initBundle from IntentManager's store.
        IntentManager.getInstance().removeValue(mKey);
    }
}
