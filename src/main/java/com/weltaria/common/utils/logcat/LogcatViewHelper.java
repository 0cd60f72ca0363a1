/*
 * Puts a draggable floating icon over an Activity's content, and tapping it opens or closes a
 * panel that shows live log lines from LogcatFileHelper. The touch listener moves the icon, places
 * the panel below or above it, and saves the position to preferences. Every UI change runs through
 * one Handler as a numbered message, so log lines coming from the recording listener reach
 * refresh() in order with user actions. Controls in the panel set the level or tag filter and then
 * restart recording on a cleared list, or stop recording and share the log. init() must run before
 * the icon exists, and the context must be an Activity, because views are added with
 * addContentView.
 */
package com.weltaria.common.utils.logcat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LogcatViewHelper {
    private static String TAG = "DBT-LogcatView";

    /**
     * Button and panel sizes are in dp and go through dip2px; BUTTON_X and BUTTON_Y are pixel
     * margins used as they are when no saved position exists.
     */
    private final int BUTTON_WIDTH = 60;
    private final int BUTTON_HEIGHT = 60;
    private final int BUTTON_X = 100;
    private final int BUTTON_Y = 100;
    private final int LOGCAT_HEIGHT = 400;

    private int buttonWidth;
    private int buttonHeight;
    private int logViewHeight;
    /**
     * Stays 0 when the platform dimension is not found, so screenHeight is then the full display
     * height.
     */
    private int statusBarHeight;
    private int screenWidth;
    private int screenHeight;
    private int buttonX;
    private int buttonY;
    /**
     * Top margin of the panel, recomputed whenever the button moves so the panel follows it.
     */
    private int logViewY;

    /**
     * Raw screen coordinates of the previous touch event; MOVE only acts when the finger has
     * actually moved since then.
     */
    private int lastX;
    private int lastY;
    /**
     * Offset of the finger inside the icon at ACTION_DOWN, subtracted during drags so the same
     * point of the icon stays under the finger.
     */
    private int downX;
    private int downY;
    private int downRawX;
    private int downRawY;
    /**
     * Holds the low 32 bits of the clock; subtracting two such ints still gives the right elapsed
     * time for short gaps, because int subtraction wraps.
     */
    private int downTime;
    private int mTouchSlop;

    private boolean isShow;
    private Context mContext;
    private ImageView icon;
    private ImageView close;
    private LinearLayout logView;
    private WindowManager mWindowManager;
    private TextView textView;

    private EditText filter;

    private CheckBox start;
    private Spinner level;
    private Spinner tag;
    private Button share;
    private Button scroll;
    private RecyclerView recyclerView;

    private LogcatAdapter adapter;
    /**
     * The same list object is handed to LogcatAdapter, so adding or clearing here and then calling
     * notifyDataSetChanged updates the visible rows.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * True while the list should follow new lines; scrolling up clears it, and startRecord or the
     * scroll button sets it again.
     */
    private boolean scrollToEnd = true;

    private String[] logcatLevels = { "Verbose", "Debug", "Info", "Warn", "Error"};
    /**
     * The first entry means no tag filter: the filter watcher turns it into an empty tag.
     */
    private String[] tags = {"全日志", "DBT-PayManager","DAU-DEBUG", "DBT-StatisticHelper", "Unity", "jswrapper", "DBTLogin"};

    private boolean isRecording = false;

    /**
     * Created with the no-argument constructor, so messages are handled on the Looper of the
     * thread that built the helper, including log lines posted from the recording callback.
     */
    private Handler handler = new WeekHandler(LogcatViewHelper.this);
    private static class WeekHandler extends Handler {
        /**
         * A weak reference, so queued messages don't keep the helper alive; messages that arrive
         * after it is collected are dropped.
         */
        private WeakReference<LogcatViewHelper> reference;

        public WeekHandler(LogcatViewHelper helper){
            reference = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogcatViewHelper helper = reference.get();
            if (helper == null) {
                return;
            }
            switch (msg.what){
                case HIDE:
                    helper.hideLogView();
                    break;
                case SHOW:
                    helper.showLogView();
                    break;
                case REFRESHVIEW:
                    // An empty string makes refresh only reposition the views and redraw, without
                    // adding a line.
                    helper.refresh("");
                    break;
                case CLICK:
                    helper.click();
                    break;
                case REFRESHLOG:
                    helper.refresh((String)msg.obj);
                    break;
                case STARTRECORD:
                    helper.startRecord();
                    break;
                case STOPRECORD:
                    helper.stopRecord();
                    break;
                case SHARELOG:
                    helper.shareLog();
                    break;
                case SCROLLEND:
                    helper.scrollToEnd();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private static final int HIDE = 1;
    private static final int SHOW = 2;
    private static final int REFRESHVIEW = 3;
    private static final int CLICK = 4;
    private static final int REFRESHLOG = 5;
    private static final int STARTRECORD = 6;
    private static final int STOPRECORD = 7;
    private static final int SHARELOG = 8;
    private static final int SCROLLEND = 9;

    public LogcatViewHelper(Context context) {
        mContext = context;
    }

    /**
     * Position must be computed first, because addButtonView reads the sizes and margins it sets.
     */
    public void init() {
        initPosition();
        addButtonView();
    }

    /**
     * Stops recording before removing the views; logView is only detached and kept, while the icon
     * reference is cleared.
     */
    public void finish() {
        stopRecord();
        isRecording = false;
        hideLogView();
        hideButton();
    }

    private void initPosition() {
        // Reads the platform status-bar height so screenHeight covers only the area below it.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        screenHeight = mWindowManager.getDefaultDisplay().getHeight() - statusBarHeight;
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

        buttonWidth = CommonUtil.dip2px(mContext, BUTTON_WIDTH);
        buttonHeight = CommonUtil.dip2px(mContext, BUTTON_HEIGHT);
        logViewHeight = CommonUtil.dip2px(mContext, LOGCAT_HEIGHT);

        buttonX = SharedPreferencesUtil.getInstance().getInt(mContext, "logcat_button_x", BUTTON_X);
        buttonY = SharedPreferencesUtil.getInstance().getInt(mContext, "logcat_button_y", BUTTON_Y);

        // Opens the panel below the button when it fits, otherwise above it. Example with
        // screenHeight 2000, buttonHeight 180, logViewHeight 1200: buttonY 100 leaves 1720, so
        // logViewY = 280; buttonY 1500 leaves 320, so logViewY = 300.
        if (screenHeight - buttonY - buttonHeight < logViewHeight) {
            logViewY = buttonY - logViewHeight;
        } else {
            logViewY = buttonY + buttonHeight;
        }
        log("statusBarHeight:" + statusBarHeight);
        log("buttonX:" + buttonX + ",buttonY:" + buttonY);
        log("buttonWidth:" + buttonWidth + ",buttonHeight:" + buttonHeight);
        log("logViewY:" + logViewY + ",logViewHeight:" + logViewHeight);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addButtonView() {
        textView = new TextView(mContext);
        textView.setText("日志调试");
        textView.setTextColor(Color.RED);
        textView.setBackgroundColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // Removes an icon from an earlier init so that calling it again does not leave two icons
        // on screen.
        if (icon != null) {
            ViewGroup viewGroup = (ViewGroup) icon.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(icon);
            }
        }
        icon = new ImageView(mContext);
        int drawableRId = CtUrlHelper.getIdByName("drawable", "logcat_logo");
        icon.setImageResource(drawableRId);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        params.leftMargin = buttonX;
        params.topMargin = buttonY;
        ((Activity) mContext).addContentView(icon, params);

        icon.setOnTouchListener(new View.OnTouchListener(){

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downTime = (int) System.currentTimeMillis();
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        downRawX = lastX;
                        downRawY = lastY;
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves the icon so the finger keeps its grab offset, clamps it to the
                        // screen, and recomputes the panel side with the same rule as
                        // initPosition.
                        if (Math.abs(event.getRawX() - lastX) > 0 || Math.abs(event.getRawY() - lastY) > 0) {
                            buttonX = (int) (event.getRawX() - downX);
                            buttonY = (int) (event.getRawY() - downY);

                            if (buttonX < 0) {
                                buttonX = 0;
                            } else if (buttonX + buttonWidth > screenWidth) {
                                buttonX = screenWidth - buttonWidth;
                            }

                            if (buttonY < 0) {
                                buttonY = 0;
                            } else if (buttonY + buttonHeight > screenHeight) {
                                buttonY = screenHeight - buttonHeight;
                            }

                            if (screenHeight - buttonY - buttonHeight < logViewHeight) {
                                logViewY = buttonY - logViewHeight;
                            } else {
                                logViewY = buttonY + buttonHeight;
                            }

                            // The last position is updated after every move. The tap check at
                            // ACTION_UP measures distance from the ACTION_DOWN point instead.
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();

                            handler.sendEmptyMessage(REFRESHVIEW);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap is a press shorter than 200 ms that ends within the touch slop of
                        // the ACTION_DOWN point; anything else counts as a drag.
                        if (((int) System.currentTimeMillis() - downTime < 200)
                                && Math.abs(event.getRawX() - downRawX) < mTouchSlop
                                && Math.abs(event.getRawY() - downRawY) < mTouchSlop) {
                            handler.sendEmptyMessage(CLICK);
                        }
                        // Saves on every release, taps included, so the next init restores the
                        // icon where it was left.
                        savePosition();
                        break;
                }
                // 确保接收到DOWN事件后可以接收到后续事件组合
                return true;
            }
        });
    }

    private void click() {
        log("click");
        // Posts instead of acting directly; isShow decides whether the message hides or shows the
        // panel.
        if (isShow) {
            handler.sendEmptyMessage(HIDE);
        } else {
            handler.sendEmptyMessage(SHOW);
        }
    }

    private void hideButton() {
        if (icon != null) {
            ViewGroup viewGroup = (ViewGroup) icon.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(icon);
            }
            icon = null;
        }
    }

    private void showLogView() {
        log("showLogView");
        // Reuses the panel built earlier, keeping its list and listeners; it is detached first
        // because a view can be attached to only one parent.
        if (logView != null) {
            ViewGroup viewGroup = (ViewGroup) logView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(logView);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, logViewHeight);
            params.leftMargin = 0;
            params.topMargin = logViewY;
            logView.setLayoutParams(params);
            ((Activity) mContext).addContentView(logView, params);
        } else {
            // On the first show, the layout and control ids are looked up by name through
            // CtUrlHelper, and each listener is wired once.
            logView = (LinearLayout) ((Activity) mContext).getLayoutInflater().inflate(CtUrlHelper.getIdByName("layout", "layout_logcat"), null, false);
            int recyclerViewId = CtUrlHelper.getIdByName("id", "recyclerView");
            recyclerView = (RecyclerView) logView.findViewById(recyclerViewId);
            adapter = new LogcatAdapter(mContext, mDatas);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            logView.setGravity(Gravity.CENTER);

            // Any touch on the list closes the filter's keyboard; returning false leaves the touch
            // to the RecyclerView so it still scrolls.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    filter.clearFocus();
                    hideKeyboard(filter);
                    return false;
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //往上滑
                    if (dy < 0) {
                        scrollToEnd = false;
                    }
                }
            });

            int startId = CtUrlHelper.getIdByName("id", "start");
            int shareId = CtUrlHelper.getIdByName("id", "share");
            int levelId = CtUrlHelper.getIdByName("id","level");
            int tagId = CtUrlHelper.getIdByName("id","tag");
            int closeId = CtUrlHelper.getIdByName("id","close");
            int filterId = CtUrlHelper.getIdByName("id","filter");
            int scrollId = CtUrlHelper.getIdByName("id","scroll");

            start = (CheckBox) logView.findViewById(startId);
            level = (Spinner)logView.findViewById(levelId);
            tag = (Spinner) logView.findViewById(tagId);
            close = (ImageView) logView.findViewById(closeId);
            share = (Button) logView.findViewById(shareId);
            scroll = (Button) logView.findViewById(scrollId);
            filter = (EditText) logView.findViewById(filterId);

            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox acts as a toggle driven by isRecording; its checked state is
                    // then set by updateLogView.
                    if (!isRecording){
                        handler.sendEmptyMessage(STARTRECORD);
                    }else{
                        handler.sendEmptyMessage(STOPRECORD);
                    }
                }
            });

            int tagViewId = CtUrlHelper.getIdByName("layout","layout_logcat_level_view");
            int tagListId = CtUrlHelper.getIdByName("layout","layout_logcat_level_list");
            //建立数据源
            //建立Adapter并且绑定数据源
            ArrayAdapter<String> levelAdapter = new ArrayAdapter<String>(mContext, tagViewId
                    ,logcatLevels);
            //绑定 Adapter到控件
            levelAdapter.setDropDownViewResource(tagListId);//设置下拉选项样式
            level.setAdapter(levelAdapter);
            level.setDropDownVerticalOffset(5);//可以不直接显示在spinner下方，而是往下偏移5个点
            level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    log( "onItemSelected---position:"+position);
                    // Changing the level restarts recording on an empty list, so every line shown
                    // matches the new level. Spinner also reports its first selection, which
                    // starts recording when the panel is first built.
                    LogcatFileHelper.getInstance(mContext).setLevel(logcatLevels[position]);
                    stopRecord();
                    clearLogView();
                    startRecord();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    log("onNothingSelected");
                }
            });
            filter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        filter.setHint("");
                        close.setVisibility(View.VISIBLE);
                    }else{
                        filter.setHint("筛选tag");
                        close.setVisibility(View.GONE);
                    }
                }
            });
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The first tag entry is cleared here; clearing edits the text again, so the
                    // watcher runs once more with an empty tag.
                    if ("全日志".equals(s.toString())){
                        s.clear();
                    }
                    LogcatFileHelper.getInstance(mContext).setTag(s.toString());
                    // Each text change restarts recording with the new tag on an empty list.
                    stopRecord();
                    clearLogView();
                    startRecord();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filter.clearFocus();
                    hideKeyboard(filter);
                    // Emptying the text goes through the watcher, which resets the tag filter and
                    // restarts recording.
                    filter.setText("");
                }
            });

            int tagItemId = CtUrlHelper.getIdByName("layout","layout_logcat_tag_view");
            ArrayAdapter<String> tagAdapter = new ArrayAdapter<>(mContext, tagItemId, tags);
            tagAdapter.setDropDownViewResource(tagListId);
            tag.setAdapter(tagAdapter);
            tag.setDropDownVerticalOffset(5);
            tag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    log( "onItemSelected---position:"+position);
                    // The chosen tag is written into the filter field, and the filter's text
                    // watcher then applies it and restarts recording.
                    filter.setText(tags[position]);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    log("onNothingSelected");
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both messages go to the same queue in order, so recording stops before the
                    // log is shared.
                    handler.sendEmptyMessage(STOPRECORD);
                    handler.sendEmptyMessage(SHARELOG);
                }
            });

            scroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the list is already following new lines, only a toast is shown;
                    // otherwise auto-follow is turned back on.
                    if (scrollToEnd){
                        ToastUtils.getInstances().showToast("日志已经滚动到底部");
                    }else{
                        handler.sendEmptyMessage(SCROLLEND);
                    }
                }
            });

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, logViewHeight);
            params.topMargin = logViewY;
            params.leftMargin = 0;
            ((Activity) mContext).addContentView(logView, params);
        }
        isShow = true;
    }

    private void clearLogView() {
        // Both can be null before the panel's first show, because the adapter is only created
        // then.
        if (mDatas != null && adapter != null){
            mDatas.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void hideLogView() {
        log("hideLogView");
        // Detaches the panel but keeps the reference, so the next show reattaches it with its
        // lines and filters kept.
        if (logView != null) {
            ViewGroup viewGroup = (ViewGroup) logView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(logView);
            }
        }
        isShow = false;
    }

    private void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) view.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    private void savePosition() {
        log("savePosition---buttonX:" + buttonX + ",buttonY:" + buttonY);
        SharedPreferencesUtil.getInstance().setInt(mContext, "logcat_button_x", buttonX);
        SharedPreferencesUtil.getInstance().setInt(mContext, "logcat_button_y", buttonY);
    }

    private void refresh(String msg) {
        // Adds lines only while recording, so lines that arrive after a stop are dropped; empty
        // text only repositions the views.
        if (!TextUtils.isEmpty(msg)) {
            if (isRecording){
                mDatas.add(msg);
            }
        }

        if (icon != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
            params.leftMargin = buttonX;
            params.topMargin = buttonY;
            icon.setLayoutParams(params);
        }

        // Applies the current logViewY, which a drag may have changed, and jumps to the last row
        // when auto-follow is on.
        if (logView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, logViewHeight);
            params.leftMargin = 0;
            params.topMargin = logViewY;
            logView.setLayoutParams(params);

            adapter.notifyDataSetChanged();
            if (scrollToEnd){
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    private void log(String msg) {
        DBTLogger.LogD(TAG, msg);
    }

    private void startRecord() {
        log("startRecord");
        updateLogView(STARTRECORD);
        // Each line from the file helper is wrapped in a REFRESHLOG message, so the list is only
        // changed on the Handler's thread.
        LogcatFileHelper.getInstance(mContext).startRecord(new LogcatFileHelper.LogUpdateListener() {
            @Override
            public void onLogUpdate(String msg) {
                Message message = handler.obtainMessage();
                message.what = REFRESHLOG;
                message.obj = msg;
                handler.sendMessage(message);
            }
        });
    }

    private void stopRecord() {
        log("stopRecord");
        updateLogView(STOPRECORD);
        LogcatFileHelper.getInstance(mContext).stopRecord();
    }

    /**
     * Keeps isRecording and the checkbox in step; the checkbox is checked while recording is
     * stopped and unchecked while it runs.
     */
    private void updateLogView(int case_code){
        switch (case_code) {
            case STOPRECORD:
                isRecording = false;
                if (start != null){
                    start.setChecked(true);
                }
                break;
            case STARTRECORD:
                isRecording = true;
                start.setChecked(false);
                // Starting a recording always turns auto-follow back on.
                scrollToEnd = true;
                break;
            default:
                break;
        }
    }

    private void shareLog() {
        log("saveLog");
        LogcatFileHelper.getInstance(mContext).shareLog();
    }

    /**
     * Only sets the flag; the list actually jumps to the end on the next refresh, which comes with
     * the next log line or drag.
     */
    private void scrollToEnd() {
        log("scrollToEnd");
        scrollToEnd = true;
    }
}
