package androidx.databinding;

/**
 * The app's binding component (normally generated; empty: the app has no binding adapters).
 */
public interface DataBindingComponent {
}
