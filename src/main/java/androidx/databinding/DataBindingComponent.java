package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler writes in a normal build. The
 * app's binding adapters are all static, so it declares none.
 */
public interface DataBindingComponent {
}
