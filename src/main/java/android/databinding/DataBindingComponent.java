package android.databinding;

/**
 * What the data binding compiler generates for an app that declares no binding adapters.
 */
public interface DataBindingComponent {
}
