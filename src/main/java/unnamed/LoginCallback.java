/*
 * Sends the outcome of one legacy request to the LoginViewModel passed as viewModel, choosing the
 * target by kind, which is fixed at construction. The AbstractDataHolder base calls loadSuccess or
 * loadFail. Kind 5 and any unlisted value fall to default, where a success is cast to UserInfo, so
 * any other result type throws ClassCastException.
 */
package unnamed;

import com.bytedance.topgo.bean.UserInfo;

import com.bytedance.topgo.bean.LoginSettingBean;
import com.bytedance.topgo.viewmodel.LoginViewModel;

import retrofit2.HttpException;

/**
 * Result of a legacy login call; kind is the call: 0 login setting, 1 login, 2 verify code,
 * 3 set password, 4 tenant config, 5 user info. Results go to viewModel.
 */
public final class LoginCallback extends AbstractDataHolder {
    public final int kind;
    public final LoginViewModel viewModel;

    /**
     * viewModel receives the results; source is only handed to the base constructor.
     */
    public LoginCallback(LoginViewModel viewModel, LoginViewModel source, int kind) {
        super(source);
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void loadSuccess(Object result) {
        switch (this.kind) {
            case 0:
                // The setting is kept in a plain field as well as posted, so it can be read later
                // without observing.
                viewModel.loginSetting = (LoginSettingBean) result;
                viewModel.mLoginSettingData.setValue((LoginSettingBean) result);
                break;
            case 1:
                viewModel.loginResult.setValue(result);
                break;
            case 2:
                viewModel.verifyResult.setValue(result);
                break;
            case 3:
                viewModel.pwdSetResult.setValue(result);
                break;
            case 4:
                viewModel.tenantConfig.setValue(result);
                break;
            default:
                viewModel.userInfo.setValue((UserInfo) result);
                break;
        }
    }

    @Override
    public void loadFail(Throwable e) {
        switch (this.kind) {
            case 0:
                // A 404 on the login setting means the server hides its login page (SPA knock).
                if (e instanceof HttpException && ((HttpException) e).code() == 404) {
                    viewModel.mLoginErr404.setValue(true);
                } else {
                    viewModel.handleNetworkError(e);
                }
                break;
            case 1:
                viewModel.handleNetworkError(e);
                // A null result stops the button's loading.
                viewModel.loginResult.setValue(null);
                break;
            case 2:
                // Verify failures skip handleNetworkError: the throwable goes as it is to
                // verifyError.
                viewModel.verifyError.setValue(e);
                break;
            // Kinds 3 to 5 only get the shared error handling; unlike kind 1, no LiveData is
            // reset.
            default:
                viewModel.handleNetworkError(e);
                break;
        }
    }
}
