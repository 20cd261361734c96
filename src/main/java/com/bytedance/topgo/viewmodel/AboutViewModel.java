/*
 * Holds a typed settingInfo LiveData2 and, on checkUpdate, subscribes the API's update-info
 * request through RxUtils with a ViewModelCallback given this view model twice. The API comes from
 * the shared SourceHolder.source, captured at construction.
 */
package com.bytedance.topgo.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.topgo.bean.VpnSettingBean;
import com.bytedance.topgo.source.AuthSource;

import unnamed.BaseViewModel;
import unnamed.LiveData2;
import unnamed.RxUtils;
import unnamed.SourceHolder;
import unnamed.ViewModelCallback;

public class AboutViewModel extends BaseViewModel {
    private final AuthSource mRepository;
    public LiveData2<VpnSettingBean> settingInfo = new LiveData2<>();

    public AboutViewModel(@NonNull Application application) {
        super(application);
        mRepository = SourceHolder.source;
    }

    public void checkUpdate() {
        RxUtils.subscribe(mRepository.api.getUpdateInfo(), new ViewModelCallback(this, this));
    }
}
