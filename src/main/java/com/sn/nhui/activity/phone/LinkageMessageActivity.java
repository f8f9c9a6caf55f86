/*
 * Edits one reactor linkage message and returns it to the caller as JSON. A message has a
 * localized tag, localized display text, an icon, a display level and a notify on/off choice.
 * initBundle reads the incoming JSON and the edit flag from the Intent. initViewsWithoutTitleBar
 * binds the views, builds the icon list and the language dialog, then calls parseString to fill
 * the model objects labelText and item and the widgets, and setEdit to lock or unlock them. Text
 * watchers, icon picks, level clicks and the language dialog all write straight into labelText and
 * item. The save button serializes them, together with the notify choice, through getString into
 * the result Intent.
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

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.ColorUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.utils.WidgetsTools;
import com.sn.nh.Logger;
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.NHLabelText;
import com.sn.nh.gen.NHNoticeDisplayLevel;
import com.sn.nh.gen.NHReactorMsgDisplayItem;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.LinkageMessageIconAdapter;
import com.sn.nhui.def.ReactorMessageIcon;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.SourceUtils;
import com.sn.nhui.widget.LanguageDialog;

import java.util.Arrays;

import org.json.JSONObject;

public class LinkageMessageActivity extends BaseRxTitleBarActivity {

    /**
     * Both note views show the UI language in parentheses, such as "(" + language_en + ")",
     * telling the user which translation the edit boxes below hold.
     */
    TextView mTagNotesTextView;
    TextView mContentNotesTextView;
    EditText mTagEditText;
    EditText mContentEditText;
    RecyclerView mIconRecylerView;
    View mIconLeftView;
    ImageView mIconImageView;
    ImageView mIconDelImageView;
    /**
     * The three level buttons and the two notify buttons act as two radio groups: the choice lives
     * in View.isSelected, which checkView keeps exclusive and getString and the save check read
     * back.
     */
    ImageView mLevelRb0;
    ImageView mLevelRb1;
    ImageView mLevelRb2;
    ImageView mOpenRb0;
    ImageView mOpenRb1;
    LanguageDialog mDialog;

    /**
     * Model objects that are changed in place by the watchers, the icon picker and the language
     * dialog; parseString replaces a null with an empty instance, so later handlers dereference
     * them without checks.
     */
    NHLabelText labelText;
    NHReactorMsgDisplayItem item;
    /**
     * Raw message JSON from the launching Intent, parsed once by parseString during view setup.
     */
    String mJsonString;
    /**
     * Comes from the Intent and defaults to false, so a missing extra opens the screen read-only;
     * it gates the edit widgets, the dialog write-back and the icon delete button.
     */
    boolean isEdit;
    /**
     * Records which field the shared language dialog was opened for (true = content, false = tag),
     * so onRightClick knows whether to write into item's display text or into labelText.
     */
    boolean isContent;


    /**
     * Keeps selection exclusive within a view's own group only: clicking a level button leaves the
     * notify pair unchanged, and a view outside both groups changes nothing.
     */
    private void checkView(View v) {
        if (mLevelRb0 == v) {
            mLevelRb0.setSelected(true);
            mLevelRb1.setSelected(false);
            mLevelRb2.setSelected(false);
        } else if (mLevelRb1 == v) {
            mLevelRb0.setSelected(false);
            mLevelRb1.setSelected(true);
            mLevelRb2.setSelected(false);
        } else if (mLevelRb2 == v) {
            mLevelRb0.setSelected(false);
            mLevelRb1.setSelected(false);
            mLevelRb2.setSelected(true);
        } else if (mOpenRb0 == v) {
            mOpenRb0.setSelected(true);
            mOpenRb1.setSelected(false);
        } else if (mOpenRb1 == v) {
            mOpenRb0.setSelected(false);
            mOpenRb1.setSelected(true);
        }
    }

    /**
     * Splits the JSON into label, display item and notify flag through ReactorUtils, then pushes
     * them into the widgets. A notify value of Yes selects open_1; any other value, null included,
     * selects open_0.
     */
    public void parseString(String jsonString) {
        labelText = ReactorUtils.getMessageLable(jsonString);
        item = ReactorUtils.getMessageMsgDisplayItem(jsonString);
        BoolEnum on = ReactorUtils.getMessageNotify(jsonString);
        if (on == BoolEnum.Yes) {
            checkView(mOpenRb1);
        } else {
            checkView(mOpenRb0);
        }
        if (item == null) {
            item = new NHReactorMsgDisplayItem();
        }
        if (labelText == null) {
            labelText = new NHLabelText();
        }

        // Only the translation for the current locale is shown in each edit box: simplified
        // Chinese reads zhCN, traditional Chinese reads zhTW, and every other locale falls back to
        // enUS.
        String language = "";
        if(StringUtils.isZhSimple(getApplicationContext())){
            language = "("+getString(R.string.language_zh)+")";
            if(item!=null&&item.getDisplayText() != null){
                mContentEditText.setText(LableUtils.getString(item.getDisplayText().getZhCN()));
            }
            if(labelText!=null){
                mTagEditText.setText(LableUtils.getString(labelText.getZhCN()));
            }
        }else if(StringUtils.isZhTW(getApplicationContext())){
            language = "("+getString(R.string.language_zhT)+")";
            if(item.getDisplayText() != null){
                mContentEditText.setText(LableUtils.getString(item.getDisplayText().getZhTW()));
            }
            if(labelText!=null){
                mTagEditText.setText(LableUtils.getString(labelText.getZhTW()));
            }
        }else {
            language = "("+getString(R.string.language_en)+")";
            if(item.getDisplayText() != null){
                mContentEditText.setText(LableUtils.getString(item.getDisplayText().getEnUS()));
            }
            if(labelText!=null){
                mTagEditText.setText(LableUtils.getString(labelText.getEnUS()));
            }
        }
        mContentNotesTextView.setText(language);
        mTagNotesTextView.setText(language);
        if (item != null) {
            // The stored icon name is mapped back to a ReactorMessageIcon; if no constant matches,
            // setIcon is skipped, so the image stays empty and the delete button stays hidden.
            ReactorMessageIcon icon = ReactorMessageIcon.getValue(item.getIconAddr().getValue());
            if (icon != null) {
                setIcon(icon.getIconName());
            }
            // Normal is selected first so that a null level still leaves one level button on;
            // alert then maps to button 2, warn to button 1 and any other level to button 0.
            checkView(mLevelRb0);
            if (item.getLevel() != null) {
                if (item.getLevel() == NHNoticeDisplayLevel.alert) {
                    checkView(mLevelRb2);
                } else if (item.getLevel() == NHNoticeDisplayLevel.warn) {
                    checkView(mLevelRb1);
                } else {
                    checkView(mLevelRb0);
                }
            }
        }

    }

    /**
     * A resource id of 0 means the name was not found, so the image is left as it was, but the tag
     * is still set, so the delete button treats the icon as present.
     */
    private void setIcon(String iconName) {
        int res = SourceUtils.getSourceRes(getApplicationContext(), iconName);
        if (res != 0)
            mIconImageView.setImageResource(res);
        mIconImageView.setTag(iconName);
        updateIconDelState();
    }

    /**
     * Builds the result JSON from the current labelText and item, with notify Yes when open_1 is
     * selected and No otherwise; it relies on parseString having made both objects non-null.
     */
    public String getString() {
        JSONObject obj = ReactorUtils.getMessageJson(labelText, item, mOpenRb1.isSelected() ? BoolEnum.Yes : BoolEnum.No);
        return obj.toString();
    }


    LinkageMessageIconAdapter messageIconAdapter;

    @Override
    protected void initViewsWithoutTitleBar() {
        getTitleBar().setTitleTag(R.string.message);
        mTagNotesTextView = (TextView) findViewById(R.id.reactor_message_tag_notes);
        mTagEditText = (EditText) findViewById(R.id.reactor_message_tag_edittext);
        // Opens the language dialog with all three tag translations; isContent is cleared first so
        // that the dialog's confirm writes into labelText.
        findViewById(R.id.reactor_message_tag_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isContent = false;
                String zh = LableUtils.getString(labelText.getZhCN());
                String zhTW = LableUtils.getString(labelText.getZhTW());
                String en = LableUtils.getString(labelText.getEnUS());
                mDialog.showDialog(zh, zhTW, en);
            }
        });

        mContentNotesTextView = (TextView) findViewById(R.id.reactor_message_content_notes);
        mContentEditText = (EditText) findViewById(R.id.reactor_message_content_edittext);
        findViewById(R.id.reactor_message_content_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isContent = true;
                // A message without display text opens the dialog with three nulls; the text
                // object is created later, on confirm or on first typing.
                if (item.getDisplayText() != null) {
                    String zh = LableUtils.getString(item.getDisplayText().getZhCN());
                    String zhTW = LableUtils.getString(item.getDisplayText().getZhTW());
                    String en = LableUtils.getString(item.getDisplayText().getEnUS());
                    mDialog.showDialog(zh, zhTW, en);
                }else{
                    mDialog.showDialog(null, null, null);
                }

            }
        });
        mIconLeftView = findViewById(R.id.reactor_message_icon_left);
        mIconImageView = (ImageView) findViewById(R.id.reactor_message_icon);
        mIconDelImageView = (ImageView) findViewById(R.id.reactor_message_icon_del);
        mIconDelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the tag hides the delete button through updateIconDelState, and nulling
                // the iconAddr value clears the icon from what getString serializes.
                mIconImageView.setImageBitmap(null);
                mIconImageView.setTag(null);
                item.getIconAddr().setValue(null);
                updateIconDelState();
            }
        });

        mLevelRb0 = (ImageView) findViewById(R.id.reactor_message_level_0);
        mLevelRb1 = (ImageView) findViewById(R.id.reactor_message_level_1);
        mLevelRb2 = (ImageView) findViewById(R.id.reactor_message_level_2);
        mOpenRb1 = (ImageView) findViewById(R.id.reactor_message_open_1);
        mOpenRb0 = (ImageView) findViewById(R.id.reactor_message_open_0);
        mIconRecylerView = (RecyclerView) findViewById(R.id.reactor_message_icon_recyclerview);
        // Level clicks update both the radio group and item's level right away, while the notify
        // clicks below change only the selection, which is read at save time.
        mLevelRb0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkView(v);
                item.setLevel(NHNoticeDisplayLevel.normal);
            }
        });
        mLevelRb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkView(v);
                item.setLevel(NHNoticeDisplayLevel.warn);
            }
        });
        mLevelRb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkView(v);
                item.setLevel(NHNoticeDisplayLevel.alert);
            }
        });
        mOpenRb0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkView(v);
            }
        });
        mOpenRb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkView(v);
            }
        });
        mOpenRb0 = (ImageView) findViewById(R.id.reactor_message_open_0);
        mOpenRb1 = (ImageView) findViewById(R.id.reactor_message_open_1);
        mLevelRb0 = (ImageView) findViewById(R.id.reactor_message_level_0);
        mLevelRb1 = (ImageView) findViewById(R.id.reactor_message_level_1);
        mLevelRb2 = (ImageView) findViewById(R.id.reactor_message_level_2);
        // Lists every ReactorMessageIcon constant in a horizontal strip that is shown only in edit
        // mode.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mIconRecylerView.setLayoutManager(linearLayoutManager);
        messageIconAdapter = new LinkageMessageIconAdapter(this, Arrays.asList(ReactorMessageIcon.values()));
        mIconRecylerView.setAdapter(messageIconAdapter);

        messageIconAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View v, int position, Object obj) {
                ReactorMessageIcon icon = (ReactorMessageIcon) obj;
                setIcon(icon.getIconName());
                item.getIconAddr().setValue(icon.getIconName());
            }
        });
        // The dialog must exist before parseString and setEdit run, because setEdit calls
        // mDialog.setEnabled and the language buttons use mDialog.
        createLanguageDialog();

        // Runs after every view is found, because parseString writes into the edit boxes, note
        // views, image and radio buttons.
        parseString(mJsonString);

        setEdit(isEdit);
    }

    @Override
    public void initBundle(Intent intent) {
        mJsonString = intent.getStringExtra(IntentKey.message.getKey());
        isEdit = intent.getBooleanExtra(IntentKey.state.getKey(), false);
        Logger.d(getLOGTAG(), "initBunlde:" + mJsonString);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_linkage_message;
    }

    /**
     * Enables or disables every input, shows or hides the icon picker against the static icon
     * area, and, only when state is true, adds the Save button to the title bar.
     */
    private void setEdit(boolean state) {

        mContentEditText.setEnabled(state);
        mTagEditText.setEnabled(state);
        mLevelRb0.setEnabled(state);
        mLevelRb1.setEnabled(state);
        mLevelRb2.setEnabled(state);
        mOpenRb0.setEnabled(state);
        mOpenRb1.setEnabled(state);
        mDialog.setEnabled(state);

        // In read-only mode the dialog's left button is hidden, so the dialog can only show the
        // translations.
        mDialog.setLeftBtnVisibility(state ? View.VISIBLE : View.GONE);
        updateIconDelState();
        if (state) {
            mIconRecylerView.setVisibility(View.VISIBLE);
            mIconLeftView.setVisibility(View.GONE);

            getTitleBar().addRightTextView(R.string.save, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With notify on, both the tag and the content must be non-empty in the
                    // current locale's edit box; with notify off, the message saves even when
                    // empty.
                    if(mOpenRb1.isSelected()) {//开启
                        String tagStr = mTagEditText.getText().toString();
                        if (StringUtils.isEmpty(tagStr)) {
                            showToastMsg(R.string.reactor_message_null_tag);
                            return;
                        }
                        String contentStr = mContentEditText.getText().toString();
                        if (StringUtils.isEmpty(contentStr)) {
                            showToastMsg(R.string.reactor_message_null_content);
                            return;
                        }
                    }
                    // The edited message goes back as JSON under the data key with RESULT_OK, and
                    // the activity closes.
                    Intent intent = new Intent();
                    intent.putExtra(IntentKey.data.getKey(), getString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            // In read-only mode the delete button is hidden directly, which matches what
            // updateIconDelState gives when isEdit is false.
            mIconRecylerView.setVisibility(View.GONE);
            mIconLeftView.setVisibility(View.VISIBLE);
            mIconDelImageView.setVisibility(View.GONE);
        }
    }

    /**
     * The delete button is visible only while editing and only when an icon name is held in the
     * image tag, which setIcon sets and the delete handler clears.
     */
    private void updateIconDelState() {
        if (isEdit && mIconImageView.getTag() != null) {
            mIconDelImageView.setVisibility(View.VISIBLE);
        } else {
            mIconDelImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initUIData() {
        // Each radio button gets the same ui_blue selected-circle background, so isSelected drives
        // its look.
        int bgColor = getResources().getColor(R.color.ui_blue);
        mLevelRb0.setBackground(ColorUtils.getColorCircleSelectedDrawable(getApplicationContext(), 0, bgColor));
        mLevelRb1.setBackground(ColorUtils.getColorCircleSelectedDrawable(getApplicationContext(), 0, bgColor));
        mLevelRb2.setBackground(ColorUtils.getColorCircleSelectedDrawable(getApplicationContext(), 0, bgColor));
        mOpenRb0.setBackground(ColorUtils.getColorCircleSelectedDrawable(getApplicationContext(), 0, bgColor));
        mOpenRb1.setBackground(ColorUtils.getColorCircleSelectedDrawable(getApplicationContext(), 0, bgColor));

        mContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Writes the box's text into the display text slot for the current locale only,
            // creating the display text on first use. In an English locale, typing "abc" sets enUS
            // to "abc" and leaves zhCN and zhTW unchanged.
            @Override
            public void afterTextChanged(Editable s) {
                String text = mContentEditText.getText().toString();
                NHLabelText contents = item.getDisplayText();
                if (contents == null) {
                    contents = new NHLabelText();
                    item.setDisplayText(contents);
                }
                if (StringUtils.isZh(getApplicationContext())) {
                    contents.getZhCN().setValue(text);
                } else if (StringUtils.isZhTW(getApplicationContext())) {
                    contents.getZhTW().setValue(text);
                } else {
                    contents.getEnUS().setValue(text);
                }
            }
        });

        mTagEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Works like the content watcher but targets labelText, which is replaced with a
                // new empty label if it is null.
                String text = mTagEditText.getText().toString();
                NHLabelText contents = labelText;
                if (contents == null) {
                    contents = new NHLabelText();
                    labelText = contents;
                }
                if (StringUtils.isZh(getApplicationContext())) {
                    contents.getZhCN().setValue(text);
                } else if (StringUtils.isZhTW(getApplicationContext())) {
                    contents.getZhTW().setValue(text);
                } else {
                    contents.getEnUS().setValue(text);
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

    /**
     * Confirming the dialog changes the model only in edit mode; empty strings become null, and
     * isContent picks the target.
     */
    private void createLanguageDialog() {
        mDialog = new LanguageDialog(this);
        mDialog.setListener(new LanguageDialog.ILanguageClickListener() {
            @Override
            public void onRightClick(String zh, String zhTW, String english) {
                if (isEdit) {
                    if (StringUtils.isEmpty(english))
                        english = null;
                    if (StringUtils.isEmpty(zh))
                        zh = null;
                    if (StringUtils.isEmpty(zhTW))
                        zhTW = null;
                    if (isContent) {
                        NHLabelText displayText = item.getDisplayText();
                        if (displayText == null) {
                            // A display text created here is attached by the setDisplayText call
                            // below.
                            displayText = new NHLabelText();
                        }
                        displayText.getEnUS().setValue(english);
                        displayText.getZhCN().setValue(zh);
                        displayText.getZhTW().setValue(zhTW);
                        item.setDisplayText(displayText);
                        // setText fires the content watcher, which writes the box's text back into
                        // the current locale's slot, and then the cursor is moved to the end.
                        mContentEditText.setText(LableUtils.getLableTextNoCw(getApplicationContext(), item.getDisplayText()));
                        WidgetsTools.setEditTextCurLast(mContentEditText);

                    } else {
                        labelText.getEnUS().setValue(english);
                        labelText.getZhCN().setValue(zh);
                        labelText.getZhTW().setValue(zhTW);
                        // As with the content branch, setText fires the tag watcher, which writes
                        // the shown text back into labelText's current-locale slot.
                        mTagEditText.setText(LableUtils.getLableTextNoCw(getApplicationContext(), labelText));
                        WidgetsTools.setEditTextCurLast(mTagEditText);
                    }
                }
            }
        });
        mDialog.setTitle(getString(R.string.more_language));
    }
}
