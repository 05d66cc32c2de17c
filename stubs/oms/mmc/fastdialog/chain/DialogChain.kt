// Stand-in for the fastdialog library (not served): a chain of dialogs, each step answering with an action.
package oms.mmc.fastdialog.chain

class DialogChain {
    /** What one step of the chain answers. */
    class Action

    companion object
}
