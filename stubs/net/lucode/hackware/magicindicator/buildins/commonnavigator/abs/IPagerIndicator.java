// Stand-in for the tab indicator library's IPagerIndicator (net.lucode.hackware.magicindicator), which
// is not served here: the mark under the selected title. The navigator tells it where the titles are
// (left/right edges in the navigator's coordinates) with onTitlePositions.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The library passes a list of PositionData objects instead.
     */
    void onTitlePositions(int[] lefts, int[] rights);
}
