package androidx.databinding;

/**
 * The binding-adapter component that the data-binding compiler generates for the app; the app's
 * bindings use only static adapters, so it has no members.
 */
public interface DataBindingComponent {
}
