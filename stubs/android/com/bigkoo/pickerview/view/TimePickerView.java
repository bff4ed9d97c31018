// Stand-in for bigkoo pickerview's TimePickerView (com.bigkoo.pickerview.view.TimePickerView):
// a date dialog (year, month, day; today at first); "确定" returns the picked date to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final DatePicker datePicker;
    private AlertDialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setView(datePicker)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (d, which) -> {
                        if (listener != null) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.clear();
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                            listener.onTimeSelect(calendar.getTime(), datePicker);
                        }
                    })
                    .create();
        }
        dialog.show();
    }
}
