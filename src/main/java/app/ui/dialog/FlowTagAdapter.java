/*
 * Supplies the FlowLayout tag views for PayDialogController: each string becomes a TextView
 * inflated from the pay tag layout, with the owner's activity as the inflation context.
 */
package app.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvetec.tiboshi.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Description: 自定义TagAdapter类，方便OnBindTag时使用到PayDialogController
 */
public class FlowTagAdapter extends TagAdapter<String> {

    @SuppressWarnings("WeakerAccess")
    public final PayDialogController owner;

    @SuppressWarnings("WeakerAccess")
    public FlowTagAdapter(PayDialogController owner, List datas) {
        // datas is a raw List handed to the base adapter, so its elements must be strings, since
        // getView receives them as String.
        super(datas);
        this.owner = owner;
    }

    @Override
    public View getView(FlowLayout parent, int position, String text) {
        TextView tv = (TextView) LayoutInflater.from(owner.activity)
                .inflate(R.layout.item_pay_flowlayout_tv, parent, false);
        tv.setText(text);
        return tv;
    }
}
