// Stand-in for the tab indicator library's IPagerNavigator (net.lucode.hackware.magicindicator), which
// is not served here: what a MagicIndicator holds and passes page events to.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
