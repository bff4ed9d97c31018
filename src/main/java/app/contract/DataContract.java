/*
 * Groups the callback interfaces that link screens to data models. Each request carries an int
 * request code, and the same code comes back with its result or error, so one listener can tell
 * several requests apart. onDestroy ends the data side with its owner.
 */
package app.contract;

import com.norvetec.tiboshi.network.OnDataListener;

import java.util.Map;

public interface DataContract {

    interface BaseView {

        void showLoading(String loadMsg);

        void hideLoading();

        int getLayoutId();

        void initData();

        void setTitle(String title);

        void onResult(int requestCode, Object obj);

        void onError(int requestCode, Throwable t);

    }

    /**
     * Data side. requestData starts a request, and onDestroy ends it with the owner.
     */
    interface BaseDataView {
        void requestData(int requestCode, Map<String, Object> params);

        void onDataSuccess(int requestCode, Object obj);

        void onDataFailure(int requestCode, Throwable t);

        void onDestroy();
    }

    interface DataListener extends OnDataListener {

        void loadData(int requestCode, Map<String, Object> params);

        void onDestroy();

    }

}
