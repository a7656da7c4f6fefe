package app.ui.viewutil

import androidx.viewpager.widget.ViewPager

/**
 * [ViewPager] extensions for easier listener bindings.<br/>
 * Register for a ViewPager callbacks, any of the callbacks can be skipped if not needed.
 *
 * @param onScrolled callback when page is scrolled, [ViewPager.OnPageChangeListener.onPageScrolled]
 * @param onSelected callback when page is selected
 * @param onScrollStateChanged callback when scroll state changes
 * @return the same [ViewPager.OnPageChangeListener] implementation that was registered
 */
fun ViewPager.createPageChangeListener(
    onScrolled: ((position: Int, positionOffset: Float, positionOffSetPixels: Int) -> Unit)? = null,
    onSelected: ((position: Int) -> Unit)? = null,
    onScrollStateChanged: ((state: Int) -> Unit)? = null
): ViewPager.OnPageChangeListener {
    // Each callback may be null, in which case that event is ignored.
    val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            onScrolled?.invoke(position, positionOffset, positionOffsetPixels)
        }

        // Forwards the position to onSelected.
        override fun onPageSelected(position: Int) {
            onSelected?.invoke(position)
        }

        // Forwards the state to onScrollStateChanged.
        override fun onPageScrollStateChanged(state: Int) {
            onScrollStateChanged?.invoke(state)
        }
    }

    addOnPageChangeListener(pageChangeListener)

    // The same instance is returned so the caller can keep a reference to it.
    return pageChangeListener
}
