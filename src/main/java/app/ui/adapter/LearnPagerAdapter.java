/*
 * Creates a new learning fragment for each page, passing the title type, the page index and the
 * current keyword as arguments.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norvetec.tiboshi.mvp.ui.fragment.LearnNewThingsFragment;

/**
 * 学新知界面的分页适配器
 */
public class LearnPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    private String titleType;
    private int count;
    private String keyWord;

    public LearnPagerAdapter(androidx.fragment.app.FragmentManager fm, String titleType) {
        super(fm);
        this.titleType = titleType;
    }

    @Override
    @androidx.annotation.NonNull
    public Fragment getItem(int position) {
        Fragment fragment = new LearnNewThingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titleType", titleType);
        // The page number is the zero-based pager position.
        bundle.putInt("pageNum", position);
        bundle.putString("keyWord", keyWord);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {

        // Zero until updatePages is called, so the pager shows nothing before then.
        return count;
    }

    public void updatePages(int count, String keyWord){
        this.count = count;
        this.keyWord = keyWord;
        super.notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Because every page reports as changed, notifyDataSetChanged in updatePages rebuilds all
        // pages and each receives the new keyword.
        return POSITION_NONE;
    }
}
