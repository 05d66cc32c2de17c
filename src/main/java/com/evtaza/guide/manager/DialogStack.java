/*
 * Records open guide dialogs in a static, process-wide list, in the order they were shown.
 */
package com.evtaza.guide.manager;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class DialogStack {
    private static List<DialogFragment> stack=new ArrayList<>();
    public static boolean contains(DialogFragment dialog){
        return stack.contains(dialog);
    }
    public static void push(DialogFragment dialog){
        stack.add(dialog);
    }
    public static void remove(DialogFragment dialog){
        stack.remove(dialog);
    }
    /**
     * Dismisses and removes the most recently pushed dialog; an empty list does nothing.
     */
    public static void dismissTop(){
        if(stack.size()==0)return;
        stack.get(stack.size()-1).dismiss();
        stack.remove(stack.size()-1);
    }
}
