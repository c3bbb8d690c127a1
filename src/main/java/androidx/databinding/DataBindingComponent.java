package androidx.databinding;

/**
 * The component the data-binding compiler makes for an app: one getter per class of instance
 * binding adapters. The app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
