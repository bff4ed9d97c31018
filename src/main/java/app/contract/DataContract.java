package app.contract;

import com.norvetec.tiboshi.network.OnDataListener;

import java.util.Map;

/**
 * Shared contracts between screens and the classes that fetch their data.
 */
public interface DataContract {

    /**
     * View side. Results arrive with the same requestCode the request was made with.
     */
    interface BaseView {

        void showLoading();

        void hideLoading();

        int getState();

        void showMessage(String msg);

        void showToast(String msg);

        void onSuccess(int requestCode, Object obj);

        void onFailure(int requestCode, Throwable t);

    }

    /**
     * Data side. onRequest starts a request, and onDestroy ends it with the owner.
     */
    interface BaseDataView {
        void onRequest(int requestCode, Map<String, Object> params);

        void onSuccess(int requestCode, Object obj);

        void onFailure(int requestCode, Throwable t);

        void onDestroy();
    }

    /**
     * Listener form that adds request start and teardown to OnDataListener.
     */
    interface DataListener extends OnDataListener {

        void onRequest(int requestCode, Map<String, Object> params);

        void onDestroy();

    }

}
