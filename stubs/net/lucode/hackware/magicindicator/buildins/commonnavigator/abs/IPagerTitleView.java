// Stand-in for the tab indicator library's IPagerTitleView (net.lucode.hackware.magicindicator), which
// is not served here: one tab title (a View), told when it is selected or deselected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

}
