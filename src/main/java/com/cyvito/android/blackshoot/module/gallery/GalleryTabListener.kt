package com.cyvito.android.blackshoot.module.gallery

import android.support.design.widget.TabLayout

abstract class GalleryTabListener : TabLayout.OnTabSelectedListener {
  /**
   * Only onTabSelected is forwarded to onPageSelected; unselected and reselected do nothing.
   */
  override fun onTabSelected(tab: TabLayout.Tab) = onPageSelected(tab.position)
  override fun onTabReselected(tab: TabLayout.Tab) {}
  override fun onTabUnselected(tab: TabLayout.Tab) {}
  abstract fun onPageSelected(position: Int)
}
