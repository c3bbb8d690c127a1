package androidx.databinding;

/**
 * The app's binding component that the data-binding runtime takes: the app binds with no
 * binding adapters of its own, so it has no members.
 */
public interface DataBindingComponent {
}
