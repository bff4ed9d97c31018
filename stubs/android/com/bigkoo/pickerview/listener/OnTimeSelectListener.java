// Stand-in for bigkoo pickerview's date callback
// (com.bigkoo.pickerview.listener.OnTimeSelectListener).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** The confirmed date (at 00:00 local time). */
    void onTimeSelect(Date date, View v);
}
