/*
 * ViewPager adapter that shows one detail page per child item, matched by material id. A page is
 * built on its first instantiateItem, and building it sends a detail request with code 3 through
 * the activity's presenter. When the answer arrives, updateDetail finds the page by material id
 * and binds it. setChildren replaces the list and the page cache together and forces every page to
 * be rebuilt, so children and pages always have the same length.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.presenter2.QuestionSecretPresenter;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.bean.QuestionSecretBean;
import com.norvetec.tiboshi.bean.QuestionSecretDetailsBean;
import com.norvetec.tiboshi.mvp.ui.activity.QuestionSecretDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:QuestionSecretDetailActivity 的分页适配器
 */

public class QuestionSecretDetailPagerAdapter extends PagerAdapter {
    /**
     * The adapter owns this list; setChildren copies entries into it, so later changes to the
     * caller's list do not reach the pager.
     */
    private List<QuestionSecretBean.ChildBean> children;
    private QuestionSecretDetailActivity activity;
    /**
     * Indexed like children; a null slot means that position has no page built yet.
     */
    private SecretDetailPage[] pages;

    public QuestionSecretDetailPagerAdapter(QuestionSecretDetailActivity activity) {
        this.activity = activity;
        children = new ArrayList<>();
        // Starts empty to match the empty list; setChildren replaces it with an array sized to the
        // new children.
        pages = new SecretDetailPage[children.size()];
    }

    /**
     * 材料ID转为索引
     */
    public int indexOfMaterial(int materialCptID) {
        // Linear scan where the first match wins. With material ids [7, 9, 7], looking up 7
        // returns 0, so only the first of the duplicate pages receives updates.
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getMaterialCptID() == materialCptID) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page's root view as the key, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes ViewPager drop and re-create every page on notifyDataSetChanged, so the array
        // rebuilt in setChildren is used.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the page stays in pages and its view is added again when the
        // position is instantiated next.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Also bounds the positions used to index pages, since both have the same length.
        return children.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Pages are cached per position, so the detail request in the constructor runs once per
        // position for each pages array.
        SecretDetailPage page = pages[position];
        if (page == null) {
            int materialCptID = children.get(position).getMaterialCptID();
            page = new SecretDetailPage(materialCptID);
            pages[position] = page;
        }
        // A view can have only one parent, so a cached page view can be re-added only after
        // destroyItem has removed it.
        container.addView(page.view);
        // Passing null keeps any detail already stored; a page without one shows the loading text.
        page.bind(null);
        return page.view;
    }

    /**
     * 返回指定索引的子项，越界时返回null
     */
    public QuestionSecretBean.ChildBean getChild(int position) {
        // Only the upper bound is checked; position must not be negative.
        return position < children.size() ? children.get(position) : null;
    }

    /**
     * 更新对应材料的详情数据
     */
    public void updateDetail(QuestionSecretDetailsBean detail) {
        // The detail's material id picks the page. With children ids [4, 8], a detail for 8 gives
        // index 1 and binds pages[1].
        int index = indexOfMaterial(detail.getMaterialCptID());
        // Details for a material not in the current list are ignored, and so are details for a
        // page not yet re-created since setChildren; that page requests them again when created.
        if (index == -1 || pages[index] == null) {
            return;
        }
        pages[index].bind(detail);
    }

    /**
     * 设置子项数据
     */
    public void setChildren(List<QuestionSecretBean.ChildBean> children) {
        this.children.clear();
        this.children.addAll(children);
        // A fresh array drops cached pages, so re-created pages issue new requests.
        pages = new SecretDetailPage[this.children.size()];
        // Combined with POSITION_NONE, every visible page is rebuilt, and each rebuilt page sends
        // a new detail request.
        notifyDataSetChanged();
    }

    /**
     * One page's inflated view plus the first detail received for it.
     */
    public class SecretDetailPage {
        View view;
        QuestionSecretDetailsBean detail;

        @SuppressWarnings("ConstantConditions")
        SecretDetailPage(int materialCptID) {
            // Creating a page also requests its detail; bind shows it once it is passed in.
            view = View.inflate(activity, R.layout.item_question_secret_detail, null);
            Map<String, Object> params = new HashMap<>();
            params.put("materialCptID", materialCptID);
            ((QuestionSecretPresenter) activity.presenter).requestData(3, params);
        }

        public void bind(QuestionSecretDetailsBean detail) {
            // The first non-null detail is kept; later calls, including bind(null), only redraw
            // it.
            if (this.detail == null) {
                this.detail = detail;
            }
            // The views are looked up on every bind, so the layout must contain all three ids.
            TextView titleTv = view.findViewById(R.id.secretDetail_title_tv);
            TextView contentTv = view.findViewById(R.id.secretDetail_content_tv);
            TextView noDateTv = view.findViewById(R.id.no_data_tv);
            if (this.detail == null) {
                noDateTv.setText("加载中...");
                noDateTv.setVisibility(View.VISIBLE);
            } else {
                titleTv.setText(this.detail.getChapterName());
                contentTv.setText(this.detail.getMaterialDetails());
                noDateTv.setVisibility(View.GONE);
            }
        }
    }
}
