/*
 * Drives the purchase flow for one PayListBean through bottom dialogs: a subject picker when the
 * bean has child items, an upgrade confirmation when it has upgrade entries, and otherwise the
 * payment-method sheet directly. Nothing is shown until setPayListBean supplies a bean, which
 * resets the selection and payment type and then picks the first dialog. The picker keeps its
 * selection, price view and select-all icon in fields that updatePrice reads after each tap, and
 * its pay button passes the chosen amount on to the payment sheet. The payment sheet closes itself
 * and then reports the chosen type through OnPayClickListener.
 */
package app.ui.dialog;

import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.base.CommonDialog;
import app.ui.adapter.PaySingleListAdapter;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.PayListBean;
import com.norvetec.tiboshi.mvp.ui.activity.PayActivity;
import com.norvetec.tiboshi.util.CommonUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayDialogController {
  public final PayActivity activity;
  //  活动实例
  public int payType;
  //  支付方式
  public List<Integer> selectedIndexes;
  //  选中的科目索引
  public PayListBean payListBean;
  //  购买页面数据
  public ImageView selectAllImage;
  //  全选标签
  public TextView priceText;
  //  价格

  public interface OnPayClickListener {
    /**
     * Called after the payment sheet has dismissed, with the pay button view and the current
     * payType, which the sheet's two rows set to 0 or 1.
     */
    void onPayTypeSelected(View view, int payType);
  }

  //  选择支付方式事件

  public OnPayClickListener onPayClickListener;

  public PayDialogController(PayActivity activity) {
    this.activity = activity;
    // At construction payListBean is still null, so this call returns without showing anything;
    // the first dialog comes from setPayListBean.
    showProperDialog();
  }

  //  更新价格
  private void updatePrice() {
    // Sums the prices of the checked children, parsing each price string as a double, so a
    // non-numeric price throws NumberFormatException. It reads selectAllImage and priceText, which
    // exist only once the subject picker has been bound.
    List<PayListBean.VnChildBean> vnChilds = payListBean.getVnChilds();
    List<PayListBean.UpgradeBean> upgrade = payListBean.getUpgrade();
    double price = 0;
    for (int i = 0; i < vnChilds.size(); i++) {
      if (selectedIndexes.contains(i)) {
        price += Double.parseDouble(vnChilds.get(i)
          .getPrice());
      }
    }
    // With some children checked, the plain sum is shown: prices "30" and "50" with only index 1
    // checked give "¥50.0", because concatenating a double keeps the ".0", and an empty selection
    // gives "¥0.0". With all children checked, the package price is shown instead of the sum: the
    // first upgrade's price if there is one, otherwise the bean's own price.
    if (selectedIndexes.size() < vnChilds.size()) {
      priceText.setText("¥" + price);
      selectAllImage.setImageDrawable(CommonUtils.getDrawableRes(R.drawable.ic_label_unselected));
    } else {
      if (CommonUtils.isValid(upgrade)) {
        priceText.setText("¥" + upgrade.get(0)
          .getPrice());
      } else {
        priceText.setText("¥".concat(payListBean.getPrice()));
      }
      selectAllImage.setImageDrawable(CommonUtils.getDrawableRes(R.drawable.ic_label_selected));
    }
  }

  //  显示对应的对话框
  private void showProperDialog() {
    // Without a bean there is nothing to offer, and the order of the checks gives children
    // precedence over upgrades.
    if (payListBean == null) {
      return;
    }
    if (CommonUtils.isValid(payListBean.getVnChilds())) {
      showSingleSelectDialog();
    } else if (CommonUtils.isValid(payListBean.getUpgrade())) {
      showUpgradeDialog();
    } else {
      showPayTypeDialog(payListBean.getPrice());
    }
  }

  //  显示升级对话框
  private void showUpgradeDialog() {
    // Only the first upgrade entry is used. Its price and end time are written into the shared
    // bean, so the payment sheet opened from the confirm button, which reads payListBean, shows
    // the upgrade amount and date.
    PayListBean.UpgradeBean upgradeBean = payListBean.getUpgrade()
      .get(0);
    payListBean.setPrice(String.valueOf(upgradeBean.getPrice()));
    payListBean.setEndTime(upgradeBean.getEndTime());
    new CommonDialogBuilder().setTitle("您正在补差价升级".concat(payListBean.getVerName()).concat("到期时间与经典题库一致"))
      .setMessage(DateUtils.formatDate(upgradeBean.getEndTime()).concat("到期"))
      .setCancel("取消", null)
      .setConfirm("继续升级", v -> showPayTypeDialog(payListBean.getPrice()))
      .show(activity.getSupportFragmentManager());
  }

  //  显示选择支付方式对话框，price 为本次支付的金额
  private void showPayTypeDialog(String price) {
    new CommonDialog().setLayoutRes(R.layout.dialog_pay)
      .setCancelable2(true)
      .setGravity(Gravity.BOTTOM)
      .setSize(-1, -2)
      .setAnimStyle(R.style.popupWindowBottomPanAnimation)
      .setViewBinder((holder, dialog) -> {
        holder.setOnClick(R.id.close_iv, v -> dialog.dismiss());
        holder.setText(R.id.title_tv, payListBean.getVerName());
        holder.setText(R.id.price_tv, price);
        holder.setText(R.id.time_tv, DateUtils.formatDate(payListBean.getEndTime()));
        TagFlowLayout flowLayout = holder.findView(R.id.content_flow);
        // The bean's verJson is parsed for a "vnLabel" field that holds a JSON array of strings,
        // and those strings become the tags in the flow layout. A missing object or an empty field
        // leaves the layout without an adapter.
        JSONObject jsonObject = StringUtils.toJsonObject(payListBean.getVerJson());
        if (jsonObject != null) {
          String vnLabel = jsonObject.optString("vnLabel");
          if (!StringUtils.isEmpty(vnLabel)) {
            List<String> labels = (List<String>) new com.google.gson.Gson().fromJson(vnLabel, new StringListTypeToken(this).getType());
            flowLayout.setAdapter(new FlowTagAdapter(this, labels));
          }
        }
        TextView wechatPayTv = holder.findView(R.id.wechat_pay_tv);
        TextView alipayTv = holder.findView(R.id.alipay_tv);
        // The first row is hidden and payType is forced to 1 with the second row marked. Each time
        // the sheet binds, it therefore starts on the second method, whatever was chosen earlier.
        wechatPayTv.setVisibility(View.GONE);
        payType = 1;
        alipayTv.setCompoundDrawablesWithIntrinsicBounds(
          activity.getDrawable(R.drawable.ic_pay_alipay), null,
          activity.getDrawable(R.drawable.ic_label_selected), null
        );
        // Each row's listener switches payType and swaps the trailing check icons on both rows;
        // tapping the row that is already selected does nothing.
        wechatPayTv.setOnClickListener(v -> {
          if (payType != 0) {
            payType = 0;
            wechatPayTv.setCompoundDrawablesWithIntrinsicBounds(
              activity.getDrawable(R.drawable.ic_pay_wechat), null,
              activity.getDrawable(R.drawable.ic_label_selected), null
            );
            alipayTv.setCompoundDrawablesWithIntrinsicBounds(
              activity.getDrawable(R.drawable.ic_pay_alipay), null,
              activity.getDrawable(R.drawable.ic_label_unselected), null
            );
          }
        });
        alipayTv.setOnClickListener(v -> {
          if (payType != 1) {
            payType = 1;
            wechatPayTv.setCompoundDrawablesWithIntrinsicBounds(
              activity.getDrawable(R.drawable.ic_pay_wechat), null,
              activity.getDrawable(R.drawable.ic_label_unselected), null
            );
            alipayTv.setCompoundDrawablesWithIntrinsicBounds(
              activity.getDrawable(R.drawable.ic_pay_alipay), null,
              activity.getDrawable(R.drawable.ic_label_selected), null
            );
          }
        });
        // The sheet closes before the listener is called; with no listener set, the tap only
        // closes it.
        holder.setOnClick(R.id.to_pay_btn, pay -> {
          dialog.dismiss();
          if (onPayClickListener != null) {
            onPayClickListener.onPayTypeSelected(pay, payType);
          }
        });
      })
      .show(activity.getSupportFragmentManager());
  }

  //  显示科目选择对话框
  private void showSingleSelectDialog() {
    new CommonDialog().setLayoutRes(R.layout.dialog_pay_single)
      .setCancelable2(true)
      .setGravity(Gravity.BOTTOM)
      .setSize(-1, -2)
      .setAnimStyle(R.style.popupWindowBottomPanAnimation)
      .setViewBinder((holder, dialog) -> {
        // These views go into fields so that updatePrice can reach them from the click handlers.
        selectAllImage = holder.findView(R.id.selectAll_iv);
        priceText = holder.findView(R.id.price_tv);
        ListView listView = holder.findView(R.id.listView);
        TextView textView = holder.findView(R.id.originalPrice_tv);
        textView.setText("原价¥" + payListBean.getFullPrice());
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // A new, empty selection is created on every binding, and that same list object is passed
        // to the adapter. This is why the adapter is refreshed with notifyDataSetChanged after
        // each in-place change.
        selectedIndexes = new ArrayList<>();
        PaySingleListAdapter payListAdapter = new PaySingleListAdapter(payListBean.getVnChilds(), activity,
                                                                       selectedIndexes
        );
        listView.setAdapter(payListAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
          if (selectedIndexes.contains(position)) {
            // Integer.valueOf makes remove match the element by value; remove(position) would
            // instead drop whatever item sits at that index.
            selectedIndexes.remove(Integer.valueOf(position));
          } else {
            selectedIndexes.add(position);
          }
          payListAdapter.notifyDataSetChanged();
          updatePrice();
        });
        selectAllImage.setOnClickListener(view -> {
          // If any child is unchecked, every missing index is added; if all are checked, all are
          // removed. The icon therefore toggles between a full and an empty selection.
          if (selectedIndexes.size() < payListBean.getVnChilds().size()) {
            for (int i = 0; i < payListBean.getVnChilds().size(); i++) {
              if (!selectedIndexes.contains(i)) {
                selectedIndexes.add(i);
              }
            }
          } else {
            for (int i = 0; i < payListBean.getVnChilds().size(); i++) {
              if (selectedIndexes.contains(i)) {
                selectedIndexes.remove(Integer.valueOf(i));
              }
            }
          }
          payListAdapter.notifyDataSetChanged();
          updatePrice();
        });
        holder.setOnClick(R.id.close_iv, v -> dialog.dismiss()).setOnClick(R.id.to_pay_btn, view -> {
          // The picker closes before validation, so with nothing selected the toast appears and
          // the flow has to be opened again.
          dialog.dismiss();
          if (selectedIndexes.size() == 0) {
            ToastUtils.showShort("请选择购买的科目");
            return;
          }
          if (selectedIndexes.size() < payListBean.getVnChilds().size()) {
            // The partial price is read back from the shown text without the "¥", a value such as
            // "80.0"; the bean keeps the whole package's price.
            showPayTypeDialog(priceText.getText().toString().replace("¥", ""));
          } else {
            // A full selection is priced as the whole package: through the upgrade confirmation
            // when upgrades exist, otherwise at the bean's own price.
            if (CommonUtils.isValid(payListBean.getUpgrade())) {
              showUpgradeDialog();
            } else {
              showPayTypeDialog(payListBean.getPrice());
            }
          }
        });
      })
      .show(activity.getSupportFragmentManager());
  }

  //===================================== Getter & Setter ========================================


  public List<Integer> getSelectedIndexes() {
    return selectedIndexes;
  }

  public void setPayListBean(PayListBean payListBean) {
    this.payListBean = payListBean;
    // Switching beans clears the previous selection and payment type before the matching dialog is
    // shown for the new bean.
    selectedIndexes = null;
    payType = 0;
    showProperDialog();
  }

  public PayListBean getPayListBean() {
    return payListBean;
  }

  public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
    this.onPayClickListener = onPayClickListener;
  }
}
