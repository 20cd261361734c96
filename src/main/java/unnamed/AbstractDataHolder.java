package unnamed;

import com.bytedance.topgo.network.BaseResponse;
import com.bytedance.topgo.network.error.ActionError;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class AbstractDataHolder implements DataSource2, Observer<BaseResponse> {
   public final BaseViewModel source;


   /**
    * Keeps the given view model for subclasses to read through source.
    */
   public AbstractDataHolder(BaseViewModel source) {
      super();
      this.source = source;
   }

   /**
    * As the Rx subscriber of RxUtils.subscribe: the subscription is disposed with the view model;
    * code 0 gives loadSuccess(data), another code loadFail(ActionError), an error loadFail(error).
    */
   @Override
   public void onSubscribe(Disposable d) {
      source.addDisposable(d);
   }

   @Override
   public void onNext(BaseResponse response) {
      if (response.code == 0) {
         loadSuccess(response.data);
      } else {
         loadFail(new ActionError(response.code, response.message, response.action, response.logoutReason));
      }
   }

   @Override
   public void onError(Throwable e) {
      loadFail(e);
   }

   @Override
   public void onComplete() {
   }
}
