package com.bytedance.topgo.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.topgo.source.AuthSource;

import unnamed.AppRepository;
import unnamed.BaseViewModel;
import unnamed.CheckUpdateCallback;
import unnamed.LiveData2;
import unnamed.RxUtils;

public class AboutViewModel extends BaseViewModel {
    private final AuthSource mRepository;
    public LiveData2 settingInfo = new LiveData2();

    public AboutViewModel(@NonNull Application application) {
        super(application);
        mRepository = AppRepository.authSource;
    }

    public void checkUpdate() {
        RxUtils.subscribe(mRepository.api.getUpdateInfo(), new CheckUpdateCallback(this, this));
    }
}
