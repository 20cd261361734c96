package unnamed;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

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
      // Delegates the extras-aware overload to the shared default handling rather than to the
      // Android factory.
      return FactoryDefaults.create(this, modelClass, extras);
   }

   @Override
   public final ViewModel create(Class modelClass) {
      // The Android factory requires the application, so the model may take an Application
      // argument.
      ViewModel model = this.factory.create(modelClass);
      // Base view models get their alert, logout and loading events bound to the activity
      if (model instanceof BaseViewModel) {
         BaseViewModel viewModel = (BaseViewModel)model;
         LiveData2 alertMsg = viewModel.alertMsg;
         AppCompatActivity owner = this.activity;
         AlertCallback callback = new AlertCallback(this, 0);
         alertMsg.observe(owner, new FunctionObserver(2, callback));
         LiveData2 logout = viewModel.logout;
         owner = this.activity;
         // The logout callback also holds the view model, unlike the other two which only hold the
         // factory.
         callback = new AlertCallback(viewModel, this);
         logout.observe(owner, new FunctionObserver(2, callback));
         LiveData2 isShowLoading = viewModel.isShowLoading;
         owner = this.activity;
         callback = new AlertCallback(this, 2);
         isShowLoading.observe(owner, new FunctionObserver(2, callback));
      }

      return model;
   }
}
