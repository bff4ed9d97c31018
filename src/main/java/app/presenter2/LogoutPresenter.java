/*
 * Adds no request logic of its own; it only picks DeleteUserPresenter as the model created for
 * LogoutActivity.
 */
package app.presenter2;

import app.base.BasePresenter;
import app.presenter.DeleteUserPresenter;

import com.norvetec.tiboshi.mvp.ui.activity.LogoutActivity;

public class LogoutPresenter extends BasePresenter<LogoutActivity, DeleteUserPresenter> {

    public LogoutPresenter(LogoutActivity view) {
        super(view);
    }

    @Override
    public DeleteUserPresenter createModel() {
        return new DeleteUserPresenter(this);
    }

}
