/*
 * Floating log panel: inflates its layout, keeps a list of events that its adapter reads directly,
 * and appends each new event as it arrives. Its two buttons remove the window through the owning
 * FloatManager; the close button also turns off auto-test logging for the whole process.
 */
package com.renrafen.lib.autotestlib.logfloat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renrafen.lib.autotestlib.AutoTestMangerImpl;
import com.renrafen.lib.autotestlib.LogBean;
import com.renrafen.lib.autotestlib.impl.R;

import java.util.ArrayList;
import java.util.List;

public class FloatView extends LinearLayout implements View.OnClickListener{



    private Context mContext;
    private FloatManager floatManager;

    private FrameLayout mainLayout;
    private Button clearBtn;
    private Button closeBtn;


    private ListView logLv;

    private List<LogBean> logList;

    public LogAdapter logAdapter;


    public FloatView(Context context, FloatManager floatManager) {
        super(context);
        mContext = context;
        this.floatManager = floatManager;

        LayoutInflater.from(context).inflate(R.layout.float_window, this);

        mainLayout = findViewById(R.id.window_layout);

        clearBtn = findViewById(R.id.clear_log);
        closeBtn = findViewById(R.id.close_log_btn);
        logLv = findViewById(R.id.log_list);


        // The adapter holds this same list object, so rows added in updateData show up after
        // notifyDataSetChanged.
        logList = new ArrayList<LogBean>();
        logAdapter=new LogAdapter(mContext, logList);
        logLv.setAdapter(logAdapter);

        clearBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

    }


    public void updateData(LogBean bean) {
        if (mainLayout.getVisibility() == View.GONE) {
            mainLayout.setVisibility(View.VISIBLE);
        }
        logList.add(bean);
        logAdapter.notifyDataSetChanged();

        // Keeps the newest entry, at index size minus one, in sight.
        logLv.smoothScrollToPosition(logList.size()-1);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onTouch()、onClick() 为自带方法点击保留事件处理，目前方法重写未进行拦截处理
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Removing the window drops this view and its list; the next logged event builds a new
        // view that starts empty.
        if (i == R.id.clear_log) {
            floatManager.removeWindow(mContext);

        } else if (i == R.id.close_log_btn) {
            if (floatManager != null && mContext != null) {
                floatManager.removeWindow(mContext);
                // The flag is static, so every AutoTestMangerImpl entry point stops logging from
                // here on, database writes included.
                AutoTestMangerImpl.isOpenAutoTest = false;
            }

        }

    }


}
