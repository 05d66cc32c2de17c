// Stand-in for the Fragmentation library (not served here): the animator settings a support activity hands out.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    public int enter;
    public int exit;
    public int popEnter;
    public int popExit;
}
