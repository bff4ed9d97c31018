/*
 * Lets the user view and edit profile entries shown as title/content rows, loaded by presenter
 * request 1. Tapping a row picks an editor by the row's title: an inline text panel, a bottom
 * popup of fixed choices, a date picker or a year picker. Each editor writes into the row at
 * selectedIndex and refreshes the list. Back first closes the text panel if it is open. Otherwise
 * it submits all rows, returns the first row's content as NickName in the result and finishes.
 */
package com.norvetec.tiboshi.mvp.ui.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.presenter2.UserHeadPresenter;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.base.BaseActivity;
import com.norvetec.tiboshi.bean.AbaseBean;
import com.norvetec.tiboshi.mvp.ui.adapter.MyProfileAdapter;
import com.norvetec.tiboshi.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyProfileActivity extends BaseActivity<UserHeadPresenter> {
    @BindView(R.id.listview)
    public ListView listview;
    @BindView(R.id.input_linear)
    public LinearLayout input_linear;
    @BindView(R.id.input_edit)
    public EditText input_edit;
    @BindView(R.id.input_btn)
    public Button input_btn;
    @BindView(R.id.edit_hint_tv)
    public TextView edit_hint_tv;
    @BindView(R.id.input_clean_iv)
    public ImageView input_clean_iv;
    @BindView(R.id.root_fr)
    public FrameLayout root_fr;
    public MyProfileAdapter adapter;
    /**
     * Row being edited; set on each list tap and read by the editor callbacks when they fire.
     */
    public int selectedIndex;
    /**
     * Created on first use in formatDate and reused afterwards.
     */
    public SimpleDateFormat dateFormat;
    public List<Integer> yearOptions;
    /**
     * Built on the first pickYear call and reused on later ones.
     */
    public OptionsPickerView optionsPicker;

    @OnClick({R.id.common_toolbar_back, R.id.input_btn, R.id.input_clean_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_toolbar_back:
                // The back arrow hides the keyboard, then goes through onBackPressed, which closes
                // the text panel if it is open or submits and leaves.
                if (CommonUtils.isKeyboardShowing(this)){
                    CommonUtils.hideSoftKeyboard(this);
                }
                onBackPressed();
                break;
            case R.id.input_btn:
                // Saves the text into the selected row; onBackPressed then closes the visible
                // panel, returning to the list without leaving the activity.
                adapter.getItems().get(selectedIndex).setContent(input_edit.getText().toString());
                adapter.notifyDataSetChanged();
                if (CommonUtils.isKeyboardShowing(this)){
                    CommonUtils.hideSoftKeyboard(this);
                }
                onBackPressed();
                break;
            case R.id.input_clean_iv:
                // Clearing fires the text watcher, which disables the save button and hides this
                // icon.
                input_edit.setText("");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myprofile;
    }

    @Override
    public void onResult(int which, Object obj) {
        super.onResult(which, obj);
        switch (which) {
            case 1:
                // The loaded list replaces the empty one set in initData.
                List<AbaseBean> list = (List<AbaseBean>) obj;
                adapter.setItems(list);
                break;
        }
    }

    @Override
    public void initData() {
        setTitle("我的资料");
        ArrayList<AbaseBean> datas = new ArrayList<>();
        // The list starts empty until request 1 answers in onResult.
        adapter = new MyProfileAdapter(datas, this);
        listview.setAdapter(adapter);
        setupListeners();
        presenter.requestData(1, null);
    }

    @Override
    public UserHeadPresenter createPresenter() {
        return new UserHeadPresenter(this);
    }

    private void setupListeners() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                String title = adapter.getItems().get(pos).getTitle();
                selectedIndex = pos;
                // Rows are dispatched by their title text, so titles from the presenter must match
                // these strings exactly; any other title opens nothing.
                switch (title) {
                    case "昵称":
                    case "毕业学校":
                    case "所学专业":
                        editItem();
                        break;
                    case "在校/兼职":
                    case "最高学历":
                    case "是否愿意兼职？":
                    case "性别":
                        choosePopupOption();
                        break;
                    case "出生日期":
                        pickDate();
                        break;
                    case "毕业年份":
                        pickYear();
                        break;
                    default:
                        //未知
                        break;
                }
            }
        });
        input_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                // Save is enabled and the clear icon shown only while there is text, so an empty
                // value cannot be saved through the button.
                if (editable.length() > 0) {
                    input_btn.setEnabled(true);
                    input_clean_iv.setVisibility(View.VISIBLE);
                } else {
                    input_btn.setEnabled(false);
                    input_clean_iv.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void editItem() {
        String title = adapter.getItems().get(selectedIndex).getTitle();
        String text = adapter.getItems().get(selectedIndex).getContent();
        // The screen title switches to the row's title; onBackPressed sets it back.
        setTitle(title);
        listview.setVisibility(View.GONE);
        input_linear.setVisibility(View.VISIBLE);
        // Null content is shown as empty.
        if (text == null) text = "";
        // setText fires the watcher, so the button and clear icon match the starting text.
        input_edit.setText(text);
        edit_hint_tv.setText(title);
    }

    private void pickDate() {
        // A new picker is built on each call; the chosen date is stored as yyyy-MM-dd through
        // formatDate.
        TimePickerBuilder dateBuilder = new TimePickerBuilder(this, (date, v) -> {
            AbaseBean item = adapter.getItems().get(selectedIndex);
            item.setContent(formatDate(date));
            adapter.notifyDataSetChanged();
        });
        dateBuilder.build().show();
    }

    private void pickYear() {
        if (optionsPicker == null) {
            OptionsPickerBuilder yearBuilder = new OptionsPickerBuilder(this, (option1, option2, option3, v) -> {
                AbaseBean item = adapter.getItems().get(selectedIndex);
                // option1 is an index into yearOptions, so the stored text is the year at that
                // position.
                item.setContent(String.valueOf(yearOptions.get(option1)));
                adapter.notifyDataSetChanged();
            });
            optionsPicker = yearBuilder.build();
            if (yearOptions == null) {
                yearOptions = new ArrayList<>();
                // The loop stops before 2026, so the list runs from 1950 to 2025 (76 entries) and
                // index n stands for 1950 + n.
                for (int i = 1950; i < 2026; i++) {
                    yearOptions.add(i);
                }
            }
            optionsPicker.setPicker(yearOptions);
            //默认选中69: 2019年
            optionsPicker.setSelectOptions(69);
        }
        optionsPicker.show();
    }

    private void choosePopupOption() {
        List<String> options = new ArrayList<>();
        String title = adapter.getItems().get(selectedIndex).getTitle();
        // The title picks a choice set; a title not listed leaves type at -1 and the popup list
        // empty.
        int type = -1;
        switch (title) {
            case "性别":
                type = 0;
                break;
            case "在校/兼职":
                type = 1;
                break;
            case "是否愿意兼职？":
                type = 2;
                break;
            case "最高学历":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                options.add("男");
                options.add("女");
                break;
            case 1:
                options.add("在校");
                options.add("在职");
                options.add("其他");
                break;
            case 2:
                options.add("愿意");
                options.add("不愿意");
                break;
            case 3:
                options.add("博士");
                options.add("硕士");
                options.add("本科");
                options.add("大专");
                options.add("中专");
                options.add("其他");
                break;
        }
        PopupWindow popupWindow = new PopupWindow(this);
        View v = LayoutInflater.from(this).inflate(R.layout.popup_myprfile, null, false);
        TextView title_tv = v.findViewById(R.id.title_tv);
        title_tv.setText(title);
        TextView cancel_tv = v.findViewById(R.id.cancel_tv);
        // Cancel closes the popup without changing the row.
        cancel_tv.setOnClickListener((vv) -> {
            popupWindow.dismiss();
        });
        ListView listView = v.findViewById(R.id.listView);
        ArrayAdapter optionAdapter = new ArrayAdapter(this, R.layout.common_textview, options);
        listView.setAdapter(optionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                //选择结果，刷新item列表
                String option = options.get(i);
                // The chosen label text, not its index, is stored in the row.
                AbaseBean item = adapter.getItems().get(selectedIndex);
                item.setContent(option);
                adapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });

        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Outside touches and focus let the popup close on a tap outside or on back; each way of
        // closing runs the dismiss listener below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.popupWindowBottomPanAnimation);
        popupWindow.setContentView(v);
        //popupWindow在弹窗的时候背景半透明
        popupWindow.setOnDismissListener(() -> {
            // Restores full opacity however the popup closes, undoing the 0.5 set right after
            // showing it.
            setWindowAlpha(1f);
        });
        //设置popupWindow弹窗的位置 相对window
        popupWindow.showAtLocation(root_fr, Gravity.BOTTOM, 0, 0);
        //代码设置半透明背景
        setWindowAlpha(0.5f);
    }

    /**
     * 日历格式化工具
     *
     * @param date
     */
    public String formatDate(Date date) {
        // Created once and reused for every later call.
        if (null == dateFormat) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        return dateFormat.format(date);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The alpha applies to the whole activity window, dimming everything behind the popup.
        attributes.alpha = alpha;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onBackPressed() {
        // Back works in two steps: the first closes the text panel, the next one submits and
        // leaves.
        if (input_linear.getVisibility() == View.VISIBLE) {
            input_linear.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            setTitle("我的资料");
        } else {
            // All rows are submitted each time the screen is left this way, changed or not. The
            // first row's content is taken as the nickname, so at least one row is expected and it
            // must stay first. The starting intent is returned as the result.
            presenter.submitInfo(adapter.getItems());
            //更新昵称
            getIntent().putExtra("NickName", adapter.getItems().get(0).getContent());
            //回传Activity result
            setResult(Activity.RESULT_OK, getIntent());
            super.onBackPressed();
        }
    }
}
