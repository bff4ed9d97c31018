// Stand-in for bigkoo pickerview's option callback
// (com.bigkoo.pickerview.listener.OnOptionsSelectListener).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** The confirmed choice: the index in each of up to three option lists (one list: 0, 0). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
