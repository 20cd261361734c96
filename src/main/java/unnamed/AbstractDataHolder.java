package unnamed;

public abstract class AbstractDataHolder implements DataSource2 {
   public final BaseViewModel source;


   /**
    * Keeps the given view model for subclasses to read through source.
    */
   public AbstractDataHolder(BaseViewModel source) {
      super();
      this.source = source;
   }
}
