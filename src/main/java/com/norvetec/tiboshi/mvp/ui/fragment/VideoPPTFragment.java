/*
 * Shows a set of slide images for a course video in a pager, with a page counter and left and
 * right arrows. loadPages receives the image list and sets the page count. On first use it creates
 * the pager adapter; after that it swaps the adapter's data and returns to page one. The page
 * listener from initData and the arrow handler both rely on loadPages having set pageCount first.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.base.BaseFragment;
import app.contract.DataContract;
import app.ui.adapter.VideoPptAdapter;

import com.norvetec.tiboshi.R;

import org.json.JSONArray;

public class VideoPPTFragment extends BaseFragment {
    @BindView(R.id.videoPPT_viewPager)
    public ViewPager       viewPager;
    @BindView(R.id.videoPPT_pageNum_tv)
    public TextView        pageNumTv;
    @BindView(R.id.videoPPT_left_img)
    public ImageView       leftImg;
    @BindView(R.id.videoPPT_right_img)
    public ImageView       rightImg;
    @BindView(R.id.videoPPT_group)
    public Group           group;

    public VideoPptAdapter pagerAdapter;

    /**
     * Number of pages as text. It is kept as a string for the counter and parsed back for the
     * right arrow's bound.
     */
    public String pageCount;

    @Override
    public void initData() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages are numbered from zero, so with 5 pages, selecting index 2 shows 3/5.
                pageNumTv.setText(String.valueOf(i + 1).concat("/").concat(pageCount));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    @OnClick({R.id.videoPPT_left_img, R.id.videoPPT_right_img})
    public void onViewClicked(View view) {
        int i;
        switch (view.getId()) {
            case R.id.videoPPT_left_img:
                i = viewPager.getCurrentItem();
                if (i > 0) {
                    viewPager.setCurrentItem(i - 1);
                }
                break;
            case R.id.videoPPT_right_img:
                i = viewPager.getCurrentItem();
                // The last index is pageCount minus one, so with 5 pages the right arrow stops at
                // index 4.
                if (i < Integer.parseInt(pageCount) - 1) {
                    viewPager.setCurrentItem(i + 1);
                }
                break;
        }
    }

    public void loadPages(JSONArray array){
        // A null or empty array hides the group and leaves the previous pages and count as they
        // were.
        if(array != null && array.length() >0){
            group.setVisibility(View.VISIBLE);
            pageCount = String.valueOf(array.length());
            pageNumTv.setText("1/".concat(pageCount));
            if(pagerAdapter == null){
                pagerAdapter = new VideoPptAdapter(getContext(), array);
                viewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.setUrls(array);
                viewPager.setCurrentItem(0);
            }
        } else {
            group.setVisibility(View.GONE);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_ppt;
    }

    @Override
    public DataContract.BaseDataView createPresenter() {
        return null;
    }
}
