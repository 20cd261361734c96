package unnamed;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.bytedance.topgo.base.BaseActivity;

public final class AlertViewModelFactory implements ViewModelProvider.Factory {
   public final AppCompatActivity activity;
   public final ViewModelProvider.AndroidViewModelFactory factory;

   public AlertViewModelFactory(AppCompatActivity owner) {
      this.activity = owner;
      ViewModelProvider.AndroidViewModelFactory.Companion companion = ViewModelProvider.AndroidViewModelFactory.Companion;
      Application application = owner.getApplication();
      this.factory = companion.getInstance(application);
   }

   @Override
   public final ViewModel create(Class modelClass, CreationExtras extras) {
      // The extras-aware overload is the factory interface's default: the plain create.
      return create(modelClass);
   }

   @Override
   public final ViewModel create(Class modelClass) {
      // The Android factory requires the application, so the model may take an Application
      // argument.
      ViewModel model = this.factory.create(modelClass);
      // Base view models get their alert, logout and loading events bound to the activity (a
      // BaseActivity: its alert, logout dialog and loading dialog)
      if (model instanceof BaseViewModel) {
         BaseViewModel viewModel = (BaseViewModel)model;
         LiveData2 alertMsg = viewModel.getAlertMsg();
         AppCompatActivity owner = this.activity;
         BaseActivityCallback callback = new BaseActivityCallback((BaseActivity) owner, 0);
         alertMsg.observe(owner, new FunctionObserver(2, callback));
         LiveData2 logout = viewModel.getLogout();
         owner = this.activity;
         callback = new BaseActivityCallback((BaseActivity) owner, 1);
         logout.observe(owner, new FunctionObserver(2, callback));
         LiveData2 isShowLoading = viewModel.getIsShowLoading();
         owner = this.activity;
         callback = new BaseActivityCallback((BaseActivity) owner, 2);
         isShowLoading.observe(owner, new FunctionObserver(2, callback));
      }

      return model;
   }
}
