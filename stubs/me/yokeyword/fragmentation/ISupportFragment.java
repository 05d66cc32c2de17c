// Stand-in for the Fragmentation library (not served here): the fragment side of its contract, called members only.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
