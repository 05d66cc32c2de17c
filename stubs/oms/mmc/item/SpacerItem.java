// Stand-in for the maker's list library (oms.mmc.item): the item of a list's trailing spacer.
package oms.mmc.item;

public class SpacerItem {
    public static SpacerItem newInstance() {
        return new SpacerItem();
    }
}
