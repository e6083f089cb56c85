package com.cyvito.android.blackshoot.module.gallery

import android.support.design.widget.TabLayout

abstract class GalleryTabListener : TabLayout.b {
  /**
   * Only a is forwarded to onPageSelected; b and c do nothing.
   */
  override fun a(tab: TabLayout.e) = onPageSelected(tab.c())
  override fun c(tab: TabLayout.e) {}
  override fun b(tab: TabLayout.e) {}
  abstract fun onPageSelected(position: Int)
}
