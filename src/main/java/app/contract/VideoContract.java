/*
 * Adds video calls on top of DataContract. The data side also receives activity results and opens
 * a question-bank chapter from a given activity.
 */
package app.contract;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.norvetec.tiboshi.bean.QuestionBankBean;

/**
 * 该类主要是封装相对应的presenter以及view的相关接口
 */
public interface VideoContract {

    interface VideoDataView extends DataContract.BaseDataView {

        void onActivityResult(int requestCode, Intent intent);

        void openChapter(QuestionBankBean.ChildsBean mDataBean, AppCompatActivity activity);

    }

    /**
     * Player screen. It adds refreshData() to the base view callbacks.
     */
    interface VideoPlayerView extends DataContract.BaseView {

        void refreshData();

    }

    interface VideoPresenterContract {

    }

}
