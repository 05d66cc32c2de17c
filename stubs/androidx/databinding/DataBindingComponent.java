// Stand-in for the data-binding runtime (not served here): the component the generated bindings take; it holds nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
