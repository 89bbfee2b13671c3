// Stand-in for androidx.databinding.DataBindingComponent (generated per app by the data-binding compiler): no instance binding adapters here, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
